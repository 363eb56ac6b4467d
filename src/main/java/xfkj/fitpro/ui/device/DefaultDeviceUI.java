/*
 * Caches the device-screen widgets found in a root view and hands them, with null- and
 * type-checked setters, to a DeviceBaseFragment. initViews must run first: it stores the fragment
 * and looks up each widget by id, and until then, or when the root view is null, every getter
 * returns null and every setter does nothing. The OTA and battery widgets are typed with an
 * instanceof check at lookup, so a layout fills at most one of the two battery fields.
 * setListeners is empty here, which leaves click wiring to subclasses or callers.
 */
package xfkj.fitpro.ui.device;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xfkj.fitpro.R;
import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.view.BatteryView;
import xfkj.fitpro.view.DotTextView;

/**
 * 默认设备UI实现
 */
public class DefaultDeviceUI implements IDeviceUI {
    /**
     * Held for subclasses and getFragment; it is assigned even when initViews gets a null root
     * view.
     */
    protected DeviceBaseFragment fragment;
    
    // UI组件
    private View mTvStatus;
    /**
     * Written only by setStatus2Text2; setStatus2Text writes mTvDeviceName instead.
     */
    private View mTvStatus2;
    /**
     * Target of both setStatus2Text overloads, so the "status 2" text shows in the device-name
     * view.
     */
    private View mTvDeviceName;
    private View mTvDeviceVersion;
    private View mTvDeviceAddress;
    private View mTvHandLight;
    private View mTvDisturb;
    private View mTvAlarms;
    private View mTvLongSit;
    private View mTvMsgPush;
    private View mTvResetDevice;
    private View mTvUnbindDevice;
    private View mTvOther;
    private View mTvChangeSkin;
    private View mTvClockDialSettings;
    private View mTvBind;
    private View mTvSyncContracts;
    private View mTvBackgroundSettings;
    /**
     * Stays null unless tv_ota is a DotTextView.
     */
    private DotTextView mTvOTA;
    private View mImgConnectStatus;
    private View mImgDevice;
    private View mImgDeviceInstructions;
    /**
     * Set only when batterView is an ImageView; updateBattery draws only into this one.
     */
    private ImageView mBatteryView;
    /**
     * Set only when batterView is a BatteryView and not also an ImageView; nothing in this class
     * updates it.
     */
    private BatteryView mBatteryView2;
    private View mCardFind;
    private View mCardRemoteCamera;
    private View mCardOther;
    private View mCardBind;
    private View mCardPay;
    private View mCardBtCall;
    private View mLlDailyContract;
    private View mLlClockDialSettings;
    private View mLlOtherContainer;
    private View mBtnGoBind;
    private View mLlightScreen;
    
    @Override
    public void initViews(DeviceBaseFragment fragment, View view) {
        this.fragment = fragment;
        // The fragment is stored before this return, so a null root still leaves getFragment
        // usable while every widget field keeps its earlier value, which is null on a first call.
        if (view == null) return;
        
        // findViewById returns null for an id missing from this layout, and every setter below
        // tolerates that.
        mImgDevice = view.findViewById(R.id.img_device);
        mTvStatus = view.findViewById(R.id.tv_status);
        mTvDeviceName = view.findViewById(R.id.tv_device_name);
        mTvDeviceVersion = view.findViewById(R.id.tv_device_version);
        mTvHandLight = view.findViewById(R.id.tv_hand_light);
        mTvDisturb = view.findViewById(R.id.tv_disturb);
        mTvAlarms = view.findViewById(R.id.tv_alarms);
        mTvLongSit = view.findViewById(R.id.tv_long_sit);
        mImgDeviceInstructions = view.findViewById(R.id.img_device_instructions);
        mCardFind = view.findViewById(R.id.card_find);
        mCardRemoteCamera = view.findViewById(R.id.card_remote_camera);
        mTvMsgPush = view.findViewById(R.id.tv_msg_push);
        mTvResetDevice = view.findViewById(R.id.tv_reset_device);
        mTvUnbindDevice = view.findViewById(R.id.tv_unbind_device);
        mTvOther = view.findViewById(R.id.tv_other);
        mCardOther = view.findViewById(R.id.card_other);
        mCardBind = view.findViewById(R.id.card_bind);
        mLlDailyContract = view.findViewById(R.id.ll_daily_contract);
        mLlClockDialSettings = view.findViewById(R.id.ll_clock_dial_settings);
        mLlOtherContainer = view.findViewById(R.id.ll_other_container);
        mImgConnectStatus = view.findViewById(R.id.img_connect_status);
        mTvStatus2 = view.findViewById(R.id.tv_status2);
        mTvDeviceAddress = view.findViewById(R.id.tv_device_address);
        mLlightScreen = view.findViewById(R.id.ll_light_screen);
        mCardPay = view.findViewById(R.id.card_pay);
        mTvChangeSkin = view.findViewById(R.id.tv_change_skin);
        mTvClockDialSettings = view.findViewById(R.id.tv_clock_dial_settings);
        mCardBtCall = view.findViewById(R.id.card_bt_call);
        mTvBind = view.findViewById(R.id.tv_bind);
        mBtnGoBind = view.findViewById(R.id.btn_go_bind);
        mTvSyncContracts = view.findViewById(R.id.tv_sync_contracts);
        mTvBackgroundSettings = view.findViewById(R.id.tv_background_settings);
        View otaView = view.findViewById(R.id.tv_ota);
        // instanceof is false for null, so a missing or differently typed view leaves mTvOTA
        // untouched.
        if (otaView instanceof DotTextView) {
            mTvOTA = (DotTextView) otaView;
        }
        View batteryView = view.findViewById(R.id.batterView);
        // ImageView is tested first, so a view that passes both checks is stored only as
        // mBatteryView and mBatteryView2 stays null.
        if (batteryView instanceof ImageView) {
            mBatteryView = (ImageView) batteryView;
        } else if (batteryView instanceof BatteryView) {
            mBatteryView2 = (BatteryView) batteryView;
        }
    }
    
    /**
     * A deliberate no-op; override it to attach handlers to the root view.
     */
    @Override
    public void setListeners(View view) {
        // 子类可以重写此方法来设置特定的监听器
    }
    
    /**
     * Each getter returns the cached reference as is, which can be null if the id is absent or
     * initViews has not run, so callers must check before use.
     */
    @Override
    public View getCardFind() {
        return mCardFind;
    }
    
    @Override
    public View getImgDeviceInstructions() {
        return mImgDeviceInstructions;
    }
    
    @Override
    public View getCardRemoteCamera() {
        return mCardRemoteCamera;
    }
    
    @Override
    public View getCardOther() {
        return mCardOther;
    }
    
    @Override
    public View getCardBind() {
        return mCardBind;
    }
    
    @Override
    public View getCardPay() {
        return mCardPay;
    }
    
    @Override
    public View getCardBtCall() {
        return mCardBtCall;
    }
    
    @Override
    public View getLlDailyContract() {
        return mLlDailyContract;
    }
    
    @Override
    public View getLlClockDialSettings() {
        return mLlClockDialSettings;
    }
    
    @Override
    public View getLlOtherContainer() {
        return mLlOtherContainer;
    }
    
    @Override
    public View getLlightScreen() {
        return mLlightScreen;
    }
    
    @Override
    public View getTvChangeSkin() {
        return mTvChangeSkin;
    }
    
    @Override
    public View getTvClockDialSettings() {
        return mTvClockDialSettings;
    }
    
    @Override
    public View getBtnGoBind() {
        return mBtnGoBind;
    }
    
    @Override
    public View getTvStatus() {
        return mTvStatus;
    }
    
    @Override
    public View getTvDeviceVersion() {
        return mTvDeviceVersion;
    }
    
    @Override
    public View getTvHandLight() {
        return mTvHandLight;
    }
    
    @Override
    public View getTvDisturb() {
        return mTvDisturb;
    }
    
    @Override
    public View getTvAlarms() {
        return mTvAlarms;
    }
    
    @Override
    public View getTvLongSit() {
        return mTvLongSit;
    }
    
    @Override
    public View getTvMsgPush() {
        return mTvMsgPush;
    }
    
    @Override
    public View getTvResetDevice() {
        return mTvResetDevice;
    }
    
    @Override
    public View getTvUnbindDevice() {
        return mTvUnbindDevice;
    }
    
    @Override
    public View getTvOther() {
        return mTvOther;
    }
    
    @Override
    public View getTvStatus2() {
        return mTvStatus2;
    }
    
    @Override
    public View getTvDeviceAddress() {
        return mTvDeviceAddress;
    }
    
    @Override
    public View getTvBind() {
        return mTvBind;
    }
    
    @Override
    public View getTvSyncContracts() {
        return mTvSyncContracts;
    }
    
    @Override
    public View getTvBackgroundSettings() {
        return mTvBackgroundSettings;
    }
    
    @Override
    public View getImgDevice() {
        return mImgDevice;
    }
    
    @Override
    public View getImgConnectStatus() {
        return mImgConnectStatus;
    }
    
    /**
     * Null when the layout's battery widget is a BatteryView; use getBatteryView2 in that case.
     */
    @Override
    public ImageView getBatteryView() {
        return mBatteryView;
    }
    
    @Override
    public BatteryView getBatteryView2() {
        return mBatteryView2;
    }
    
    @Override
    public DotTextView getTvOTA() {
        return mTvOTA;
    }
    
    @Override
    public void setStatusText(String text) {
        // Does nothing when the view is missing or is not a TextView, so it is safe to call before
        // initViews.
        if (mTvStatus != null && mTvStatus instanceof TextView) {
            ((TextView) mTvStatus).setText(text);
        }
    }
    
    @Override
    public void setStatusText(int resId) {
        // Takes a string resource id, which TextView resolves itself.
        if (mTvStatus != null && mTvStatus instanceof TextView) {
            ((TextView) mTvStatus).setText(resId);
        }
    }
    
    @Override
    public void setStatus2Text(String text) {
        // Sets the device-name view, not mTvStatus2, despite the method name.
        if (mTvDeviceName != null && mTvDeviceName instanceof TextView) {
            ((TextView) mTvDeviceName).setText(text);
        }
    }
    
    @Override
    public void setStatus2Text(int resId) {
        // Same device-name target as the String overload, taking a resource id.
        if (mTvDeviceName != null && mTvDeviceName instanceof TextView) {
            ((TextView) mTvDeviceName).setText(resId);
        }
    }
    
    @Override
    public void setStatus2Text2(String text) {
        // This pair writes the second status view, the one named tv_status2 in the layout.
        if (mTvStatus2 != null && mTvStatus2 instanceof TextView) {
            ((TextView) mTvStatus2).setText(text);
        }
    }
    
    @Override
    public void setStatus2Text2(int resId) {
        if (mTvStatus2 != null && mTvStatus2 instanceof TextView) {
            ((TextView) mTvStatus2).setText(resId);
        }
    }
    
    @Override
    public void setDeviceVersionText(String text) {
        if (mTvDeviceVersion != null && mTvDeviceVersion instanceof TextView) {
            ((TextView) mTvDeviceVersion).setText(text);
        }
    }
    
    @Override
    public void setDeviceAddressText(String text) {
        if (mTvDeviceAddress != null && mTvDeviceAddress instanceof TextView) {
            ((TextView) mTvDeviceAddress).setText(text);
        }
    }
    
    @Override
    public void setDeviceImage(int resId) {
        // The view must be an ImageView for the resource to be applied; otherwise the call is
        // ignored.
        if (mImgDevice != null && mImgDevice instanceof ImageView) {
            ((ImageView) mImgDevice).setImageResource(resId);
        }
    }
    
    @Override
    public void setConnectStatusSelected(boolean selected) {
        // Only a null check is needed because setSelected exists on every View; the drawable's
        // selected state shows whether the device is connected.
        if (mImgConnectStatus != null) {
            mImgConnectStatus.setSelected(selected);
        }
    }
    
    @Override
    public void setConnectStatusVisibility(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the view.
        if (mImgConnectStatus != null) {
            mImgConnectStatus.setVisibility(visibility);
        }
    }
    
    @Override
    public void setDeviceImageBitmap(Bitmap bitmap) {
        // Shares the ImageView guard with setDeviceImage; the bitmap replaces any resource set
        // earlier.
        if (mImgDevice != null && mImgDevice instanceof ImageView) {
            ((ImageView) mImgDevice).setImageBitmap(bitmap);
        }
    }
    
    @Override
    public void updateDeviceStatus(String status) {
        // Adds no logic of its own and keeps the same guard as setStatusText.
        setStatusText(status);
    }
    
    @Override
    public void updateDeviceVersion(String version) {
        // Delegates to setDeviceVersionText, so a missing version view makes this a no-op.
        setDeviceVersionText(version);
    }
    
    @Override
    public void updateBattery(int level) {
        // Only the ImageView battery is drawn here; a BatteryView layout gets no update from this
        // method.
        if (mBatteryView != null) {
            // Levels 1 to 4 map to the matching equipment_battery image, for example 3 gives
            // equipment_battery3; any other value, such as 0, 5 or -1, falls to default and shows
            // equipment_battery_bg.
            switch (level) {
                case 1:
                    mBatteryView.setImageResource(R.mipmap.equipment_battery1);
                    break;
                case 2:
                    mBatteryView.setImageResource(R.mipmap.equipment_battery2);
                    break;
                case 3:
                    mBatteryView.setImageResource(R.mipmap.equipment_battery3);
                    break;
                case 4:
                    mBatteryView.setImageResource(R.mipmap.equipment_battery4);
                    break;
                default:
                    mBatteryView.setImageResource(R.mipmap.equipment_battery_bg);
                    break;
            }
        }
    }
    
    @Override
    public DeviceBaseFragment getFragment() {
        // Returns whatever the last initViews call stored, or null if it was never called.
        return fragment;
    }
}
