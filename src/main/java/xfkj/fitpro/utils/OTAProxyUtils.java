package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.Intent;

import xfkj.fitpro.activity.UpdateOtaActivity;
import xfkj.fitpro.activity.ota.HTXOTAActivity;
import xfkj.fitpro.activity.ota.LPOTAActivity;
import xfkj.fitpro.activity.ota.OMOTAActivity;
import xfkj.fitpro.service.TelinkOtaUpgradeService;

/**
 * 按手表平台（BaseLeService 识别的 plarmType）选择 OTA 升级方式。
 * 升级页面以请求码 2001 打开，返回 17 表示成功、18 表示失败。
 */
public class OTAProxyUtils {

    public static final int REQUEST_CODE_OTA = 2001;

    /**
     * @param path 升级文件；为空时由升级页面自己在 OTA 目录中查找
     */
    public static void startOTAPage(Activity activity, String path) {
        int plarmType = MySPUtils.getPlarmType();
        // 泰凌微在后台服务中升级，进度通过 TelinkOTAUpdateStatusEvent 通知
        if (plarmType == 1) {
            Intent intent = new Intent(activity, TelinkOtaUpgradeService.class);
            intent.putExtra("path", path);
            intent.putExtra("isforce", false);
            activity.startService(intent);
            return;
        }

        Class<?> page;
        switch (plarmType) {
            case 3: // 博通集成
            case 4: // OM
                page = OMOTAActivity.class;
                break;
            case 6: // LP/SHB：升级库自己连接手表，先断开 BLE 服务
                if (Constant.mService != null) {
                    Constant.mService.close();
                }
                page = LPOTAActivity.class;
                break;
            case 8: // OM2（HTX 分阶段升级）
                page = HTXOTAActivity.class;
                break;
            default: // 瑞昱、LY、杰理及未识别的平台
                page = UpdateOtaActivity.class;
                break;
        }
        // 升级期间不做重连和数据同步；页面返回 2001 时清零
        Constant.otaState = 1;
        Intent intent = new Intent(activity, page);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, REQUEST_CODE_OTA);
    }
}
