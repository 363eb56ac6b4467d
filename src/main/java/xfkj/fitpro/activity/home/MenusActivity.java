/*
 * Home menu screen that does two checks on every resume. It starts location updates when both
 * stored weather-related flags allow it. It also prepares the Alipay device kit when Alipay is
 * supported. On one channel the kit is initialised directly. Otherwise a missing permission
 * triggers a non-cancelable prompt that leads to the permission request, and the kit is
 * initialised only on a later resume once the permission check passes.
 */
package xfkj.fitpro.activity.home;

import androidx.appcompat.app.AlertDialog;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportMapActivity;
import xfkj.fitpro.utils.AlarmManagers;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.LocationHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.alipay.ALiIOTKit;

public class MenusActivity extends HomeBaseActivity {

    /**
     * Kept across resumes so a prompt still on screen is detected rather than shown again.
     */
    private AlertDialog mAliPayPermissionDialog;

    @Override
    protected void initValues() {
        super.initValues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
        checkAliPayPermission();
    }

    @Override
    protected Class<?> getMapActivity() {
        return SportMapActivity.class;
    }

    /**
     * 定位开启
     */
    private void startLocation() {
        if (isCanGetPosition()) {
            LocationHelper.getInstance().startLocation();
        }
    }

    /**
     * 是否能获取手机位置信息
     */
    private boolean isCanGetPosition() {
        // Both stored flags must be true; either one false skips location.
        return MySPUtils.isAllowGetWeatherByDistMins() && MySPUtils.isSupportWeather();
    }

    private void checkAliPayPermission(){
        if(!MySPUtils.isSupportAliPay()){
            return;
        }

        if (ChannelUtils.isHiWatchPlus()) {
            ALiIOTKit.getInstance().init();
        } else {
            if (!AlarmManagers.hasRequirePermission()) {
                // Returning here stops repeated resumes from stacking several prompts.
                if (mAliPayPermissionDialog != null && mAliPayPermissionDialog.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setTitle(R.string.tips_txt);
                builder.setMessage("有权限没打开，会影响到设备支付宝支付码功能使用");
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // The kit is not initialised here; that happens on the next resume if
                    // hasRequirePermission then returns true.
                    AlarmManagers.requireAlarmPermission();
                });
                builder.setCancelable(false);
                mAliPayPermissionDialog = builder.show();
            } else {
                ALiIOTKit.getInstance().init();
            }
        }
    }
}
