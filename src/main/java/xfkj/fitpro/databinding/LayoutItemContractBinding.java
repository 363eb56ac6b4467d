/*
 * Binds a list-item layout with a RelativeLayout root, one ImageView and three TextViews. inflate
 * creates the item without attaching it and adds it to parent only on request. bind checks each
 * child in declaration order and throws a NullPointerException naming the first id it cannot find,
 * so a returned binding always has all four children set.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class LayoutItemContractBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgVator;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSos;

  private LayoutItemContractBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgVator,
      @NonNull TextView tvName, @NonNull TextView tvNumber, @NonNull TextView tvSos) {
    this.rootView = rootView;
    this.imgVator = imgVator;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvSos = tvSos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the item parent's layout params while
    // leaving attachment to the caller's choice.
    View root = inflater.inflate(R.layout.layout_item_contract, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemContractBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named below.
    int id;
    // Each failed lookup breaks out of this block with id set to the view that failed; only a full
    // pass reaches the return inside it.
    missingId: {
      id = R.id.img_vator;
      // The generic lookup casts to ImageView at this assignment, so a view with this id but of
      // another class throws ClassCastException here.
      ImageView imgVator = ViewBindings.findChildViewById(rootView, id);
      if (imgVator == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_sos;
      TextView tvSos = ViewBindings.findChildViewById(rootView, id);
      if (tvSos == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a missing
      // child is reported before a wrong root class.
      return new LayoutItemContractBinding((RelativeLayout) rootView, imgVator, tvName, tvNumber,
          tvSos);
    }
    // getResourceName resolves the id that failed into its package:type/name form, so the message
    // states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
