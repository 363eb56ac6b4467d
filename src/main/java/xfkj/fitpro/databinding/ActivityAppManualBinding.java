/*
 * Binds the app manual layout to a title section and a WebView under a LinearLayout root. inflate
 * creates R.layout.activity_app_manual and passes it to bind, which checks the title first and
 * then the WebView, throwing a NullPointerException naming whichever ID is missing first. The
 * title is exposed through IncludeTitleBinding, not as a raw view.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xfkj.fitpro.R;

public final class ActivityAppManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding appManualTitle;

  @NonNull
  public final WebView appManualWebview;

  private ActivityAppManualBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding appManualTitle, @NonNull WebView appManualWebview) {
    this.rootView = rootView;
    this.appManualTitle = appManualTitle;
    this.appManualWebview = appManualWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppManualBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_manual_title;
      // Found as a plain View, then wrapped in its own binding once it is known to be present.
      View appManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (appManualTitle == null) {
        break missingId;
      }
      // Wrapping happens after the null check, so the nested bind always gets a real view.
      IncludeTitleBinding binding_appManualTitle = IncludeTitleBinding.bind(appManualTitle);

      id = R.id.app_manual_webview;
      WebView appManualWebview = ViewBindings.findChildViewById(rootView, id);
      if (appManualWebview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other type throws ClassCastException.
      return new ActivityAppManualBinding((LinearLayout) rootView, binding_appManualTitle,
          appManualWebview);
    }
    // If the title is missing, the WebView is never searched and the message names the title's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
