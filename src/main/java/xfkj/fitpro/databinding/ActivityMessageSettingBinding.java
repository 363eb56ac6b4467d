/*
 * Binds the message setting screen: a loading FrameLayout, a group of hand-named views (an
 * ImageView, a RelativeLayout, a SwitchCompat and a TextView), a plain View, a ProgressBar, a
 * RecyclerView and an included title. inflate builds R.layout.activity_message_setting, and bind
 * checks all nine children in declaration order, throwing a NullPointerException that names the
 * first absent ID. The title is exposed as a nested TitleLayoutBinding rather than a raw view.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityMessageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frmLoadding;

  @NonNull
  public final ImageView handLeft;

  @NonNull
  public final RelativeLayout handLrBox;

  @NonNull
  public final SwitchCompat handStatus;

  /**
   * Held as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View hndline;

  @NonNull
  public final TextView labhandName;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final RecyclerView rlv;

  /**
   * Nested binding for the title section, built from the view with ID title_chunk.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  private ActivityMessageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frmLoadding, @NonNull ImageView handLeft,
      @NonNull RelativeLayout handLrBox, @NonNull SwitchCompat handStatus, @NonNull View hndline,
      @NonNull TextView labhandName, @NonNull ProgressBar progressBar3, @NonNull RecyclerView rlv,
      @NonNull TitleLayoutBinding titleChunk) {
    this.rootView = rootView;
    this.frmLoadding = frmLoadding;
    this.handLeft = handLeft;
    this.handLrBox = handLrBox;
    this.handStatus = handStatus;
    this.hndline = hndline;
    this.labhandName = labhandName;
    this.progressBar3 = progressBar3;
    this.rlv = rlv;
    this.titleChunk = titleChunk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break it identifies which view was missing.
    int id;
    // Nine lookups in a row; for example, if rlv is missing, the first seven succeed, id ends as
    // R.id.rlv, the error names rlv, and title_chunk is never searched.
    missingId: {
      id = R.id.frm_loadding;
      FrameLayout frmLoadding = ViewBindings.findChildViewById(rootView, id);
      if (frmLoadding == null) {
        break missingId;
      }

      id = R.id.hand_Left;
      ImageView handLeft = ViewBindings.findChildViewById(rootView, id);
      if (handLeft == null) {
        break missingId;
      }

      id = R.id.hand_lr_box;
      RelativeLayout handLrBox = ViewBindings.findChildViewById(rootView, id);
      if (handLrBox == null) {
        break missingId;
      }

      id = R.id.hand_status;
      SwitchCompat handStatus = ViewBindings.findChildViewById(rootView, id);
      if (handStatus == null) {
        break missingId;
      }

      id = R.id.hndline;
      View hndline = ViewBindings.findChildViewById(rootView, id);
      if (hndline == null) {
        break missingId;
      }

      id = R.id.labhandName;
      TextView labhandName = ViewBindings.findChildViewById(rootView, id);
      if (labhandName == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.rlv;
      RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Found as a plain View, then wrapped in its own binding once it is known to exist.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      // Called only after the null check, so TitleLayoutBinding.bind never sees null; any
      // exception it throws propagates from here.
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      // Requires a LinearLayout root; another type throws ClassCastException.
      return new ActivityMessageSettingBinding((LinearLayout) rootView, frmLoadding, handLeft,
          handLrBox, handStatus, hndline, labhandName, progressBar3, rlv, binding_titleChunk);
    }
    // Turns the failed ID into its resource name, for example one ending in id/rlv, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
