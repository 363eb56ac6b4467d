package xfkj.fitpro.utils;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.SessionBean;

/**
 * 登录
 * E-mail login against the backend; the social logins go through the UMeng sign-in.
 */
public class LoginHelper {

    private static final String TAG = "LoginHelper";
    private static volatile LoginHelper instance;

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /** Logs in, stores the user and the session, and opens the home screen. */
    public void loginOfEmail(String email, String password, Activity activity) {
        HttpHelper.getInstance().loginOfEmail(email, password, loginObserver(activity));
    }

    private Observer<BaseResponse<JsonObject>> loginObserver(Activity activity) {
        return new Observer<BaseResponse<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(activity, R.string.login_logging_in);
            }

            @Override
            public void onNext(BaseResponse<JsonObject> response) {
                if (response.isSuccess()) {
                    saveLogin(response.getData());
                    ActivityUtils.finishAllActivities();
                    ActivityUtils.startActivity(MenusActivity.class);
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogHelper.hideDialog();
                Log.e(TAG, "login: " + e);
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        };
    }

    /** Keeps the signed-in user and session, and brings the account up to date with the phone. */
    private void saveLogin(JsonObject data) {
        Gson gson = HttpHelper.getInstance().getGson();
        QueryDataReponse user = gson.fromJson(data.get("user"), QueryDataReponse.class);
        SessionBean session = gson.fromJson(data.get("session"), SessionBean.class);
        // the new account replaces whatever account the phone knew
        DBHelper.clearUserData();
        DBHelper.getUserInfoDao().insertOrReplace(user);
        DBHelper.getDaoSession().getSessionBeanDao().insertOrReplace(session);
        MySPUtils.setSkip(false);
        HttpHelper.getInstance().updateDevid(MySPUtils.getBluetoothAddress());
        HttpHelper.getInstance().getRealSteps();
    }

    public void loginOfWX(Activity activity) {
        loginOfPlatform(activity, SHARE_MEDIA.WEIXIN);
    }

    public void loginOfQQ(Activity activity) {
        loginOfPlatform(activity, SHARE_MEDIA.QQ);
    }

    public void loginOfSina(Activity activity) {
        loginOfPlatform(activity, SHARE_MEDIA.SINA);
    }

    public void loginOfFB(Activity activity) {
        loginOfPlatform(activity, SHARE_MEDIA.FACEBOOK);
    }

    /** Asks the platform's sign-in, then logs in to the backend with the platform's user id. */
    private void loginOfPlatform(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> info) {
                HttpHelper.getInstance().loginOfPlatform(media.name(), info.get("uid"), info.get("name"),
                        info.get("iconurl"), loginObserver(activity));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                Log.e(TAG, media + " sign-in failed: " + t);
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                ToastUtils.showShort(R.string.login_cancelled);
            }
        });
    }
}
