/*
 * Binds a layout whose root must be a LinearLayout and exposes no child views. inflate inflates
 * without attaching, adds the view to parent only when attachToParent is true, and then wraps the
 * result in a binding that holds only its root.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xfkj.fitpro.R;

public final class IncludePersonalInfoTargetCalorieDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludePersonalInfoTargetCalorieDistanceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePersonalInfoTargetCalorieDistanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePersonalInfoTargetCalorieDistanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false still applies parent's layout params when parent
    // is non-null; attaching happens separately below.
    View root = inflater.inflate(R.layout.include_personal_info_target_calorie_distance, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePersonalInfoTargetCalorieDistanceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
    // missing-view message that other bindings use.
    return new IncludePersonalInfoTargetCalorieDistanceBinding((LinearLayout) rootView);
  }
}
