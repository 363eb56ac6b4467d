/*
 * Binds the about screen layout to typed fields: inflate builds the view tree from
 * R.layout.activity_about and hands it to bind, which looks up each required child by ID and
 * returns one holder with final fields. If any child is absent, bind stops and throws a
 * NullPointerException naming that ID, so the layout and these fields must stay in step. The root
 * LinearLayout is also exposed as llAbout.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView tvLinkOpenSoureceProtcol;

  @NonNull
  public final TextView tvLinkProtcol;

  @NonNull
  public final TextView tvVersion;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare,
      @NonNull ImageView imgQrcode, @NonNull LinearLayout llAbout, @NonNull TextView tvIcp,
      @NonNull TextView tvLinkOpenSoureceProtcol, @NonNull TextView tvLinkProtcol,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.imgQrcode = imgQrcode;
    this.llAbout = llAbout;
    this.tvIcp = tvIcp;
    this.tvLinkOpenSoureceProtcol = tvLinkOpenSoureceProtcol;
    this.tvLinkProtcol = tvLinkProtcol;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand only when asked, so both cases share
    // one path into bind.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a failed lookup it still names the missing
    // view for the error message.
    int id;
    // A break out of this labelled block means a lookup returned null; on success the block
    // returns before reaching the code after it.
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      // The root itself carries the llAbout role, so it is cast rather than searched; a root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout llAbout = (LinearLayout) rootView;

      id = R.id.tv_icp;
      TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvIcp == null) {
        break missingId;
      }

      id = R.id.tv_link_open_sourece_protcol;
      TextView tvLinkOpenSoureceProtcol = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkOpenSoureceProtcol == null) {
        break missingId;
      }

      id = R.id.tv_link_protcol;
      TextView tvLinkProtcol = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkProtcol == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, btnShare, imgQrcode, llAbout, tvIcp,
          tvLinkOpenSoureceProtcol, tvLinkProtcol, tvVersion);
    }
    // getResourceName turns the numeric ID into its full resource name; for example, a missing
    // tv_icp gives a message ending in id/tv_icp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
