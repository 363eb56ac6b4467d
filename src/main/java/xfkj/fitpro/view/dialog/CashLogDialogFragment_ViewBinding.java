/*
 * Binds a CashLogDialogFragment's RecyclerView to its mList field and sends clicks on the share
 * button to onClickShare. unbind nulls that field, detaches the button's listener and refuses a
 * second call.
 */
package xfkj.fitpro.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xfkj.fitpro.R;

public class CashLogDialogFragment_ViewBinding implements Unbinder {
  private CashLogDialogFragment target;

  private View btnShareClick;

  public CashLogDialogFragment_ViewBinding(final CashLogDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickShare'");
    // Only the button view is kept, since the list has no listener to remove later.
    btnShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    CashLogDialogFragment target = this.target;
    // A null target means unbind already ran, so this second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    btnShareClick.setOnClickListener(null);
    btnShareClick = null;
  }
}
