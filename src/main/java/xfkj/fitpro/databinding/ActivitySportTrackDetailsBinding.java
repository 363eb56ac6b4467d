/*
 * Binds the views of the sport track details layout to typed fields, so callers can reach them
 * without their own id lookups. Both inflate overloads end in bind, which resolves each required
 * child by id in a fixed order and then either builds the binding or throws. The root must be a
 * LinearLayout, and llHisSportDetails is that same root view rather than a separate child. Every
 * field is final and set once, so a binding reflects exactly the view tree it was built from.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.NewsLabFontsTextView;

public final class ActivitySportTrackDetailsBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind passes this same object as llHisSportDetails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final CardView cardviewDetails;

  @NonNull
  public final FrameLayout frmMapview;

  @NonNull
  public final TextView km;

  /**
   * Never looked up by id: bind assigns the root view itself here, so this field and rootView
   * point to one view.
   */
  @NonNull
  public final LinearLayout llHisSportDetails;

  @NonNull
  public final ImageView shortcut;

  @NonNull
  public final FrameLayout sportTrackDetailsBannerContainer;

  @NonNull
  public final NewsLabFontsTextView totalKm;

  @NonNull
  public final NewsLabFontsTextView tvAvSpeed;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final NewsLabFontsTextView tvDuration;

  @NonNull
  public final NewsLabFontsTextView tvKmCal;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only caller and every argument it passes has already been checked for
   * null; the constructor only stores the references.
   */
  private ActivitySportTrackDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnShare, @NonNull CardView cardviewDetails,
      @NonNull FrameLayout frmMapview, @NonNull TextView km, @NonNull LinearLayout llHisSportDetails,
      @NonNull ImageView shortcut, @NonNull FrameLayout sportTrackDetailsBannerContainer,
      @NonNull NewsLabFontsTextView totalKm, @NonNull NewsLabFontsTextView tvAvSpeed,
      @NonNull TextView tvDate, @NonNull NewsLabFontsTextView tvDuration,
      @NonNull NewsLabFontsTextView tvKmCal, @NonNull TextView tvMode, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.cardviewDetails = cardviewDetails;
    this.frmMapview = frmMapview;
    this.km = km;
    this.llHisSportDetails = llHisSportDetails;
    this.shortcut = shortcut;
    this.sportTrackDetailsBannerContainer = sportTrackDetailsBannerContainer;
    this.totalKm = totalKm;
    this.tvAvSpeed = tvAvSpeed;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvKmCal = tvKmCal;
    this.tvMode = tvMode;
    this.tvName = tvName;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; the caller must add the view somewhere itself.
   */
  @NonNull
  public static ActivitySportTrackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportTrackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build layout params from the
    // parent without adding the view; the add happens below, and only on request.
    View root = inflater.inflate(R.layout.activity_sport_track_details, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportTrackDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_back;
      // Each step sets id before the lookup, so a null result breaks out of the block with the
      // right id; for example, if btn_share is absent, id still holds R.id.btn_share when the
      // block exits.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cardview_details;
      CardView cardviewDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardviewDetails == null) {
        break missingId;
      }

      id = R.id.frm_mapview;
      FrameLayout frmMapview = ViewBindings.findChildViewById(rootView, id);
      if (frmMapview == null) {
        break missingId;
      }

      id = R.id.km;
      TextView km = ViewBindings.findChildViewById(rootView, id);
      if (km == null) {
        break missingId;
      }

      // A cast, not a lookup; a root that is not a LinearLayout throws ClassCastException here,
      // before the ids after km are checked.
      LinearLayout llHisSportDetails = (LinearLayout) rootView;

      id = R.id.shortcut;
      ImageView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      id = R.id.sport_track_details_banner_container;
      FrameLayout sportTrackDetailsBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (sportTrackDetailsBannerContainer == null) {
        break missingId;
      }

      id = R.id.total_km;
      NewsLabFontsTextView totalKm = ViewBindings.findChildViewById(rootView, id);
      if (totalKm == null) {
        break missingId;
      }

      id = R.id.tv_av_speed;
      NewsLabFontsTextView tvAvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      NewsLabFontsTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_km_cal;
      NewsLabFontsTextView tvKmCal = ViewBindings.findChildViewById(rootView, id);
      if (tvKmCal == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the root goes in twice, as
      // rootView and as llHisSportDetails.
      return new ActivitySportTrackDetailsBinding((LinearLayout) rootView, btnBack, btnShare,
          cardviewDetails, frmMapview, km, llHisSportDetails, shortcut,
          sportTrackDetailsBannerContainer, totalKm, tvAvSpeed, tvDate, tvDuration, tvKmCal,
          tvMode, tvName);
    }
    // getResourceName gives the full package:type/entry name, so the message ends with a readable
    // name such as id/btn_share rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
