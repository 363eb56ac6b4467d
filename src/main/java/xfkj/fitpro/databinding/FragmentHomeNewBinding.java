/*
 * Binds the views of the fragment_home_new layout to typed final fields, so callers reach each
 * child without their own id lookups. Either inflate overload inflates the layout, attaches it to
 * a parent if asked, and passes the root to bind. bind looks up every required id in a fixed order
 * and calls the private constructor only once all 46 children are found. The constructor only
 * stores those references with the root. If any id is absent, bind stops at that id and throws an
 * exception that carries its resource name, so no partly filled binding is ever returned.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import xfkj.fitpro.R;
import xfkj.fitpro.view.FangDaFontsTextView;
import xfkj.fitpro.view.HealthScoreRadios;
import xfkj.fitpro.view.MySportView;
import xfkj.fitpro.view.NewsLabFontsTextView;
import xfkj.fitpro.view.RxRunTextView;
import xfkj.fitpro.view.skin.SkinImageView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each field therefore refers to a view that existed under the root at bind time. The class keeps
 * no other state and never re-reads the hierarchy, so views added or replaced after binding are
 * not reflected here.
 */
public final class FragmentHomeNewBinding implements ViewBinding {
    /**
     * The inflated layout root, kept private and exposed only through getRoot. Its type is fixed
     * by the cast in bind, so the layout's top-level element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The first of seven CardView fields, cardviewHealth through cardviewXindian. Each is filled
     * from the id of the same name in bind.
     */
    @NonNull
    public final CardView cardviewHealth;

    @NonNull
    public final CardView cardviewHealthHabit;

    @NonNull
    public final CardView cardviewHeart;

    @NonNull
    public final CardView cardviewSleep;

    @NonNull
    public final CardView cardviewSport;

    @NonNull
    public final CardView cardviewTemp;

    @NonNull
    public final CardView cardviewXindian;

    @NonNull
    public final TextView grade;

    @NonNull
    public final HealthScoreRadios healthScore;

    @NonNull
    public final TextView homeCardSleepTitle;

    @NonNull
    public final ImageView imgCup;

    @NonNull
    public final ImageButton imgbtnRefresh;

    /**
     * A line chart from the MPAndroidChart library. templineChart below has the same type and is
     * looked up under a separate id.
     */
    @NonNull
    public final LineChart lineChart;

    @NonNull
    public final LinearLayout llSleepTime;

    @NonNull
    public final TextView mDeepSleepBgview;

    @NonNull
    public final TextView mSoberSleepBgview;

    @NonNull
    public final TextView mSomnolenceSleepBgview;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final SkinImageView skinLogo;

    /**
     * Declared as a plain View, so bind accepts a view of any class under this id.
     */
    @NonNull
    public final View space;

    @NonNull
    public final MySportView sprotView;

    @NonNull
    public final LineChart templineChart;

    @NonNull
    public final NewsLabFontsTextView tvConsume;

    @NonNull
    public final TextView tvConsumeTitle;

    @NonNull
    public final NewsLabFontsTextView tvDistance;

    @NonNull
    public final TextView tvDistanceTitle;

    @NonNull
    public final TextView tvHealthGrade;

    @NonNull
    public final TextView tvHeart;

    @NonNull
    public final TextView tvHeartMax;

    @NonNull
    public final TextView tvHeartMin;

    @NonNull
    public final RxRunTextView tvHeartTitle;

    @NonNull
    public final TextView tvKm;

    @NonNull
    public final TextView tvLastHrEl;

    @NonNull
    public final RxRunTextView tvSleepAwake;

    @NonNull
    public final RxRunTextView tvSleepDeep;

    @NonNull
    public final TextView tvSleepHour;

    @NonNull
    public final TextView tvSleepMin;

    @NonNull
    public final RxRunTextView tvSleepSomeone;

    @NonNull
    public final TextView tvTarget;

    @NonNull
    public final FangDaFontsTextView tvTarget2;

    @NonNull
    public final TextView tvTargetTitle;

    @NonNull
    public final TextView tvTemp;

    @NonNull
    public final TextView tvTempLabel;

    @NonNull
    public final TextView tvTempMax;

    @NonNull
    public final TextView tvTempMin;

    @NonNull
    public final RxRunTextView tvTempTitle;

    /**
     * Takes one reference per field, in the same order as the new call in bind. bind reaches this
     * call only after every lookup returned non-null, which is what makes the NonNull annotations
     * hold.
     */
    private FragmentHomeNewBinding(@NonNull LinearLayout rootView, @NonNull CardView cardviewHealth,
                                   @NonNull CardView cardviewHealthHabit, @NonNull CardView cardviewHeart,
                                   @NonNull CardView cardviewSleep, @NonNull CardView cardviewSport,
                                   @NonNull CardView cardviewTemp, @NonNull CardView cardviewXindian,
                                   @NonNull TextView grade, @NonNull HealthScoreRadios healthScore,
                                   @NonNull TextView homeCardSleepTitle, @NonNull ImageView imgCup,
                                   @NonNull ImageButton imgbtnRefresh, @NonNull LineChart lineChart,
                                   @NonNull LinearLayout llSleepTime, @NonNull TextView mDeepSleepBgview,
                                   @NonNull TextView mSoberSleepBgview, @NonNull TextView mSomnolenceSleepBgview,
                                   @NonNull RelativeLayout rlTop, @NonNull SkinImageView skinLogo,
                                   @NonNull View space, @NonNull MySportView sprotView,
                                   @NonNull LineChart templineChart, @NonNull NewsLabFontsTextView tvConsume,
                                   @NonNull TextView tvConsumeTitle, @NonNull NewsLabFontsTextView tvDistance,
                                   @NonNull TextView tvDistanceTitle, @NonNull TextView tvHealthGrade,
                                   @NonNull TextView tvHeart, @NonNull TextView tvHeartMax,
                                   @NonNull TextView tvHeartMin, @NonNull RxRunTextView tvHeartTitle,
                                   @NonNull TextView tvKm, @NonNull TextView tvLastHrEl,
                                   @NonNull RxRunTextView tvSleepAwake, @NonNull RxRunTextView tvSleepDeep,
                                   @NonNull TextView tvSleepHour, @NonNull TextView tvSleepMin,
                                   @NonNull RxRunTextView tvSleepSomeone, @NonNull TextView tvTarget,
                                   @NonNull FangDaFontsTextView tvTarget2, @NonNull TextView tvTargetTitle,
                                   @NonNull TextView tvTemp, @NonNull TextView tvTempLabel,
                                   @NonNull TextView tvTempMax, @NonNull TextView tvTempMin,
                                   @NonNull RxRunTextView tvTempTitle) {
        this.rootView = rootView;
        this.cardviewHealth = cardviewHealth;
        this.cardviewHealthHabit = cardviewHealthHabit;
        this.cardviewHeart = cardviewHeart;
        this.cardviewSleep = cardviewSleep;
        this.cardviewSport = cardviewSport;
        this.cardviewTemp = cardviewTemp;
        this.cardviewXindian = cardviewXindian;
        this.grade = grade;
        this.healthScore = healthScore;
        this.homeCardSleepTitle = homeCardSleepTitle;
        this.imgCup = imgCup;
        this.imgbtnRefresh = imgbtnRefresh;
        this.lineChart = lineChart;
        this.llSleepTime = llSleepTime;
        this.mDeepSleepBgview = mDeepSleepBgview;
        this.mSoberSleepBgview = mSoberSleepBgview;
        this.mSomnolenceSleepBgview = mSomnolenceSleepBgview;
        this.rlTop = rlTop;
        this.skinLogo = skinLogo;
        this.space = space;
        this.sprotView = sprotView;
        this.templineChart = templineChart;
        this.tvConsume = tvConsume;
        this.tvConsumeTitle = tvConsumeTitle;
        this.tvDistance = tvDistance;
        this.tvDistanceTitle = tvDistanceTitle;
        this.tvHealthGrade = tvHealthGrade;
        this.tvHeart = tvHeart;
        this.tvHeartMax = tvHeartMax;
        this.tvHeartMin = tvHeartMin;
        this.tvHeartTitle = tvHeartTitle;
        this.tvKm = tvKm;
        this.tvLastHrEl = tvLastHrEl;
        this.tvSleepAwake = tvSleepAwake;
        this.tvSleepDeep = tvSleepDeep;
        this.tvSleepHour = tvSleepHour;
        this.tvSleepMin = tvSleepMin;
        this.tvSleepSomeone = tvSleepSomeone;
        this.tvTarget = tvTarget;
        this.tvTarget2 = tvTarget2;
        this.tvTargetTitle = tvTargetTitle;
        this.tvTemp = tvTemp;
        this.tvTempLabel = tvTempLabel;
        this.tvTempMax = tvTempMax;
        this.tvTempMin = tvTempMin;
        this.tvTempTitle = tvTempTitle;
    }

    /**
     * Narrows the View return type of ViewBinding to LinearLayout, so callers get the concrete
     * root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false. The layout's root parameters then have no parent to resolve
     * against, and the view is returned unattached for the caller to add.
     */
    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root. When attachToParent is false, parent is used only to supply layout parameters during
     * inflation.
     */
    @NonNull
    public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand afterward. With true,
        // LayoutInflater returns the parent rather than the inflated view, and bind would then
        // cast and search the wrong root.
        View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach. The children are searched under the inflated root itself,
        // so the result is the same whether or not it was added to the parent.
        return bind(root);
    }

    /**
     * Resolves each required child by id and returns a fully populated binding. Otherwise it
     * throws, naming the first missing id. It can also be used on a view that was inflated
     * elsewhere, as long as that view's tree holds all the ids.
     */
    @NonNull
    public static FragmentHomeNewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and reassigned before every lookup. After a break it
        // still holds the id that failed, which the code after the block turns into the error
        // message.
        int id;
        // A labeled block rather than a loop. Any failed lookup breaks out of it, skipping the
        // return, and lands on the throw below. Control reaches the code after the block only
        // through a break.
        missingId:
        {
            // Lookups run strictly in this order and stop at the first null. Only the earliest
            // missing id is reported, even when several are absent. For example, if health_score
            // and tv_km were both missing, the eight lookups before health_score would succeed, id
            // would be left at R.id.health_score, and tv_km would never be checked.
            id = R.id.cardview_health;
            // findChildViewById returns null when no view under rootView carries the id. That null
            // is the only condition this chain tests.
            CardView cardviewHealth = ViewBindings.findChildViewById(rootView, id);
            if (cardviewHealth == null) break missingId;
            id = R.id.cardview_health_habit;
            CardView cardviewHealthHabit = ViewBindings.findChildViewById(rootView, id);
            if (cardviewHealthHabit == null) break missingId;
            id = R.id.cardview_heart;
            CardView cardviewHeart = ViewBindings.findChildViewById(rootView, id);
            if (cardviewHeart == null) break missingId;
            id = R.id.cardview_sleep;
            CardView cardviewSleep = ViewBindings.findChildViewById(rootView, id);
            if (cardviewSleep == null) break missingId;
            id = R.id.cardview_sport;
            CardView cardviewSport = ViewBindings.findChildViewById(rootView, id);
            if (cardviewSport == null) break missingId;
            id = R.id.cardview_temp;
            CardView cardviewTemp = ViewBindings.findChildViewById(rootView, id);
            if (cardviewTemp == null) break missingId;
            id = R.id.cardview_xindian;
            CardView cardviewXindian = ViewBindings.findChildViewById(rootView, id);
            if (cardviewXindian == null) break missingId;
            id = R.id.grade;
            TextView grade = ViewBindings.findChildViewById(rootView, id);
            if (grade == null) break missingId;
            id = R.id.health_score;
            // The returned view is cast to HealthScoreRadios when it is assigned. If a view with
            // this id exists but has another class, a ClassCastException is raised here instead of
            // the missing-id exception. The same holds for every typed lookup in this block.
            HealthScoreRadios healthScore = ViewBindings.findChildViewById(rootView, id);
            if (healthScore == null) break missingId;
            id = R.id.home_card_sleep_title;
            TextView homeCardSleepTitle = ViewBindings.findChildViewById(rootView, id);
            if (homeCardSleepTitle == null) break missingId;
            id = R.id.img_cup;
            ImageView imgCup = ViewBindings.findChildViewById(rootView, id);
            if (imgCup == null) break missingId;
            id = R.id.imgbtn_refresh;
            ImageButton imgbtnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnRefresh == null) break missingId;
            id = R.id.lineChart;
            LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
            if (lineChart == null) break missingId;
            id = R.id.ll_sleep_time;
            LinearLayout llSleepTime = ViewBindings.findChildViewById(rootView, id);
            if (llSleepTime == null) break missingId;
            id = R.id.m_deep_sleep_bgview;
            TextView mDeepSleepBgview = ViewBindings.findChildViewById(rootView, id);
            if (mDeepSleepBgview == null) break missingId;
            id = R.id.m_sober_sleep_bgview;
            TextView mSoberSleepBgview = ViewBindings.findChildViewById(rootView, id);
            if (mSoberSleepBgview == null) break missingId;
            id = R.id.m_somnolence_sleep_bgview;
            TextView mSomnolenceSleepBgview = ViewBindings.findChildViewById(rootView, id);
            if (mSomnolenceSleepBgview == null) break missingId;
            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) break missingId;
            id = R.id.skin_logo;
            SkinImageView skinLogo = ViewBindings.findChildViewById(rootView, id);
            if (skinLogo == null) break missingId;
            id = R.id.space;
            // Because the local is a plain View, any existing view under this id passes. The check
            // guards only against absence, not type.
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) break missingId;
            id = R.id.sprotView;
            // Field and id names are used exactly as they stand. Renaming either the layout id or
            // the field means changing this lookup and the constructor argument together.
            MySportView sprotView = ViewBindings.findChildViewById(rootView, id);
            if (sprotView == null) break missingId;
            id = R.id.templineChart;
            LineChart templineChart = ViewBindings.findChildViewById(rootView, id);
            if (templineChart == null) break missingId;
            id = R.id.tv_consume;
            NewsLabFontsTextView tvConsume = ViewBindings.findChildViewById(rootView, id);
            if (tvConsume == null) break missingId;
            id = R.id.tv_consume_title;
            TextView tvConsumeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvConsumeTitle == null) break missingId;
            id = R.id.tv_distance;
            NewsLabFontsTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) break missingId;
            id = R.id.tv_distance_title;
            TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceTitle == null) break missingId;
            id = R.id.tv_health_grade;
            TextView tvHealthGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthGrade == null) break missingId;
            id = R.id.tv_heart;
            TextView tvHeart = ViewBindings.findChildViewById(rootView, id);
            if (tvHeart == null) break missingId;
            id = R.id.tv_heart_max;
            TextView tvHeartMax = ViewBindings.findChildViewById(rootView, id);
            if (tvHeartMax == null) break missingId;
            id = R.id.tv_heart_min;
            TextView tvHeartMin = ViewBindings.findChildViewById(rootView, id);
            if (tvHeartMin == null) break missingId;
            id = R.id.tv_heart_title;
            RxRunTextView tvHeartTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeartTitle == null) break missingId;
            id = R.id.tv_km;
            TextView tvKm = ViewBindings.findChildViewById(rootView, id);
            if (tvKm == null) break missingId;
            id = R.id.tv_last_hr_el;
            TextView tvLastHrEl = ViewBindings.findChildViewById(rootView, id);
            if (tvLastHrEl == null) break missingId;
            id = R.id.tv_sleep_awake;
            RxRunTextView tvSleepAwake = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepAwake == null) break missingId;
            id = R.id.tv_sleep_deep;
            RxRunTextView tvSleepDeep = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepDeep == null) break missingId;
            id = R.id.tv_sleep_hour;
            TextView tvSleepHour = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepHour == null) break missingId;
            id = R.id.tv_sleep_min;
            TextView tvSleepMin = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepMin == null) break missingId;
            id = R.id.tv_sleep_someone;
            RxRunTextView tvSleepSomeone = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepSomeone == null) break missingId;
            id = R.id.tv_target;
            TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
            if (tvTarget == null) break missingId;
            id = R.id.tv_target2;
            FangDaFontsTextView tvTarget2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTarget2 == null) break missingId;
            id = R.id.tv_target_title;
            TextView tvTargetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTargetTitle == null) break missingId;
            id = R.id.tv_temp;
            TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvTemp == null) break missingId;
            id = R.id.tv_temp_label;
            TextView tvTempLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTempLabel == null) break missingId;
            id = R.id.tv_temp_max;
            TextView tvTempMax = ViewBindings.findChildViewById(rootView, id);
            if (tvTempMax == null) break missingId;
            id = R.id.tv_temp_min;
            TextView tvTempMin = ViewBindings.findChildViewById(rootView, id);
            if (tvTempMin == null) break missingId;
            id = R.id.tv_temp_title;
            RxRunTextView tvTempTitle = ViewBindings.findChildViewById(rootView, id);
            // This is the last required id. Once this check passes, all 46 locals are known to be
            // non-null.
            if (tvTempTitle == null) break missingId;

            // Casts rootView to LinearLayout. If the root is any other ViewGroup, this throws
            // ClassCastException even though every child lookup succeeded. The arguments follow
            // the constructor's parameter order exactly, and the compiler cannot catch a swap
            // between two parameters of the same type, such as two TextViews.
            return new FragmentHomeNewBinding((LinearLayout) rootView, cardviewHealth, cardviewHealthHabit,
                    cardviewHeart, cardviewSleep, cardviewSport, cardviewTemp, cardviewXindian, grade, healthScore,
                    homeCardSleepTitle, imgCup, imgbtnRefresh, lineChart, llSleepTime, mDeepSleepBgview,
                    mSoberSleepBgview, mSomnolenceSleepBgview, rlTop, skinLogo, space, sprotView, templineChart,
                    tvConsume, tvConsumeTitle, tvDistance, tvDistanceTitle, tvHealthGrade, tvHeart, tvHeartMax,
                    tvHeartMin, tvHeartTitle, tvKm, tvLastHrEl, tvSleepAwake, tvSleepDeep, tvSleepHour, tvSleepMin,
                    tvSleepSomeone, tvTarget, tvTarget2, tvTargetTitle, tvTemp, tvTempLabel, tvTempMax, tvTempMin,
                    tvTempTitle);
        }
        // Runs only after a break from the labeled block. getResourceName gives the full name of
        // the id that failed, in package:type/entry form, so the message says which view the
        // layout lacks rather than giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException. It needs no throws clause and propagates
        // unchanged through both inflate overloads to their callers, so a layout edit that drops
        // an id fails at binding time instead of surfacing later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
