/*
 * Runs the logic behind the device page. It fills the page's views from the shared connection
 * state and saved preferences, loads the product image and theme, runs the firmware upgrade check
 * and download, and carries out unbinding and factory reset. Most methods work on the fragment and
 * deviceUI held by the base class and return early when they are null. The connection state is
 * read from the static Constant.BleState and commands go through Constant.mService. Commands need
 * state 1, while any positive state counts as connected for display. Product data moves from the
 * local database, an HTTP query or the ProductInfoManager cache into the productInfo field, which
 * showProductImage then reads.
 */
package xfkj.fitpro.business.device;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.internal.observers.BlockingBaseObserver;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.HomeBaseActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.HardInfoEvent;
import xfkj.fitpro.event.OTAUpgradeEvent;
import xfkj.fitpro.event.ProductResponseEvent;
import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.manager.ProductInfoManager;
import xfkj.fitpro.model.OTAUpgradeInfo;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.utils.BatteryConvertUtils;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.LoadingDailog;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.OTADialogHelper;
import xfkj.fitpro.utils.OTAFirmwareChecker;
import xfkj.fitpro.utils.OTAProxyUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.skin.SkinHelper;

/**
 * 默认设备业务逻辑实现类
 * 
 * 封装设备功能相关的业务逻辑
 */
public class DefaultDeviceBusiness extends DeviceBusinessBase {
    
    private static final String TAG = "DefaultDeviceBusiness";
    
    @Override
    public void init(DeviceBaseFragment fragment, Bundle savedInstanceState) {
        super.init(fragment, savedInstanceState);
    }
    
    @Override
    public void initData() {
        // Without a fragment nothing runs, including the Bluetooth and network requests below.
        if (fragment == null) return;
        
        // 查询目标步数（BleState == 1 表示已连接）
        if (Constant.BleState == 1) {
            // This needs state 1, while refreshDeviceData treats any positive state as connected;
            // key 2 is sent through the shared command pool with a descriptive label.
            Constant.mService.commandPoolWrite(SendData.getSetInfoByKey((byte) 2), "获取目标步数");
        }
        
        // 检查并显示相关功能项
        checkShowContractItem();
        checkShowClockDial();
        updateItemVisibility();
        showOTAUpdateFeature();
        
        // 初始化产品信息
        ProductInfoModel deviceProductInfo = DBHelper.getProductInfo();
        // The product row comes from the local database; a null row makes requestProductInfo
        // restore the default theme and fall back to the ProductInfoManager cache.
        requestProductInfo(deviceProductInfo);
        // This reflects whatever skin file already exists; a skin download started later by
        // showProductImage calls it again when it finishes.
        showOrHideSkin();
        
        // OM2平台（类型8）特殊处理：主动请求硬件信息
        if (MySPUtils.getPlarmType() == 8 && Constant.BleState == 1) {
            Log.i(TAG, "当前平台是OM2，请求硬件信息");
            // Platform type 8 only: hardware info is read actively, and the mService null check
            // guards this call alone.
            if (Constant.mService != null) {
                Constant.mService.readHardwareInfo();
            }
        }
    }
    
    @Override
    public void refreshDeviceData() {
        // Both are needed, since the method writes views and also reads fragment resources and
        // strings.
        if (deviceUI == null || fragment == null) return;
        
        // Name, firmware version and raw battery value come from saved preferences, not the live
        // device, so the last saved values are shown in either connection state; battery defaults
        // to 0.
        String defDeviceName = MySPUtils.getBleBluetoothName();
        String curVersion = MySPUtils.getSoftVersion();
        int batteryValue = SaveKeyValues.getIntValues("battery", 0);
        
        // 更新连接状态显示
        if (Constant.BleState > 0) {
            // 根据不同机型更新状态显示
            if (ChannelUtils.isHiWatchPlus()) {
                // Three layouts place the name and the connected label differently: HiWatch Plus
                // puts the label first and the name second, FitPro, SuperBand and HiWatch Pro show
                // only the name, and all others show the name with the label in the second slot.
                deviceUI.setStatusText(R.string.connected);
                deviceUI.setStatus2Text(defDeviceName);
            } else if (ChannelUtils.isFitPro() || ChannelUtils.isSuperBand() || ChannelUtils.isHiWatchPro()) {
                deviceUI.setStatusText(defDeviceName);
            } else {
                deviceUI.setStatusText(defDeviceName);
                deviceUI.setStatus2Text2(R.string.connected);
            }
            
            // 更新按钮显示状态
            if (deviceUI.getCardBind() != null) {
                // The bind card is hidden while connected and shown again in the disconnected
                // branch.
                deviceUI.getCardBind().setVisibility(View.GONE);
            }
            
            // 显示已连接状态的界面
            View deviceBindInfo = fragment.mInflate != null ? fragment.mInflate.findViewById(R.id.include_device_bind) : null;
            View deviceUnbindinfo = fragment.mInflate != null ? fragment.mInflate.findViewById(R.id.include_device_unbind) : null;
            if (deviceBindInfo != null) deviceBindInfo.setVisibility(View.GONE);
            if (deviceUnbindinfo != null) deviceUnbindinfo.setVisibility(View.VISIBLE);
            
            // 请求产品信息
            ProductInfoModel deviceProductInfo = DBHelper.getProductInfo();
            // Product info is requested on every connected refresh; once productInfo is set, this
            // only redraws the image without a network call.
            requestProductInfo(deviceProductInfo);
        } else {
            // 更新未连接状态显示
            if (ChannelUtils.isHiWatchPlus()) {
                deviceUI.setStatusText(R.string.unconnected);
                deviceUI.setStatus2Text(R.string.device_status_txt);
            } else if (ChannelUtils.isFitPro() || ChannelUtils.isSuperBand() || ChannelUtils.isHiWatchPro()) {
                deviceUI.setStatusText(R.string.unconnected);
            } else {
                deviceUI.setStatus2Text2(R.string.unconnected);
                deviceUI.setStatusText(R.string.device_status_txt);
            }
            
            // 更新按钮显示状态
            if (deviceUI.getCardBind() != null) {
                deviceUI.getCardBind().setVisibility(View.VISIBLE);
            }
            
            // 显示未连接状态的界面
            View deviceBindInfo = fragment.mInflate != null ? fragment.mInflate.findViewById(R.id.include_device_bind) : null;
            View deviceUnbindinfo = fragment.mInflate != null ? fragment.mInflate.findViewById(R.id.include_device_unbind) : null;
            if (deviceBindInfo != null) deviceBindInfo.setVisibility(View.VISIBLE);
            if (deviceUnbindinfo != null) deviceUnbindinfo.setVisibility(View.GONE);
        }
        
        // 更新电池状态显示
        if (deviceUI.getBatteryView() != null) {
            // The raw value is converted to a level; results 1 to 4 pass through, and any other
            // result, for example 0 or 5, shows level 0.
            int batteryNum = BatteryConvertUtils.convertBattery(batteryValue);
            Log.i(TAG, "refreshDeviceData: " + batteryNum);
            
            switch (batteryNum) {
                case 1:
                    deviceUI.updateBattery(1);
                    break;
                case 2:
                    deviceUI.updateBattery(2);
                    break;
                case 3:
                    deviceUI.updateBattery(3);
                    break;
                case 4:
                    deviceUI.updateBattery(4);
                    break;
                default:
                    deviceUI.updateBattery(0);
                    break;
            }
        } else if (deviceUI.getBatteryView2() != null) {
            // Layouts without the level image use the second battery view, which gets the raw
            // saved value rather than the converted level.
            deviceUI.getBatteryView2().setPower(batteryValue);
        }
        
        // 更新设备地址显示
        if (fragment.getResources().getBoolean(R.bool.isHiwatchPlusLayout)) {
            String macAddress = MySPUtils.getBluetoothAddress();
            Log.i(TAG, "refreshDeviceData: address:" + macAddress);
            
            if (StringUtils.isEmpty(macAddress)) {
                // With no saved address, a placeholder address, the default watch image and the
                // connect-status view are shown.
                deviceUI.setDeviceAddressText("00:00:00:00:00:00");
                deviceUI.setDeviceImage(R.mipmap.equipment_watch);
                deviceUI.setConnectStatusVisibility(View.VISIBLE);
            } else {
                deviceUI.setDeviceAddressText(macAddress);
            }
        }
        
        // 更新版本信息
        String versionText = fragment.getString(R.string.device_version_txt) + ":" + curVersion;
        // The label and the saved version are joined by a colon.
        deviceUI.setDeviceVersionText(versionText);
        
        // 更新连接状态
        deviceUI.setConnectStatusSelected(Constant.BleState > 0);
    }
    
    @Override
    public void handleConnectionStateChanged() {
        // A connection change triggers a full redraw; nothing is kept from the previous refresh.
        refreshDeviceData();
    }
    
    @Override
    public void requestProductInfo(ProductInfoModel deviceProductInfo) {
        if (fragment == null) return;
        
        // 产品信息为空时恢复默认主题，并尝试从ProductInfoManager获取
        if (deviceProductInfo == null) {
            Log.i(TAG, "ProductInfoManager中没有缓存的产品信息，恢复默认主题");
            // The theme is reset first, so a cached product found below can download its own theme
            // again through showProductImage.
            SkinHelper.restoreDefaultThemeAndDeleteFile();
            
            // 尝试从ProductInfoManager获取产品信息
            Log.i(TAG, "ProductInfoModel为空，尝试从ProductInfoManager获取产品信息");
            // A cache hit replaces productInfo. Without a database row no HTTP query is made, even
            // when the cache is empty.
            ProductResponse cachedProductInfo = ProductInfoManager.getInstance().getCachedProductInfo();
            if (cachedProductInfo != null) {
                Log.i(TAG, "从ProductInfoManager获取到缓存的产品信息: " + cachedProductInfo.getCustomerCode());
                this.productInfo = cachedProductInfo;
                showProductImage();
            }
            return;
        }
        
        // A non-null productInfo means an earlier query or the cache already supplied it, so the
        // network is skipped.
        if (productInfo == null) {
            // The result arrives asynchronously. On success productInfo is stored and the image
            // and theme are shown. Errors and unsuccessful responses are only logged, which leaves
            // productInfo null so the next call queries again.
            HttpHelper.getInstance().queryProductInfo(deviceProductInfo, new BlockingBaseObserver<BaseResponse<ProductResponse>>() {
                @Override
                public void onNext(BaseResponse<ProductResponse> response) {
                    if (response.isSuccess()) {
                        productInfo = response.getData();
                        showProductImage();
                    } else {
                        Log.i(TAG, "httpProductInfo response error:" + response.getError());
                    }
                }
                
                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "httpProductInfo onError:" + e);
                }
            });
        } else {
            showProductImage();
        }
    }
    
    @Override
    public void showProductImage() {
        // productInfo is cast to ProductResponse below, hence the instanceof check; any missing
        // piece ends the method before the image and theme work.
        if (productInfo == null || !(productInfo instanceof ProductResponse) || deviceUI == null || fragment == null) return;
        
        ProductResponse productResponse = (ProductResponse) productInfo;
        String url = productResponse.getDownUrl();
        
        // 显示产品图片
        if (!StringUtils.isTrimEmpty(url)) {
            // The application context keeps the request from being bound to the fragment. The
            // image is cached on disk, and the watch mipmap shows while loading and on error.
            // submit() loads into no view, so the bitmap is applied by hand in the listener.
            Glide.with(Utils.getApp()).load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .autoClone()
                            .error(R.mipmap.equipment_watch)
                            .placeholder(R.mipmap.equipment_watch))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (deviceUI != null) {
                                // On failure the connect-status view is shown again; returning
                                // false lets Glide carry on with its normal failure handling.
                                deviceUI.setConnectStatusVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                        
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // The result is applied on the UI thread and only while the fragment
                            // still reports itself created, so a load that finishes after the page
                            // is gone changes nothing.
                            ViewUtils.runOnUiThread(() -> {
                                if (fragment != null && fragment.isCreate()) {
                                    if (deviceUI != null) {
                                        deviceUI.setConnectStatusVisibility(View.GONE);
                                        Bitmap bitmap = ImageUtils.drawable2Bitmap(resource);
                                        deviceUI.setDeviceImageBitmap(bitmap);
                                    }
                                }
                            });
                            return false;
                        }
                    })
                    .submit();
        }
        
        // 处理主题资源
        ProductResponse.AndroidResDTO themeResource = productResponse.getAndroidRes();
        // The theme step runs even when the image URL is empty. A theme entry starts a skin
        // download that calls showOrHideSkin when done; no entry restores the default theme and
        // deletes the skin file.
        if (themeResource != null) {
            SkinHelper.downloadSkin(themeResource.getUrl(), themeResource.getName(), this::showOrHideSkin);
        } else {
            SkinHelper.restoreDefaultThemeAndDeleteFile();
        }
    }
    
    @Override
    public void checkOTAUpgrade(boolean isMustUpgrade) {
        if (fragment == null) return;
        
        // The dialog opened here is closed directly on request failure, on unparsable or
        // unsuccessful responses, on no data and on a rejected path; otherwise the download's
        // success or failure callback closes it.
        OTADialogHelper.showDialog(fragment.getActivity(), fragment.getString(R.string.check_upgrade));
        HttpHelper.getInstance().getOTAUpgradeInfo(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OTADialogHelper.hideDialog();
                ToastUtils.showShort(e.toString());
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // The whole body is read as a string and parsed; a null parse result is handled
                // like an unsuccessful response.
                OTAUpgradeInfo otaUpgradeInfo = OTAUpgradeInfo.objectFromData(responseBody.string());
                responseBody.close();
                
                if (otaUpgradeInfo != null) {
                    if (otaUpgradeInfo.isSuccess()) {
                        OTAUpgradeInfo.DataBean data = otaUpgradeInfo.getData();
                        // The archive is named after display_name inside the OTA directory. With
                        // no data there is no path, and that case is reported as already being the
                        // latest version.
                        String storePath = data != null
                                ? PathUtils.getOTADir() + File.separator + data.getDisplay_name() + ".zip"
                                : null;
                        // A name that resolves outside the OTA directory is refused. For example,
                        // display_name "../x" gives OTADir/../x.zip, whose canonical path lies
                        // beside the directory, not inside it.
                        if (data != null && !isInsideDir(PathUtils.getOTADir(), storePath)) {
                            ToastUtils.showShort(R.string.loading_failed);
                            OTADialogHelper.hideDialog();
                        } else if (data != null) {
                            DownloadMannager downloadMannager = new DownloadMannager();
                            downloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
                                @Override
                                public void onStartDownload(String url) {
                                }
                                
                                @Override
                                public void onSuccess(String url, String downloadPath) {
                                    // The dialog is closed before unzipping, so extraction runs
                                    // with no progress shown.
                                    OTADialogHelper.hideDialog();
                                    try {
                                        int plarmType = MySPUtils.getPlarmType();
                                        // The archive is extracted into the OTA directory and then
                                        // deleted, leaving only its contents.
                                        ZipUtils.unzipFile(downloadPath, PathUtils.getOTADir());
                                        FileUtils.delete(downloadPath);
                                        // Platform types 3, 4 and 8 use the OTA page: a manual
                                        // check opens it, while a forced check posts an upgrade
                                        // event with an empty path instead.
                                        if (plarmType == 3 || plarmType == 4 || plarmType == 8) {
                                            if (!isMustUpgrade) {
                                                OTAProxyUtils.startOTAPage(fragment.getActivity(), "");
                                            } else {
                                                // 升级已完成时直接通知升级事件
                                                EventBusUtils.post(new OTAUpgradeEvent(""));
                                            }
                                        } else {
                                            // 查找解压后的app升级文件
                                            List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
                                            // Other platforms post the first file, in listing
                                            // order, whose lowercased name contains "app", e.g.
                                            // "Watch_App.bin". Locale.ROOT keeps the lowercasing
                                            // independent of the device language. If nothing
                                            // matches, no event is posted.
                                            for (File file : files) {
                                                String filename = file.getName();
                                                if (filename != null && filename.toLowerCase(Locale.ROOT).contains("app")) {
                                                    EventBusUtils.post(new OTAUpgradeEvent(file.getAbsolutePath()));
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        // An extraction error is shown as a long toast, and no
                                        // event is posted.
                                        ToastUtils.showLong(e.toString());
                                    }
                                }
                                
                                @Override
                                public void onFailed(String downloadPath, String storePath) {
                                    OTADialogHelper.hideDialog();
                                }
                            });
                            // The download starts in the background; this callback returns without
                            // waiting for it.
                            downloadMannager.startDownLoad(data.getApp_down_url(), storePath);
                        } else {
                            ToastUtils.showShort(R.string.last_version_not_upgrade);
                            OTADialogHelper.hideDialog();
                        }
                    } else {
                        ToastUtils.showShort(R.string.loading_failed);
                        OTADialogHelper.hideDialog();
                    }
                } else {
                    ToastUtils.showShort(R.string.loading_failed);
                    OTADialogHelper.hideDialog();
                }
            }
        }, isMustUpgrade);
    }
    
    @Override
    public void autoCheckOTA() {
        if (fragment == null) return;
        
        // The check is skipped unless a Bluetooth name was cached for the saved device address.
        if (StringUtils.isEmpty(MySPUtils.getCacheBluetoothName(MySPUtils.getBluetoothAddress()))) {
            Log.w(TAG, "设备信息不存在，跳过自动OTA检测");
            return;
        }
        
        if (!NetworkUtils.isConnected()) {
            Log.w(TAG, "网络未连接，跳过自动OTA检测");
            return;
        }
        
        // 只在OM2平台（类型8）且满足条件时才检测OTA
        if (MySPUtils.getPlarmType() == 8) {
            // 检查电量是否足够（如果有电量信息的话）
            if (Constant.mCurBatteryNum != -1 && Constant.mCurBatteryNum <= 30) {
                // Reached when the battery level is known and at most 30. -1 counts as unknown and
                // passes, so 30 stops here while 31 or -1 go on.
                Log.w(TAG, "电量过低，跳过自动OTA检测");
                return;
            }
            
            Log.i(TAG, "PLAM_TYPE_OM2平台，开始自动检测OTA升级");
            // Automatic checks pass false, so a package found on platform 8 opens the OTA page
            // instead of posting an upgrade event.
            checkOTAUpgrade(false);
        } else {
            Log.i(TAG, "非PLAM_TYPE_OM2平台，跳过自动OTA检测");
        }
    }
    
    @Override
    public void checkLocalFirmwareAndOTA() {
        if (fragment == null) return;
        
        // 检查本地固件
        OTAFirmwareChecker.CheckResult checkResult = OTAFirmwareChecker.checkLocalFirmware(fragment.mContext);
        
        // 如果有匹配的固件，执行OTA策略
        if (OTAFirmwareChecker.executeOTAStrategy(fragment.getActivity(), checkResult)) {
            // When the strategy reports that it acted on local firmware, the online check is
            // skipped.
            return;
        }
        
        // 本地没有匹配的固件，开始自动检测OTA升级
        Log.i(TAG, "本地没有匹配的固件，开始自动检测OTA");
        // Falls back to the online check, with all of autoCheckOTA's guards applied.
        autoCheckOTA();
    }
    
    @Override
    public void handleUnbindDevice() {
        if (fragment == null) return;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mContext);
        builder.setTitle(fragment.getString(R.string.tips_txt));
        builder.setMessage(fragment.getString(R.string.confirm_remove_device_txt));
        builder.setNeutralButton(fragment.getString(R.string.cancel_txt), null);
        builder.setPositiveButton(fragment.getString(R.string.confirm_txt), (dialogInterface, i) -> {
            // Both addresses are read before the clearing below, so unpairing uses the values from
            // before the clear.
            mTempMacAddress = MySPUtils.getBluetoothAddress();
            mTempClassicAddress = MySPUtils.getClassicMac();
            
            // 清除连接历史记录中的设备信息
            MySPUtils.clearConnectionHistory(mTempMacAddress);
            
            // 清除设备数据
            MySPUtils.clearSaveKeyValues();
            
            // 更新UI显示
            if (deviceUI != null) {
                if (deviceUI.getBatteryView() != null) {
                    deviceUI.getBatteryView().setImageResource(R.mipmap.equipment_battery_bg);
                } else if (deviceUI.getBatteryView2() != null) {
                    deviceUI.getBatteryView2().setPower(0);
                }
                
                if (deviceUI.getImgDevice() != null) {
                    deviceUI.setDeviceImage(R.mipmap.equipment_hp_icon);
                }
            }
            
            // The classic address is unpaired only when it differs from the BLE address, compared
            // without regard to case.
            if (!StringUtils.equalsIgnoreCase(mTempMacAddress, mTempClassicAddress)) {
                BleUtils.unPairBRDevice(mTempClassicAddress);
            }
            
            BleUtils.cancelDiscovery();
            
            // While connected, the unbind command is sent and a loading dialog with a 5000 ms
            // timeout that cannot be cancelled is stored in Constant.dialog. doDel, which
            // dismisses that dialog, runs here only when no connection is up.
            if (Constant.BleState == 1 && Constant.mService != null) {
                Constant.mService.commandPoolWrite(SendData.getIsBingding(false), "解绑手环");
                Constant.dialog = new LoadingDailog.Builder(fragment.mContext).setCancelable(false).create(true, 5000);
            } else {
                doDel();
            }
        });
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        DialogHelper.correctDialog(alertDialog);
    }
    
    @Override
    public void handleResetDevice() {
        if (fragment == null) return;
        
        // Reset is sent as a device command, so it requires connection state 1.
        if (Constant.BleState != 1) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mContext);
        builder.setTitle(fragment.getString(R.string.tips_txt));
        builder.setMessage(fragment.getString(R.string.confirm_reset_device_txt));
        builder.setNeutralButton(fragment.getString(R.string.cancel_txt), null);
        builder.setPositiveButton(fragment.getString(R.string.confirm_txt), (dialogInterface, i) -> {
            // 发送恢复出厂设置指令
            Constant.mService.commandPoolWrite(SendData.getResetDevice(), "重置手环");
            // 显示加载动画
            Constant.dialog = new LoadingDailog.Builder(fragment.mContext).setCancelable(false).create(true, 1000);
            // 通知微信运动解绑
            final String mAddress = MySPUtils.getBluetoothAddress();
            // The wx_sport_url unbind request carries the saved address as the addr parameter; its
            // result is only logged.
            MyApplication.Logdebug("wxSport", MyApplication.getRequset(Constant.wx_sport_url + "?dtype=unbind&addr=" + mAddress));
            // 延迟断开连接
            Constant.mHandler.postDelayed(() -> {
                // After 2000 ms the connection is closed and marked disconnected and the saved
                // values are cleared. The address captured before the clear is then written back,
                // so it is set again whatever the clear removed.
                Constant.mService.close();
                Constant.BleState = 0;
                // 清空连接历史记录下的数据
                MySPUtils.clearSaveKeyValues();
                // 重新保存设备地址
                MySPUtils.setBluetoothAddress(mAddress);
            }, 2000);
        });
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        DialogHelper.correctDialog(alertDialog);
    }
    
    @Override
    public void updateItemVisibility() {
        if (deviceUI == null) return;
        
        // 寻找设备
        if (deviceUI.getCardFind() != null) {
            // Each entry is null-checked, so a layout without it is skipped; each is shown only
            // when its saved capability flag is set.
            deviceUI.getCardFind().setVisibility(MySPUtils.isSupportFindDevice() ? View.VISIBLE : View.GONE);
        }
        
        // 设备说明
        if (deviceUI.getImgDeviceInstructions() != null) {
            // The instructions icon follows the connection state rather than a capability flag.
            deviceUI.getImgDeviceInstructions().setVisibility(Constant.BleState > 0 ? View.VISIBLE : View.GONE);
        }
        
        // 遥控拍照
        if (deviceUI.getCardRemoteCamera() != null) {
            deviceUI.getCardRemoteCamera().setVisibility(MySPUtils.isSupportRemoteCamera() ? View.VISIBLE : View.GONE);
        }
        
        // 震动模式
        if (deviceUI.getTvOther() != null) {
            deviceUI.getTvOther().setVisibility(MySPUtils.isSupportShakeMode() ? View.VISIBLE : View.GONE);
        }
        
        // 请勿打扰
        if (deviceUI.getTvDisturb() != null) {
            deviceUI.getTvDisturb().setVisibility(MySPUtils.isShowDisturnMode() ? View.VISIBLE : View.GONE);
        }
        
        // 抬手亮屏
        if (deviceUI.getLlightScreen() != null) {
            // One hand-light flag drives two separate views.
            deviceUI.getLlightScreen().setVisibility(MySPUtils.isSupportHandLight() ? View.VISIBLE : View.GONE);
        }
        if (deviceUI.getTvHandLight() != null) {
            deviceUI.getTvHandLight().setVisibility(MySPUtils.isSupportHandLight() ? View.VISIBLE : View.GONE);
        }
        
        // 支付
        if (deviceUI.getCardPay() != null) {
            deviceUI.getCardPay().setVisibility(MySPUtils.isShowPay() ? View.VISIBLE : View.GONE);
        }
        
        // 久坐管理
        if (deviceUI.getTvLongSit() != null) {
            deviceUI.getTvLongSit().setVisibility(MySPUtils.isShowLongSit() ? View.VISIBLE : View.GONE);
        }
        
        // 闹钟管理
        if (deviceUI.getTvAlarms() != null) {
            deviceUI.getTvAlarms().setVisibility(MySPUtils.isShowAlarms() ? View.VISIBLE : View.GONE);
        }
        
        // 重置设备功能
        if (deviceUI.getTvResetDevice() != null) {
            deviceUI.getTvResetDevice().setVisibility(MySPUtils.isShowReSetFunction() ? View.VISIBLE : View.GONE);
        }
        
        // 电量显示
        if (deviceUI.getBatteryView() != null) {
            // Battery views become INVISIBLE rather than GONE, so they keep their space; only the
            // first battery view present is updated.
            deviceUI.getBatteryView().setVisibility(MySPUtils.isShowBatteryInfo() ? View.VISIBLE : View.INVISIBLE);
        } else if (deviceUI.getBatteryView2() != null) {
            deviceUI.getBatteryView2().setVisibility(MySPUtils.isShowBatteryInfo() ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    @Override
    public void checkShowContractItem() {
        // The daily contract row follows the saved sync-contract flag; without the row nothing
        // happens.
        if (deviceUI == null) return;
        if (deviceUI.getLlDailyContract() != null) {
            if (!MySPUtils.isSupportSycContract()) {
                deviceUI.getLlDailyContract().setVisibility(View.GONE);
            } else {
                deviceUI.getLlDailyContract().setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void checkShowClockDial() {
        // The clock-dial row follows its saved support flag in the same way.
        if (deviceUI == null) return;
        if (deviceUI.getLlClockDialSettings() != null) {
            if (!MySPUtils.isSupportClockDialSettings()) {
                deviceUI.getLlClockDialSettings().setVisibility(View.GONE);
            } else {
                deviceUI.getLlClockDialSettings().setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void showOrHideSkin() {
        if (deviceUI == null) return;
        if (deviceUI.getTvChangeSkin() != null) {
            // The skin entry shows only when a file exists at SkinHelper's path, which is why it
            // is refreshed after a skin download.
            boolean exists = FileUtils.isFileExists(SkinHelper.getSkinPath());
            deviceUI.getTvChangeSkin().setVisibility(exists ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    public void showOTAUpdateFeature() {
        if (deviceUI == null) return;
        // The dot is set only when the host is a HomeBaseActivity, which reports whether a newer
        // OTA version was found; other hosts leave the dot as it is.
        if (deviceUI.getTvOTA() != null && fragment != null && fragment.getActivity() instanceof HomeBaseActivity) {
            // 根据OTA升级状态显示或隐藏红点
            deviceUI.getTvOTA().setShowDot(((HomeBaseActivity) fragment.getActivity()).isFindOtaNewVersion());
        }
    }
    
    @Override
    public void handleProductResponseEvent(ProductResponseEvent event) {
        if (fragment == null) return;
        
        // 处理ProductResponse事件，显示产品图
        Log.i(TAG, "处理ProductResponseEvent，来源: " + event.getSource() + ", 是否来自缓存: " + event.isFromCache());
        
        // 从ProductInfoManager获取缓存的产品信息
        ProductResponse cachedProductInfo = ProductInfoManager.getInstance().getCachedProductInfo();
        // The event is only logged. The product info always comes from the ProductInfoManager
        // cache and replaces productInfo; with no cache the current image stays.
        if (cachedProductInfo != null) {
            Log.i(TAG, "从ProductInfoManager缓存获取到产品信息: " + cachedProductInfo.getCustomerCode());
            this.productInfo = cachedProductInfo;
            showProductImage();
            Log.i(TAG, "产品图显示完成");
        } else {
            Log.w(TAG, "ProductInfoManager缓存中没有产品信息");
        }
    }
    
    @Override
    public void handleHardInfoEvent(HardInfoEvent event) {
        // handler is needed to post the delayed firmware check.
        if (fragment == null || handler == null) return;
        
        // 防止重复处理同一个事件
        if (isProcessingHardInfoEvent) {
            // Events that arrive while a delayed check is pending are dropped, not queued.
            Log.w(TAG, "硬件信息事件正在处理中，跳过重复事件");
            return;
        }
        
        // 处理硬件信息事件：根据不同阶段处理固件检测
        String description = event.getDescription();
        boolean upgradeCompleted = event.isUpgradeCompleted();
        
        Log.i(TAG, "收到硬件信息事件，当前阶段: " + description + ", 升级完成: " + upgradeCompleted);
        
        // 只有在升级未完成时才延迟进行本地固件检测
        if (!upgradeCompleted) {
            Log.i(TAG, "当前阶段不是3526_APP，检查本地固件");
            // The flag is set only when the upgrade is not complete; events with a completed
            // upgrade do nothing.
            isProcessingHardInfoEvent = true;
            handler.postDelayed(() -> {
                try {
                    // After 1000 ms the check runs only if the fragment is still created and the
                    // connection is at state 1. The finally block clears the flag even if the
                    // check throws, so later events are not blocked.
                    if (fragment.isCreate() && Constant.BleState == 1) {
                        checkLocalFirmwareAndOTA();
                    }
                } finally {
                    isProcessingHardInfoEvent = false;
                    Log.i(TAG, "硬件信息事件处理完成，重置标记");
                }
            }, 1000);
        }
    }
    
    /**
     * Canonical paths resolve "." and ".." segments and symbolic links. The separator is appended
     * so that a sibling sharing the prefix, such as base /a/ota and target /a/ota2/f.zip, does not
     * count as inside. Throws IOException when a canonical path cannot be built.
     */
    private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    
    /**
     * Dismisses any loading dialog in Constant.dialog, shows a centered toast, refreshes the app's
     * Bluetooth state with the system, releases scan clients and closes the service if one exists.
     */
    private void doDel() {
        if (fragment == null) return;
        
        if (Constant.dialog != null) {
            Constant.dialog.dismiss();
        }
        Toast toast = Toast.makeText(fragment.mContext, StringUtils.getString(R.string.del_device_txt), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        BleUtils.refreshBleAppFromSystem(fragment.mContext, fragment.mContext.getPackageName());
        BleUtils.releaseAllScanClient();
        if (Constant.mService != null) {
            Constant.mService.close();
        }
    }
}
