/*
 * Runs a GPS-tracked workout screen that subclasses complete with a map view and point drawing.
 * initData either checks GPS and plays a countdown that creates and saves a new PathRecord, or
 * restores a record left by an exceptional exit. After that, startSport sets the running flag,
 * starts a one-second ticker and starts location updates. Each accepted fix adds distance, saves
 * the record and the point, smooths the stored path and passes the newest point to onGpsLocation.
 * The slide lock pauses the workout, and the two buttons either resume it or stop it and save. The
 * flag ISSTARTUP and the record mRecord are shared by the ticker, the GPS listener, the back
 * handling and the save paths.
 */
package xfkj.fitpro.activity.motion;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.SportUpdateEvent;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.service.SportLocationForegroundService;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.CountTimerUtil;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MapUtils;
import xfkj.fitpro.utils.MotionUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.PathSmoothTool;
import xfkj.fitpro.utils.UnitConvertUtils;
import xfkj.fitpro.utils.gps.GpsStatusListener;
import xfkj.fitpro.utils.gps.GpsStatusProxy;
import xfkj.fitpro.view.slidelock.SlideLockView;

/**
 * Subclasses supply the map view through setMapview and draw each accepted point in onGpsLocation;
 * everything else about the workout lifecycle is handled here.
 */
public abstract class SportActivity extends NewBaseActivity {

    RelativeLayout sportContent;
    Chronometer cmPasstime;
    TextView tvMileage;
    TextView tvSpeed;
    FrameLayout flCountTimer;
    TextView tvNumberAnim;
    TextView mTvCal;
    SlideLockView mSlideLock;
    LinearLayout mLlContinuePause;
    FrameLayout mFrameMapLayout;
    RadioButton mTvSignal1;
    RadioButton mTvSignal2;
    RadioButton mTvSignal3;
    TextView mTvKm;

    /**
     * Holds the dialog most recently built by showTipDialog; each call replaces it.
     */
    private Dialog tipDialog = null;
    /**
     * Read from the "sport_type" extra (default 1); used for the record's mode, the calorie
     * formula and the update event.
     */
    private int mSportType;
    /**
     * Last value computed by updateLocation; copied into the record on every accepted fix.
     */
    private int calorie;

    /**
     * Elapsed running seconds counted by MyRunnable; set to 0 when the countdown ends, or restored
     * from the record's duration on the resume path.
     */
    private long mSeconds = 0;
    /**
     * True while the workout is running: fixes are accepted and back navigation is refused; false
     * while paused or before start.
     */
    private boolean ISSTARTUP = false;
    /**
     * Ticker and delayed countdown retry run on the main looper so they can update views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private GpsStatusProxy mGpsProxy;


    /**
     * Satellites in use from the last signal report; onPosition drops fixes while this is 0 or
     * less.
     */
    private int mCurGpsSignal;
    private int thr1_2 = 4;// 1格和2格间的信号强度值，如果信号强度不大于此值则为1格
    private int thr2_3 = 7;// 2格和3格间的信号强度值，如果信号强度大于此值则为3格

    public final int ZERO = 0;
    public final int ONE = 1;
    public final int TWO = 2;
    public final int THREE = 3;
    /**
     * Counts fixes that gave a non-empty smoothed path, or the stored point count on resume;
     * decides between the exit dialog and silent exit, and must exceed 10 for a save.
     */
    private int mTrackSize = 0;
    protected PathSmoothTool mPathSmoothTool = null;
    /**
     * Null whenever the ticker is not scheduled; pause paths null it so resuming builds a fresh
     * one.
     */
    private MyRunnable mRunnable = null;

    /**
     * The workout row being recorded; null until the countdown ends or a record is restored.
     */
    private PathRecord mRecord;

    @Override
    protected void initViews() {
        sportContent = findViewById(R.id.sport_content);
        cmPasstime = findViewById(R.id.cm_passtime);
        tvMileage = findViewById(R.id.tvMileage);
        tvSpeed = findViewById(R.id.tvSpeed);
        flCountTimer = findViewById(R.id.fl_count_timer);
        tvNumberAnim = findViewById(R.id.tv_number_anim);
        mTvCal = findViewById(R.id.tvCal);
        mSlideLock = findViewById(R.id.slideLock);
        mLlContinuePause = findViewById(R.id.ll_continue_pause);
        mFrameMapLayout = findViewById(R.id.frm_mapview);
        mTvSignal1 = findViewById(R.id.tv_signal_1);
        mTvSignal2 = findViewById(R.id.tv_signal_2);
        mTvSignal3 = findViewById(R.id.tv_signal_3);
        mTvKm = findViewById(R.id.tv_km);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sportmap;
    }

    /**
     * Sets up screen, GPS proxy and smoothing, then takes one of two start paths; the proxy
     * registered here is unregistered in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        sportContent.setKeepScreenOn(MySPUtils.isKeepScreen());
        mSportType = getIntent().getIntExtra("sport_type", 1);
        mGpsProxy = GpsStatusProxy.getInstance(mContext.getApplicationContext());
        mGpsProxy.register();
        mPathSmoothTool = new PathSmoothTool();
        mPathSmoothTool.setIntensity(4);

        // Normal entry shows the countdown; an exceptional exit skips it and continues the stored
        // record.
        if (!isExeceptExit()) {
            startCountTimer();
        } else {
            flCountTimer.setVisibility(View.GONE);
            // Restores the stored record and counts its points so that duration and track size
            // continue from the saved values instead of zero.
            mRecord = DBHelper.getExceptionExitPathRecord();
            List<TrackModel> tracks = DBHelper.getTracksByRecodId(mRecord.getId());
            mTrackSize = tracks == null ? 0 : tracks.size();
            mSeconds = mRecord.getDuration();
            startSport();
            // Redraws distance, pace and calories from the restored distance before any new fix
            // arrives.
            updateLocation();
        }
        mTvKm.setText(UnitConvertUtils.getConvertMileUnite());
        registerBackPress();
    }

    /**
     * The callback is created enabled, so it intercepts every back press routed through the
     * dispatcher, with the same rules as onKeyDown.
     */
    private void registerBackPress() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (ISSTARTUP) {
                    ToastUtils.showShort(getString(R.string.exit_sport_tips));
                } else {
                    if (getTrackSize() > 0) {
                        showExitDialog();
                    } else {
                        noSaveExit();
                    }
                }
            }
        });
    }

    /**
     * Runs only when GPS is on; otherwise checkGpsStatus shows its dialog, and the countdown is
     * retried from onActivityResult after the settings screen returns.
     */
    private void startCountTimer() {
        if (checkGpsStatus()) {
            CountTimerUtil.start(tvNumberAnim, new CountTimerUtil.AnimationState() {
                @Override
                public void start() {
                }

                @Override
                public void repeat() {
                }

                @Override
                public void end() {
                    flCountTimer.setVisibility(View.GONE);
                    // An existing record is reused; otherwise a new one is made, dated now and
                    // saved.
                    if (mRecord == null) {
                        mRecord = new PathRecord();
                    }
                    mRecord.setDate(TimeUtils.getNowDate());
                    // Reloading by the id returned from the save gives mRecord its database id,
                    // which every saved track point uses as its key.
                    mRecord = DBHelper.getPathRecordById(DBHelper.saveSportRecord(mRecord));
                    mSeconds = 0;
                    startSport();
                }
            });
        }
    }

    /**
     * The chronometer is not started here; its text is written by MyRunnable from mSeconds on each
     * tick.
     */
    private void startSport() {
        ISSTARTUP = true;
        cmPasstime.setBase(SystemClock.elapsedRealtime());
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
        }
        // A zero delay makes the first tick run at once, so the counter reaches 1 right after
        // start.
        mHandler.postDelayed(mRunnable, 0);
        startUpLocation();
    }

    /**
     * Each run adds one second, reschedules itself one second later, so it keeps running until
     * removeCallbacks, and saves the record. Pace is seconds per kilometre: 300 s over 1000 m
     * gives dist 1.0 and pace 300. Below 1 m the pace is left unchanged.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            mSeconds += 1;
            cmPasstime.setText(MyTimeUtils.formatseconds(mSeconds));
            mHandler.postDelayed(this, 1000);

            mRecord.setDuration(mSeconds);
            double dist = mRecord.getDistance() / 1000.0;
            if (mSeconds > 0 && dist > 0.001) {
                int pace = (int) (mSeconds / dist);
                mRecord.setPace(pace);
                tvSpeed.setText(MyTimeUtils.formatPeiSpeed(pace));
            }
            DBHelper.saveSportRecord(mRecord);
        }
    }

    /**
     * Sliding to the end pauses: the flag is cleared, the ticker removed, location and the
     * foreground service stopped, and the continue and finish buttons shown.
     */
    @Override
    public void initListener() {
        mSlideLock.setListener(new SlideLockView.SlideLockListener() {
            @Override
            public void onSlideToEnd() {
                ISSTARTUP = false;
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable = null;
                }
                unBindService();
                mLlContinuePause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSlideToBegin() {
            }
        });
        mGpsProxy.addListener(mGpsStatusListener);
        mGpsProxy.refreshStatus();
        findViewById(R.id.tv_continue).setOnClickListener(v -> onMTvContinueClicked());
        findViewById(R.id.tv_pause).setOnClickListener(v -> onMTvPauseClicked());
    }

    /**
     * Resumes from the current mSeconds without resetting it, restarts location, hides the buttons
     * and returns the slider to its start.
     */
    public void onMTvContinueClicked() {
        ISSTARTUP = true;
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
        }
        mHandler.postDelayed(mRunnable, 0);
        startUpLocation();
        mLlContinuePause.setVisibility(View.GONE);
        mSlideLock.slideToBegin();
    }

    /**
     * Stops the ticker and location, then tries to save; ISSTARTUP is left as it is, since
     * onSlideToEnd clears it.
     */
    public void onMTvPauseClicked() {
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        unBindService();
        saveRecord();
    }

    /**
     * Deletes the current record, if one was created, before closing, so an unsaved workout leaves
     * no row behind.
     */
    private void noSaveExit() {
        if (mRecord != null) {
            DBHelper.deletePathRecord(mRecord);
        }
        finish();
    }

    /**
     * Both limits are strict: 61 s with 11 points is saved, while 60 s or 10 points falls through
     * to the too-short dialog.
     */
    private void saveRecord() {
        // 时间大于一分钟，且轨迹点多于10个
        if (mRecord.getDuration() > 60 && getTrackSize() > 10) {
           // Nothing is uploaded here; the local record was already saved on every tick and fix.
           if (CommonUtils.isNotLogin()) {//没有登录 则只保存本地
                EventBusUtils.post(new SportUpdateEvent(mSportType));
                finish();
            } else {
                // Refills the position list from the database so the upload carries every stored
                // point of this record.
                getPathRecod().getPosList().clear();
                getPathRecod().getPosList().addAll(DBHelper.getTracksByRecodId(getPathRecod().getId()));
                HttpHelper.getInstance().saveSportRecord(CommonUtils.convertJson(getPathRecod()), new Observer<BaseResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog opened here is hidden in onError or onComplete.
                        DialogHelper.showDialog(mContext, R.string.saving_data);
                    }

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            // On success the record gets the user id and is saved again, then the
                            // detail screen opens for this record id.
                            getPathRecod().setUserId(DBHelper.getUserId());
                            DBHelper.saveSportRecord(getPathRecod());
                            Log.i(TAG, "保存数据:" + getPathRecod().toString());
                            ToastUtils.showShort(R.string.save_data_success);
                            Intent intent = new Intent(mContext, SportTrackDetailsMapActivity.class);
                            intent.putExtra("recordId", getPathRecod().getId());
                            intent.putExtra("isHistoryEnter", false);
                            startActivity(intent);
                            EventBusUtils.post(new SportUpdateEvent(mSportType));
                            finish();
                        } else {
                            // A server-side failure offers a retry through saveRecordFailed.
                            saveRecordFailed();
                            HttpErrorTips.showHttpError(baseResponse.getError());
                            Log.e(TAG, "保存失败:" + baseResponse.getError().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.file(TAG, "保存失败:" + e.toString());
                        saveRecordFailed();
                        DialogHelper.hideDialog();
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.hideDialog();
                    }
                });
            }
        } else {// 保存失败，运动轨迹时间太短
            // Continue resumes the same record; Exit deletes it and closes.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.tips_txt));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.track_is_short));
            builder.setNeutralButton(getString(R.string._continue), (dialog, which) -> {
                dialog.dismiss();
                onMTvContinueClicked();
            });
            builder.setPositiveButton(getString(R.string.exit), (dialog, which) -> {
                dialog.dismiss();
                noSaveExit();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            DialogHelper.correctDialog(dialog);
        }
    }


    /**
     * OK calls saveRecord again, so the limits are rechecked and the upload repeats; Exit deletes
     * the local record.
     */
    private void saveRecordFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.tips_txt));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.resave_data));
        builder.setNeutralButton(getString(R.string.exit), (dialog, which) -> {
            dialog.dismiss();
            noSaveExit();
        });
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            saveRecord();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    /**
     * Converts the stored metres to kilometres and derives pace, mileage and calories. For
     * example, 2500 m after 750 s gives 2.5 km and a pace of 300 s/km. Mileage is converted to the
     * user's unit and kept to 2 decimals. Calories come from kilometres and sport type. At 1 m or
     * less, all fields show zero.
     */
    protected void updateLocation() {
        double total_distance = getPathRecod().getDistance() / 1000.0; // 千米为单位
        LogUtils.i(TAG, "total distance:" + total_distance);
        if (mSeconds > 0.0 && total_distance > 0.001) {// 至少1米以上
            int pace = (int) (mSeconds / total_distance); // 配速
            getPathRecod().setPace(pace);
            tvSpeed.setText(MyTimeUtils.formatPeiSpeed(pace));
            tvMileage.setText("" + NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(total_distance), 2));
            calorie = (int) MotionUtils.calculationCalorie(total_distance, mSportType);
            mTvCal.setText(String.valueOf(calorie));
        } else {
            getPathRecod().setPace(0);
            tvSpeed.setText("00'00\"");
            tvMileage.setText("0.00");//单位 km
            mTvCal.setText("0");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-press callback. Back is blocked while running. It asks for confirmation
        // when points exist. With no points it deletes the record, consumes the key, and the default back
        // handling runs no further.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ISSTARTUP) {
                    ToastUtils.showShort(R.string.exit_sport_tips);
                    return true;
                } else {
                    if (getTrackSize() > 0) {
                        showExitDialog();
                        return true;
                    } else {
                        noSaveExit();
                        return true;
                    }
                }
            }
        }
        // Keys other than back, and any non-down actions, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming deletes the record and closes; cancelling only dismisses the dialog.
     */
    private void showExitDialog() {
        showTipDialog(getString(R.string.sport_confirm_exit),
                getString(R.string.exit_will_delete_the_sport), new TipCallBack() {
                    @Override
                    public void confirm() {
                        noSaveExit();
                    }

                    @Override
                    public void cancle() {
                    }
                });
    }

    /**
     * Builds a new dialog on each call; the callback runs before the dialog is dismissed.
     */
    private void showTipDialog(String title, String tips, final TipCallBack callBack) {
        tipDialog = new Dialog(mContext, R.style.matchDialog);
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.tip_dialog_layout, null);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tips)).setText(tips);
        dialog.findViewById(R.id.cancelTV).setOnClickListener(view -> {
            callBack.cancle();
            tipDialog.dismiss();
        });
        dialog.findViewById(R.id.confirmTV).setOnClickListener(view -> {
            callBack.confirm();
            tipDialog.dismiss();
        });
        tipDialog.setContentView(dialog);
        tipDialog.show();
    }

    private interface TipCallBack {
        void confirm();

        void cancle();
    }

    /**
     * Returns the metres between the given point and the last stored point of the record, or 0
     * when none is stored, so the first fix adds no distance. It must run before the new point is
     * saved, or it would measure the point against itself.
     */
    protected double getDistance(TrackModel model) {
        List<TrackModel> tracks = DBHelper.getTracksByRecodId(getPathRecod().getId());
        double distance = 0f; // 米为单位
        if (tracks != null && tracks.size() != 0) {
            if (tracks != null && tracks.size() > 0) {// 至少1个点
                TrackModel lastLatLng = tracks.get(tracks.size() - 1);
                distance = MapUtils.getDistance(model.getLat(), model.getLon(), lastLatLng.getLat(),
                        lastLatLng.getLon());
            }
        }
        return distance;
    }

    /**
     * Subclasses call this to place their map view, filling the frame.
     */
    protected void setMapview(View view) {
        mFrameMapLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stops the ticker, location updates and the foreground service, and detaches from the GPS
     * proxy registered in initData.
     */
    @Override
    protected void onDestroy() {
        sportContent.setKeepScreenOn(false);
        if (tvNumberAnim != null) {
            tvNumberAnim.clearAnimation();
        }

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        unBindService();
        mGpsProxy.removeListener(mGpsStatusListener);
        mGpsProxy.unRegister();
        super.onDestroy();
    }

    /**
     * Bars light cumulatively: status 2 selects the first two. Values outside 0 to 3 leave the
     * bars unchanged.
     */
    private void setSignalStrength(int status) {
        switch (status) {
            case ZERO:
                mTvSignal1.setSelected(false);
                mTvSignal2.setSelected(false);
                mTvSignal3.setSelected(false);
                break;
            case ONE:
                mTvSignal1.setSelected(true);
                mTvSignal2.setSelected(false);
                mTvSignal3.setSelected(false);
                break;
            case TWO:
                mTvSignal1.setSelected(true);
                mTvSignal2.setSelected(true);
                mTvSignal3.setSelected(false);
                break;
            case THREE:
                mTvSignal1.setSelected(true);
                mTvSignal2.setSelected(true);
                mTvSignal3.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only signal strength and position change state; the other callbacks just log.
     */
    private GpsStatusListener mGpsStatusListener = new GpsStatusListener() {

        @Override
        public void onStart() {
            Log.i(TAG, "gps status onstart");
        }

        @Override
        public void onStop() {
            Log.i(TAG, "gps status onStop");
        }

        @Override
        public void onFixed() {
            Log.i(TAG, "gps status onFixed");
        }

        @Override
        public void onUnFixed() {
            Log.i(TAG, "gps status onUnFixed");
        }

        @Override
        public void onSignalStrength(int inUser, int count) {
            Log.i(TAG, "gps onSignalStrength inUser:" + inUser
                    + ":count:" + count);
            // With thresholds 4 and 7: 0 satellites shows no bar, 3 shows one, 5 shows two and 8
            // shows three.
            mCurGpsSignal = inUser;
            if (inUser <= 0) {
                setSignalStrength(ZERO);
            } else if (inUser <= thr1_2) {
                setSignalStrength(ONE);
            } else if (inUser <= thr2_3) {
                setSignalStrength(TWO);
            } else {
                setSignalStrength(THREE);
            }
        }

        @Override
        public void onPosition(Location location) {
            // Fixes while paused are dropped, so no distance accumulates during a pause.
            if (!ISSTARTUP) {
                Log.i(TAG, "已经暂停，不更新");
                return;
            }
            if (mCurGpsSignal <= 0) {
                ToastUtils.showShort(R.string.gps_is_weak);
                return;
            }
            // Distance is added before the point is saved; both getDistance calls therefore
            // measure against the previous stored point.
            TrackModel model = new TrackModel(TimeUtils.getNowDate(), location.getLatitude(), location.getLongitude());
            LogUtils.i(TAG, "realDist:" + getDistance(model));
            getPathRecod().setDistance(getPathRecod().getDistance() + getDistance(model));
            updateLocation();
            getPathRecod().setMode(mSportType);
            getPathRecod().setDuration(mSeconds);
            getPathRecod().setCalory(calorie);
            DBHelper.saveSportRecord(getPathRecod());
            model.setKeyId(getPathRecod().getId());
            // The raw point is stored under the record id whether or not smoothing later yields a
            // point.
            DBHelper.saveTrackModel(model);
            List<TrackModel> list = DBHelper.getTracksByRecodId(mRecord.getId());
            // Smoothing runs over all stored points of the record on every fix, and only its last
            // output point is drawn.
            List<TrackModel> tracks = mPathSmoothTool.pathOptimize(list);
            if (tracks.isEmpty()) {
                return;
            }
            mTrackSize ++;
            TrackModel trackModel = tracks.get(tracks.size() - 1);
            // Inside China the smoothed point is converted with earthToHuoXin and given the
            // current time before it is drawn; outside China it is passed unchanged.
            if (!MapUtils.outOfChina(trackModel.getLat(), trackModel.getLon())) {
                LatLng latlng = MapUtils.earthToHuoXin(new LatLng(trackModel.getLat(), trackModel.getLon()));
                trackModel = new TrackModel(TimeUtils.getNowDate(), latlng.latitude, latlng.longitude);
            }
            onGpsLocation(trackModel, location.getBearing());
            updateLocation();
        }
    };

    /**
     * Receives the smoothed, possibly converted point and the fix's bearing in degrees.
     */
    protected abstract void onGpsLocation(TrackModel model, float direct);

    /**
     * Null before the countdown ends on a normal start.
     */
    protected PathRecord getPathRecod() {
        return mRecord;
    }

    protected int getTrackSize() {
        return mTrackSize;
    }

    /**
     * Starts the foreground service and proxy location updates; unBindService reverses both.
     */
    protected void startUpLocation() {
        SportLocationForegroundService.start(this);
        mGpsProxy.location();
    }

    protected void unBindService() {
        mGpsProxy.stopLocation();
        SportLocationForegroundService.stop(this);
    }

    /**
     * 判断GPS是否已经打开
     *
     * @return gps is open if true else is not open
     */
    protected boolean checkGpsStatus() {
        boolean flag = false;
        flag = mGpsProxy.checkOpenGps(mContext);
        // A disabled GPS shows a non-cancelable dialog: Open goes to the location settings with
        // request 21, and Exit closes the screen.
        if (!flag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.gps_no_open);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.open, (dialog1, which) -> {
                dialog1.dismiss();
                openGpsSettings();
            });
            builder.setNegativeButton(R.string.exit, (dialog12, which) -> {
                dialog12.dismiss();
                finish();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            DialogHelper.correctDialog(dialog);
        }
        return flag;
    }

    /**
     * After returning from location settings, the countdown is retried 3 s later unless the screen
     * was destroyed; the retry checks GPS again, so the dialog can reappear. The result code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            mHandler.postDelayed(() -> {
                if (!isDestroyed()) {
                    startCountTimer();
                }
            }, 3000);
        }
    }

    /**
     * Request code 21 is the one matched in onActivityResult.
     */
    public void openGpsSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 21);
    }

    /**
     * The "isExpExit" extra, default false, selects the resume path in initData.
     */
    protected boolean isExeceptExit() {
        return getIntent().getBooleanExtra("isExpExit", false);
    }
}
