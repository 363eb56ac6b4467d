/*
 * Binds the steps rank list layout: a LinearLayout root, a RecyclerView, and for each of one, two
 * and three an ImageView, a PolygonImageView, a nickname TextView and a rank number TextView. Both
 * inflate overloads end in bind, which looks up all thirteen children by id and builds the binding
 * only if every one is found. The first id that is not found is reported by its resource name in a
 * NullPointerException. The root itself is not looked up, only cast.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;
import xfkj.fitpro.view.polygon.view.PolygonImageView;

/**
 * Holds one final reference per required view, each non-null because the only caller is bind,
 * which checks every lookup before constructing.
 */
public final class ActivityStepsRankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgOne;

  @NonNull
  public final PolygonImageView imgOneTimes;

  @NonNull
  public final ImageView imgThree;

  @NonNull
  public final PolygonImageView imgThreeTimes;

  @NonNull
  public final ImageView imgTwo;

  @NonNull
  public final PolygonImageView imgTwoTimes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNicknameOne;

  @NonNull
  public final TextView tvNicknameThree;

  @NonNull
  public final TextView tvNicknameTwo;

  @NonNull
  public final TextView tvRankNumOne;

  @NonNull
  public final TextView tvRankNumThree;

  @NonNull
  public final TextView tvRankNumTwo;

  /**
   * Private, so instances come only from bind; it stores references and does no checks.
   */
  private ActivityStepsRankListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgOne,
      @NonNull PolygonImageView imgOneTimes, @NonNull ImageView imgThree,
      @NonNull PolygonImageView imgThreeTimes, @NonNull ImageView imgTwo,
      @NonNull PolygonImageView imgTwoTimes, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvNicknameOne, @NonNull TextView tvNicknameThree,
      @NonNull TextView tvNicknameTwo, @NonNull TextView tvRankNumOne,
      @NonNull TextView tvRankNumThree, @NonNull TextView tvRankNumTwo) {
    this.rootView = rootView;
    this.imgOne = imgOne;
    this.imgOneTimes = imgOneTimes;
    this.imgThree = imgThree;
    this.imgThreeTimes = imgThreeTimes;
    this.imgTwo = imgTwo;
    this.imgTwoTimes = imgTwoTimes;
    this.recyclerView = recyclerView;
    this.tvNicknameOne = tvNicknameOne;
    this.tvNicknameThree = tvNicknameThree;
    this.tvNicknameTwo = tvNicknameTwo;
    this.tvRankNumOne = tvRankNumOne;
    this.tvRankNumThree = tvRankNumThree;
    this.tvRankNumTwo = tvRankNumTwo;
  }

  /**
   * Returns the LinearLayout root so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the returned root must be attached by the caller.
   */
  @NonNull
  public static ActivityStepsRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepsRankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params while attachToRoot stays false; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_steps_rank_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStepsRankListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.img_one;
      // Lookups run in the order one, one times, three, three times, two, two times, so if several
      // ids are absent the first in this order is the one reported.
      ImageView imgOne = ViewBindings.findChildViewById(rootView, id);
      if (imgOne == null) {
        break missingId;
      }

      id = R.id.img_one_times;
      PolygonImageView imgOneTimes = ViewBindings.findChildViewById(rootView, id);
      if (imgOneTimes == null) {
        break missingId;
      }

      id = R.id.img_three;
      ImageView imgThree = ViewBindings.findChildViewById(rootView, id);
      if (imgThree == null) {
        break missingId;
      }

      id = R.id.img_three_times;
      PolygonImageView imgThreeTimes = ViewBindings.findChildViewById(rootView, id);
      if (imgThreeTimes == null) {
        break missingId;
      }

      id = R.id.img_two;
      ImageView imgTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgTwo == null) {
        break missingId;
      }

      id = R.id.img_two_times;
      PolygonImageView imgTwoTimes = ViewBindings.findChildViewById(rootView, id);
      if (imgTwoTimes == null) {
        break missingId;
      }

      // This id is camelCase in the layout, unlike the others, so renaming it there changes
      // R.id.recyclerView and breaks this line.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_nickname_one;
      TextView tvNicknameOne = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameOne == null) {
        break missingId;
      }

      id = R.id.tv_nickname_three;
      TextView tvNicknameThree = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameThree == null) {
        break missingId;
      }

      id = R.id.tv_nickname_two;
      TextView tvNicknameTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameTwo == null) {
        break missingId;
      }

      id = R.id.tv_rank_num_one;
      TextView tvRankNumOne = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNumOne == null) {
        break missingId;
      }

      id = R.id.tv_rank_num_three;
      TextView tvRankNumThree = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNumThree == null) {
        break missingId;
      }

      id = R.id.tv_rank_num_two;
      TextView tvRankNumTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNumTwo == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityStepsRankListBinding((LinearLayout) rootView, imgOne, imgOneTimes,
          imgThree, imgThreeTimes, imgTwo, imgTwoTimes, recyclerView, tvNicknameOne,
          tvNicknameThree, tvNicknameTwo, tvRankNumOne, tvRankNumThree, tvRankNumTwo);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource, e.g. one ending in id/tv_nickname_three.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
