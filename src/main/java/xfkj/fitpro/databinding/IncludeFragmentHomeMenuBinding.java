/*
 * Binds the views of a home-screen menu layout to typed fields, so callers can reach each card,
 * chart and label without their own lookups. inflate adds the layout's content directly under the
 * given parent and then binds against that parent, so the parent itself becomes the root. bind
 * looks up ids in a fixed order and stops at the first required view that is absent, throwing a
 * NullPointerException that names that id. Two views, cardviewWatchTheme and imgWatchTheme, are
 * looked up without a check and may be null in the result. After construction the object holds
 * only final references and does no further work.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import xfkj.fitpro.R;
import xfkj.fitpro.view.HealthScoreRadios;
import xfkj.fitpro.view.RxRunTextView;

public final class IncludeFragmentHomeMenuBinding implements ViewBinding {
  /**
   * The view that bind searched for every id; when the binding comes from inflate, this is the
   * caller's parent and not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardviewHealth;

  @NonNull
  public final CardView cardviewHealthHabit;

  @NonNull
  public final CardView cardviewHeart;

  @NonNull
  public final CardView cardviewSleep;

  @NonNull
  public final CardView cardviewTemp;

  public final CardView cardviewWatchTheme;

  @NonNull
  public final CardView cardviewXindian;

  @NonNull
  public final TextView grade;

  @NonNull
  public final HealthScoreRadios healthScore;

  @NonNull
  public final TextView homeCardSleepTitle;

  /**
   * Like cardviewWatchTheme, this is filled without a null check and may be null; callers must
   * test it before use.
   */
  public final ImageView imgWatchTheme;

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
  public final View space;

  @NonNull
  public final LineChart templineChart;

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
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTempLabel;

  @NonNull
  public final TextView tvTempMax;

  @NonNull
  public final TextView tvTempMin;

  @NonNull
  public final RxRunTextView tvTempTitle;

  private IncludeFragmentHomeMenuBinding(@NonNull View rootView, @NonNull CardView cardviewHealth,
      @NonNull CardView cardviewHealthHabit, @NonNull CardView cardviewHeart,
      @NonNull CardView cardviewSleep, @NonNull CardView cardviewTemp,
      CardView cardviewWatchTheme, @NonNull CardView cardviewXindian,
      @NonNull TextView grade, @NonNull HealthScoreRadios healthScore,
      @NonNull TextView homeCardSleepTitle, ImageView imgWatchTheme,
      @NonNull LineChart lineChart, @NonNull LinearLayout llSleepTime,
      @NonNull TextView mDeepSleepBgview, @NonNull TextView mSoberSleepBgview,
      @NonNull TextView mSomnolenceSleepBgview, @NonNull View space,
      @NonNull LineChart templineChart, @NonNull TextView tvHealthGrade, @NonNull TextView tvHeart,
      @NonNull TextView tvHeartMax, @NonNull TextView tvHeartMin,
      @NonNull RxRunTextView tvHeartTitle, @NonNull TextView tvLastHrEl,
      @NonNull RxRunTextView tvSleepAwake, @NonNull RxRunTextView tvSleepDeep,
      @NonNull TextView tvSleepHour, @NonNull TextView tvSleepMin,
      @NonNull RxRunTextView tvSleepSomeone, @NonNull TextView tvTemp,
      @NonNull TextView tvTempLabel, @NonNull TextView tvTempMax, @NonNull TextView tvTempMin,
      @NonNull RxRunTextView tvTempTitle) {
    this.rootView = rootView;
    this.cardviewHealth = cardviewHealth;
    this.cardviewHealthHabit = cardviewHealthHabit;
    this.cardviewHeart = cardviewHeart;
    this.cardviewSleep = cardviewSleep;
    this.cardviewTemp = cardviewTemp;
    this.cardviewWatchTheme = cardviewWatchTheme;
    this.cardviewXindian = cardviewXindian;
    this.grade = grade;
    this.healthScore = healthScore;
    this.homeCardSleepTitle = homeCardSleepTitle;
    this.imgWatchTheme = imgWatchTheme;
    this.lineChart = lineChart;
    this.llSleepTime = llSleepTime;
    this.mDeepSleepBgview = mDeepSleepBgview;
    this.mSoberSleepBgview = mSoberSleepBgview;
    this.mSomnolenceSleepBgview = mSomnolenceSleepBgview;
    this.space = space;
    this.templineChart = templineChart;
    this.tvHealthGrade = tvHealthGrade;
    this.tvHeart = tvHeart;
    this.tvHeartMax = tvHeartMax;
    this.tvHeartMin = tvHeartMin;
    this.tvHeartTitle = tvHeartTitle;
    this.tvLastHrEl = tvLastHrEl;
    this.tvSleepAwake = tvSleepAwake;
    this.tvSleepDeep = tvSleepDeep;
    this.tvSleepHour = tvSleepHour;
    this.tvSleepMin = tvSleepMin;
    this.tvSleepSomeone = tvSleepSomeone;
    this.tvTemp = tvTemp;
    this.tvTempLabel = tvTempLabel;
    this.tvTempMax = tvTempMax;
    this.tvTempMin = tvTempMin;
    this.tvTempTitle = tvTempTitle;
  }

  /**
   * After inflate, this returns the caller's own parent rather than a newly created view, because
   * the layout's content was added into that parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no attachToParent option: the layout is always added to parent, and the binding's root is
   * parent itself, so parent may not be null.
   */
  @NonNull
  public static IncludeFragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this explicit check fails fast
    // with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to a non-null root and returns that
    // root; the result is ignored because bind searches from parent anyway.
    inflater.inflate(R.layout.include_fragment_home_menu, parent);
    return bind(parent);
  }

  /**
   * Each required view is found by id anywhere under rootView; if cardview_heart is missing, for
   * example, the checks for cardview_health and cardview_health_habit pass, id is left holding
   * R.id.cardview_heart, the break skips the constructor, and the method throws naming that id
   * while discarding the views already found.
   */
  @NonNull
  public static IncludeFragmentHomeMenuBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named below.
    int id;
    // Each failed check breaks out of this labeled block to the throw below; the only normal exit
    // is the return at its end.
    missingId: {
      id = R.id.cardview_health;
      // The generic lookup casts to the declared local type, so a view that has this id but a
      // different class fails here with ClassCastException instead of the missing-view message.
      CardView cardviewHealth = ViewBindings.findChildViewById(rootView, id);
      if (cardviewHealth == null) {
        break missingId;
      }

      id = R.id.cardview_health_habit;
      CardView cardviewHealthHabit = ViewBindings.findChildViewById(rootView, id);
      if (cardviewHealthHabit == null) {
        break missingId;
      }

      id = R.id.cardview_heart;
      CardView cardviewHeart = ViewBindings.findChildViewById(rootView, id);
      if (cardviewHeart == null) {
        break missingId;
      }

      id = R.id.cardview_sleep;
      CardView cardviewSleep = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSleep == null) {
        break missingId;
      }

      id = R.id.cardview_temp;
      CardView cardviewTemp = ViewBindings.findChildViewById(rootView, id);
      if (cardviewTemp == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      CardView cardviewWatchTheme = ViewBindings.findChildViewById(rootView, R.id.cardview_watch_theme);

      id = R.id.cardview_xindian;
      CardView cardviewXindian = ViewBindings.findChildViewById(rootView, id);
      if (cardviewXindian == null) {
        break missingId;
      }

      id = R.id.grade;
      TextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.health_score;
      HealthScoreRadios healthScore = ViewBindings.findChildViewById(rootView, id);
      if (healthScore == null) {
        break missingId;
      }

      id = R.id.home_card_sleep_title;
      TextView homeCardSleepTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCardSleepTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      ImageView imgWatchTheme = ViewBindings.findChildViewById(rootView, R.id.img_watch_theme);

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.ll_sleep_time;
      LinearLayout llSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (llSleepTime == null) {
        break missingId;
      }

      id = R.id.m_deep_sleep_bgview;
      TextView mDeepSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_sober_sleep_bgview;
      TextView mSoberSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSoberSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_bgview;
      TextView mSomnolenceSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepBgview == null) {
        break missingId;
      }

      id = R.id.space;
      // Declared as a plain View, so a widget of any class with this id satisfies the check.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.templineChart;
      LineChart templineChart = ViewBindings.findChildViewById(rootView, id);
      if (templineChart == null) {
        break missingId;
      }

      id = R.id.tv_health_grade;
      TextView tvHealthGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthGrade == null) {
        break missingId;
      }

      id = R.id.tv_heart;
      TextView tvHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvHeart == null) {
        break missingId;
      }

      id = R.id.tv_heart_max;
      TextView tvHeartMax = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartMax == null) {
        break missingId;
      }

      id = R.id.tv_heart_min;
      TextView tvHeartMin = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartMin == null) {
        break missingId;
      }

      id = R.id.tv_heart_title;
      RxRunTextView tvHeartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_hr_el;
      TextView tvLastHrEl = ViewBindings.findChildViewById(rootView, id);
      if (tvLastHrEl == null) {
        break missingId;
      }

      id = R.id.tv_sleep_awake;
      RxRunTextView tvSleepAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepAwake == null) {
        break missingId;
      }

      id = R.id.tv_sleep_deep;
      RxRunTextView tvSleepDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDeep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_hour;
      TextView tvSleepHour = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepHour == null) {
        break missingId;
      }

      id = R.id.tv_sleep_min;
      TextView tvSleepMin = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepMin == null) {
        break missingId;
      }

      id = R.id.tv_sleep_someone;
      RxRunTextView tvSleepSomeone = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepSomeone == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_temp_label;
      TextView tvTempLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLabel == null) {
        break missingId;
      }

      id = R.id.tv_temp_max;
      TextView tvTempMax = ViewBindings.findChildViewById(rootView, id);
      if (tvTempMax == null) {
        break missingId;
      }

      id = R.id.tv_temp_min;
      TextView tvTempMin = ViewBindings.findChildViewById(rootView, id);
      if (tvTempMin == null) {
        break missingId;
      }

      id = R.id.tv_temp_title;
      RxRunTextView tvTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; the two unchecked views are passed along
      // even when they are null.
      return new IncludeFragmentHomeMenuBinding(rootView, cardviewHealth, cardviewHealthHabit,
          cardviewHeart, cardviewSleep, cardviewTemp, cardviewWatchTheme, cardviewXindian, grade,
          healthScore, homeCardSleepTitle, imgWatchTheme, lineChart, llSleepTime,
          mDeepSleepBgview, mSoberSleepBgview, mSomnolenceSleepBgview, space, templineChart,
          tvHealthGrade, tvHeart, tvHeartMax, tvHeartMin, tvHeartTitle, tvLastHrEl, tvSleepAwake,
          tvSleepDeep, tvSleepHour, tvSleepMin, tvSleepSomeone, tvTemp, tvTempLabel, tvTempMax,
          tvTempMin, tvTempTitle);
    }
    // id still holds the id of the lookup that failed, because each id is assigned just before its
    // own lookup; getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
