/*
 * Extends the base device fragment with two optional cards and a device-instructions icon. The
 * cards open a QR code page or send a mini-program launch request, and their visibility follows
 * stored switches. The icon's visibility follows Constant.BleState. onResume re-checks the icon
 * fully, and each handled message re-checks only its visibility. When the icon is shown and
 * MySPUtils says it should flash, an image-switch animation runs on the FitPro channel only.
 * Otherwise the static icon is set. Clicking the product opens the device manual.
 */
package xfkj.fitpro.fragment;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.pay.PayQrcodeActivity;
import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.view.RxRunTextView;

public class DeviceFragmentNew extends DeviceBaseFragment {
    
    private View cardHeSuan;
    private View cardBus;
    /**
     * Held as a plain View because the code casts it to ImageView on FitPro and to RxRunTextView
     * on HiWatchPlus.
     */
    public View mImgDeviceInstructions;  // 设备使用说明图标
    
    @Override
    protected void initViews() {
        super.initViews();
        mImgDeviceInstructions = findViewById(R.id.img_device_instructions);

    }
    
    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        super.initListener();
        
        // 核酸卡点击事件
        cardHeSuan = findViewById(R.id.card_he_suan);
        // The cards may be absent from a layout, so each listener and visibility update is guarded
        // by a null check.
        if (cardHeSuan != null) {
            cardHeSuan.setOnClickListener(v -> {
                // 启动二维码显示页面
                Intent intent = new Intent(mContext, PayQrcodeActivity.class);
                // The extra tells the QR code page which code to show.
                intent.putExtra(PayQrcodeActivity.PAY_EXTRA, PayQrcodeActivity.QRCODE_HE_SUAN);
                startActivity(intent);
            });
        }

        cardBus = findViewById(R.id.card_bus_charge);
        if (cardBus != null) {
            cardBus.setOnClickListener(v -> {
                // 公交卡点击事件
                String APP_ID = StringUtils.getString(R.string.wx_appid); // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/index/index"; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            });
        }
        // initData applied the other rows' stored switches before the cards were found; a watch
        // already linked posts no new HideItemEvent, so the cards follow theirs now
        showOrHideItem();
        
        // 设置设备使用说明图标点击监听
        setupDeviceInstructionsClickListener(mImgDeviceInstructions);
    }
    
    
    /**
     * The animation is stopped both here and in onDestroyView, so icon switching never continues
     * while the fragment is paused or after its views are gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止图片切换动画
        stopImageSwitchAnimation();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 停止图片切换动画
        stopImageSwitchAnimation();
    }
    
    // 图片切换相关常量
    private static final int SWITCH_INTERVAL = 1000;  // 切换间隔1秒
    /**
     * Both values are in milliseconds and are handed to the base animation as its interval and
     * total run time.
     */
    private static final int SWITCH_DURATION = 10000; // 持续时间10秒

    /**
     * 启动图片切换动画
     */
    private void startImageSwitchAnimation() {

        // Only the FitPro channel animates, and only under this check is the icon cast to
        // ImageView.
        if (ChannelUtils.isFitPro()) {
            super.startImageSwitchAnimation((ImageView) mImgDeviceInstructions,
                    SWITCH_INTERVAL, SWITCH_DURATION);
        }
    }

    /**
     * 停止图片切换动画
     */
    @Override
    protected void stopImageSwitchAnimation() {

        // The base timer is stopped first. The view is then reset to the first icon, so a stopped
        // animation never leaves the alternate image showing and the next start begins from a
        // known frame.
        super.stopImageSwitchAnimation();

        if (ChannelUtils.isFitPro()) {
            // 恢复到第一个图标状态
            if (mImgDeviceInstructions != null) {
                ((ImageView) mImgDeviceInstructions).setImageResource(R.mipmap.equipment_manual_icon);
                // 重置状态变量
                isShowingFirstIcon = true;
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 刷新设备使用说明图标的更新状态
        refreshInstructions();
    }

    @Override
    protected void localHandleMessage(Message msg) {
        // After the base handling, each message re-checks the icon's visibility against the
        // current connection state.
        super.localHandleMessage(msg);
        refreshInstructions2();
    }

    /**
     * A lighter version of refreshInstructions: it only shows or hides the icon and stops the
     * animation. It never starts flashing or writes preferences.
     */
    private void refreshInstructions2() {
        if (mImgDeviceInstructions == null) {
            return;
        }
        Log.i(TAG, "显示图标: " + Constant.BleState);
        if (Constant.BleState > 0) {
            mImgDeviceInstructions.setVisibility(View.VISIBLE);
        } else {
            mImgDeviceInstructions.setVisibility(View.GONE);
            stopImageSwitchAnimation();
        }
    }

    /**
     * 设置设备使用说明图标
     * <p>
     * 该方法主要实现了两个功能：
     * 1. 控制设备使用说明图标的显示状态（基于设备连接状态）
     * 2. 管理图标的闪烁动画
     */
    public void refreshInstructions() {
        // Stays null until initViews has found the view.
        if (mImgDeviceInstructions != null) {
            Log.i(TAG, "显示图标动画: " + Constant.BleState);
            // 判断设备是否已连接
            if (Constant.BleState <= 0) {
                mImgDeviceInstructions.setVisibility(View.GONE);
                // 确保动画停止
                stopImageSwitchAnimation();
                return;
            }
            
            // 设备已连接，显示图标
            mImgDeviceInstructions.setVisibility(View.VISIBLE);
            
            // 判断是否需要启动闪烁动画
            Log.i(TAG,"shouldFlashInstructions: "+MySPUtils.shouldFlashInstructions());
            // When flashing is due, the animation starts and the current Bluetooth address is
            // marked as connected in the same step.
            if (MySPUtils.shouldFlashInstructions()) {
                // 启动图片切换动画
                startImageSwitchAnimation();
                // 标记设备已连接
                MySPUtils.markDeviceConnected(MySPUtils.getBluetoothAddress());
            } else {
                // The animation is stopped before the static icon is applied, so a running switch
                // cannot overwrite it.
                stopImageSwitchAnimation();
                // 无需闪烁，直接显示静态图标
                if (ChannelUtils.isFitPro()) {
                    ((ImageView) mImgDeviceInstructions).setImageResource(R.mipmap.equipment_manual_icon);
                } else if (ChannelUtils.isHiWatchPlus()) {
                    // On HiWatchPlus the icon is the top compound drawable of the text view,
                    // because the arguments are start, top, end and bottom.
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds((RxRunTextView) mImgDeviceInstructions,
                            0, R.mipmap.equipment_manual_icon, 0, 0);
                }
            }
        }
    }
    
    @Override
    protected void showOrHideItem() {
        // The base class updates its own rows first, and then the two cards are shown or removed
        // from the layout according to their stored flags.
        super.showOrHideItem();
        // 控制核酸卡显示状态
        if (cardHeSuan != null) {
            cardHeSuan.setVisibility(MySPUtils.isShowHeSuan() ? View.VISIBLE : View.GONE);
        }


        if (cardBus != null) {
            cardBus.setVisibility(MySPUtils.isSupportBusCard() ? View.VISIBLE : View.GONE);
        }
    }
    
    
    @Override
    protected void handleProductClickEvent() {
        super.handleProductClickEvent();
        // getActivity() is null once the fragment is detached, and in that case the manual is not
        // opened.
        if (getActivity() != null) {
            openDeviceManual();
        }
    }
    
}
