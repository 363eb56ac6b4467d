package xfkj.fitpro.utils;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/**
 * 网络错误提示
 * Shows the error a server answer carries.
 */
public class HttpErrorTips {

    private static final String TAG = "HttpErrorTips";
    /** The server's code for a missing, expired or invalid token. */
    public static final int CODE_TOKEN_INVALID = 401;

    public static void showHttpError(BaseResponse.ErrorBean error) {
        showHttpError(error, true);
    }

    /**
     * @param isShowToast false only logs the error
     */
    public static void showHttpError(BaseResponse.ErrorBean error, boolean isShowToast) {
        Log.e(TAG, "http error:" + error);
        if (!isShowToast) {
            return;
        }
        if (error == null || error.getMessage() == null || error.getMessage().isEmpty()) {
            ToastUtils.showShort(R.string.network_error);
        } else if (error.getCode() == CODE_TOKEN_INVALID) {
            ToastUtils.showShort(R.string.please_login_again);
        } else {
            ToastUtils.showShort(error.getMessage());
        }
    }
}
