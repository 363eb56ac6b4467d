/*
 * Binds a layout without exposing any child views, so the binding holds only its root. inflate
 * always adds the layout's content under parent and then binds that parent, so getRoot returns the
 * caller's own view.
 */
package xfkj.fitpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xfkj.fitpro.R;

public final class IncludeLayoutMineExportDataBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private IncludeLayoutMineExportDataBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLayoutMineExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to the non-null parent; bind then wraps
    // parent, not the inflated content.
    inflater.inflate(R.layout.include_layout_mine_export_data, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeLayoutMineExportDataBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since there are no child ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludeLayoutMineExportDataBinding(rootView);
  }
}
