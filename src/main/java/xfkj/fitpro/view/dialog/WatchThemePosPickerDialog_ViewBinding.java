/*
 * Wires the cancel and OK buttons of a WatchThemePosPickerDialog to one handler, onClickCancelOk.
 * The handler receives the clicked view so it can tell the two buttons apart. No dialog fields are
 * set; only the two button views are kept so unbind can remove their listeners.
 */
package xfkj.fitpro.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xfkj.fitpro.R;

public class WatchThemePosPickerDialog_ViewBinding implements Unbinder {
  private WatchThemePosPickerDialog target;

  private View btnCancelClick;

  private View btnOkClick;

  public WatchThemePosPickerDialog_ViewBinding(final WatchThemePosPickerDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancelOk'");
    btnCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelOk(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickCancelOk'");
    btnOkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelOk(v);
      }
    });
  }

  @Override
  public void unbind() {
    // No local copy of the target is needed, since no target fields are cleared; a second call
    // still throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCancelClick.setOnClickListener(null);
    btnCancelClick = null;
    btnOkClick.setOnClickListener(null);
    btnOkClick = null;
  }
}
