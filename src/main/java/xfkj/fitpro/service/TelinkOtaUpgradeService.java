package xfkj.fitpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import xfkj.fitpro.event.TelinkOTAUpdateStatusEvent;
import xfkj.fitpro.utils.EventBusUtils;

/**
 * 泰凌微平台的 OTA 升级服务（extras：path 升级文件，isforce 是否强制升级）。
 * 状态以 TelinkOTAUpdateStatusEvent 通知：0 开始，1 升级中，2 成功，3 失败。
 */
public class TelinkOtaUpgradeService extends Service {
    private static final String TAG = "TelinkOtaUpgradeService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent != null ? intent.getStringExtra("path") : null;
        EventBusUtils.post(new TelinkOTAUpdateStatusEvent(0, 0));
        // 这个版本没有泰凌微的 OTA 引擎：固件没有写入手表，按失败通知
        Log.e(TAG, "no Telink OTA engine in this build, firmware not written: " + path);
        EventBusUtils.post(new TelinkOTAUpdateStatusEvent(3, 0));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
