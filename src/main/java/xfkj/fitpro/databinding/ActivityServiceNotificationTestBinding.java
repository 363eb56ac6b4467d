/*
 * Binds the activity_service_notification_test layout, whose root is a ScrollView, to typed fields
 * for six buttons, an EditText and a TextView. Either inflate overload creates the layout and
 * calls bind. bind finds the eight views by ID in a fixed order and hands them to the private
 * constructor. Every view is required, so the first one not found aborts bind with a
 * NullPointerException carrying its resource name, and a partly filled binding is never returned.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityServiceNotificationTestBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnClearNotification;

  @NonNull
  public final Button btnInfo;

  @NonNull
  public final Button btnSetSteps;

  @NonNull
  public final Button btnTestConnected;

  @NonNull
  public final Button btnTestConnecting;

  @NonNull
  public final Button btnTestDisconnected;

  @NonNull
  public final EditText etSteps;

  @NonNull
  public final TextView tvStatus;

  private ActivityServiceNotificationTestBinding(@NonNull ScrollView rootView,
      @NonNull Button btnClearNotification, @NonNull Button btnInfo, @NonNull Button btnSetSteps,
      @NonNull Button btnTestConnected, @NonNull Button btnTestConnecting,
      @NonNull Button btnTestDisconnected, @NonNull EditText etSteps, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnClearNotification = btnClearNotification;
    this.btnInfo = btnInfo;
    this.btnSetSteps = btnSetSteps;
    this.btnTestConnected = btnTestConnected;
    this.btnTestConnecting = btnTestConnecting;
    this.btnTestDisconnected = btnTestDisconnected;
    this.etSteps = etSteps;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment happens below so that bind always receives the
    // inflated layout root rather than the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_service_notification_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceNotificationTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, each first storing its ID in id. If btn_set_steps is missing,
    // btn_clear_notification and btn_info are found, the block is left with id equal to
    // R.id.btn_set_steps, and that name goes into the exception.
    missingId: {
      id = R.id.btn_clear_notification;
      Button btnClearNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnClearNotification == null) {
        break missingId;
      }

      id = R.id.btn_info;
      Button btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_set_steps;
      Button btnSetSteps = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSteps == null) {
        break missingId;
      }

      id = R.id.btn_test_connected;
      Button btnTestConnected = ViewBindings.findChildViewById(rootView, id);
      if (btnTestConnected == null) {
        break missingId;
      }

      id = R.id.btn_test_connecting;
      Button btnTestConnecting = ViewBindings.findChildViewById(rootView, id);
      if (btnTestConnecting == null) {
        break missingId;
      }

      id = R.id.btn_test_disconnected;
      Button btnTestDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (btnTestDisconnected == null) {
        break missingId;
      }

      id = R.id.et_steps;
      EditText etSteps = ViewBindings.findChildViewById(rootView, id);
      if (etSteps == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityServiceNotificationTestBinding((ScrollView) rootView,
          btnClearNotification, btnInfo, btnSetSteps, btnTestConnected, btnTestConnecting,
          btnTestDisconnected, etSteps, tvStatus);
    }
    // getResourceName yields the package-qualified name of the ID, which is easier to trace in a
    // crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
