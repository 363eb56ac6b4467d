/*
 * Connects a DfuAppActivity's layout to its view fields and click handling with ButterKnife
 * helpers. It binds the same ids as the DfuActivity binding, plus a progress bar and a progress
 * text that get no listeners. Construction looks up, casts and assigns every view, then hooks four
 * clickable ones to the activity's shared onClick through debounced listeners. unbind clears the
 * fields and listeners and may run once per instance.
 */
package com.brabevan.omtoolbox.dfu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabevan.omtoolbox.R;

public class DfuAppActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to reject a second call.
   */
  private DfuAppActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those before it removes these
   * views' listeners.
   */
  private View sureClickView;

  private View expandClickView;

  private View selectFileClickView;

  private View updateClickView;

  public DfuAppActivity_ViewBinding(DfuAppActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set;
    // otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DfuAppActivity_ViewBinding(final DfuAppActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException carrying the quoted field description when the id
    // is absent or, for the typed form, when the view is of another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_device_address = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tv_device_address'", TextView.class);
    target.rb_net = Utils.findRequiredViewAsType(source, R.id.rb_net, "field 'rb_net'", RadioButton.class);
    target.rl_chip_model = Utils.findRequiredViewAsType(source, R.id.rl_chip_model, "field 'rl_chip_model'", RelativeLayout.class);
    target.et_chip_model = Utils.findRequiredViewAsType(source, R.id.et_chip_model, "field 'et_chip_model'", EditText.class);
    // One untyped lookup serves two uses: the cast field and the listener target kept in
    // sureClickView.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    sureClickView = view;
    // All four listeners call the same onClick with the clicked view, so onClick must branch on
    // that view or its id. Debouncing stops a rapid second tap from arriving before the first is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_dfu_file = Utils.findRequiredViewAsType(source, R.id.rl_dfu_file, "field 'rl_dfu_file'", RelativeLayout.class);
    target.tv_dfu_file_name = Utils.findRequiredViewAsType(source, R.id.tv_dfu_file_name, "field 'tv_dfu_file_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_file_expload, "field 'iv_file_expload' and method 'onClick'");
    target.iv_file_expload = Utils.castView(view, R.id.iv_file_expload, "field 'iv_file_expload'", ImageView.class);
    expandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_update_desc = Utils.findRequiredViewAsType(source, R.id.tv_update_desc, "field 'tv_update_desc'", TextView.class);
    target.rb_local = Utils.findRequiredViewAsType(source, R.id.rb_local, "field 'rb_local'", RadioButton.class);
    target.tl_file = Utils.findRequiredViewAsType(source, R.id.tl_file, "field 'tl_file'", TableLayout.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.tv_file_status = Utils.findRequiredViewAsType(source, R.id.tv_file_status, "field 'tv_file_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_file, "field 'btn_select_file' and method 'onClick'");
    target.btn_select_file = Utils.castView(view, R.id.btn_select_file, "field 'btn_select_file'", Button.class);
    selectFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onClick'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", Button.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound last and without listeners. The layout id progressBar differs from the
    // field name mProgressBar, which matters when renaming either.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    DfuAppActivity target = this.target;
    // A second unbind fails here because the first cleared this reference before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_device_name = null;
    target.tv_device_address = null;
    target.rb_net = null;
    target.rl_chip_model = null;
    target.et_chip_model = null;
    target.btn_sure = null;
    target.rl_dfu_file = null;
    target.tv_dfu_file_name = null;
    target.iv_file_expload = null;
    target.tv_update_desc = null;
    target.rb_local = null;
    target.tl_file = null;
    target.tv_file_name = null;
    target.tv_file_size = null;
    target.tv_file_status = null;
    target.btn_select_file = null;
    target.btn_update = null;
    // After unbind, activity code touching these two fields, like the others, gets null.
    target.mProgressBar = null;
    target.mTvProgress = null;

    // Detaching listeners releases the views' hold on the activity. The four click views cannot be
    // null here, because construction either assigned all of them or threw.
    sureClickView.setOnClickListener(null);
    sureClickView = null;
    expandClickView.setOnClickListener(null);
    expandClickView = null;
    selectFileClickView.setOnClickListener(null);
    selectFileClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
  }
}
