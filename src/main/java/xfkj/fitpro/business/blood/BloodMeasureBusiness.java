/*
 * Runs the blood-pressure screen's logic between the device and an IBloodMeasureUI. It shows the
 * latest reading, shows one day's readings as chart entries with their averages, and keeps a
 * current date that the previous/next and calendar actions move. Starting or stopping a
 * measurement flips the shared Constant.hearting flag, sends a start or stop command through
 * Constant.mService, and arms a 60-second countdown that sends a stop command if no result arrives
 * first. init must come before setHandler and toggleMeasure, because the receiver, the timer and
 * the string lookups all use the activity that init stores.
 */
package xfkj.fitpro.business.blood;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.data.Entry;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.blood.IBloodMeasureUI;
import xfkj.fitpro.utils.BloodPressureTools;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.InterruptedClickBuilder;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.view.calender.CustomDayView;
import xfkj.fitpro.view.dialog.CalendarDialog;

/**
 * 血压测量业务实现类
 */
public class BloodMeasureBusiness implements IBloodMeasureBusiness {

    private static final String TAG = "BloodMeasureBusiness";

    protected Activity activity;
    protected IBloodMeasureUI bloodUI;
    protected Handler handler;

    /**
     * Obtained in init; it is null before init, which updateMeasureButtonState and cleanup check
     * for.
     */
    protected CountDownTimerUtils mCountDownTimer;
    protected InterruptedClickBuilder mInterruptedClickBuilder;
    protected LeReceiver leReceiver;

    // 日历相关
    protected CalendarDialog mCalendarDialog;
    protected CalendarViewAdapter mCalendarAdapter;
    /**
     * Set only by showDataByDate, so the previous/next actions do nothing until a day has been
     * shown once.
     */
    protected Date mCurDate;

    @Override
    public void init(Activity activity) {
        this.activity = activity;

        // 初始化倒计时器
        mCountDownTimer = CountDownTimerUtils.getCountDownTimer();
        // When the countdown ends without a result, local state is reset and a stop command is
        // sent to the device.
        mCountDownTimer.setFinishDelegate(() -> {
            // Called when the countdown runs out: clears the measuring flag, resets the button,
            // and tells the device to stop.
            Constant.hearting = false;
            updateMeasureButtonState();
            byte[] stopData = SendData.getSportMeasureBloodRecive(false);
            Constant.mService.commandPoolWrite(stopData, activity.getString(R.string.blood_pressure_test_stop));
        });
        // Measurements time out after 60000 ms, which is 60 seconds.
        mCountDownTimer.setMillisInFuture(60000L);
    }

    @Override
    public void setUI(IBloodMeasureUI ui) {
        this.bloodUI = ui;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
        // The receiver is built only if init has already set the activity, so calling setHandler
        // first leaves leReceiver null and makes registerReceiver do nothing.
        if (activity != null && handler != null) {
            leReceiver = new LeReceiver(activity, handler);
        }
    }

    @Override
    public void loadInitialData() {
        if (bloodUI == null) {
            return;
        }

        // 加载最新血压数据
        if (Constant.SUPPORT_THREE_IN_ONE) {
            MeasureDetailsModel details = DBHelper.getLaststMeasureDetails();
            if (details != null && details.getHblood() > 0 && details.getLblood() > 0) {
                int bloodLevel = BloodPressureTools.getBloodPresureLevel(details.getHblood(), details.getLblood());
                bloodUI.updateLatestBloodPressure(details.getHblood(), details.getLblood(), bloodLevel);
                return;
            }
        }

        // 从数据库获取最新血压数据
        MeasureBloodModel model = DBHelper.getLastMeasureBlood();
        if (model != null) {
            int bloodLevel = BloodPressureTools.getBloodPresureLevel(model);
            bloodUI.updateLatestBloodPressure(model.getHBlood(), model.getLBlood(), bloodLevel);
        } else {
            // With no stored reading the UI gets zeros, with level 0.
            bloodUI.updateLatestBloodPressure(0, 0, 0);
        }
    }

    @Override
    public void showDataByDate(Date date) {
        if (bloodUI == null) {
            return;
        }

        // 获取当天的血压数据
        List<MeasureBloodModel> measureBlood = DBHelper.getMeasureBloodOfOneDayLimit(date, 24);
        List<Entry> lBloodEntries = new ArrayList<>();
        List<Entry> hBloodEntries = new ArrayList<>();

        // 计算平均血压
        int totalHigh = 0, totalLow = 0;
        int count = CollectionUtils.size(measureBlood);
        int avgHigh = 0, avgLow = 0;

        // Averages use integer division, so readings 121/80 and 124/83 give a sum of 245/163 and
        // an average of 122/81.
        if (count > 0) {
            int index = 0;
            for (MeasureBloodModel model : measureBlood) {
                // Each reading's x value is its position in the list, and its date is attached as
                // the entry's data.
                Entry highEntry = new Entry(index, 0);
                Entry lowEntry = new Entry(index, 0);

                totalHigh += model.getHBlood();
                totalLow += model.getLBlood();

                highEntry.setY(model.getHBlood());
                lowEntry.setY(model.getLBlood());
                highEntry.setData(model.getDate());
                lowEntry.setData(model.getDate());

                hBloodEntries.add(highEntry);
                lBloodEntries.add(lowEntry);
                index++;
            }
            avgHigh = totalHigh / count;
            avgLow = totalLow / count;
        } else {
            // An empty day still gives the chart one entry per line, placed at x = -1 with y = 0.
            Entry highEntry = new Entry(-1, 0);
            Entry lowEntry = new Entry(-1, 0);
            hBloodEntries.add(highEntry);
            lBloodEntries.add(lowEntry);
        }

        bloodUI.updateChart(hBloodEntries, lBloodEntries);
        // The UI method takes the diastolic average first and the systolic average second.
        bloodUI.updateAveragePressure(avgLow, avgHigh);
        bloodUI.updateDate(TimeUtils.date2String(date, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)));

        mCurDate = date;
    }

    @Override
    public void toggleMeasure() {
        // Only a BleState of 1 counts as connected, and otherwise just a toast is shown.
        if (Constant.BleState != 1) {
            Toast.makeText(activity, activity.getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mInterruptedClickBuilder == null) {
            mInterruptedClickBuilder = InterruptedClickBuilder.builder();
        }

        // A repeated click inside the builder's interval is dropped before any state changes.
        if (mInterruptedClickBuilder.isInterruptClick()) {
            Log.e(TAG, "is fast click,stop continue");
            return;
        }

        // 切换测量状态
        Constant.hearting = !Constant.hearting;
        String tips = Constant.hearting ?
                activity.getString(R.string.blood_pressure_test_start) :
                activity.getString(R.string.blood_pressure_test_stop);

        byte[] sendData = SendData.getSportMeasureBloodRecive(Constant.hearting);
        Constant.mService.commandPoolWrite(sendData, tips);

        // 更新UI
        updateMeasureButtonState();

        // 开始倒计时
        if (Constant.hearting) {
            // The countdown is only started here, and stopping cancels it through
            // updateMeasureButtonState.
            mCountDownTimer.start();
        }
    }

    @Override
    public void switchToPreviousDate() {
        if (mCurDate != null) {
            // The offset of -1 moves back one day, and showDataByDate then updates mCurDate.
            Date previousDate = MyTimeUtils.getFutureDate(mCurDate, -1);
            showDataByDate(previousDate);
        }
    }

    @Override
    public void switchToNextDate() {
        if (mCurDate != null) {
            Date nextDate = MyTimeUtils.getFutureDate(mCurDate, 1);
            showDataByDate(nextDate);
        }
    }

    @Override
    public void initCalendarPopup() {
        if (activity == null) {
            return;
        }

        // 初始化日历适配器
        CustomDayView view = new CustomDayView(activity, R.layout.layout_calendar_select_sign);
        mCalendarAdapter = new CalendarViewAdapter(
                activity,
                new OnSelectDateListener() {
                    @Override
                    public void onSelectDate(CalendarDate date) {
                        // The selected calendar date's string is parsed as yyyy-MM-dd, and the
                        // dialog is then dismissed.
                        Date mDate = TimeUtils.string2Date(date.toString(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                        showDataByDate(mDate);
                        if (mCalendarDialog != null) {
                            mCalendarDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSelectOtherMonth(int offset) {
                        Log.i(TAG, "onSelectOtherMonth:" + offset);
                    }
                },
                CalendarAttr.WeekArrayType.Monday,
                view
        );

        // 标记有测量数据的日期
        HashMap<String, String> handle = new HashMap<>();
        List<MeasureBloodModel> measureBlood = DBHelper.getMeasureOfBlood();
        if (!CollectionUtils.isEmpty(measureBlood)) {
            for (MeasureBloodModel model : measureBlood) {
                String dateStr = TimeUtils.date2String(model.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                // Days are keyed by their yyyy-MM-dd string, so a day with several readings is
                // marked only once.
                if (!handle.containsKey(dateStr)) {
                    handle.put(dateStr, "1");
                }
            }
        }
        mCalendarAdapter.setMarkData(handle);

        mCalendarDialog = new CalendarDialog();
        mCalendarDialog.setCalendarAdapter(mCalendarAdapter);
    }

    @Override
    public void showCalendarDialog() {
        // The dialog needs a FragmentActivity's fragment manager, and it is only shown after
        // initCalendarPopup has created it.
        if (mCalendarDialog != null && activity != null && activity instanceof FragmentActivity) {
            mCalendarDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "blood");
        }
    }

    @Override
    public Date getCurrentDate() {
        return mCurDate;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CalendarViewAdapter getCalendarAdapter() {
        return mCalendarAdapter;
    }

    @Override
    public void handleMeasureResult() {
        // After a result arrives, both the latest-reading card and today's chart are reloaded, so
        // the view jumps to today.
        Constant.hearting = false;
        loadInitialData();
        showDataByDate(TimeUtils.getNowDate());
        updateMeasureButtonState();
    }

    @Override
    public void handleMeasureStop() {
        Constant.hearting = false;
        updateMeasureButtonState();
    }

    @Override
    public void registerReceiver() {
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
    }

    @Override
    public void unregisterReceiver() {
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    @Override
    public void cleanup() {
        // Cleanup always sends a stop command, even when no measurement is running, and needs init
        // to have set the activity.
        Constant.hearting = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (bloodUI != null) {
            bloodUI.hideMeasuringAnimation();
        }

        // 停止测量
        byte[] sendData = SendData.getSportMeasureBloodRecive(false);
        Constant.mService.commandPoolWrite(sendData, activity.getString(R.string.blood_pressure_test_stop));
    }

    // 更新测量按钮状态
    protected void updateMeasureButtonState() {
        if (bloodUI == null) {
            return;
        }

        if (Constant.hearting) {
            bloodUI.setStartMeasureButtonText(activity.getString(R.string.stop_test_hb));
            bloodUI.showMeasuringAnimation();
        } else {
            // Leaving the measuring state always cancels the countdown, so a late finish cannot
            // send a second stop.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            bloodUI.setStartMeasureButtonText(activity.getString(R.string.start_test_hb));
            bloodUI.hideMeasuringAnimation();
        }
    }
}
