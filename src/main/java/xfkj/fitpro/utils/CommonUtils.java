package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.fitpro.BuildConfig;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static final int SPORT_MODE_WALK = 1;
    public static final int SPORT_MODE_RUN = 2;
    public static final int SPORT_MODE_BIKE = 3;

    /**
     * 转成 JSON，时间用服务器的 yyyyMMddHHmmss 格式
     */
    public static String convertJson(Object obj) {
        return new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create().toJson(obj);
    }

    public static void copy(String content) {
        ClipboardUtils.copyText(content);
    }

    public static boolean isForeign() {
        return BuildConfig.isForeign;
    }

    public static boolean isCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * 这个构建是否带广告
     */
    public static boolean isAllowAdvApplication() {
        return !StringUtils.isTrimEmpty(BuildConfig.AD_PROVIDER);
    }

    /**
     * 带广告的构建，并且手环的广告开关允许
     */
    public static boolean isShowAdv() {
        return isAllowAdvApplication() && MySPUtils.getShowAdvStatus();
    }

    public static boolean isNotLogin() {
        return !DBHelper.isLogin();
    }

    /**
     * 已登录返回 true；未登录时提示去登录并返回 false
     */
    public static boolean isLoginTips() {
        if (DBHelper.isLogin()) {
            return true;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.settings_login_tips)
                    .setPositiveButton(R.string.settings_go_login, (d, which) -> ActivityUtils.startActivity(LoginActivity.class))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.show();
            DialogHelper.correctDialog(dialog);
        }
        return false;
    }

    public static String convertStrBySportMode(int mode) {
        switch (mode) {
            case SPORT_MODE_RUN:
                return UIHelper.getString(R.string.run);
            case SPORT_MODE_BIKE:
                return UIHelper.getString(R.string.bike);
            default:
                return UIHelper.getString(R.string.walk);
        }
    }

    /**
     * 阿拉伯语的语序：“总公里”在运动方式之前
     */
    public static String convertStrBySportModeArbic(int mode) {
        return UIHelper.getString(R.string.total_km) + " " + convertStrBySportMode(mode);
    }

    public static String getLabelBySportMode(int mode) {
        return convertStrBySportMode(mode);
    }

    public static int getImgResIdBySportMode(int mode) {
        switch (mode) {
            case SPORT_MODE_RUN:
                return R.drawable.settings_sport_mode_run;
            case SPORT_MODE_BIKE:
                return R.drawable.settings_sport_mode_bike;
            default:
                return R.drawable.settings_sport_mode_walk;
        }
    }

    /**
     * 登录后上传本地数据：未上传的心率血压、步数、睡眠和体温
     */
    public static void uploadData() {
        List<MeasureDetailsModel> measureDetails = DBHelper.getNoUploadMeasureDetails();
        if (measureDetails != null) {
            for (MeasureDetailsModel model : measureDetails) {
                HttpHelper.getInstance().uploadHeartBlood(model);
            }
        }
        List<SportDetailsModel> steps = DBHelper.getAllSportsDetails();
        if (steps != null && !steps.isEmpty()) {
            HttpHelper.getInstance().uploadSteps(convertJson(steps), new LogObserver("uploadSteps"));
        }
        List<SleepDetailsModel> sleeps = DBHelper.getAllSleepDetailsDatasByDateAsc();
        if (sleeps != null && !sleeps.isEmpty()) {
            HttpHelper.getInstance().uploadSleep(convertJson(sleeps), new LogObserver("uploadSleep"));
        }
        HttpHelper.getInstance().uploadTmp();
    }

    private static class LogObserver implements Observer<BaseResponse<String>> {
        private final String name;

        LogObserver(String name) {
            this.name = name;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseResponse<String> response) {
            Log.i(TAG, name + " success:" + response.isSuccess());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, name + " failed:" + e);
        }

        @Override
        public void onComplete() {
        }
    }
}
