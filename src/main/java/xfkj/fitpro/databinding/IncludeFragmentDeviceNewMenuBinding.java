/*
 * Binds the include_fragment_device_new_menu layout, whose root LinearLayout also serves as the
 * clock dial settings row. The only lookup is for tv_clock_dial_settings. inflate feeds into bind,
 * and bind throws naming that id when it is absent.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

/**
 * 设备新版菜单布局的 View Binding 类（对应 include_fragment_device_new_menu.xml）
 */
public final class IncludeFragmentDeviceNewMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout llClockDialSettings;

  @NonNull
  public final TextView tvClockDialSettings;

  private IncludeFragmentDeviceNewMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llClockDialSettings, @NonNull TextView tvClockDialSettings) {
    this.rootView = rootView;
    this.llClockDialSettings = llClockDialSettings;
    this.tvClockDialSettings = tvClockDialSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFragmentDeviceNewMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFragmentDeviceNewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_fragment_device_new_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFragmentDeviceNewMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Not looked up: the root itself is used. The cast runs before any search, so a root that is
      // not a LinearLayout throws ClassCastException rather than the missing-view error.
      LinearLayout llClockDialSettings = (LinearLayout) rootView;

      id = R.id.tv_clock_dial_settings;
      TextView tvClockDialSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvClockDialSettings == null) {
        break missingId;
      }

      return new IncludeFragmentDeviceNewMenuBinding((LinearLayout) rootView, llClockDialSettings,
          tvClockDialSettings);
    }
    // id is assigned only once before the single possible break, so this message can only ever
    // name tv_clock_dial_settings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
