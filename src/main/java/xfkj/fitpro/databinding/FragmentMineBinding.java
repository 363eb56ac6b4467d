/*
 * Holds direct references to the views of the fragment_mine layout, so callers need no repeated
 * lookups. Callers either use one of the two inflate methods, both of which end in bind, or pass
 * an already inflated root straight to bind. bind looks up the 23 child views by id in a fixed
 * order. It builds the object only when every one is found, so every public field is non-null
 * afterwards. The root must be a ScrollView, and getRoot hands back that same object.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import xfkj.fitpro.R;
import xfkj.fitpro.view.RxRunTextView;
import xfkj.fitpro.view.skin.SkinImageView;

/**
 * 我的界面 View Binding 类（对应 fragment_mine.xml）
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot; bind casts it to ScrollView before it is
   * stored here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the constructor, and bind null-checks each one
   * before constructing, so code using this binding never needs null checks on these fields.
   */
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final CircleImageView circleImageView;

  /**
   * Typed as plain View, so any view class placed under this id satisfies the lookup in bind; the
   * same holds for the two space fields.
   */
  @NonNull
  public final View dividerWechat;

  @NonNull
  public final ImageView imgPersonEnter;

  @NonNull
  public final LinearLayout llPersonalInfo;

  @NonNull
  public final FrameLayout mineBannerContainer;

  @NonNull
  public final SkinImageView skinLogo;

  @NonNull
  public final View spaceAppInstructions;

  @NonNull
  public final View spaceModifyPsd;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAppInstructions;

  @NonNull
  public final TextView tvAppManual;

  @NonNull
  public final TextView tvBestSteps;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvModifyPwd;

  @NonNull
  public final TextView tvPersonalInfo;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final RxRunTextView tvUserName;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final TextView tvWeekSteps;

  @NonNull
  public final TextView weekKm;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all 23
   * lookups succeeded; the argument order must match the field list.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull Button btnLogout,
      @NonNull CircleImageView circleImageView, @NonNull View dividerWechat,
      @NonNull ImageView imgPersonEnter, @NonNull LinearLayout llPersonalInfo,
      @NonNull FrameLayout mineBannerContainer, @NonNull SkinImageView skinLogo,
      @NonNull View spaceAppInstructions, @NonNull View spaceModifyPsd, @NonNull TextView tvAbout,
      @NonNull TextView tvAppInstructions, @NonNull TextView tvAppManual,
      @NonNull TextView tvBestSteps, @NonNull TextView tvFaq, @NonNull TextView tvFeedback,
      @NonNull TextView tvKm, @NonNull TextView tvModifyPwd, @NonNull TextView tvPersonalInfo,
      @NonNull TextView tvUserId, @NonNull RxRunTextView tvUserName, @NonNull TextView tvWechat,
      @NonNull TextView tvWeekSteps, @NonNull TextView weekKm) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.circleImageView = circleImageView;
    this.dividerWechat = dividerWechat;
    this.imgPersonEnter = imgPersonEnter;
    this.llPersonalInfo = llPersonalInfo;
    this.mineBannerContainer = mineBannerContainer;
    this.skinLogo = skinLogo;
    this.spaceAppInstructions = spaceAppInstructions;
    this.spaceModifyPsd = spaceModifyPsd;
    this.tvAbout = tvAbout;
    this.tvAppInstructions = tvAppInstructions;
    this.tvAppManual = tvAppManual;
    this.tvBestSteps = tvBestSteps;
    this.tvFaq = tvFaq;
    this.tvFeedback = tvFeedback;
    this.tvKm = tvKm;
    this.tvModifyPwd = tvModifyPwd;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.tvWechat = tvWechat;
    this.tvWeekSteps = tvWeekSteps;
    this.weekKm = weekKm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root itself rather than the parent;
    // the parent here only supplies layout params, and attaching is done separately by addView
    // below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException, so true
      // must only be passed together with a parent.
      parent.addView(root);
    }
    // The root is already attached at this point when attachToParent is true, so a missing-view
    // error from bind surfaces after the view was added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break leaves id naming exactly the view just
      // missed; for example, if btn_logout is found but circle_imageView is not, id holds
      // R.id.circle_imageView when the block is left.
      id = R.id.btn_logout;
      // findChildViewById searches the views under rootView; its result is cast to the declared
      // local type, so a view of a different class under this id throws ClassCastException here
      // rather than breaking out.
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.circle_imageView;
      CircleImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.divider_wechat;
      View dividerWechat = ViewBindings.findChildViewById(rootView, id);
      if (dividerWechat == null) {
        break missingId;
      }

      id = R.id.img_person_enter;
      ImageView imgPersonEnter = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonEnter == null) {
        break missingId;
      }

      id = R.id.ll_personal_info;
      LinearLayout llPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalInfo == null) {
        break missingId;
      }

      id = R.id.mine_banner_container;
      FrameLayout mineBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineBannerContainer == null) {
        break missingId;
      }

      id = R.id.skin_logo;
      SkinImageView skinLogo = ViewBindings.findChildViewById(rootView, id);
      if (skinLogo == null) {
        break missingId;
      }

      id = R.id.space_app_instructions;
      View spaceAppInstructions = ViewBindings.findChildViewById(rootView, id);
      if (spaceAppInstructions == null) {
        break missingId;
      }

      id = R.id.space_modify_psd;
      View spaceModifyPsd = ViewBindings.findChildViewById(rootView, id);
      if (spaceModifyPsd == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_app_instructions;
      TextView tvAppInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInstructions == null) {
        break missingId;
      }

      id = R.id.tv_app_manual;
      TextView tvAppManual = ViewBindings.findChildViewById(rootView, id);
      if (tvAppManual == null) {
        break missingId;
      }

      id = R.id.tv_best_steps;
      TextView tvBestSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSteps == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_modify_pwd;
      TextView tvModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      id = R.id.tv_personal_info;
      TextView tvPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      // Assigned to RxRunTextView, so the tv_user_name view in the layout must be that class or a
      // subclass, or the assignment throws ClassCastException.
      RxRunTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.tv_week_steps;
      TextView tvWeekSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekSteps == null) {
        break missingId;
      }

      id = R.id.week_km;
      TextView weekKm = ViewBindings.findChildViewById(rootView, id);
      if (weekKm == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a ScrollView throws
      // ClassCastException once every child was found.
      return new FragmentMineBinding((ScrollView) rootView, btnLogout, circleImageView,
          dividerWechat, imgPersonEnter, llPersonalInfo, mineBannerContainer, skinLogo,
          spaceAppInstructions, spaceModifyPsd, tvAbout, tvAppInstructions, tvAppManual,
          tvBestSteps, tvFaq, tvFeedback, tvKm, tvModifyPwd, tvPersonalInfo, tvUserId, tvUserName,
          tvWechat, tvWeekSteps, weekKm);
    }
    // Reached only through a break; id still holds the missing view's id, which is turned into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so code that wants to handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
