/*
 * Debug screen whose public handlers each send one request through the HttpHelper singleton or
 * LoginHelper and mostly just log the reply under TAG. Upload handlers read rows from DBHelper,
 * turn them into a JSON string with json2Str and send that string. Load handlers fetch records and
 * log the wrapped response without storing it. The habit handlers share mHabbits: habbit_1
 * replaces it on a successful reply, and habbit_3, habbit_4, habbit_6 and habbit_7 act on the
 * first habit of its first entry, so they do nothing while it is empty. The last handlers send a
 * file or a parameter map to conversion and data endpoints and report through download listeners
 * or an OkHttp Callback.
 */
package xfkj.fitpro.activity.debug;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.databinding.ActivityApiDebugBinding;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitDetailsModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.LoginHelper;

/**
 * Each public method that takes a single View matches the signature Android needs for a handler
 * named in a layout's onClick attribute. Nothing in this class registers click listeners itself.
 */
public class ApiDebugActivity extends NewBaseActivity<ActivityApiDebugBinding> {

    /**
     * Shared by every callback below, so all output of this screen can be filtered by the simple
     * class name.
     */
    private final String TAG = ApiDebugActivity.class.getSimpleName();

    /**
     * Left empty: the screen reads nothing from the bundle and loads no data up front.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * No listeners are set up here, so clicks reach the handlers below only through the layout.
     */
    @Override
    public void initListener() {

    }

    /**
     * Adds nothing to the base class's own setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Results are only passed on to the base class; this class reads no request code or result
     * data itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    //注册接口
    public void register(View view) {
        // The email and password are fixed strings. The anonymous Observer only logs each RxJava
        // event in turn (subscribe, then next and complete, or error), so the outcome shows only
        // in the log.
        HttpHelper.getInstance().registerOfEmail("user@mail.example", "PASSWORD_PLACEHOLDER", new Observer<BaseResponse<RegisterOfEmail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "=================>>onSubscribe");
            }

            @Override
            public void onNext(BaseResponse<RegisterOfEmail> baseResponse) {
                Log.i(TAG, "=================>>onNext:" + baseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "=================>>onError:" + e.toString());
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "=================>>onComplete");
            }
        });
    }

    //邮箱登录
    public void login(View view) {
        // The activity is passed to LoginHelper, which handles the email login result; this method
        // gets no return value and keeps no state.
        LoginHelper.getInstance().loginOfEmail("user@mail.example", "PASSWORD_PLACEHOLDER", this);
    }

    //qq登录
    public void login_qq(View view) {

    }

    //fb登录
    public void login_fb(View view) {
        // Only hands this activity to LoginHelper's FB login; any result is handled there.
        LoginHelper.getInstance().loginOfFB(this);
    }

    //微信登录
    public void login_wx(View view) {
        // Same as login_fb, but for LoginHelper's WX login.
        LoginHelper.getInstance().loginOfWX(this);
    }

    //微博登录
    public void login_wb(View view) {

    }

    //获取心率血压列表
    public void load_blood_heart(View view) {
        // Every callback logs the same fixed text, so the log shows that a callback ran but
        // neither which one nor what data came back.
        HttpHelper.getInstance().loadHeartBlood(new Observer<BaseResponse<List<MeasureDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onNext(BaseResponse<List<MeasureDetailsModel>> baseResponse) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }
        });
    }

    //上传心率血压
    public void upload_blood_heart(View view) {
        // Only measurements not yet uploaded are read. An empty list stops here with a toast, so
        // no empty JSON array is sent.
        List<MeasureDetailsModel> measureDetails = DBHelper.getNoUploadMeasureDetails();
        if (measureDetails.size() <= 0) {
            ToastUtils.showShort("没有需要上传的数据");
            return;
        }
        // A list of two rows becomes a JSON array of two objects, with any Date fields in the
        // yyyyMMddHHmmss form set up in json2Str.
        String data = json2Str(measureDetails);
        Log.i(TAG, "blood heart:" + data);
        // The server reply is logged in onNext. Nothing here marks the sent rows as uploaded.
        HttpHelper.getInstance().uploadHeartBlood(data, new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //上传步数
    public void upload_steps(View view) {
        // Rows come from getAllSportsDetails, not from a not-yet-uploaded query. An empty list
        // stops with a toast before any request is made.
        List<SportDetailsModel> steps = DBHelper.getAllSportsDetails();
        if (steps.size() <= 0) {
            ToastUtils.showShort("没有需要上传的步数信息");
            return;
        }
        String data = json2Str(steps);
        // Sends the serialized step rows. Only the reply or the error is logged, and the database
        // is left as it was.
        HttpHelper.getInstance().uploadSteps(data, new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //查询步数
    public void load_blood_steps(View view) {
        // Fetches step records and logs the whole wrapped response; nothing is kept on the
        // activity.
        HttpHelper.getInstance().loadSteps(new Observer<BaseResponse<List<SportDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<SportDetailsModel>> response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //上传睡眠数据
    public void upload_sleep(View view) {
        // Rows are read in ascending date order, and Gson keeps list order, so the JSON array is
        // also oldest first. An empty list stops with a toast.
        List<SleepDetailsModel> sleeps = DBHelper.getAllSleepDetailsDatasByDateAsc();
        if (sleeps.size() <= 0) {
            ToastUtils.showShort("没有需要上传的步数信息");
            return;
        }
        String data = json2Str(sleeps);
        HttpHelper.getInstance().uploadSleep(data, new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //查询睡眠数据
    public void load_sleep(View view) {
        // Fetches sleep records from the server and logs them or the error without storing
        // anything.
        HttpHelper.getInstance().loadSleep(new Observer<BaseResponse<List<SleepDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<SleepDetailsModel>> response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds a new Gson on each call. The date format makes every Date field a 14-digit string of
     * year, month, day, 24-hour hour, minute and second with no separators. The JSON is logged
     * before it is returned, so each upload shows its payload in the log.
     */
    private String json2Str(Object obj) {
        Gson gson = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();
        String data = gson.toJson(obj);
        Log.i(TAG, "gson data:" + data);
        return data;
    }

    //client上传实时步数
    public void upload_real_steps(View view) {
        // Sends three fixed integers, the last being 1000 * 100 = 100000. No observer is passed,
        // so nothing on this screen reports the outcome.
        HttpHelper.getInstance().uploadRealSteps(10000, 1000, 1000 * 100);
    }

    //client下载实时步数
    public void load_real_steps(View view) {
        // Reads the real-time step value back from the server and logs either the reply or the
        // failure text.
        HttpHelper.getInstance().getRealSteps(new Observer<BaseResponse<RealStepsModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<RealStepsModel> response) {
                Log.i(TAG, "下载实时步数：" + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "下载实时步数失败：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //用户习惯配置列表
    List<UserHabbitConfigModel> mHabbits = new ArrayList<>();

    /**
     * Loads the habit configs. Only a reply that reports success replaces mHabbits, so a failed
     * reply or a network error leaves the earlier list in place. Because the write happens in the
     * callback, the other habit handlers see the new list only after this reply has arrived.
     */
    public void habbit_1(View view) {
        HttpHelper.getInstance().loadUserHabbitConfig(new Observer<BaseResponse<List<UserHabbitConfigModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<UserHabbitConfigModel>> response) {
                Log.i(TAG, "加载用户习惯:" + response.toString());
                if (response.isSuccess()) {
                    // The reference is replaced, not merged, so configs from an earlier load are
                    // dropped.
                    mHabbits = response.getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "加载用户习惯失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //保存用户习惯
    public void habbit_2(View view) {
        // Saves a custom habit under a fixed name. The returned model is only logged and is not
        // added to mHabbits, so the handlers below still work only on the list from habbit_1.
        HttpHelper.getInstance().saveUserHabbit("游泳", new Observer<BaseResponse<UserHabbitCustomModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<UserHabbitCustomModel> response) {
                Log.i(TAG, "保存用户习惯:" + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "保存用户习惯失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //添加习惯
    public void habbit_3(View view) {
        // Both mHabbits and the first config's habit list are checked for entries before the
        // first habit is indexed.
        if (mHabbits.size() > 0) {
            List<UserHabbitCustomModel> models = mHabbits.get(0).getHabbits();
            if (CollectionUtils.isEmpty(models)) {
                return;
            }
            // Only the first habit's id is used. For example, if the first config lists habits
            // with ids 7 and 9, the request is sent for 7.
            long habbitId = models.get(0).getHabbitId();
            // The created habit comes back in the reply and is only logged; mHabbits is not
            // updated.
            HttpHelper.getInstance().createUserHabbit(habbitId, new Observer<BaseResponse<UserHabbitCustomModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitCustomModel> response) {
                    Log.i(TAG, "添加习惯:" + response.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "添加习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //删除习惯
    public void habbit_4(View view) {
        // Targets the first habit of the first loaded config. Like habbit_3, it does nothing
        // when that inner list is empty.
        if (mHabbits.size() > 0) {
            List<UserHabbitCustomModel> models = mHabbits.get(0).getHabbits();
            if (CollectionUtils.isEmpty(models)) {
                return;
            }
            UserHabbitCustomModel custom = models.get(0);
            // Deleting leaves mHabbits unchanged, so another click sends the same id again until
            // habbit_1 reloads the list.
            HttpHelper.getInstance().deleteUserHabbit(custom.getHabbitId(), new Observer<BaseResponse<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<String> response) {
                    Log.i(TAG, "删除用户习惯:" + response.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "删除用户习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //查询用户习惯列表
    public void habbit_5(View view) {
        // Does not depend on mHabbits, so it works before habbit_1 has run. It lists the user's
        // habits and logs them.
        HttpHelper.getInstance().queryUserHabbitList(new Observer<BaseResponse<List<UserHabbitModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<UserHabbitModel>> response) {
                Log.i(TAG, "查询用户列表:" + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "查询用户列表失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    //查询用户习惯详情
    public void habbit_6(View view) {
        // Needs habbit_1 to have loaded at least one config that holds at least one habit.
        // Otherwise the method returns without making a request.
        if (mHabbits.size() > 0) {
            List<UserHabbitCustomModel> models = mHabbits.get(0).getHabbits();
            if (CollectionUtils.isEmpty(models)) {
                return;
            }
            UserHabbitCustomModel custom = models.get(0);
            // Details are requested by the first habit's id and only logged.
            HttpHelper.getInstance().queryUserHabbitListDetails(custom.getHabbitId(), new Observer<BaseResponse<UserHabbitDetailsModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitDetailsModel> response) {
                    Log.i(TAG, "查询详细习惯:" + response.toString());
                }

                @Override
                public void onError(Throwable e) {

                    Log.i(TAG, "查询详细习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //签到习惯
    public void habbit_7(View view) {
        // Signs in the first habit of the first loaded config; an empty inner list does nothing.
        if (mHabbits.size() > 0) {
            List<UserHabbitCustomModel> models = mHabbits.get(0).getHabbits();
            if (CollectionUtils.isEmpty(models)) {
                return;
            }
            UserHabbitCustomModel custom = models.get(0);
            // The sign-in reply is logged, and mHabbits is left as it is.
            HttpHelper.getInstance().signUserHabbit(custom.getHabbitId(), new Observer<BaseResponse<UserHabbitSignModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitSignModel> response) {
                    Log.i(TAG, "签到习惯:" + response.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "签到习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 读取16Bit BMP转8Bit
     */
    public void onClickBmp16to8(View view) {
        // Lists the app's external pictures directory and sends only the first entry. A null or
        // empty listing makes no request, and the order of the listing decides which file is sent.
        List<File> dirList = FileUtils.listFilesInDir(PathUtils.getExternalAppPicturesPath());
        if (!CollectionUtils.isEmpty(dirList)) {
            // The flag is passed as true. All three listener callbacks are empty, so this screen
            // shows nothing about how the conversion went.
            HttpHelper.getInstance().bmp16Convert8BitByNetwork(dirList.get(0), true, new DownloadMannager.DownLoadListener() {
                @Override
                public void onStartDownload(String url) {

                }

                @Override
                public void onSuccess(String url, String savePath) {

                }

                @Override
                public void onFailed(String url, String error) {

                }
            });
        }
    }

    /**
     * 测试LeShare API
     */
    public void onClickLeShareAPI(View view) {
        // HashMap rounds the capacity of 9 up to 16, which gives a resize threshold of 12, so the
        // ten fixed entries below fit without resizing.
        Map<String, String> params = new HashMap<>(9);
        // Every parameter is a fixed string, including the request time and the sequence number,
        // so each click sends the same request.
        params.put("reqTime", "1624008199");
        params.put("unionId", "UNION_ID_PLACEHOLDER");
        params.put("manufactor", "WATCH");
        params.put("version", "SmartWatches1.0");
        params.put("signType", "RSA");
        params.put("seqNo", "G16843955567763195334017644");
        params.put("longitude", "233.34333333");
        params.put("latitude", "22.343040334433");
        params.put("cellInfo", "460,0,24679,123876613,-88");
        params.put("ip", "8.8.8.8");
        // Unlike the other handlers, the reply arrives through an OkHttp Callback. A failure is
        // logged without the exception text.
        HttpHelper.getInstance().getLeShareData(params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This logs only the Response object itself. The body is not read, and the
                // response is closed once logged.
                Log.i(TAG, "onResponse: " + response);
                response.close();
            }
        });
    }

    public void onClickWuTongYun1(View view) {

    }

    /**
     * 天气预报
     */
    public void onClickWeather1(View view) {
        // The false argument is passed on as is. No callback is given, so any forecast result is
        // not visible here.
        HttpHelper.getInstance().getWeatherForecast(false);
    }

    /**
     * 天气预报
     */
    public void onClickWeather2(View view) {
        // Same as onClickWeather1, but for the second weather request.
        HttpHelper.getInstance().getWeather2(false);
    }

    /**
     * 查询设备匹配状态
     */
    public void onClickDeviceMatch(View view) {
        // All four callbacks are empty, so the match status reply is dropped here.
        HttpHelper.getInstance().queryDeviceMathStatus(new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * LH表盘转换BIN
     *
     * @param view View
     */
    public void onClickLH(View view) {
        // The current time in milliseconds makes the name unique for each click, for example
        // temp_lh_dial_ followed by the millis and .bin, so earlier copies are not overwritten.
        String lhDialBinFileName = "temp_lh_dial_" + TimeUtils.getNowMills() + ".bin";
        String lhDialBinSavePath = xfkj.fitpro.utils.PathUtils.getWatchThemePath() + lhDialBinFileName;
        File file = new File(lhDialBinSavePath);
        // mkdirs creates every missing directory on the watch theme path, so the asset copy below
        // has somewhere to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The copy runs on this thread and finishes before convertLHDial is called with a File for
        // the same path.
        ResourceUtils.copyFileFromAssets("xxxxxxxxx.bin", lhDialBinSavePath);
        // Start, success and failure are logged with the URL; the savePath given to onSuccess is
        // not used.
        HttpHelper.getInstance().convertLHDial(file, new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String url) {
                Log.i(TAG, "LH表盘转换开始: " + url);
            }

            @Override
            public void onSuccess(String url, String savePath) {
                Log.i(TAG, "LH表盘转换成功: " + url);
            }

            @Override
            public void onFailed(String url, String error) {
                Log.e(TAG, "LH表盘转换失败: " + url);
            }
        });
    }
}
