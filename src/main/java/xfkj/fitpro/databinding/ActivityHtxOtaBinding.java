/*
 * Binds R.layout.activity_htx_ota to a firmware selection Button, a ProgressBar and two TextViews
 * under a LinearLayout root. inflate builds the tree, and bind resolves the children in
 * declaration order, failing with a NullPointerException that names the first missing ID. On
 * success it returns a holder whose final fields refer to those views.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityHtxOtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other child fields, this is final and non-null once bind has returned.
   */
  @NonNull
  public final Button btnSelectFirmware;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCurrentStage;

  @NonNull
  public final TextView tvUpgradeStatus;

  private ActivityHtxOtaBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSelectFirmware, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCurrentStage, @NonNull TextView tvUpgradeStatus) {
    this.rootView = rootView;
    this.btnSelectFirmware = btnSelectFirmware;
    this.progressBar = progressBar;
    this.tvCurrentStage = tvCurrentStage;
    this.tvUpgradeStatus = tvUpgradeStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtxOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtxOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout params for the root; attaching
    // happens below if requested.
    View root = inflater.inflate(R.layout.activity_htx_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtxOtaBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so a failed search can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_select_firmware;
      Button btnSelectFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFirmware == null) {
        break missingId;
      }

      // Searched only among rootView's descendants, so the same progress_bar name in another
      // layout does not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_current_stage;
      TextView tvCurrentStage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStage == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_status;
      TextView tvUpgradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeStatus == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException.
      return new ActivityHtxOtaBinding((LinearLayout) rootView, btnSelectFirmware, progressBar,
          tvCurrentStage, tvUpgradeStatus);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
