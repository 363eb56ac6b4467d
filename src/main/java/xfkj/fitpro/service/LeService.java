/*
 * Handles BLE reconnection for this app: starts a scan and, after a delay, connects directly to
 * the given address if the link is still down.
 */
package xfkj.fitpro.service;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.BleManager;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.alipay.ALiIOTKit;

public class LeService extends BaseLeService {

    @Override
    protected boolean isCheckAliPay() {
        // The Alipay check applies only when Alipay is supported and ALiIOTKit does not allow
        // reconnecting.
        return MySPUtils.isSupportAliPay() && !ALiIOTKit.getInstance().isAllowReconnect();
    }

    @Override
    protected void scanConnect(final String address) {
        Log.e(TAG, "========scanConnect");
        BleManager.getInstance().scanLeDevice(true);
        // The delay is 10 s by default and 30 s when Alipay is supported.
        int delayTime = 10000;
        if (MySPUtils.isSupportAliPay()) {
            delayTime = 30000;
        }
        // With Alipay supported and the app in the foreground, only the scan runs and no
        // direct-connect fallback is scheduled.
        if (MySPUtils.isSupportAliPay() && AppUtils.isAppForeground()) {
            return;
        }
        Constant.mHandler.postDelayed(() -> {
            // 1 表示已连接
            if (Constant.BleState != 1) {
                MyApplication.Logdebug(TAG, "connect === 10秒之后还连接不上就直连:" + address);
                connect(address);
            } else {
                MyApplication.Logdebug(TAG, "connect === 已连接");
            }
        }, delayTime);
    }
}
