/*
 * Limits real-time step uploads to one every 60 seconds, using shared static state. The first call
 * always passes, because lastClickTime starts at 0.
 */
package xfkj.fitpro.utils;

import android.util.Log;

import xfkj.fitpro.api.HttpHelper;

/**
 * 上传实时步数防抖
 */
public class UploadRealStepsHelper {

    // 两次上传之间的间隔不能少于60秒
    private static int spaceTime =60 * 1000;
    // 防抖
    private static long lastClickTime;

    private static boolean isFastUpload() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // The timestamp changes only when an upload is allowed. Calls that are rejected do not
        // extend the window. A call exactly 60000 ms later is still rejected.
        if ((curClickTime - lastClickTime) > spaceTime) {
            lastClickTime = curClickTime;
            flag = false;
        }else {
            flag = true;
        }
        return flag;
    }

    public static void uploadRealSteps(int totalSteps, int distMeters, int calories) {
        if (!isFastUpload()){
            Log.i("uploadSteps", "xxxxxxxxx=======>>上传一次实时步数" );
            HttpHelper.getInstance().uploadRealSteps(totalSteps,distMeters,calories);
        }else {
            Log.i("uploadSteps", "xxxxxxxxx=======>>速度太快了" );
        }
    }
}
