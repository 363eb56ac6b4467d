/*
 * Holds typed references to the views of the activity_more_sleep layout, so callers can reach them
 * without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind finds each view by ID, and the private constructor stores the results in final
 * fields. Every view except the more_sleep_title include must exist. The first absent view stops
 * bind with a NullPointerException naming its resource, and the include, when present, is wrapped
 * in its own IncludeDateTitleBinding.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.CircleProgressOfSleep;
import xfkj.fitpro.view.RxRunTextView;

public final class ActivityMoreSleepBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout, so the layout root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mDeepSleepBfb;

  @NonNull
  public final TextView mDeepSleepBgview;

  @NonNull
  public final TextView mDeepSleepTime;

  @NonNull
  public final TextView mDsleepIcon;

  @NonNull
  public final TextView mEndSleepTime;

  @NonNull
  public final LinearLayout mSChartLinear;

  @NonNull
  public final RxRunTextView mSleepQkTxt;

  @NonNull
  public final TextView mSoberSleepBgview;

  @NonNull
  public final TextView mSoberTime;

  @NonNull
  public final TextView mSomnolenceSleepBfb;

  @NonNull
  public final TextView mSomnolenceSleepBgview;

  @NonNull
  public final TextView mSomnolenceSleepTime;

  @NonNull
  public final TextView mSosleepIcon;

  @NonNull
  public final TextView mSsleepIcon;

  @NonNull
  public final TextView mStartSleepTime;

  @NonNull
  public final TextView mTotalSleepTime;

  @NonNull
  public final ScrollView mhbScroll;

  /**
   * The only nullable field: bind sets it to null instead of failing when the layout has no
   * more_sleep_title view, so callers must check it before use.
   */
  @Nullable
  public final IncludeDateTitleBinding moreSleepTitle;

  @NonNull
  public final RelativeLayout rlTopLeft;

  @NonNull
  public final CircleProgressOfSleep sleepCirclePb;

  @NonNull
  public final LinearLayout sleepDayBox;

  @NonNull
  public final RxRunTextView tvDetail;

  @NonNull
  public final TextView tvSoberTimesPercent;

  private ActivityMoreSleepBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mDeepSleepBfb, @NonNull TextView mDeepSleepBgview,
      @NonNull TextView mDeepSleepTime, @NonNull TextView mDsleepIcon,
      @NonNull TextView mEndSleepTime, @NonNull LinearLayout mSChartLinear,
      @NonNull RxRunTextView mSleepQkTxt, @NonNull TextView mSoberSleepBgview,
      @NonNull TextView mSoberTime, @NonNull TextView mSomnolenceSleepBfb,
      @NonNull TextView mSomnolenceSleepBgview, @NonNull TextView mSomnolenceSleepTime,
      @NonNull TextView mSosleepIcon, @NonNull TextView mSsleepIcon,
      @NonNull TextView mStartSleepTime, @NonNull TextView mTotalSleepTime,
      @NonNull ScrollView mhbScroll, @Nullable IncludeDateTitleBinding moreSleepTitle,
      @NonNull RelativeLayout rlTopLeft, @NonNull CircleProgressOfSleep sleepCirclePb,
      @NonNull LinearLayout sleepDayBox, @NonNull RxRunTextView tvDetail,
      @NonNull TextView tvSoberTimesPercent) {
    this.rootView = rootView;
    this.mDeepSleepBfb = mDeepSleepBfb;
    this.mDeepSleepBgview = mDeepSleepBgview;
    this.mDeepSleepTime = mDeepSleepTime;
    this.mDsleepIcon = mDsleepIcon;
    this.mEndSleepTime = mEndSleepTime;
    this.mSChartLinear = mSChartLinear;
    this.mSleepQkTxt = mSleepQkTxt;
    this.mSoberSleepBgview = mSoberSleepBgview;
    this.mSoberTime = mSoberTime;
    this.mSomnolenceSleepBfb = mSomnolenceSleepBfb;
    this.mSomnolenceSleepBgview = mSomnolenceSleepBgview;
    this.mSomnolenceSleepTime = mSomnolenceSleepTime;
    this.mSosleepIcon = mSosleepIcon;
    this.mSsleepIcon = mSsleepIcon;
    this.mStartSleepTime = mStartSleepTime;
    this.mTotalSleepTime = mTotalSleepTime;
    this.mhbScroll = mhbScroll;
    this.moreSleepTitle = moreSleepTitle;
    this.rlTopLeft = rlTopLeft;
    this.sleepCirclePb = sleepCirclePb;
    this.sleepDayBox = sleepDayBox;
    this.tvDetail = tvDetail;
    this.tvSoberTimesPercent = tvSoberTimesPercent;
  }

  /**
   * Returns the same root view bind received, typed as RelativeLayout rather than plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreSleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return the parent
    // instead of the layout root. bind therefore always receives the root itself, and passing
    // parent still lets the inflater build layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_more_sleep, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null, or addView throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSleepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so leaving this block leaves id holding
    // the first required view that was not found. For example, if rootView lacks m_end_sleep_time,
    // the four lookups before it succeed, id stays R.id.m_end_sleep_time, and the exception names
    // that resource.
    missingId: {
      id = R.id.m_deep_sleep_bfb;
      TextView mDeepSleepBfb = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepBfb == null) {
        break missingId;
      }

      id = R.id.m_deep_sleep_bgview;
      TextView mDeepSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_deep_sleep_time;
      TextView mDeepSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mDeepSleepTime == null) {
        break missingId;
      }

      id = R.id.m_dsleep_icon;
      TextView mDsleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mDsleepIcon == null) {
        break missingId;
      }

      id = R.id.m_end_sleep_time;
      TextView mEndSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mEndSleepTime == null) {
        break missingId;
      }

      id = R.id.m_sChartLinear;
      LinearLayout mSChartLinear = ViewBindings.findChildViewById(rootView, id);
      if (mSChartLinear == null) {
        break missingId;
      }

      id = R.id.m_sleep_qk_txt;
      RxRunTextView mSleepQkTxt = ViewBindings.findChildViewById(rootView, id);
      if (mSleepQkTxt == null) {
        break missingId;
      }

      id = R.id.m_sober_sleep_bgview;
      TextView mSoberSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSoberSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_sober_time;
      TextView mSoberTime = ViewBindings.findChildViewById(rootView, id);
      if (mSoberTime == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_bfb;
      TextView mSomnolenceSleepBfb = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepBfb == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_bgview;
      TextView mSomnolenceSleepBgview = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepBgview == null) {
        break missingId;
      }

      id = R.id.m_somnolence_sleep_time;
      TextView mSomnolenceSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mSomnolenceSleepTime == null) {
        break missingId;
      }

      id = R.id.m_sosleep_icon;
      TextView mSosleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mSosleepIcon == null) {
        break missingId;
      }

      id = R.id.m_ssleep_icon;
      TextView mSsleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (mSsleepIcon == null) {
        break missingId;
      }

      id = R.id.m_start_sleep_time;
      TextView mStartSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mStartSleepTime == null) {
        break missingId;
      }

      id = R.id.m_total_sleep_time;
      TextView mTotalSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (mTotalSleepTime == null) {
        break missingId;
      }

      id = R.id.mhbScroll;
      ScrollView mhbScroll = ViewBindings.findChildViewById(rootView, id);
      if (mhbScroll == null) {
        break missingId;
      }

      // The include is optional: its lookup uses the ID directly without updating id and never
      // breaks out. A missing title therefore yields a null moreSleepTitle rather than an
      // exception.
      View _more_sleep_title = ViewBindings.findChildViewById(rootView, R.id.more_sleep_title);
      IncludeDateTitleBinding moreSleepTitle;
      if (_more_sleep_title != null) {
        // Wraps the found view, so its children are reached through IncludeDateTitleBinding rather
        // than through this class.
        moreSleepTitle = IncludeDateTitleBinding.bind(_more_sleep_title);
      } else {
        moreSleepTitle = null;
      }

      id = R.id.rl_top_left;
      RelativeLayout rlTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlTopLeft == null) {
        break missingId;
      }

      id = R.id.sleepCirclePb;
      CircleProgressOfSleep sleepCirclePb = ViewBindings.findChildViewById(rootView, id);
      if (sleepCirclePb == null) {
        break missingId;
      }

      id = R.id.sleep_day_box;
      LinearLayout sleepDayBox = ViewBindings.findChildViewById(rootView, id);
      if (sleepDayBox == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      RxRunTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_sober_times_percent;
      TextView tvSoberTimesPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSoberTimesPercent == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityMoreSleepBinding((RelativeLayout) rootView, mDeepSleepBfb,
          mDeepSleepBgview, mDeepSleepTime, mDsleepIcon, mEndSleepTime, mSChartLinear, mSleepQkTxt,
          mSoberSleepBgview, mSoberTime, mSomnolenceSleepBfb, mSomnolenceSleepBgview,
          mSomnolenceSleepTime, mSosleepIcon, mSsleepIcon, mStartSleepTime, mTotalSleepTime,
          mhbScroll, moreSleepTitle, rlTopLeft, sleepCirclePb, sleepDayBox, tvDetail,
          tvSoberTimesPercent);
    }
    // getResourceName turns the numeric ID into a readable name for the message, and throws
    // Resources.NotFoundException if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException here, so a layout that drops a required
    // ID fails at bind time rather than later at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
