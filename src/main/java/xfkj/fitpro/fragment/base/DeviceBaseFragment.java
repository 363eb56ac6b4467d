/*
 * Base fragment for the device tab that passes view clicks, handler messages and EventBus events
 * to an IDeviceBusiness object, which does the device work and updates views through an IDeviceUI.
 * initViews builds the UI layer from UIFactory. initData then builds the business layer and gives
 * it the UI, the fragment's mHandler and the temporary product and address fields. initListener
 * attaches click listeners to whichever views the UI layer returns non-null. Messages on mHandler
 * drive refreshes, sync dialogs and the unbind sequence, and Constant.BleState, Constant.mService,
 * Constant.mHandler and Constant.dialog are shared static state read throughout.
 */
package xfkj.fitpro.fragment.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.iwellfitness.urllib.ManualUrlConfig;
import com.iwellfitness.urllib.UrlBuilderUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.AlarmActivity;
import xfkj.fitpro.activity.BTConectGuideActivity;
import xfkj.fitpro.activity.BrightScreenActivity;
import xfkj.fitpro.activity.Camera2Activity;
import xfkj.fitpro.activity.DisturbSwitchActivity;
import xfkj.fitpro.activity.LongsitWarnActivity;
import xfkj.fitpro.activity.MessageSettingActivity;
import xfkj.fitpro.activity.MiBandReaderActivity;
import xfkj.fitpro.activity.SkinChangeActivity;
import xfkj.fitpro.activity.SynContractsActivity;
import xfkj.fitpro.activity.UpdateOtaActivity;
import xfkj.fitpro.activity.debug.DebugFunctionActivity;
import xfkj.fitpro.activity.keeplive.BackPermissionSettingsActivity;
import xfkj.fitpro.activity.pay.PayChoiseActivity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.device.IDeviceBusiness;
import xfkj.fitpro.event.HardInfoEvent;
import xfkj.fitpro.event.HideItemEvent;
import xfkj.fitpro.event.ProductInfoEvent;
import xfkj.fitpro.event.ProductResponseEvent;
import xfkj.fitpro.event.ShowContractEvent;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.manager.ProductInfoManager;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.UIFactory;
import xfkj.fitpro.ui.device.IDeviceUI;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DebugLockHelper;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PermissionHelper;
import xfkj.fitpro.utils.PermissionUtil;

/**
 * 设备Fragment基类
 */
public abstract class  DeviceBaseFragment extends TabBaseFragment  {

    /**
     * These request codes are passed to startActivityForResult, and onActivityResult decides from
     * them whether a returning page triggers a device data refresh.
     */
    private static final int CHANGE = 200;
    private static final int OTA_UPGRADE = 201;
    private static final int SCAN_PAGE = 202;

    // 业务层接口
    protected IDeviceBusiness deviceBusiness;
    // UI层接口
    protected IDeviceUI deviceUI;


    /**
     * initData creates this receiver with the context and mHandler, so whatever it posts to that
     * handler reaches localHandleMessage. It is registered in onResume and unregistered in
     * onPause, and both steps are skipped while it is still null.
     */
    public LeReceiver leReceiver;

    // 临时数据存储
    public ProductResponse productInfo;
    /**
     * These fields mirror the business layer's temporary state. initData pushes them into
     * deviceBusiness, and syncFieldsFromBusiness pulls them back, keeping the old value when the
     * business layer returns null for the product or an address.
     */
    public String mTempMacAddress;
    public String mTempClassicAddress;
    /**
     * Unlike the product and address fields, this flag is overwritten on every sync, null check or
     * not.
     */
    public boolean isProcessingHardInfoEvent = false;

    // 图片切换动画相关变量
    protected Handler imageSwitchHandler;
    /**
     * imageSwitchHandler doubles as the running flag: startImageSwitchAnimation does nothing while
     * it is non-null. stopImageSwitchAnimation clears both fields so a new animation can start.
     */
    protected Runnable imageSwitchRunnable;
    /**
     * Tells the switch runnable which of the two manual icons is showing. It is set to true at
     * start, when equipment_manual_icon is set.
     */
    protected boolean isShowingFirstIcon = true;

    @Override
    public void onResume() {
        // Each return to the foreground refreshes the device data and re-registers the receiver.
        // This pairs with the unregister in onPause, so the receiver is only active while the
        // fragment is resumed.
        super.onResume();
        // 调用业务层处理
        if (deviceBusiness != null) {
            deviceBusiness.refreshDeviceData();
        }
        //注册蓝牙连接状态监听广播
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //注销蓝牙连接状态监听广播
        if (leReceiver != null){
            leReceiver.unregisterLeReceiver();
        }
    }

    /**
     * Returns a DeviceFragmentNew, the concrete subclass, typed as NewBaseFragment.
     */
    public static NewBaseFragment newInstance() {
        return new DeviceFragmentNew();
    }

    /**
     * 处理消息
     */
    @Override
    protected void localHandleMessage(Message message) {
        // Dispatches on message.what. Codes come from whoever posts to mHandler, which is also
        // handed to LeReceiver and the business layer, and codes not listed fall through to
        // default and are ignored.
        switch (message.what) {
            case 2:
                // For message 2 the refresh is postponed by 15 s when isCanDelayRefreshUI holds;
                // otherwise the data is refreshed at once.
                if (isCanDelayRefreshUI()) {
                    delayRefreshUI();
                } else {
                    // 调用业务层刷新设备数据
                    if (deviceBusiness != null) {
                        deviceBusiness.refreshDeviceData();
                    }
                }
                break;

            // A message whose what equals the clock-dial view id shows the query-finished toast
            // and hides the dialog held by DialogHelper.
            case R.id.tv_clock_dial_settings:
                ToastUtils.showShort(R.string.query_device_info_over);
                DialogHelper.hideDialog();
                break;

            case 4:
                // 调用业务层刷新设备数据
                if (deviceBusiness != null) {
                    deviceBusiness.refreshDeviceData();
                }
                break;

            case 33:
                // The 1 s delay is posted on the static Constant.mHandler rather than mHandler, so
                // cancelDelayRefreshUI does not remove it. The dialog is null-checked because it
                // is shared static state.
                Constant.mHandler.postDelayed(() -> {
                    if (Constant.dialog != null) {
                        Constant.dialog.dismiss();
                    }
                    Toast toast = Toast.makeText(mContext, getString(R.string.sync_suc), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }, 1000);
                break;

            // This is the same 1 s delayed dialog close as message 33, without the success toast.
            case 38:
                Constant.mHandler.postDelayed(() -> {
                    if (Constant.dialog != null) {
                        Constant.dialog.dismiss();
                    }
                }, 1000);
                break;

            // Message 10 finishes an unbind. The addresses the business layer kept are taken
            // first; classic pairing is removed at once, then again 1 s later together with LE
            // pairing. After that the dialog closes, the BLE service is closed and the battery
            // and device views are reset.
            case 10:
                // 从业务层同步状态
                syncFieldsFromBusiness();
                // 执行设备解绑逻辑
                BleUtils.unPairBRDevice(mTempClassicAddress);
                Constant.mHandler.postDelayed(() -> {
                    BleUtils.unPairBRDevice(mTempClassicAddress);
                    BleUtils.unPairLeDevice(mTempMacAddress);

                    do_del();

                    // Setting BleState to 0 before the refresh means later checks see a state
                    // other than 1. It also means the BleState below 1 condition in
                    // isCanDelayRefreshUI now holds.
                    Constant.BleState = 0;

                    // 调用UI层接口更新UI
                    if (deviceUI != null) {
                        // Only one battery view is reset: the image view when the UI layer
                        // provides it, otherwise the second battery view is set to power 0.
                        if (deviceUI.getBatteryView() != null) {
                            deviceUI.getBatteryView().setImageResource(R.mipmap.equipment_battery_bg);
                        } else if (deviceUI.getBatteryView2() != null) {
                            deviceUI.getBatteryView2().setPower(0);
                        }

                        if (deviceUI.getImgDevice() != null) {
                            deviceUI.setDeviceImage(R.mipmap.equipment_hp_icon);
                        }
                    }
                    // 调用业务层刷新设备数据
                    if (deviceBusiness != null) {
                        deviceBusiness.refreshDeviceData();
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when all six checks hold: a UI layer exists, it has a bind card, Bluetooth
     * is enabled, BleState is below 1, the bind card is GONE, and the current BLE name equals
     * "LH728" exactly. Example: with BleState 0, the card GONE and the name "LH728", message 2
     * waits 15 s; the same state with the name "LH729" refreshes at once.
     */
    private boolean isCanDelayRefreshUI() {
        return deviceUI != null
                && deviceUI.getCardBind() != null
                && BleUtils.isEnable()
                && Constant.BleState < 1
                && deviceUI.getCardBind().getVisibility() == View.GONE
                && StringUtils.equals(BleUtils.getCurBleName(), "LH728");
    }
    /**
     * The same runnable instance is reused each time, so removeCallbacks in cancelDelayRefreshUI
     * can find it. isDelayRefresh records that one post is pending.
     */
    DelayRefreshThread mDelayRefreshThread = new DelayRefreshThread();
    private boolean isDelayRefresh = false;

    private void delayRefreshUI() {
        // While a delayed refresh is pending, further message-2 arrivals are dropped, so at most
        // one refresh is queued at a time. The flag is cleared by the runnable itself or by
        // cancelDelayRefreshUI.
        if (!isDelayRefresh) {
            isDelayRefresh = true;
            mHandler.postDelayed(mDelayRefreshThread, 15000);
            LogUtils.i(TAG, "LH728 频繁断开，延时刷新UI");
        }
    }

    private void cancelDelayRefreshUI() {
        // Removing the runnable and clearing the flag together lets a later message 2 schedule a
        // fresh delay.
        mHandler.removeCallbacks(mDelayRefreshThread);
        isDelayRefresh = false;
        LogUtils.i(TAG, "取消延时刷新UI");
    }


    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // initData hands deviceUI to the business layer only if it is non-null, so the UI layer
        // has to be created here first. Its views are built only when mInflate is present.
        super.initViews();
        // 创建UI层接口
        deviceUI = UIFactory.createDeviceUI(this);
        // 调用UI层接口初始化视图
        if (deviceUI != null && mInflate != null) {
            deviceUI.initViews(this, mInflate);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化业务层接口
        deviceBusiness = BusinessFactory.createDeviceBusiness();
        // The business layer receives, in order, the fragment with its saved state, the UI,
        // mHandler and the fragment's temporary fields. Its own initData is called last, after all
        // of these are in place.
        deviceBusiness.init(this, savedInstanceState);
        if (deviceBusiness != null && deviceUI != null) {
            deviceBusiness.setUI(deviceUI);
        }

        if (deviceBusiness != null) {
            deviceBusiness.setHandler(mHandler);
        }

        // 同步临时数据和状态到业务层接口
        if (deviceBusiness != null) {
            deviceBusiness.setProductInfo(productInfo);
            deviceBusiness.setTempMacAddress(mTempMacAddress);
            deviceBusiness.setTempClassicAddress(mTempClassicAddress);
            deviceBusiness.setProcessingHardInfoEvent(isProcessingHardInfoEvent);
        }

        // Constant.mService is called directly, so whenever BleState is 1 the service must already
        // exist for this request to be queued.
        if (Constant.BleState == 1) {
            //获取目标步数
            Constant.mService.commandPoolWrite(SendData.getSetInfoByKey((byte) 2), "获取目标步数");
        }
        // The receiver is created before the business layer's initData runs, but it is not
        // registered until onResume.
        leReceiver = new LeReceiver(mContext, mHandler);
        // 通过业务层初始化数据
        if (deviceBusiness != null) {
            deviceBusiness.initData();
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        // 调用UI层接口设置监听器
        if (deviceUI != null && mInflate != null) {
            // The UI layer attaches its own listeners first. Any listener set below on the same
            // view replaces the earlier one, because an Android view holds a single click
            // listener.
            deviceUI.setListeners(mInflate);
        }

        if (deviceUI != null && deviceUI.getTvStatus() != null) {
            // If direct debug entry is allowed, the status text opens the debug page at once.
            // Otherwise each tap goes to DebugLockHelper with startDebugFunctionPage as the
            // callback it may run.
            deviceUI.getTvStatus().setOnClickListener(v -> {
                if (DebugLockHelper.getInstance().isDirectEnterDebug()) {
                    ActivityUtils.startActivity(DebugFunctionActivity.class);
                    return;
                }
                DebugLockHelper.getInstance().click(this::startDebugFunctionPage);
            });
        }

        // Each view is wired only when the UI layer returns it, so a layout without a given item
        // simply gets no listener for it.
        if (deviceUI.getTvClockDialSettings() != null) {
            deviceUI.getTvClockDialSettings().setOnClickListener(v -> onMTvClockDialSettingsClicked());
        }
        if (deviceUI.getTvChangeSkin() != null) {
            deviceUI.getTvChangeSkin().setOnClickListener(v -> {
                ActivityUtils.startActivity(SkinChangeActivity.class);
            });
        }

        if (deviceUI.getTvHandLight() != null) {
            deviceUI.getTvHandLight().setOnClickListener(v -> {
                // The instanceof check guards the cast, because startForResultActivity reads the
                // view's text and id as the page's title and type extras.
                if (v instanceof TextView) {
                    onMTvHandLightClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvDisturb() != null) {
            deviceUI.getTvDisturb().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvDisturbClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvAlarms() != null) {
            deviceUI.getTvAlarms().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvAlarmsClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvLongSit() != null) {
            deviceUI.getTvLongSit().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvLongSitClicked((TextView) v);
                }
            });
        }
        // The pay, call guide, skin and contacts pages open without a request code, so returning
        // from them triggers no refresh.
        if (deviceUI.getCardPay() != null) {
            deviceUI.getCardPay().setOnClickListener(this::onMCardPayClicked);
        }
        if (deviceUI.getCardBtCall() != null) {
            deviceUI.getCardBtCall().setOnClickListener(v -> onMCardBtCallClicked());
        }
        if (deviceUI.getCardFind() != null) {
            deviceUI.getCardFind().setOnClickListener(v -> onMCardFindClicked());
        }
        if (deviceUI.getImgDeviceInstructions() != null) {
            setupDeviceInstructionsClickListener(deviceUI.getImgDeviceInstructions());
        }
        if (deviceUI.getCardRemoteCamera() != null) {
            deviceUI.getCardRemoteCamera().setOnClickListener(v -> onMCardRemoteCameraClicked());
        }
        if (deviceUI.getTvMsgPush() != null) {
            deviceUI.getTvMsgPush().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvMsgPushClicked((TextView) v);
                }
            });
        }
        // The bind text and the go-bind button both lead to the same permission-gated scan page.
        if (deviceUI.getTvBind() != null) {
            deviceUI.getTvBind().setOnClickListener(v -> {
                onMImgDeviceClicked();
            });
        }
        if (deviceUI.getBtnGoBind() != null) {
            deviceUI.getBtnGoBind().setOnClickListener(v -> {
                onMImgDeviceClicked();
            });
        }

        if (deviceUI.getTvResetDevice() != null) {
            deviceUI.getTvResetDevice().setOnClickListener(v -> onMTvResetDeviceClicked());
        }
        if (deviceUI.getTvUnbindDevice() != null) {
            deviceUI.getTvUnbindDevice().setOnClickListener(v -> {
                onMTvUnbindDeviceClicked();
            });
        }
        if (deviceUI.getTvSyncContracts() != null) {
            deviceUI.getTvSyncContracts().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvSyncContractsClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvOther() != null) {
            deviceUI.getTvOther().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvOtherClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvBackgroundSettings() != null) {
            deviceUI.getTvBackgroundSettings().setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onMTvBackgroundSettingsClicked((TextView) v);
                }
            });
        }
        if (deviceUI.getTvOTA() != null) {
            deviceUI.getTvOTA().setOnClickListener(v -> onMTvOTAClicked());
        }
        // Tapping the device image runs handleProductClickEvent, which a subclass can override.
        if (deviceUI.getImgDevice() != null) {
            deviceUI.getImgDevice().setOnClickListener(v -> {
                handleProductClickEvent();
            });
        }
    }

    /**
     * 处理产品图片点击事件
     */
    protected void handleProductClickEvent() {
        // 触发产品信息请求逻辑
        ProductInfoManager.getInstance().requestProductInfo();
    }

    /**
     * The debug page is opened first, and then DebugLockHelper is told that the password step
     * passed.
     */
    private void startDebugFunctionPage() {
        ActivityUtils.startActivity(DebugFunctionActivity.class);
        DebugLockHelper.getInstance().passPwd();
    }

    /**
     * Closes the shared dialog and shows the deletion toast, then releases Bluetooth state.
     * refreshBleAppFromSystem runs with this app's package name, all scan clients are released,
     * and the BLE service is closed when it exists.
     */
    public void do_del() {
        if (Constant.dialog != null) {
            Constant.dialog.dismiss();
        }
        Toast toast = Toast.makeText(mContext,
                StringUtils.getString(R.string.del_device_txt),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        BleUtils.refreshBleAppFromSystem(mContext, mContext.getPackageName());
        // ble 资源释放
        BleUtils.releaseAllScanClient();
        if (Constant.mService != null) {
            Constant.mService.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parentheses matter: RESULT_OK is required only for CHANGE. OTA_UPGRADE and SCAN_PAGE
        // refresh on any result code, cancel included.
        if ((requestCode == CHANGE && resultCode == Activity.RESULT_OK)
                || requestCode == OTA_UPGRADE
                || requestCode == SCAN_PAGE) {
            // 刷新设备数据
            if (deviceBusiness != null) {
                deviceBusiness.refreshDeviceData();
            }
        }
    }

    /**
     * This settings page and the three below open through startForResultActivity under CHANGE, so
     * a confirmed change refreshes the device data on return.
     */
    public void onMTvHandLightClicked(TextView v) {
        startForResultActivity(BrightScreenActivity.class, v);
    }

    public void onMTvDisturbClicked(TextView v) {
        startForResultActivity(DisturbSwitchActivity.class, v);
    }

    public void onMTvAlarmsClicked(TextView v) {
        startForResultActivity(AlarmActivity.class, v);
    }

    public void onMTvLongSitClicked(TextView v) {
        startForResultActivity(LongsitWarnActivity.class, v);
    }

    public void onMCardPayClicked(View v) {
        ActivityUtils.startActivity(PayChoiseActivity.class);
    }

    public void onMCardBtCallClicked() {
        ActivityUtils.startActivity(BTConectGuideActivity.class);
    }

    public void onMCardFindClicked() {
        // 判断蓝牙是否已连接
        if (Constant.BleState != 1) {
            // The find command goes out only in BleState 1. Any other state shows the unconnected
            // toast and sends nothing.
            Toast.makeText(mContext, getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mContext, getString(R.string.find_device_txt), Toast.LENGTH_SHORT).show();
        Constant.mService.commandPoolWrite(SendData.getSetFindMeValue(true), "寻找手环");
    }

    public void onMCardRemoteCameraClicked() {
        // Without camera permission, an explanation dialog appears first and its button starts the
        // system request. The camera page opens only after a grant; a denial shows a refusal toast
        // instead.
        if (!PermissionUtils.isGranted("CAMERA")) {
            PermissionHelper.showPermissionDialog(null, (dialog, which) -> {
                PermissionUtils.SimpleCallback callback = new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        enterRemoteCamera();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.permission_refuse_tips);
                    }
                };
                PermissionUtils.permission("CAMERA").callback(callback).request();
            }, getString(R.string.take_photos_txt), getString(R.string.camera_permission));
        } else {
            enterRemoteCamera();
        }
    }

    private void enterRemoteCamera() {
        // The camera page opens whatever the connection state, but the enable-camera command is
        // sent only when BleState is 1.
        startForResultActivity(Camera2Activity.class, null);
        if (Constant.BleState == 1) {
            Constant.mService.commandPoolWrite(SendData.getSetCaremaValue(true), "开启拍照功能");
        }
    }

    public void onMTvMsgPushClicked(TextView v) {
        if (Constant.BleState != 1) {
            Toast.makeText(mContext, getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        // On Android 13 and later the notification permission is requested when missing, but the
        // message page opens on both grant and denial, so the request never blocks the page.
        if (PermissionHelper.isGreaterOrEqualAndroid13()) {
            if (!PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        gotoMessagePage();
                    }

                    @Override
                    public void onDenied() {
                        gotoMessagePage();
                    }
                }).request();
            } else {
                gotoMessagePage();
            }
        } else {
            gotoMessagePage();
        }
    }

    /**
     * Unlike startForResultActivity, this puts the string resource id in the type extra instead of
     * a view id, and the title comes from that same string.
     */
    private void gotoMessagePage() {
        Intent intent = new Intent(mContext, MessageSettingActivity.class);
        intent.putExtra("Title", getString(R.string.push_setting_txt));
        intent.putExtra("type", R.string.push_setting_txt);
        startActivityForResult(intent, CHANGE);
    }

    public void onMImgDeviceClicked() {
        goScanPage();
    }

    private void goScanPage() {
        Intent intent = new Intent(mContext, MiBandReaderActivity.class);
        // Both location permissions are always requested. When PermissionUtil.isAndroid12 is true,
        // the Bluetooth connect, scan and advertise permissions are appended, giving five entries.
        String[] requestPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (PermissionUtil.isAndroid12()) {
            requestPermissions = (String[]) ArrayUtils.add(requestPermissions, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE});
        }

        // 权限申请
        PermissionUtils.SimpleCallback callback = new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The intent is built before the request and captured here. A denial does nothing,
                // so the scan page stays closed.
                startActivityForResult(intent, SCAN_PAGE);
            }

            @Override
            public void onDenied() {
            }
        };
        com.fenrozo.mywatch.commonlib.PermissionHelper.showPermissionDialogRequestPermissions(callback, getString(R.string.scan_blutooth_function), requestPermissions);
    }

    public void onMTvResetDeviceClicked() {
        // 调用业务层处理重置设备逻辑
        if (deviceBusiness != null) {
            // Reset and unbind are handed entirely to the business layer, and each click is a
            // no-op while it is null.
            deviceBusiness.handleResetDevice();
        }
    }

    public void onMTvUnbindDeviceClicked() {
        if (deviceBusiness != null) {
            deviceBusiness.handleUnbindDevice();
        }
    }

    public void onMTvSyncContractsClicked(TextView tv) {
        ActivityUtils.startActivity(SynContractsActivity.class);
    }

    public void onMTvClockDialSettingsClicked() {
        enterWatchThemePage();
    }

    public void onMTvOtherClicked(TextView v) {
        startForResultActivity(MessageSettingActivity.class, v);
    }

    public void onMTvBackgroundSettingsClicked(TextView tv) {
        ActivityUtils.startActivity(BackPermissionSettingsActivity.class);
    }

    /**
     * The checks run in this order: a cached Bluetooth name for the stored address, then a network
     * connection, then the platform type. For types 1 and 5 with a known battery level (not -1), a
     * level of 30 or below stops the upgrade: 30 blocks, 31 continues, and -1 skips the check. Any
     * positive type goes to the business layer's OTA check, while 0 or below opens
     * UpdateOtaActivity under OTA_UPGRADE.
     */
    public void onMTvOTAClicked() {
        // 检查设备信息是否存在
        if (StringUtils.isEmpty(MySPUtils.getCacheBluetoothName(MySPUtils.getBluetoothAddress()))) {
            ToastUtils.showShort(R.string.device_info_no_exist);
            return;
        }
        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        // 检查电量
        int plarmType = MySPUtils.getPlarmType();
        if (plarmType > 0) {
            if ((plarmType == 1 || plarmType == 5) && Constant.mCurBatteryNum != -1) {
                if (Constant.mCurBatteryNum <= 30) {
                    ToastUtils.showShort(R.string.battery_low_not_update_ota);
                    return;
                }
            }
            // 检查升级
            if (deviceBusiness != null) {
                deviceBusiness.checkOTAUpgrade(true);
            }
        } else {
            startActivityForResult(new Intent(mContext, UpdateOtaActivity.class), OTA_UPGRADE);
        }
        // The update dot is cleared only after the OTA page or check starts. It stays when one of
        // the early checks returned.
        if (deviceUI != null && deviceUI.getTvOTA() != null) {
            deviceUI.getTvOTA().setShowDot(false);
        }
    }

    /**
     * A null view opens the page without title or type extras. Every page opened here uses CHANGE,
     * so an OK result refreshes the device data.
     */
    private void startForResultActivity(Class<?> cls, TextView v) {
        Intent intent = new Intent(mContext, cls);
        if (v != null) {
            intent.putExtra("Title", v.getText());
            intent.putExtra("type", v.getId());
        }
        startActivityForResult(intent, CHANGE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending delayed refresh from mHandler so it cannot run after the view is
        // gone.
        cancelDelayRefreshUI();
    }

    /**
     * This is a Runnable posted on mHandler, not a thread. It clears the pending flag first so
     * message 2 can schedule again, then refreshes only while isCreate() holds.
     */
    private class DelayRefreshThread implements Runnable {
        @Override
        public void run() {
            isDelayRefresh = false;
            if (isCreate() && deviceBusiness != null) {
                deviceBusiness.refreshDeviceData();
            }
        }
    }

    // ==================== 同步方法：在 Fragment 和 Business 之间同步数据 ====================

    /**
     * 从业务层同步数据到Fragment
     */
    private void syncFieldsFromBusiness() {
        // A null value from the business layer keeps the fragment's previous value. For example,
        // if the business layer returns a null classic address, mTempClassicAddress keeps what it
        // held, and message 10 unpairs that address. The product is cast to ProductResponse.
        if (deviceBusiness != null) {
            Object product = deviceBusiness.getProductInfo();
            if (product != null) {
                this.productInfo = (ProductResponse) product;
            }

            String macAddress = deviceBusiness.getTempMacAddress();
            if (macAddress != null) {
                this.mTempMacAddress = macAddress;
            }

            String classicAddress = deviceBusiness.getTempClassicAddress();
            if (classicAddress != null) {
                this.mTempClassicAddress = classicAddress;
            }

            this.isProcessingHardInfoEvent = deviceBusiness.isProcessingHardInfoEvent();
        }
    }

    // ==================== EventBus 处理 ====================

    @Override
    public void onMessageEvent(Object event) {
        // Events are matched by type in this order, and only the first matching branch runs. Other
        // types get only the superclass handling above.
        super.onMessageEvent(event);
        // 处理事件，调用业务层
        if (event instanceof ShowContractEvent) {
            if (deviceBusiness != null) {
                deviceBusiness.checkShowContractItem();
            }
        } else if (event instanceof HideItemEvent) {
            HideItemEvent e = (HideItemEvent) event;
            Log.e(TAG, "hideItemEvent:" + e);
            // The event's contents are only logged; it just triggers the business layer's
            // visibility update.
            showOrHideItem();
        } else if (event instanceof ProductInfoEvent) {
            ProductInfoEvent e = (ProductInfoEvent) event;
            ProductInfoModel info = e.getModel();
            if (deviceBusiness != null) {
                deviceBusiness.requestProductInfo(info);
            }
        } else if (event instanceof ProductResponseEvent) {
            ProductResponseEvent e = (ProductResponseEvent) event;
            Log.i(TAG, "收到ProductResponseEvent事件: " + e);
            if (deviceBusiness != null) {
                deviceBusiness.handleProductResponseEvent(e);
            }
        } else if (event instanceof HardInfoEvent) {
            HardInfoEvent e = (HardInfoEvent) event;
            // 调用业务层处理属性值
            if (deviceBusiness != null) {
                deviceBusiness.handleHardInfoEvent(e);
            }
        }
    }

    /**
     * Clock-dial logic lives entirely in the business layer. This hook and the two methods below
     * are null-guarded pass-throughs.
     */
    @Override
    protected void checkShowClockDial() {
        if (deviceBusiness != null) {
            deviceBusiness.checkShowClockDial();
        }
    }

    /**
     * 显示或隐藏条目
     */
    protected void showOrHideItem() {
        if (deviceBusiness != null) {
            deviceBusiness.updateItemVisibility();
        }
    }

    /**
     * 显示OTA更新功能
     */
    public void showOTAUpdateFeature() {
        if (deviceBusiness != null) {
            deviceBusiness.showOTAUpdateFeature();
        }
    }

    @Override
    public void initImmersionBar() {
        // Window fitting, dark status-bar font and navigation-bar use all come from boolean
        // resources. When fitting is off, the status bar is also made transparent.
        // EdgeToEdgeHelper runs after init, so its status-bar color and reapply step come after
        // ImmersionBar's settings.
        boolean fitsSystemWindows = getResources().getBoolean(R.bool.home_menu_2_fit_window);
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(fitsSystemWindows)
                .statusBarDarkFont(getResources().getBoolean(R.bool.home_menu_2_dart_dark), 0.2f)
                .barColor(R.color.bar_color_home_2)
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable));
        if (!fitsSystemWindows) {
            immersionBar.transparentStatusBar();
        }
        immersionBar.init();
        EdgeToEdgeHelper.applyStatusBarColorIfNeeded(getActivity(), R.color.bar_color_home_2);
        EdgeToEdgeHelper.reapply(getActivity());
    }

    // ==================== 事件处理方法 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent2(Object event) {
        // This is the EventBus subscriber, and it runs on the main thread. It forwards to
        // onMessageEvent, so events delivered through it touch views on the main thread.
        onMessageEvent(event);
    }

    protected void openDeviceManual() {
        // The method returns silently when detached or when ChannelUtils.isInnSportBands() is
        // true. An empty cached soft version is treated as not connected and shows the unconnected
        // toast.
        if (getActivity() == null) return;
        if (ChannelUtils.isInnSportBands()){
            return;
        }
        if (StringUtils.isEmpty(MySPUtils.getSoftVersion())){
            ToastUtils.showShort(R.string.unconnected);
            return;
        }

        String deviceManualUrl = UrlBuilderUtils.buildDeviceManualUrl();
        ManualUrlConfig.openUrl(requireContext(),deviceManualUrl, getString(R.string.app_instructions), true);
    }

    /**
     * 设置设备说明点击事件
     *
     * @param v 设备说明视图
     */
    protected void setupDeviceInstructionsClickListener(View v) {
        // A null view is skipped, so callers can pass the UI layer's getter result directly.
        if (v != null) {
            v.setOnClickListener(v1 -> {
                openDeviceManual();
            });
        }
    }

    /**
     * 启动图片切换动画
     *
     * @param imageView      图片视图
     * @param switchInterval 切换间隔（毫秒）
     * @param totalDuration  总持续时间（毫秒）
     */
    protected void startImageSwitchAnimation(ImageView imageView, int switchInterval, int totalDuration) {
        // This does nothing while an animation is running, because imageSwitchHandler stays
        // non-null until stopImageSwitchAnimation runs. Example with an interval of 500 and a
        // total of 3000: the first icon shows at once, the icons swap every 500 ms, and the stop
        // at 3000 ms leaves whichever icon is showing. A total of 0 or below runs until stopped or
        // until the view is hidden.
        if (imageView != null && imageSwitchHandler == null) {
            // 初始化为第一张图片
            imageView.setImageResource(R.mipmap.equipment_manual_icon);
            isShowingFirstIcon = true;

            // 创建Handler和Runnable
            imageSwitchHandler = new Handler();
            imageSwitchRunnable = new Runnable() {
                @Override
                public void run() {
                    // When the view is hidden, the runnable stops rescheduling itself, but the
                    // handler field stays set. A new start stays blocked until
                    // stopImageSwitchAnimation clears it.
                    if (imageView != null && imageView.getVisibility() == View.VISIBLE && imageSwitchHandler != null) {
                        // 交替显示两张图片
                        if (isShowingFirstIcon) {
                            imageView.setImageResource(R.mipmap.equipment_manual_icon1);
                        } else {
                            imageView.setImageResource(R.mipmap.equipment_manual_icon);
                        }
                        isShowingFirstIcon = !isShowingFirstIcon;

                        // 继续动画
                        imageSwitchHandler.postDelayed(this, switchInterval);
                    }
                }
            };

            // 启动动画
            imageSwitchHandler.postDelayed(imageSwitchRunnable, switchInterval);

            // 设置动画总持续时间
            if (totalDuration > 0) {
                imageSwitchHandler.postDelayed(this::stopImageSwitchAnimation, totalDuration);
            }
        }
    }

    /**
     * 停止图片切换动画
     */
    protected void stopImageSwitchAnimation() {
        // Nulling both fields lets the next startImageSwitchAnimation create a fresh handler and
        // runnable.
        if (imageSwitchHandler != null && imageSwitchRunnable != null) {
            imageSwitchHandler.removeCallbacks(imageSwitchRunnable);
            imageSwitchHandler = null;
            imageSwitchRunnable = null;
        }
    }

    @Override
    public int getLayoutId() {
        // Subclasses that do not override this use fragment_device_new.
        return R.layout.fragment_device_new;
    }

}
