/*
 * Binds the welcome layout: a ConstraintLayout root holding two logo ImageViews, a LinearLayout
 * and a RelativeLayout. Both inflate overloads end in bind, which finds the four children by id,
 * in order, and throws with the first missing id's resource name.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * The layout root, typed as ConstraintLayout; bind casts to this type, so the layout root must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView appLogo2;

  @NonNull
  public final LinearLayout splashLayout;

  @NonNull
  public final RelativeLayout splashbg;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageView appLogo2, @NonNull LinearLayout splashLayout,
      @NonNull RelativeLayout splashbg) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appLogo2 = appLogo2;
    this.splashLayout = splashLayout;
    this.splashbg = splashbg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_logo2;
      ImageView appLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (appLogo2 == null) {
        break missingId;
      }

      // The ids splashLayout and splashbg are spelled as in the layout resource, not snake_case,
      // and must match it exactly.
      id = R.id.splashLayout;
      LinearLayout splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.splashbg;
      RelativeLayout splashbg = ViewBindings.findChildViewById(rootView, id);
      if (splashbg == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, appLogo, appLogo2,
          splashLayout, splashbg);
    }
    // Turns the numeric id of the first missing view into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
