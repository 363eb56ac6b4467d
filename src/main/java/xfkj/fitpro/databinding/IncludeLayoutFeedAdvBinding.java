/*
 * Binds a layout whose root is itself a FrameLayout, exposing that one view both as the root and
 * as bannerContainer. inflate never attaches the view during inflation; it adds the view to parent
 * afterwards, and only when asked to.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xfkj.fitpro.R;

public final class IncludeLayoutFeedAdvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  private IncludeLayoutFeedAdvBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLayoutFeedAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLayoutFeedAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater use parent's layout params while
    // leaving the attachment to the step below.
    View root = inflater.inflate(R.layout.include_layout_feed_adv, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent, even though parent is marked
      // @Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLayoutFeedAdvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so both fields refer to the same object; a root of any other
    // class fails this cast with ClassCastException.
    FrameLayout bannerContainer = (FrameLayout) rootView;

    return new IncludeLayoutFeedAdvBinding((FrameLayout) rootView, bannerContainer);
  }
}
