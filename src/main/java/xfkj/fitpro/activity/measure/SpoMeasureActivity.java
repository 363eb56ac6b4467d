/*
 * Runs a screen that measures blood oxygen and shows its history, wiring together a business
 * object and a UI object, both made by factories. initData links them and loads data for today.
 * initListener maps each button to a business call. A LeReceiver posts device messages to the
 * shared handler, which is registered only between onResume and onPause. The handler routes those
 * messages to the business layer, using the global Constant.hearting flag to track whether a
 * measurement is running.
 */
package xfkj.fitpro.activity.measure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Date;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.measure.ISpoMeasureBusiness;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.measure.DefaultSpoMeasureUI;
import xfkj.fitpro.ui.measure.ISpoMeasureUI;
import xfkj.fitpro.ui.measure.SpoMeasureUIFactory;
import xfkj.fitpro.utils.Constant;

public class SpoMeasureActivity extends NewBaseActivity implements DataControl, OnChartValueSelectedListener {

    // 新架构组件
    private ISpoMeasureBusiness spoBusiness;
    private ISpoMeasureUI spoUI;

    private LeReceiver leReceiver;

    /**
     * Each message may carry a "Datas" string map in its bundle, or none, so data can be null.
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler((Message msg) -> {
        final Map<String, String> data = (Map<String, String>) msg.getData().getSerializable("Datas");
        switch (msg.what) {
            // Acts only when Constant.SUPPORT_THREE_IN_ONE is set. It clears the running flag,
            // stops the measurement, reloads data and redraws for the business layer's current
            // date, not for today.
            case 60:
                if (Constant.SUPPORT_THREE_IN_ONE) {
                    Constant.hearting = false;
                    if (spoBusiness != null) {
                        spoBusiness.handleMeasureStop();
                        spoBusiness.loadCurrentData();
                        spoBusiness.showDataByDate(spoBusiness.getCurrentDate());
                    }
                }
                break;
            case 68:
                // Ignored unless a measurement is running. Only an "is_ok" value of "0" clears the
                // flag and resets the button. A missing map, a missing key or any other value
                // leaves the state unchanged.
                if (Constant.hearting) {
                    if (data != null && data.get("is_ok") != null) {
                        if (data.get("is_ok").equals("0")) {
                            Constant.hearting = false;
                            if (spoUI != null) spoUI.updateMeasureButtonState(false);
                        }
                    }
                }
                break;

            // Both codes stop the measurement but, unlike code 60, do not reload or redraw data.
            case 61:
            case 66:
                if(spoBusiness != null) {
                    spoBusiness.handleMeasureStop();
                }
                break;

            case 67:
                if (spoBusiness != null) {
                    spoBusiness.handleMeasureResult();
                }
                break;

            default:
                break;
        }
        return false;
    });

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化新架构组件
        this.spoBusiness = BusinessFactory.createSpoMeasureBusiness();
        this.spoBusiness.init(this);
        this.spoBusiness.setHandler(this.handler);

        // 初始化UI
        this.spoUI = SpoMeasureUIFactory.createSpoMeasureUI();
        this.spoUI.initViews(this);

        this.spoBusiness.setUI(this.spoUI);

        // 初始化波形
        this.spoUI.initWaveView();

        // 初始化倒计时回调
        this.spoUI.setCountDownTimerFinishCallback(() -> {
            // 倒计时结束回调：更新测量按钮状态
            if (this.spoUI != null) {
                this.spoUI.updateMeasureButtonState(false);
            }
        });

        // 初始化广播接收器
        this.leReceiver = new LeReceiver(this, this.handler);

        setTitle(R.string.measure_spo);

        // 使用UI层的图表初始化方法
        this.spoUI.initChart();

        this.spoBusiness.initData();
        this.spoBusiness.loadCurrentData();
        // The first display is always for the current date, whatever date the business layer may
        // hold.
        this.spoBusiness.showDataByDate(TimeUtils.getNowDate());
        this.spoBusiness.initCalendarPopup();
        this.spoUI.setChartValueSelectedListener(this);
    }

    @Override
    public void initListener() {
        // If either component is null, no click listener is attached and the buttons do nothing.
        if (this.spoUI != null && this.spoBusiness != null) {
            this.spoUI.setMeasureButtonClickListener(v -> this.spoBusiness.toggleMeasure());
            this.spoUI.setLeftDateClickListener(v -> this.spoBusiness.switchToPreviousDate());
            this.spoUI.setRightDateClickListener(v -> this.spoBusiness.switchToNextDate());
            this.spoUI.setCalendarClickListener(v -> {
                this.spoBusiness.showCalendarDialog();
            });
        }
    }

    // ==================== DataControl 接口实现 ====================

    @Override
    public void showDataByDate(Date date) {
        // This DataControl entry point only delegates, and does nothing before initData has
        // created the business object.
        if (this.spoBusiness != null) {
            this.spoBusiness.showDataByDate(date);
        }
    }

    // ==================== OnChartValueSelectedListener 实现 ====================

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        boolean isDefaultUI = this.spoUI instanceof DefaultSpoMeasureUI;
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so device messages reach the handler only
        // while this screen is in the foreground.
        if (this.leReceiver != null) {
            this.leReceiver.registerLeReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.leReceiver != null) {
            this.leReceiver.unregisterLeReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理UI动画资源
        if (this.spoUI != null) {
            this.spoUI.stopMeasureAnimation();
        }
        // 清理业务层资源
        if (this.spoBusiness != null) {
            this.spoBusiness.cleanup();
        }
        // 发送停止测量命令
        Constant.mService.commandPoolWrite(SendData.getSportMeasureSpoRecive(false), "血氧测试:停止");
    }

    @Override
    protected boolean isFitsSystemWindows() {
        // Each value here comes from a resource, so it can differ by resource configuration
        // without any change to the code.
        return getResources().getBoolean(R.bool.fitsSystemWindowsSpo);
    }

    @Override
    protected int getBarColor() {
        return R.color.bar_color_spo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spo_details;
    }
}
