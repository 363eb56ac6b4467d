/*
 * Binds a picker layout made of three WheelView children under a LinearLayout root, and exposes
 * that root a second time as optionspicker. bind checks options1, options2 and options3 in that
 * order and throws a NullPointerException naming the first id it cannot find. inflate adds the
 * view to parent only when attachToParent is true.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;

import xfkj.fitpro.R;

public final class IncludePickerviewBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView options1;

  @NonNull
  public final WheelView options2;

  @NonNull
  public final WheelView options3;

  @NonNull
  public final LinearLayout optionspicker;

  private IncludePickerviewBaseBinding(@NonNull LinearLayout rootView, @NonNull WheelView options1,
      @NonNull WheelView options2, @NonNull WheelView options3,
      @NonNull LinearLayout optionspicker) {
    this.rootView = rootView;
    this.options1 = options1;
    this.options2 = options2;
    this.options3 = options3;
    this.optionspicker = optionspicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePickerviewBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePickerviewBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent's layout params; the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.include_pickerview_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePickerviewBaseBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.options1;
      // The lookup searches the whole subtree under rootView, so the wheels need not be direct
      // children of the root.
      WheelView options1 = ViewBindings.findChildViewById(rootView, id);
      if (options1 == null) {
        break missingId;
      }

      id = R.id.options2;
      WheelView options2 = ViewBindings.findChildViewById(rootView, id);
      if (options2 == null) {
        break missingId;
      }

      id = R.id.options3;
      WheelView options3 = ViewBindings.findChildViewById(rootView, id);
      if (options3 == null) {
        break missingId;
      }

      // No lookup is needed: optionspicker is the root itself, so it and getRoot return the same
      // LinearLayout.
      LinearLayout optionspicker = (LinearLayout) rootView;

      // The root is cast only after all three wheels are found, so a missing wheel is reported
      // before a wrong root class would be.
      return new IncludePickerviewBaseBinding((LinearLayout) rootView, options1, options2, options3,
          optionspicker);
    }
    // If options2 is absent, for example, id still holds R.id.options2 here, because options1 was
    // found and the assignment for options3 was never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
