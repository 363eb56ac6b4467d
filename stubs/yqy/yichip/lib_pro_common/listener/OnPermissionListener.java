// Stand-in for Yichip's lib_pro_common: the answer to a runtime permission request.
package yqy.yichip.lib_pro_common.listener;

import java.util.List;

public interface OnPermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
