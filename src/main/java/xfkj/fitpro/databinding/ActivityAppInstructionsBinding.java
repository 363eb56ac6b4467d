/*
 * Binds the app instructions layout: a banner FrameLayout, an included title section, a WebView
 * and a TextView, all required. inflate creates the tree from R.layout.activity_app_instructions,
 * and bind resolves each child by ID in declaration order, returning one holder or throwing a
 * NullPointerException that names the first missing ID. The included title is wrapped in
 * IncludeTitleBinding, so callers reach its views through a nested binding.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityAppInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout appInstructionsManualBannerContainer;

  /**
   * Nested binding for the included title layout rather than a plain view.
   */
  @NonNull
  public final IncludeTitleBinding appInstructionsTitle;

  @NonNull
  public final WebView appInstructionsWebview;

  @NonNull
  public final TextView noInstructionsTextview;

  private ActivityAppInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout appInstructionsManualBannerContainer,
      @NonNull IncludeTitleBinding appInstructionsTitle, @NonNull WebView appInstructionsWebview,
      @NonNull TextView noInstructionsTextview) {
    this.rootView = rootView;
    this.appInstructionsManualBannerContainer = appInstructionsManualBannerContainer;
    this.appInstructionsTitle = appInstructionsTitle;
    this.appInstructionsWebview = appInstructionsWebview;
    this.noInstructionsTextview = noInstructionsTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it gets the root as a child only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppInstructionsBinding bind(@NonNull View rootView) {
    // Records the ID being looked up so the code after the block can name it if the lookup fails.
    int id;
    missingId: {
      id = R.id.app_instructions_manual_banner_container;
      FrameLayout appInstructionsManualBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (appInstructionsManualBannerContainer == null) {
        break missingId;
      }

      id = R.id.app_instructions_title;
      // Fetched as a plain View because the include is wrapped in its own binding just below.
      View appInstructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appInstructionsTitle == null) {
        break missingId;
      }
      // Wrapped only after the null check, so IncludeTitleBinding.bind never receives null; any
      // exception it throws propagates to the caller.
      IncludeTitleBinding binding_appInstructionsTitle = IncludeTitleBinding.bind(appInstructionsTitle);

      id = R.id.app_instructions_webview;
      WebView appInstructionsWebview = ViewBindings.findChildViewById(rootView, id);
      if (appInstructionsWebview == null) {
        break missingId;
      }

      id = R.id.no_instructions_textview;
      TextView noInstructionsTextview = ViewBindings.findChildViewById(rootView, id);
      if (noInstructionsTextview == null) {
        break missingId;
      }

      // Casting assumes the root is a LinearLayout; another type throws ClassCastException.
      return new ActivityAppInstructionsBinding((LinearLayout) rootView,
          appInstructionsManualBannerContainer, binding_appInstructionsTitle, appInstructionsWebview,
          noInstructionsTextview);
    }
    // The ID left in id is the one that failed; for example, a missing WebView reports a name
    // ending in id/app_instructions_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
