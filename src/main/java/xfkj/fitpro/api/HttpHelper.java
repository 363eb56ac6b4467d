package xfkj.fitpro.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Model;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.HabbitRankConfigModel;
import xfkj.fitpro.model.HabbitRankModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.TempModel;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitDetailsModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.Register2Response;
import xfkj.fitpro.model.sever.body.FeedbackBody;
import xfkj.fitpro.model.sever.body.UpdateUserInfoBody;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;
import xfkj.fitpro.model.sever.reponse.AuthorizedQrcodeResponse;
import xfkj.fitpro.model.sever.reponse.AvatarTokenResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.FeedbackResponse;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.model.sever.reponse.QueryStepsRankResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.model.sever.reponse.UpdateUserInfoResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WeatherForecastResponse;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.WeatherProxy;
import xfkj.fitpro.websocket.model.AddUserResponse;
import xfkj.fitpro.websocket.model.ChatSendMsgBody;
import xfkj.fitpro.websocket.model.WatchFriendStepResponse;
import xfkj.fitpro.websocket.model.WatchUserResponse;

/**
 * 网络请求
 * The app's backend calls. The base address is Api.APP_SERVICE_DOMAIN; with the system property
 * "fitpro.server" (for example http://localhost:8080) every request to the backend's hosts (the API,
 * the upload and the file hosts) goes to that server instead, and so do the pages the WebViews load
 * from those hosts (toServer).
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";
    public static final String SERVER_PROPERTY = "fitpro.server";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** The hosts the backend answers on. */
    private static final List<String> HOSTS = Arrays.asList(
            HttpUrl.get(Api.APP_SERVICE_DOMAIN).host(), HttpUrl.get(Api.QI_NIU_YUN).host(),
            HttpUrl.get(Api.QI_NIU_YUN2).host(), "static.wristband-cdn.example");

    private static volatile HttpHelper instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Scheduler mMainScheduler = Schedulers.from(mMainHandler::post);
    private final Gson mGson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    private final OkHttpClient mClient;
    private final Service mService;

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    private HttpHelper() {
        mClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            request = request.newBuilder().url(toServer(request.url())).build();
            String token = DBHelper.isLogin() ? DBHelper.getUserToken() : null;
            if (token != null && request.header("token") == null) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }).build();
        mService = new Retrofit.Builder()
                .baseUrl(Api.APP_SERVICE_DOMAIN + "/")
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /** The server the setting points at, or null for the default hosts. */
    private static HttpUrl serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.get(server);
    }

    /** The address on the server the setting points at, for an address on one of the backend's hosts (pages the WebViews load and feedback pictures the preview shows too). */
    public static String toServer(String url) {
        return toServer(HttpUrl.get(url)).toString();
    }

    private static HttpUrl toServer(HttpUrl url) {
        HttpUrl server = serverUrl();
        if (server != null && HOSTS.contains(url.host())) {
            return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        return url;
    }

    /** The client every backend request goes through (uploads and downloads too). */
    public OkHttpClient getClient() {
        return mClient;
    }

    public Gson getGson() {
        return mGson;
    }

    /** The endpoints the backend replacement (stubs/server) serves. */
    interface Service {
        @FormUrlEncoded @POST("api/user/register")
        Observable<BaseResponse<RegisterOfEmail>> registerOfEmail(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded @POST("api/user/register2")
        Observable<BaseResponse<Register2Response>> registerOfEmail2(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded @POST("api/user/login")
        Observable<BaseResponse<JsonObject>> loginOfEmail(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded @POST("api/user/loginOfPlatform")
        Observable<BaseResponse<JsonObject>> loginOfPlatform(@Field("platform") String platform, @Field("uid") String uid,
                                                             @Field("name") String name, @Field("avatar") String avatar);

        @FormUrlEncoded @POST("api/user/resetPassword")
        Observable<BaseResponse<String>> resetPasswordOfEmail(@Field("email") String email);

        @FormUrlEncoded @POST("api/user/updatePassword")
        Observable<BaseResponse<String>> updateUserPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

        @POST("api/user/logout")
        Observable<BaseResponse<String>> loginOut();

        @POST("api/user/logout")
        Observable<BaseResponse<String>> loginOut(@Header("token") String token);

        @POST("api/user/h5Logout")
        Observable<BaseResponse<String>> loginOutH5WatchTheme();

        @POST("api/user/unregister")
        Observable<BaseResponse> unregisterUser();

        @POST("api/user/updateUserInfo")
        Observable<BaseResponse<UpdateUserInfoResponse>> updateUserInfo(@Body UpdateUserInfoBody body);

        @POST("api/user/updateInfo")
        Observable<BaseResponse<String>> updateInfo(@Body Map<String, Object> info);

        @GET("api/upload/token")
        Observable<BaseResponse<AvatarTokenResponse>> getQiLiuYunToken();

        @POST("api/data/{kind}")
        Observable<BaseResponse<String>> uploadData(@Path("kind") String kind, @Body RequestBody json);

        @GET("api/data/heartBlood")
        Observable<BaseResponse<List<MeasureDetailsModel>>> loadHeartBlood();

        @GET("api/data/steps")
        Observable<BaseResponse<List<SportDetailsModel>>> loadSteps();

        @GET("api/data/sleep")
        Observable<BaseResponse<List<SleepDetailsModel>>> loadSleep();

        @Streaming @GET("api/data/export")
        Observable<ResponseBody> exportUserWatchData(@Query("token") String token, @Query("mac") String mac);

        @FormUrlEncoded @POST("api/steps/real")
        Observable<BaseResponse<String>> uploadRealSteps(@Field("steps") int steps, @Field("calories") int calories, @Field("distance") int distance);

        @GET("api/steps/real")
        Observable<BaseResponse<RealStepsModel>> getRealSteps();

        @GET("api/steps/real")
        Observable<BaseResponse<JsonObject>> getRealStepsJson();

        @GET("api/steps/rank")
        Observable<BaseResponse<List<QueryStepsRankResponse>>> queryStepsRank();

        @GET("api/steps/beat")
        Observable<BaseResponse<Integer>> getBeatCount();

        @FormUrlEncoded @POST("api/steps/like")
        Observable<BaseResponse<String>> like(@Field("userId") long userId);

        @FormUrlEncoded @POST("api/steps/unlike")
        Observable<BaseResponse<String>> unlike(@Field("userId") long userId);

        @POST("api/sport/save")
        Observable<BaseResponse<String>> saveSportRecord(@Body RequestBody pathRecord);

        @GET("api/sport/details")
        Observable<BaseResponse<PathRecord>> loadHistorySportDetails(@Query("id") long id);

        @GET("api/habbit/config")
        Observable<BaseResponse<List<UserHabbitConfigModel>>> loadUserHabbitConfig();

        @FormUrlEncoded @POST("api/habbit/custom")
        Observable<BaseResponse<UserHabbitCustomModel>> saveUserHabbit(@Field("name") String name);

        @FormUrlEncoded @POST("api/habbit/create")
        Observable<BaseResponse<UserHabbitCustomModel>> createUserHabbit(@Field("habbitId") long habbitId);

        @FormUrlEncoded @POST("api/habbit/delete")
        Observable<BaseResponse<String>> deleteUserHabbit(@Field("habbitId") long habbitId);

        @GET("api/habbit/list")
        Observable<BaseResponse<List<UserHabbitModel>>> queryUserHabbitList();

        @GET("api/habbit/details")
        Observable<BaseResponse<UserHabbitDetailsModel>> queryUserHabbitListDetails(@Query("habbitId") long habbitId);

        @FormUrlEncoded @POST("api/habbit/sign")
        Observable<BaseResponse<UserHabbitSignModel>> signUserHabbit(@Field("habbitId") long habbitId, @Field("date") String date);

        @GET("api/habbit/signCount")
        Observable<BaseResponse<HabbitRankConfigModel>> getHabbitRankSignCount(@Query("habbitId") long habbitId);

        @GET("api/habbit/rank")
        Observable<BaseResponse<List<HabbitRankModel>>> getHabbitRank(@Query("habbitId") long habbitId);

        @POST("api/feedback/add")
        Observable<BaseResponse<FeedbackResponse>> uploadFeedback(@Body FeedbackBody body);

        @GET("api/feedback/list")
        Observable<BaseResponse<List<AdviceResponse>>> getAdviceList();

        @FormUrlEncoded @POST("api/app/launch")
        Observable<BaseResponse<Integer>> launchApp(@Field("os") String os);

        @FormUrlEncoded @POST("api/device/bind")
        Observable<BaseResponse<String>> updateDevid(@Field("mac") String mac);

        @POST("api/device/info")
        Observable<BaseResponse<String>> updateDeviceInfo(@Body Map<String, Object> info);

        @GET("api/device/matchStatus")
        Observable<BaseResponse<String>> queryDeviceMathStatus();

        @GET("api/device/wxQrcode")
        Observable<BaseResponse<AuthorizedQrcodeResponse>> getAuthorizedQrcode(@Query("mac") String mac);

        @POST("api/product/info")
        Observable<BaseResponse<ProductResponse>> queryProductInfo(@Body ProductInfoModel model);

        @GET("api/watchTheme/list2")
        Observable<BaseResponse<List<WatchTheme2Model>>> queryWatchThemeList2();

        @GET("api/watchTheme/details")
        Observable<BaseResponse<WatchThemeDetailsResponse>> queryWatchThemeDetails(@Query("id") long id);

        @GET("api/weather/now")
        Observable<BaseResponse<WeatherResponse>> getWeather(@Query("lat") Double lat, @Query("lon") Double lon);

        @GET("api/weather/forecast")
        Observable<BaseResponse<List<WeatherForecastResponse>>> getWeatherForecast(@Query("lat") Double lat, @Query("lon") Double lon);

        @GET("api/weather/all")
        Observable<BaseResponse<JsonObject>> getWeather2(@Query("lat") Double lat, @Query("lon") Double lon);

        @GET("api/friend/list")
        Observable<BaseResponse<List<WatchUserResponse>>> queryWatchUserList();

        @GET("api/friend/requests")
        Observable<BaseResponse<List<AddUserResponse>>> queryAddUserList();

        @GET("api/friend/steps")
        Observable<BaseResponse<List<WatchFriendStepResponse>>> queryWatchFriendsSteps();

        @FormUrlEncoded @POST("api/friend/request")
        Observable<BaseResponse> requestAddWatchUser(@Field("friendId") long friendId);

        @FormUrlEncoded @POST("api/friend/agree")
        Observable<BaseResponse<AddUserResponse>> agreeFrend(@Field("userId") long userId);

        @FormUrlEncoded @POST("api/friend/reject")
        Observable<BaseResponse> rejectFrend(@Field("userId") long userId);

        @FormUrlEncoded @POST("api/friend/delete")
        Observable<BaseResponse> deleteWatchFriend(@Field("friendUserId") long friendUserId);

        @POST("api/friend/sendMsg")
        Observable<BaseResponse<String>> sendWatchMsg(@Body ChatSendMsgBody body);
    }

    /** Runs a call off the main thread and hands its events to the observer on the main thread. */
    private <T> void call(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(mMainScheduler).subscribe(observer);
    }

    /** A call whose caller waits for nothing: its outcome is only logged. */
    private <T> void fire(String name, Observable<BaseResponse<T>> observable) {
        call(observable, new Observer<BaseResponse<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<T> response) {
                Log.i(TAG, name + ": " + (response.isSuccess() ? "ok" : response.getError()));
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, name + ": " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private RequestBody json(String json) {
        return RequestBody.create(json, JSON);
    }

    // ------------------------------------------------------------------ account

    public void registerOfEmail(String email, String password, Observer<BaseResponse<RegisterOfEmail>> observer) {
        call(mService.registerOfEmail(email, password), observer);
    }

    public void registerOfEmail2(String email, String password, Observer<BaseResponse<Register2Response>> observer) {
        call(mService.registerOfEmail2(email, password), observer);
    }

    /** Used by LoginHelper: data is {session{id, token}, user{id, email, nickname, avatar, sign, mobile}}. */
    public void loginOfEmail(String email, String password, Observer<BaseResponse<JsonObject>> observer) {
        call(mService.loginOfEmail(email, password), observer);
    }

    /** Used by LoginHelper after a WeChat/QQ/Sina/Facebook sign-in: the same answer as loginOfEmail. */
    public void loginOfPlatform(String platform, String uid, String name, String avatar, Observer<BaseResponse<JsonObject>> observer) {
        call(mService.loginOfPlatform(platform, uid, name, avatar), observer);
    }

    public void resetPasswordOfEmail(String email, Observer<BaseResponse<String>> observer) {
        call(mService.resetPasswordOfEmail(email), observer);
    }

    public void updateUserPassword(String oldPassword, String newPassword, Observer<BaseResponse<String>> observer) {
        call(mService.updateUserPassword(oldPassword, newPassword), observer);
    }

    public void loginOut(Observer<BaseResponse<String>> observer) {
        call(mService.loginOut(), observer);
    }

    /** Ends the session on the server and clears the local user. */
    public void loginOut() {
        loginOut(true);
    }

    /**
     * @param isClearUploadedData also clear the data marked as uploaded (false keeps it, as the
     *                            watch-face page does when it sends the user to log in again)
     */
    public void loginOut(boolean isClearUploadedData) {
        // the token is taken now: the local user is cleared before the request goes out
        fire("loginOut", mService.loginOut(DBHelper.getUserToken()));
        DBHelper.clearUserData();
        if (isClearUploadedData) {
            DBHelper.clearUploadedData();
        }
    }

    public void loginOutH5WatchTheme() {
        fire("loginOutH5WatchTheme", mService.loginOutH5WatchTheme());
    }

    public void unregisterUser(Observer<BaseResponse> observer) {
        call(mService.unregisterUser(), observer);
    }

    public void updateUserInfo(UpdateUserInfoBody body, Observer<BaseResponse<UpdateUserInfoResponse>> observer) {
        call(mService.updateUserInfo(body), observer);
    }

    /** Uploads the body data and goals kept on the phone. */
    public void updateInfo() {
        if (!DBHelper.isLogin()) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("age", MySPUtils.getAge());
        info.put("gender", MySPUtils.getGender());
        info.put("height", MySPUtils.getHeight());
        info.put("weight", MySPUtils.getWeight());
        info.put("targetSteps", MySPUtils.getTargetSteps());
        info.put("targetCalorie", MySPUtils.getTargetCalorie());
        info.put("targetDistance", MySPUtils.getTargetDistance());
        info.put("targetSportTime", MySPUtils.getTargetSportTime());
        info.put("targetStandTime", MySPUtils.getTargetStandTime());
        fire("updateInfo", mService.updateInfo(info));
    }

    public void getQiLiuYunToken(Observer<BaseResponse<AvatarTokenResponse>> observer) {
        call(mService.getQiLiuYunToken(), observer);
    }

    // ------------------------------------------------------------------ health data

    /** Uploads one measurement as the watch sends it. */
    public void uploadHeartBlood(MeasureDetailsModel model) {
        if (DBHelper.isLogin()) {
            fire("uploadHeartBlood", mService.uploadData("heartBlood", json(mGson.toJson(Arrays.asList(model)))));
        }
    }

    public void uploadHeartBlood(String json, Observer<BaseResponse<String>> observer) {
        call(mService.uploadData("heartBlood", json(json)), observer);
    }

    public void loadHeartBlood(Observer<BaseResponse<List<MeasureDetailsModel>>> observer) {
        call(mService.loadHeartBlood(), observer);
    }

    public void uploadSteps(String json, Observer<BaseResponse<String>> observer) {
        call(mService.uploadData("steps", json(json)), observer);
    }

    public void loadSteps(Observer<BaseResponse<List<SportDetailsModel>>> observer) {
        call(mService.loadSteps(), observer);
    }

    public void uploadSleep(String json, Observer<BaseResponse<String>> observer) {
        call(mService.uploadData("sleep", json(json)), observer);
    }

    public void loadSleep(Observer<BaseResponse<List<SleepDetailsModel>>> observer) {
        call(mService.loadSleep(), observer);
    }

    /** Uploads the newest temperature reading in the database. */
    public void uploadTmp() {
        List<TempModel> temps = DBHelper.getLastNTempModelOfDesc(1);
        if (DBHelper.isLogin() && temps != null && !temps.isEmpty()) {
            fire("uploadTmp", mService.uploadData("temperature", json(mGson.toJson(temps))));
        }
    }

    public void exportUserWatchData(String userToken, String mac, Observer<ResponseBody> observer) {
        call(mService.exportUserWatchData(userToken, mac), observer);
    }

    // ------------------------------------------------------------------ steps

    public void uploadRealSteps(int steps, int calories, int distanceMeters) {
        if (DBHelper.isLogin()) {
            fire("uploadRealSteps", mService.uploadRealSteps(steps, calories, distanceMeters));
        }
    }

    public void getRealSteps(Observer<BaseResponse<RealStepsModel>> observer) {
        call(mService.getRealSteps(), observer);
    }

    /** Restores today's totals from the server when the phone has none (e.g. after a new install). */
    public void getRealSteps() {
        call(mService.getRealStepsJson(), new Observer<BaseResponse<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<JsonObject> response) {
                JsonObject data = response.getData();
                if (response.isSuccess() && data != null && MySPUtils.getRealSteps() <= 0) {
                    // the server keeps the distance in metres, the phone in km
                    MySPUtils.saveRealStepsInfo(data.get("step").getAsInt(), data.get("calories").getAsInt(),
                            data.get("distance").getAsInt() / 1000f);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getRealSteps: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void queryStepsRank(Observer<BaseResponse<List<QueryStepsRankResponse>>> observer) {
        call(mService.queryStepsRank(), observer);
    }

    public void getBeatCount(Observer<BaseResponse<Integer>> observer) {
        call(mService.getBeatCount(), observer);
    }

    public void like(long userId, Observer<BaseResponse<String>> observer) {
        call(mService.like(userId), observer);
    }

    public void unlike(long userId, Observer<BaseResponse<String>> observer) {
        call(mService.unlike(userId), observer);
    }

    // ------------------------------------------------------------------ sport

    public void saveSportRecord(String pathRecordJson, Observer<BaseResponse<String>> observer) {
        call(mService.saveSportRecord(json(pathRecordJson)), observer);
    }

    public void loadHistorySportDetails(long recordId, Observer<BaseResponse<PathRecord>> observer) {
        call(mService.loadHistorySportDetails(recordId), observer);
    }

    // ------------------------------------------------------------------ habits

    public void loadUserHabbitConfig(Observer<BaseResponse<List<UserHabbitConfigModel>>> observer) {
        call(mService.loadUserHabbitConfig(), observer);
    }

    public void saveUserHabbit(String habbitName, Observer<BaseResponse<UserHabbitCustomModel>> observer) {
        call(mService.saveUserHabbit(habbitName), observer);
    }

    public void createUserHabbit(long habbitId, Observer<BaseResponse<UserHabbitCustomModel>> observer) {
        call(mService.createUserHabbit(habbitId), observer);
    }

    public void deleteUserHabbit(long habbitId, Observer<BaseResponse<String>> observer) {
        call(mService.deleteUserHabbit(habbitId), observer);
    }

    public void queryUserHabbitList(Observer<BaseResponse<List<UserHabbitModel>>> observer) {
        call(mService.queryUserHabbitList(), observer);
    }

    public void queryUserHabbitListDetails(long habbitId, Observer<BaseResponse<UserHabbitDetailsModel>> observer) {
        call(mService.queryUserHabbitListDetails(habbitId), observer);
    }

    /** Signs the habit for today. */
    public void signUserHabbit(long habbitId, Observer<BaseResponse<UserHabbitSignModel>> observer) {
        call(mService.signUserHabbit(habbitId, null), observer);
    }

    /** Signs the habit for the given day (a missed day signed afterwards). */
    public void signUserHabbit(long habbitId, Date date, Observer<BaseResponse<UserHabbitSignModel>> observer) {
        call(mService.signUserHabbit(habbitId, new java.text.SimpleDateFormat(DATE_FORMAT).format(date)), observer);
    }

    public void getHabbitRankSignCount(long habbitId, Observer<BaseResponse<HabbitRankConfigModel>> observer) {
        call(mService.getHabbitRankSignCount(habbitId), observer);
    }

    public void getHabbitRank(long habbitId, Observer<BaseResponse<List<HabbitRankModel>>> observer) {
        call(mService.getHabbitRank(habbitId), observer);
    }

    // ------------------------------------------------------------------ feedback

    public void uploadFeedback(FeedbackBody body, Observer<BaseResponse<FeedbackResponse>> observer) {
        call(mService.uploadFeedback(body), observer);
    }

    public void getAdviceList(Observer<BaseResponse<List<AdviceResponse>>> observer) {
        call(mService.getAdviceList(), observer);
    }

    // ------------------------------------------------------------------ app and device

    public void launchApp() {
        fire("launchApp", mService.launchApp("android"));
    }

    public void updateDevid(String mac) {
        if (DBHelper.isLogin() && mac != null && !mac.isEmpty()) {
            fire("updateDevid", mService.updateDevid(mac));
        }
    }

    /** Uploads what the phone knows of the connected watch. */
    public void updateDeviceInfo() {
        if (!DBHelper.isLogin()) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("mac", MySPUtils.getBluetoothAddress());
        info.put("name", MySPUtils.getBleBluetoothName());
        info.put("softVersion", MySPUtils.getSoftVersion());
        info.put("platform", MySPUtils.getPlarmType());
        fire("updateDeviceInfo", mService.updateDeviceInfo(info));
    }

    public void queryDeviceMathStatus(Observer<BaseResponse<String>> observer) {
        call(mService.queryDeviceMathStatus(), observer);
    }

    public void getAuthorizedQrcode(String mac, Observer<BaseResponse<AuthorizedQrcodeResponse>> observer) {
        call(mService.getAuthorizedQrcode(mac), observer);
    }

    public void getOTAUpgradeInfo(Callback callback) {
        getOTAUpgradeInfo(callback, false);
    }

    /**
     * Raw JSON {success, data{force, display_name, app_down_url}}; data is null when the watch has
     * the newest release. isMust asks for the newest release even when the watch already has it.
     */
    public void getOTAUpgradeInfo(Callback callback, boolean isMust) {
        HttpUrl url = HttpUrl.get(Api.APP_SERVICE_DOMAIN + "/api/ota/info").newBuilder()
                .addQueryParameter("platform", String.valueOf(MySPUtils.getPlarmType()))
                .addQueryParameter("version", MySPUtils.getSoftVersion())
                .addQueryParameter("mac", MySPUtils.getBluetoothAddress())
                .addQueryParameter("must", String.valueOf(isMust))
                .build();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** Product picture and skin for the watch the database knows. */
    public void queryProductInfo(ProductInfoModel model, Observer<BaseResponse<ProductResponse>> observer) {
        call(mService.queryProductInfo(model), observer);
    }

    /** The default product picture and skin, for a watch that sent no product info. */
    public void queryProductInfo(Observer<BaseResponse<ProductResponse>> observer) {
        ProductInfoModel model = new ProductInfoModel();
        model.setDeviceId(MySPUtils.getBluetoothAddress());
        call(mService.queryProductInfo(model), observer);
    }

    public void queryWatchThemeList2(Observer<BaseResponse<List<WatchTheme2Model>>> observer) {
        call(mService.queryWatchThemeList2(), observer);
    }

    public void queryWatchThemeDetails(long id, Observer<BaseResponse<WatchThemeDetailsResponse>> observer) {
        call(mService.queryWatchThemeDetails(id), observer);
    }

    /**
     * Sends a dial file to the server's LH conversion and stores the answer next to it;
     * onSuccess(convertedPath, url), onFailed(url, message).
     */
    public void convertLHDial(File file, DownloadMannager.DownLoadListener listener) {
        convert(HttpUrl.get(Api.APP_SERVICE_DOMAIN + "/api/dial/convertLH"), file,
                new File(file.getParentFile(), file.getName() + ".lh.bin"), listener);
    }

    /** Converts a 16-bit BMP to 8 bit on the server; isBmp false gives the bare pixel rows. */
    public void bmp16Convert8BitByNetwork(File file, boolean isBmp, DownloadMannager.DownLoadListener listener) {
        convert(HttpUrl.get(Api.APP_SERVICE_DOMAIN + "/api/dial/bmp16to8").newBuilder()
                        .addQueryParameter("bmp", String.valueOf(isBmp)).build(), file,
                new File(file.getParentFile(), file.getName() + ".8bit" + (isBmp ? ".bmp" : ".bin")), listener);
    }

    private void convert(HttpUrl url, File file, File target, DownloadMannager.DownLoadListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        listener.onStartDownload(url.toString());
        mClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                mMainHandler.post(() -> listener.onFailed(url.toString(), e.toString()));
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    MediaType type = responseBody.contentType();
                    byte[] bytes = responseBody.bytes();
                    if (!response.isSuccessful() || type != null && "json".equals(type.subtype())) {
                        BaseResponse<?> error = mGson.fromJson(new String(bytes, "UTF-8"), BaseResponse.class);
                        String message = error != null && error.getError() != null ? error.getError().getMessage() : response.message();
                        mMainHandler.post(() -> listener.onFailed(url.toString(), message));
                        return;
                    }
                    java.nio.file.Files.write(target.toPath(), bytes);
                    mMainHandler.post(() -> listener.onSuccess(target.getAbsolutePath(), url.toString()));
                } catch (IOException | RuntimeException e) {
                    mMainHandler.post(() -> listener.onFailed(url.toString(), e.toString()));
                }
            }
        });
    }

    /** Posts the signed parameters of a location data request to the backend. */
    public void getLeShareData(Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        mClient.newCall(new Request.Builder().url(Api.APP_SERVICE_DOMAIN + "/api/leshare/data").post(form.build()).build())
                .enqueue(callback);
    }

    // ------------------------------------------------------------------ weather

    private Double lat() {
        Gps gps = DBHelper.getPhonePosition();
        return gps == null ? null : gps.getLatitude();
    }

    private Double lon() {
        Gps gps = DBHelper.getPhonePosition();
        return gps == null ? null : gps.getLongitude();
    }

    public void getWeather(Observer<BaseResponse<WeatherResponse>> observer) {
        call(mService.getWeather(lat(), lon()), observer);
    }

    public void getWeatherForecast() {
        getWeatherForecast(true);
    }

    /** Fetches the forecast for the phone's position into the database; isSync also sends it to the watch. */
    public void getWeatherForecast(boolean isSync) {
        call(mService.getWeatherForecast(lat(), lon()), new Observer<BaseResponse<List<WeatherForecastResponse>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<List<WeatherForecastResponse>> response) {
                if (response.isSuccess() && response.getData() != null) {
                    DBHelper.getDaoSession().getWeatherForecastResponseDao().deleteAll();
                    DBHelper.getDaoSession().getWeatherForecastResponseDao().insertInTx(response.getData());
                    if (isSync) {
                        WeatherProxy.syncWeatherInfo();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getWeatherForecast: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Fetches the weather (now and forecast) for the phone's position into WeatherProxy; isSync also sends it to the watch. */
    public void getWeather2(boolean isSync) {
        call(mService.getWeather2(lat(), lon()), new Observer<BaseResponse<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<JsonObject> response) {
                if (response.isSuccess() && response.getData() != null) {
                    WeatherProxy.setWeather(response.getData());
                    if (isSync) {
                        WeatherProxy.syncWeatherInfo();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getWeather2: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // ------------------------------------------------------------------ friends and voice messages

    public void queryWatchUserList(Observer<BaseResponse<List<WatchUserResponse>>> observer) {
        call(mService.queryWatchUserList(), observer);
    }

    public void queryAddUserList(Observer<BaseResponse<List<AddUserResponse>>> observer) {
        call(mService.queryAddUserList(), observer);
    }

    public void queryWatchFriendsSteps(Observer<BaseResponse<List<WatchFriendStepResponse>>> observer) {
        call(mService.queryWatchFriendsSteps(), observer);
    }

    public void requestAddWatchUser(Observer<BaseResponse> observer, long friendId) {
        call(mService.requestAddWatchUser(friendId), observer);
    }

    public void agreeFrend(Observer<BaseResponse<AddUserResponse>> observer, long userId) {
        call(mService.agreeFrend(userId), observer);
    }

    public void rejectFrend(Observer<BaseResponse> observer, long userId) {
        call(mService.rejectFrend(userId), observer);
    }

    public void deleteWatchFriend(long friendUserId, Observer<BaseResponse> observer) {
        call(mService.deleteWatchFriend(friendUserId), observer);
    }

    public void sendWatchMsg(ChatSendMsgBody body) {
        fire("sendWatchMsg", mService.sendWatchMsg(body));
    }
}
