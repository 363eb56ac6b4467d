/*
 * Maps the inflated activity_camera layout onto typed fields for its camera, buttons, lists and
 * the included title bar. The inflate overloads always inflate without attaching, attach by hand
 * if asked, then hand the root to bind. bind looks up each required id in a fixed order and stops
 * at the first one it cannot find. It then throws a NullPointerException naming that resource, so
 * a binding is only ever built with every view present.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.camerakit.CameraKitView;

import xfkj.fitpro.R;

/**
 * Instances come only from bind, so every non-null field is guaranteed to have been found under
 * the same root.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTakePic;

  @NonNull
  public final CameraKitView camera;

  @NonNull
  public final ImageView cameraBack;

  @NonNull
  public final RelativeLayout cameraBox;

  @NonNull
  public final RelativeLayout cameraTimeBox;

  @NonNull
  public final ImageView changeCameraId;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ImageView showpic;

  @NonNull
  public final ListView timeListItem;

  @NonNull
  public final ImageView timeSet;

  /**
   * Nested binding for the included title layout, created by TitleLayoutBinding.bind from the view
   * found under R.id.title_chunk.
   */
  @NonNull
  public final TitleLayoutBinding titleChunk;

  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTakePic,
      @NonNull CameraKitView camera, @NonNull ImageView cameraBack,
      @NonNull RelativeLayout cameraBox, @NonNull RelativeLayout cameraTimeBox,
      @NonNull ImageView changeCameraId, @NonNull TextView countDown,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlTop, @NonNull ImageView showpic,
      @NonNull ListView timeListItem, @NonNull ImageView timeSet,
      @NonNull TitleLayoutBinding titleChunk) {
    this.rootView = rootView;
    this.btnTakePic = btnTakePic;
    this.camera = camera;
    this.cameraBack = cameraBack;
    this.cameraBox = cameraBox;
    this.cameraTimeBox = cameraTimeBox;
    this.changeCameraId = changeCameraId;
    this.countDown = countDown;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.showpic = showpic;
    this.timeListItem = timeListItem;
    this.timeSet = timeSet;
    this.titleChunk = titleChunk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching happens below so that bind receives the
    // layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // attachToParent may only be true with a non-null parent, because the next line calls addView
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it still holds the failing id. For
    // example, if btnTakePic is found but the camera view is not, id is R.id.camera when the block
    // exits.
    missingId: {
      id = R.id.btnTakePic;
      // ViewBindings.findChildViewById searches within rootView and returns null on no match; that
      // null is what triggers the break.
      Button btnTakePic = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePic == null) {
        break missingId;
      }

      id = R.id.camera;
      CameraKitView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.camera_back;
      ImageView cameraBack = ViewBindings.findChildViewById(rootView, id);
      if (cameraBack == null) {
        break missingId;
      }

      id = R.id.camera_box;
      RelativeLayout cameraBox = ViewBindings.findChildViewById(rootView, id);
      if (cameraBox == null) {
        break missingId;
      }

      id = R.id.camera_time_box;
      RelativeLayout cameraTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (cameraTimeBox == null) {
        break missingId;
      }

      id = R.id.change_camera_id;
      ImageView changeCameraId = ViewBindings.findChildViewById(rootView, id);
      if (changeCameraId == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.showpic;
      ImageView showpic = ViewBindings.findChildViewById(rootView, id);
      if (showpic == null) {
        break missingId;
      }

      id = R.id.time_list_item;
      ListView timeListItem = ViewBindings.findChildViewById(rootView, id);
      if (timeListItem == null) {
        break missingId;
      }

      id = R.id.time_set;
      ImageView timeSet = ViewBindings.findChildViewById(rootView, id);
      if (timeSet == null) {
        break missingId;
      }

      id = R.id.title_chunk;
      // Looked up as a plain View because only the nested binding built from it is stored.
      View titleChunk = ViewBindings.findChildViewById(rootView, id);
      if (titleChunk == null) {
        break missingId;
      }
      TitleLayoutBinding binding_titleChunk = TitleLayoutBinding.bind(titleChunk);

      // Casts the root to RelativeLayout; a layout with any other root type fails here with
      // ClassCastException.
      return new ActivityCameraBinding((RelativeLayout) rootView, btnTakePic, camera, cameraBack,
          cameraBox, cameraTimeBox, changeCameraId, countDown, rlBottom, rlTop, showpic,
          timeListItem, timeSet, binding_titleChunk);
    }
    // getResourceName gives the readable package:type/entry form of the id, which makes the error
    // message identify the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
