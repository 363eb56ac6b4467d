package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityPictureCropTestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnJpgBmp;

  @NonNull
  public final Button btnOpenGallery;

  private ActivityPictureCropTestBinding(@NonNull ScrollView rootView, @NonNull Button btnJpgBmp, @NonNull Button btnOpenGallery) {
    this.rootView = rootView;
    this.btnJpgBmp = btnJpgBmp;
    this.btnOpenGallery = btnOpenGallery;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureCropTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureCropTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_crop_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureCropTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_jpg_bmp;
      Button btnJpgBmp = ViewBindings.findChildViewById(rootView, id);
      if (btnJpgBmp == null) {
        break missingId;
      }

      id = R.id.btn_open_gallery;
      Button btnOpenGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenGallery == null) {
        break missingId;
      }

      return new ActivityPictureCropTestBinding((ScrollView) rootView, btnJpgBmp, btnOpenGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
