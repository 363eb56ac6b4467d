/*
 * Runs one ECG measurement: device messages reach handleMsg, where a waveform message starts
 * measuring, a result message ends it with a heart rate, and an exit message ends it with none. A
 * 62-second countdown drives the progress bar and ends the measurement when it finishes. The
 * chart's per-frame callback pulls four points per line from mValues, and a background LoadTask
 * refills that buffer from ECGDataParse whenever it runs out. measureComplete resets the shared
 * flags isMeasure and isMeasureCompleted. When the heart rate is valid, it saves a record and
 * opens the image screen.
 */
package xfkj.fitpro.activity.ecg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seeker.luckychart.charts.ECGChartView;
import com.seeker.luckychart.model.ECGPointValue;
import com.seeker.luckychart.utils.ChartLogger;

import java.util.Arrays;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.ECGRecordModel;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 心电测量
 */

public class ECGMeasureActivity extends NewBaseActivity {

    private ECGChartView ecgChartView;

    /* 测量过程 */
    private int index = 0;
    /**
     * One row per chart line, replaced on the UI thread in LoadTask.onPostExecute; the frame
     * callback reads it only once ready is true.
     */
    private ECGPointValue[][] mValues;
    /**
     * Never reset to false, so after the first load, later reloads swap mValues while frames keep
     * drawing from the old buffer.
     */
    private boolean ready = false;

    /* 测量状态 */
    private boolean isMeasure = false;
    private boolean isMeasureCompleted = false; // 防止重复跳转
    /**
     * Written from the LoadTask worker thread; the last parsed key is stored in the saved record.
     */
    private int mCurDataKey;

    private TextView mTvProgress;
    private Button mBtnStartMeasure;
    private ProgressBar mProgressbar;
    private ImageView mImgRight;
    private CountDownTimerUtils mCountDownTimerUtils = CountDownTimerUtils.getCountDownTimer();
    /**
     * With the 620 ms tick set in initData this gives about 100 ticks, one per percent.
     */
    private final int MEASURE_DURATION = 62000;
    /**
     * Overwritten in initData by the "isTouch" extra, which defaults to false there.
     */
    private boolean isTouch = true;
    private LeReceiver leReceiver;

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        Map<String, Object> bytes = (Map<String, Object>) msg.getData().getSerializable("Datas");
        if (msg.what == 26) {
            // 心电波形
            byte ecgData = (Byte) bytes.get("heartRateSX");
            Log.e(TAG, "byteswhat26:" + ecgData );
            measuring();

        } else if (msg.what == 27) {
            // 测量结果 - 仅解析心率
            byte heart = (Byte) bytes.get("heartRate");
            // Masks the signed byte to 0–255, e.g. a raw byte of -56 becomes 200.
            int heartRate = heart  & 0xFF;
            Log.e(TAG, "bytes what27: heartRate=" + heartRate);
            measureComplete(heartRate, true);
        } else if (msg.what == 61) {
            // 设备提前退出
            Log.e(TAG, "bytes what61 exite");
            measureComplete(0, false);
        }

        // Runs after every message, so the button label follows isMeasure, including after
        // measureComplete has set its own label.
        mBtnStartMeasure.setText(isMeasure ? R.string.stop_test_hb : R.string.start_test_hb);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.xin_dian));
        isTouch = getIntent().getBooleanExtra("isTouch", false);
        leReceiver = new LeReceiver(mContext,mHandler);
        ecgChartView = (ECGChartView) findViewById(R.id.ecgChart);
        mProgressbar = (ProgressBar) findViewById(R.id.progress);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mBtnStartMeasure = (Button) findViewById(R.id.btn_start_measure);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(R.mipmap.ic_history_xin_dian);
        ecgChartView.initDefaultChartData(true, true);
        ecgChartView.setFrameRenderCallback(chart -> {
            if (!ready) {
                return;
            }

            if (ecgChartView.getChartData() == null || !isMeasure) {
                return;
            }
            // Draws windows of four points; e.g. with 1000 points, index 992 draws 992–995, then
            // at 996 the test 1000 < 1000 fails, so index resets and a reload starts.
            if (index + 4 < mValues[0].length) {
                // Assumes mValues has as many rows as the chart has lines, which LoadTask
                // guarantees by using the same count.
                ECGPointValue[][] values = new ECGPointValue[ecgChartView.getECGRenderStrategy().getEcgLineCount()][];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Arrays.copyOfRange(mValues[i], index, index + 4);
                }
                ecgChartView.updatePointsToRender(values);
                index += 4;
            } else {
                index = 0;
                // Until this task finishes, the next frames replay the old buffer from index 0.
                new LoadTask().execute();
            }
        });

        //心电测量倒计时
        mCountDownTimerUtils.setCountDownInterval(620);
        mCountDownTimerUtils.setMillisInFuture(MEASURE_DURATION);
        mCountDownTimerUtils.setTickDelegate(millisUntilFinished -> {
            // e.g. 31000 ms left gives (62000 - 31000) / 62000 * 100 = 50%.
            int progress = (int) ((MEASURE_DURATION - millisUntilFinished) / (MEASURE_DURATION * 1.0f) * 100);
            mTvProgress.setText(progress + "%");
            mProgressbar.setProgress(progress);
        });
        // Passing 0 falls outside the 30–220 range, so a timeout only resets the screen and saves
        // nothing.
        mCountDownTimerUtils.setFinishDelegate(() -> measureComplete(0, false));
        // When not opened by touch, measuring starts at once without sending a start command.
        if (!isTouch) {
            measuring();
        }

        if (leReceiver!=null){
            leReceiver.registerLeReceiver();
        }
    }

    @Override
    public void initListener() {
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ECGHistoryActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ecgChartView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ecgChartView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTimerUtils.cancel();
        // Always sends the stop command on leaving, whatever the measurement state.
        Constant.mService.commandPoolWrite(SendData.getSportECGRecive(false),"测试心电:" + false);

        if (leReceiver !=null){
            leReceiver.unregisterLeReceiver();
        }
    }

    public void onClickStartMeasure(View view) {
        if (SDKCmdMannager.isConnected()) {
            // Sends start when idle and stop when measuring; the log text shows the state before
            // the toggle.
            Constant.mService.commandPoolWrite(SendData.getSportECGRecive(!isMeasure), "测试心电:" + isMeasure);
            if (isMeasure){
                // A user stop ends locally with rate 0, so no record is saved.
                measureComplete(0, false);
            }
        } else {
            ToastUtils.showShort(R.string.unconnected);
        }
    }

    private void measuring() {
        if (!isMeasure) {
            isMeasure = true;
            isMeasureCompleted = false;
            mCountDownTimerUtils.start();
            Log.i(TAG, "measuring: 开始测量");
            // On the first run, nothing is drawn until this load sets ready.
            new LoadTask().execute();
        }
    }

    /**
     * 测量完成统一处理
     * @param heartRate 测得的心率值（可能为0）
     * @param isFromDevice 是否来自设备返回的结果
     */
    private void measureComplete(int heartRate, boolean isFromDevice) {
        // 防止重复调用
        if (isMeasureCompleted && !isFromDevice) {
            // Timer finishes and user stops arriving after completion stop here; a device result
            // passes both guards.
            Log.w(TAG, "measureComplete: 测量已完成，忽略重复调用, heartRate=" + heartRate);
            return;
        }

        // 如果不是测量状态且不是设备返回的结果，忽略
        if (!isMeasure && !isFromDevice) {
            Log.w(TAG, "measureComplete: 当前不在测量状态，忽略调用, heartRate=" + heartRate);
            return;
        }

        // 如果已经完成，设备返回的结果覆盖之前的结果
        if (isMeasureCompleted) {
            Log.i(TAG, "measureComplete: 收到设备返回的有效心率值，覆盖之前的结果, heartRate=" + heartRate);
        }

        Log.i(TAG, "measureComplete: 测量完成, heartRate=" + heartRate + ", isFromDevice=" + isFromDevice);
        // Set before the UI reset so a later timer finish or stop is ignored by the guards above.
        isMeasureCompleted = true;
        isMeasure = false;
        // Cancelling stops the finish delegate from calling back into this method.
        mCountDownTimerUtils.cancel();
        mBtnStartMeasure.setText(R.string.start_measure);
        mTvProgress.setText("0%");
        mProgressbar.setProgress(0);

        // 只有心率值在有效范围内时才跳转页面
        if (heartRate >= 30  && heartRate <= 220) {
            mTvProgress.setText("100%");
            mProgressbar.setProgress(100);
            ECGRecordModel ecgRecordModel = new ECGRecordModel();
            ecgRecordModel.setDeviceId(MySPUtils.getBluetoothAddress());
            ecgRecordModel.setDate(TimeUtils.getNowDate());
            ecgRecordModel.setHeartRate(heartRate);
            // The key comes from the most recent LoadTask parse.
            ecgRecordModel.setKey(mCurDataKey);
            DBHelper.saveECGData(ecgRecordModel);
            Intent intent = new Intent(this, EcgTransformImageActivity.class);
            intent.putExtra("data", ecgRecordModel);
            // Sent as millis because the next screen reads it with getLongExtra.
            intent.putExtra("date", TimeUtils.date2Millis(ecgRecordModel.getDate()));
            ActivityUtils.startActivity(intent);
        } else {
            Log.w(TAG, "measureComplete: 心率值无效或异常: " + heartRate + "不跳转页面");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecgmeasure;
    }


    /**
     * ECG点数据处理
     */
    private class LoadTask extends AsyncTask<Void, Integer, ECGPointValue[][]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ECGPointValue[][] doInBackground(Void... params) {
            ECGPointValue[][] values;
            // Each row gets its own ECGDataParse instance.
            values = new ECGPointValue[ecgChartView.getECGRenderStrategy().getEcgLineCount()][];
            for (int i = 0; i < values.length; i++) {
                ECGDataParse ecgDataParse = new ECGDataParse(ECGMeasureActivity.this);
                mCurDataKey = ECGDataParse.getmCurData();
                values[i] = ecgDataParse.getValues();
            }
            return values;
        }

        @Override
        protected void onPostExecute(ECGPointValue[][] ecgPointValues) {
            mValues = ecgPointValues;
            ready = true;
            ChartLogger.d("onPostExecute() called:" + mValues.length);
        }
    }

}
