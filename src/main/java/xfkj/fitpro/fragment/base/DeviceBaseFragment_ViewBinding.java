/*
 * Connects a DeviceBaseFragment to the views of an inflated layout and routes each view's clicks
 * to a handler method on that fragment. The constructor looks up every view by resource id, stores
 * most of them in the fragment's fields, and attaches a click listener where a handler exists.
 * Each view that gets a listener is also kept in a view2131… field on this object, so unbind() can
 * reach it later. unbind() must run at most once, after the constructor; it clears the fragment's
 * fields and detaches every listener.
 */
package xfkj.fitpro.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xfkj.fitpro.R;
import xfkj.fitpro.view.BatteryView;
import xfkj.fitpro.view.DotTextView;

public class DeviceBaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(); unbind() uses a null value to detect that the
   * bindings were already cleared.
   */
  private DeviceBaseFragment target;

  /**
   * Each of these fields holds one view that received a click listener in the constructor. Views
   * bound without a listener get no field here, because unbind() only needs them to detach
   * listeners.
   */
  private View view2131296400;

  private View view2131296390;

  private View view2131296356;

  private View view2131296475;

  private View view2131296416;

  private View view2131296442;

  private View view2131296492;

  private View view2131296485;

  private View view2131296486;

  private View view2131297237;

  private View view2131297215;

  private View view2131296782;

  private View view2131296688;

  private View view2131296965;

  private View view2131296490;

  private View view2131296489;

  private View view2131363816;

  /**
   * The source must contain every id looked up below, or a required-view lookup throws and stops
   * binding partway through. Fields assigned before the failing lookup stay set on the target.
   */
  public DeviceBaseFragment_ViewBinding(final DeviceBaseFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same found view can be
    // cast, stored and wired without a second lookup.
    View view;
    target.mImgDevice = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'mImgDevice'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'mTvDeviceVersion'", TextView.class);
    // The lookup and the cast are separate steps so the untyped view can also be kept for
    // unbind(). The description text names both the field and the handler, so a missing id reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.tv_hand_light, "field 'mTvHandLight' and method 'onMTvHandLightClicked'");
    target.mTvHandLight = Utils.castView(view, R.id.tv_hand_light, "field 'mTvHandLight'", TextView.class);
    view2131296400 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap invokes the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to the handler's TextView parameter and reports the
        // handler name if the cast fails.
        target.onMTvHandLightClicked(Utils.castParam(p0, "doClick", 0, "onMTvHandLightClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disturb, "field 'mTvDisturb' and method 'onMTvDisturbClicked'");
    target.mTvDisturb = Utils.castView(view, R.id.tv_disturb, "field 'mTvDisturb'", TextView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvDisturbClicked(Utils.castParam(p0, "doClick", 0, "onMTvDisturbClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarms, "field 'mTvAlarms' and method 'onMTvAlarmsClicked'");
    target.mTvAlarms = Utils.castView(view, R.id.tv_alarms, "field 'mTvAlarms'", TextView.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvAlarmsClicked(Utils.castParam(p0, "doClick", 0, "onMTvAlarmsClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_long_sit, "field 'mTvLongSit' and method 'onMTvLongSitClicked'");
    target.mTvLongSit = Utils.castView(view, R.id.tv_long_sit, "field 'mTvLongSit'", TextView.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvLongSitClicked(Utils.castParam(p0, "doClick", 0, "onMTvLongSitClicked", 0, TextView.class));
      }
    });
    // This handler and the remote-camera handler take no arguments, so the clicked view is not
    // passed or cast.
    view = Utils.findRequiredView(source, R.id.card_find, "field 'mCardFind' and method 'onMCardFindClicked'");
    target.mCardFind = Utils.castView(view, R.id.card_find, "field 'mCardFind'", CardView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMCardFindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_remote_camera, "field 'mCardRemoteCamera' and method 'onMCardRemoteCameraClicked'");
    target.mCardRemoteCamera = Utils.castView(view, R.id.card_remote_camera, "field 'mCardRemoteCamera'", CardView.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMCardRemoteCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_push, "field 'mTvMsgPush' and method 'onMTvMsgPushClicked'");
    target.mTvMsgPush = Utils.castView(view, R.id.tv_msg_push, "field 'mTvMsgPush'", TextView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvMsgPushClicked(Utils.castParam(p0, "doClick", 0, "onMTvMsgPushClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_device, "field 'mTvResetDevice' and method 'onMTvResetDeviceClicked'");
    target.mTvResetDevice = Utils.castView(view, R.id.tv_reset_device, "field 'mTvResetDevice'", TextView.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvResetDeviceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind_device, "field 'mTvUnbindDevice' and method 'onMTvUnbindDeviceClicked'");
    target.mTvUnbindDevice = Utils.castView(view, R.id.tv_unbind_device, "field 'mTvUnbindDevice'", TextView.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvUnbindDeviceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'mTvOther' and method 'onMTvOtherClicked'");
    target.mTvOther = Utils.castView(view, R.id.tv_other, "field 'mTvOther'", TextView.class);
    view2131297237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvOtherClicked(Utils.castParam(p0, "doClick", 0, "onMTvOtherClicked", 0, TextView.class));
      }
    });
    // Views that have a field but no handler are looked up with a type check in one step. No
    // view2131… field is kept for them, since there is no listener to remove.
    target.mCardOther = Utils.findRequiredViewAsType(source, R.id.card_other, "field 'mCardOther'", CardView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted;
    // ll_other_container below is handled the same way.
    target.mCardBind = Utils.findRequiredView(source, R.id.card_bind, "field 'mCardBind'");
    target.mLlDailyContract = Utils.findRequiredViewAsType(source, R.id.ll_daily_contract, "field 'mLlDailyContract'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ota, "field 'mTvOTA' and method 'onMTvOTAClicked'");
    target.mTvOTA = Utils.castView(view, R.id.tv_ota, "field 'mTvOTA'", DotTextView.class);
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvOTAClicked();
      }
    });
    target.mLlOtherContainer = Utils.findRequiredView(source, R.id.ll_other_container, "field 'mLlOtherContainer'");
    target.mImgConnectStatus = Utils.findRequiredViewAsType(source, R.id.img_connect_status, "field 'mImgConnectStatus'", ImageView.class);
    target.mTvStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_status2, "field 'mTvStatus2'", TextView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.batterView, "field 'mBatteryView'", BatteryView.class);
    target.mTvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'mTvDeviceAddress'", TextView.class);
    target.mLlightScreen = Utils.findRequiredViewAsType(source, R.id.ll_light_screen, "field 'mLlightScreen'", LinearLayout.class);
    // Stored without a cast, and the raw clicked view is passed to the handler unchanged, so the
    // handler receives a plain View.
    view = Utils.findRequiredView(source, R.id.card_pay, "field 'mCardPay' and method 'onMCardPayClicked'");
    target.mCardPay = view;
    view2131296782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMCardPayClicked(p0);
      }
    });
    // Binds a handler with no matching field on the target. The view is reachable only through
    // view2131296688, which unbind() uses to detach its listener.
    view = Utils.findRequiredView(source, R.id.card_bt_call, "method 'onMCardBtCallClicked'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMCardBtCallClicked();
      }
    });
    // This view and btn_go_bind below both invoke onMImgDeviceClicked, so both give the same
    // response.
    view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onMImgDeviceClicked'");
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMImgDeviceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_bind, "method 'onMImgDeviceClicked'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMImgDeviceClicked();
      }
    });
    // Like background settings below, this binds a handler only; its TextView-typed parameter is
    // still checked through castParam.
    view = Utils.findRequiredView(source, R.id.tv_sync_contracts, "method 'onMTvSyncContractsClicked'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvSyncContractsClicked(Utils.castParam(p0, "doClick", 0, "onMTvSyncContractsClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_background_settings, "method 'onMTvBackgroundSettingsClicked'");
    view2131363816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvBackgroundSettingsClicked(Utils.castParam(p0, "doClick", 0, "onMTvBackgroundSettingsClicked", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing steps after this.target is set
    // to null.
    DeviceBaseFragment target = this.target;
    // A second call to unbind() fails here, because the first call has already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the clearing steps means any later call fails at the check above,
    // even if a step below throws.
    this.target = null;

    // Clearing these fields lets the fragment outlive its view hierarchy without holding on to the
    // old views.
    target.mImgDevice = null;
    target.mTvStatus = null;
    target.mTvDeviceVersion = null;
    target.mTvHandLight = null;
    target.mTvDisturb = null;
    target.mTvAlarms = null;
    target.mTvLongSit = null;
    target.mCardFind = null;
    target.mCardRemoteCamera = null;
    target.mTvMsgPush = null;
    target.mTvResetDevice = null;
    target.mTvUnbindDevice = null;
    target.mTvOther = null;
    target.mCardOther = null;
    target.mCardBind = null;
    target.mLlDailyContract = null;
    target.mTvOTA = null;
    target.mLlOtherContainer = null;
    target.mImgConnectStatus = null;
    target.mTvStatus2 = null;
    target.mBatteryView = null;
    target.mTvDeviceAddress = null;
    target.mLlightScreen = null;
    target.mCardPay = null;

    // Each listener captured the constructor's final target parameter, so nulling this.target does
    // not release the fragment from the views. Removing each listener drops that reference. This
    // step would throw a NullPointerException if the constructor had failed before the matching
    // field was set.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131297237.setOnClickListener(null);
    view2131297237 = null;
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    // The last listener is cleared here. Views bound without a listener are not touched in this
    // pass, since they never received one.
    view2131363816.setOnClickListener(null);
    view2131363816 = null;
  }
}
