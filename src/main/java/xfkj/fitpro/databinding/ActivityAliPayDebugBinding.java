/*
 * Wraps the root LinearLayout of R.layout.activity_ali_pay_debug, the only view it exposes;
 * inflate builds the tree and bind wraps it without any child lookups.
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

public final class ActivityAliPayDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAliPayDebugBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAliPayDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAliPayDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.activity_ali_pay_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAliPayDebugBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, so without this check a null root would be wrapped
    // silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new ActivityAliPayDebugBinding((LinearLayout) rootView);
  }
}
