/*
 * Drives the heart-rate screen. It reads stored heart readings through DBHelper into the
 * IHeartMeasureUI (latest value, today's summary, a per-day chart and calendar marks), and it
 * starts or stops a device measurement by writing commands through Constant.mService. The static
 * Constant.hearting flag is the shared measuring state: startMeasure sets it, while stopMeasure,
 * the one-minute timeout, onDestroy and several BLE messages delivered to the handler clear it.
 * updateMeasureButtonState turns that flag into button text, the measuring animation and timer
 * cancellation. init must run before any call that uses activity, the timer or the click guard it
 * creates, and mCurDate tracks the shown day for previous/next navigation.
 */
package xfkj.fitpro.business.heart;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.heart.IHeartMeasureUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.InterruptedClickBuilder;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.view.calender.CustomDayView;

/**
 * 心率测量业务逻辑类
 * 实现IHeartMeasureBusiness接口，包含所有心率测量相关的业务逻辑
 */
public class HeartMeasureBusiness implements IHeartMeasureBusiness {

    private static final String TAG = "HeartMeasureBusiness";

    /**
     * Created in init with this class's handler; registerReceiver and unregisterReceiver skip it
     * while it is still null.
     */
    protected LeReceiver leReceiver;
    protected Activity activity;
    protected IHeartMeasureUI heartUI;
    /**
     * Day currently shown. init sets it to now, and each showDataByDate call replaces it, so date
     * navigation steps from the last day displayed.
     */
    protected Date mCurDate;
    protected CalendarViewAdapter mCalendarAdapter;
    protected InterruptedClickBuilder mInterruptedClickBuilder;

    protected CountDownTimerUtils mCountDownTimer;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        // The handler field is already built at this point, because field initializers run during
        // construction, before init can be called.
        this.leReceiver = new LeReceiver(activity, handler);
        mCountDownTimer = CountDownTimerUtils.getCountDownTimer();
        // Runs when the minute passes without the measurement ending. It clears the shared flag
        // first so updateMeasureButtonState takes its idle branch, then sends the stop command
        // with false.
        mCountDownTimer.setFinishDelegate(() -> {
            Constant.hearting = false;
            updateMeasureButtonState();
            Constant.mService.commandPoolWrite(SendData.getSportMeasureHeartRecive(false), activity.getString(R.string.heart_rate_test_stop));
        });
        // 1000 * 60 = 60000 ms. If no end-of-measure message arrives within a minute, the finish
        // delegate clears hearting, resets the button and sends the stop command.
        mCountDownTimer.setMillisInFuture(1000 * 60);
        // One guard instance serves both startMeasure and stopMeasure, so a quick second tap on
        // either button is checked against the same guard.
        mInterruptedClickBuilder = InterruptedClickBuilder.builder();

        mCurDate = TimeUtils.getNowDate();
    }

    @Override
    public void setUI(IHeartMeasureUI uiInterface) {
        // A null UI is accepted; the UI-touching methods then return early. Chart and animation
        // setup run again on every setUI call with a non-null UI.
        this.heartUI = uiInterface;
        if (heartUI != null) {
            heartUI.initChart();
            heartUI.loadAnimationResources();
        }
    }

    /**
     * 处理BLE接收器转发的消息
     */
    private Handler handler = new Handler(msg -> {
        // Map stored under the "Datas" key of the message bundle; only case 64 reads it.
        Map<String, String> map = (Map<String, String>) msg.getData().getSerializable("Datas");
        switch (msg.what) {
            case 64: {// 收到硬件发来的数据
                // Only an is_ok value of "0" ends a measurement, and only while one is in
                // progress; other values or a missing key leave the state unchanged.
                if (Constant.hearting && map.get("is_ok") != null && map.get("is_ok").equals("0")) {
                    // 测量结束
                    Constant.hearting = false;
                    updateMeasureButtonState();
                }
                break;
            }
            case 60:
                // Without SUPPORT_THREE_IN_ONE this message is ignored. With it, the measurement
                // is cleared and both the summary and the currently shown day are reloaded.
                if (Constant.SUPPORT_THREE_IN_ONE) {
                    //正在测量中，取消测量(非主动操作)
                    Constant.hearting = false;
                    updateMeasureButtonState();
                    loadInitialData();
                    if(mCurDate!= null){
                        showDataByDate(mCurDate);
                    }
                }

                break;
            case 61: {// 断开连接
                Constant.hearting = false;
                updateMeasureButtonState();
                break;
            }
            case 69:// 数据同步完成
                Constant.hearting = false;
                // When a UI is set, loadInitialData also refreshes the button, which cancels the
                // timer because hearting is now false; the chart then jumps to today rather than
                // to mCurDate.
                loadInitialData();
                showDataByDate(TimeUtils.getNowDate());
                break;
        }
        // Returning false passes the message on to Handler.handleMessage, which this plain Handler
        // leaves as a no-op.
        return false;
    });

    @Override
    public void loadInitialData() {
        if (heartUI == null) return;

        // 更新按钮状态
        updateMeasureButtonState();

        // Latest reading, or 0 when none is stored. With SUPPORT_THREE_IN_ONE, a positive heart
        // value from the latest measure details wins; otherwise the latest MeasureHeartModel is
        // used.
        int hear = 0;
        if (Constant.SUPPORT_THREE_IN_ONE) {
            final MeasureDetailsModel laststMeasureDetails = DBHelper.getLaststMeasureDetails();
            if (laststMeasureDetails != null && laststMeasureDetails.getHeart() > 0) {
                hear = laststMeasureDetails.getHeart();
            } else {
                final MeasureHeartModel lastMeasureHeart = DBHelper.getLastMeasureHeart();
                if (lastMeasureHeart != null) {
                    hear = lastMeasureHeart.getHeart();
                }
            }
        } else {
            final MeasureHeartModel lastMeasureHeart = DBHelper.getLastMeasureHeart();
            if (lastMeasureHeart != null) {
                hear = lastMeasureHeart.getHeart();
            }
        }

        // 更新当前心率
        heartUI.updateLatestHeartRate(hear);

        // 更新统计数据
        MeasureHeartModel[] measureHeartMaxAndMinOfOneDay = DBHelper.getMeasureHeartMaxAndMinByDate(TimeUtils.getNowDate());
        int max = 0, min = 0, avg = 0;
        // Index 0 is read as today's maximum and index 1 as the minimum, and avg is their
        // midpoint, not a mean of all readings: max 120 and min 60 give 90. A null array or one
        // with fewer than two entries leaves all three at 0.
        if (measureHeartMaxAndMinOfOneDay != null && measureHeartMaxAndMinOfOneDay.length >= 2) {
            max = measureHeartMaxAndMinOfOneDay[0].getHeart();
            min = measureHeartMaxAndMinOfOneDay[1].getHeart();
            avg = (max + min) / 2;
        }
        heartUI.updateSummaryStats(max, avg, min);
    }

    @Override
    public void showDataByDate(Date date) {
        if (heartUI == null) {
            return;
        }

        // 分钟清零
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);

        // 从数据库中得到数据
        List<MeasureHeartModel> measureHeartOfOneDay = DBHelper.getMeasureHeartOfOneDay(date, false);
        List<com.github.mikephil.charting.data.Entry> values = new ArrayList<>();

        if (!CollectionUtils.isEmpty(measureHeartOfOneDay)) {
            // x is the reading's position in the list (0, 1, 2, ...) rather than its time, and
            // each entry carries its model through setData.
            int xValue = 0;
            for (MeasureHeartModel model : measureHeartOfOneDay) {
                com.github.mikephil.charting.data.Entry entry = new com.github.mikephil.charting.data.Entry(xValue, model.getHeart());
                entry.setData(model);
                values.add(entry);
                xValue++;
            }
        } else {
            // With no readings the chart still receives one entry, placed at x = -1 with value 0.
            values.add(new com.github.mikephil.charting.data.Entry(-1F, 0));
        }

        // 更新图表数据
        heartUI.updateChart(values);

        // 更新统计数据
        int max = 0, min = 0, avg = 0, sum = 0;
        // Computed from the same list. Readings 70, 90 and 80 give max 90, min 70, sum 240 and avg
        // 80, and the integer division truncates, so 70 and 71 average to 70. An empty or null
        // list keeps all three at 0 and skips the division.
        int size = CollectionUtils.size(measureHeartOfOneDay);
        if (size > 0) {
            min = max = measureHeartOfOneDay.get(0).getHeart();
            Iterator<MeasureHeartModel> iterator = measureHeartOfOneDay.iterator();
            while (iterator.hasNext()) {
                int itemHeart = iterator.next().getHeart();
                if (max < itemHeart) max = itemHeart;
                if (min > itemHeart) min = itemHeart;
                sum += itemHeart;
            }
            avg = sum / size;
        }
        heartUI.updateDayStats(max, avg, min);

        // 更新日期显示
        SimpleDateFormat dft = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        heartUI.updateDate(TimeUtils.date2String(date, dft));

        // 缓存当前日期
        mCurDate = date;
    }

    @Override
    public void startMeasure() {
        // 检查蓝牙连接状态
        if (Constant.BleState != 1) {
            Toast.makeText(activity, activity.getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }

        // A tap the guard rejects sends nothing and changes no state. Past this point the flag is
        // set to true before the command is built, because the command takes Constant.hearting as
        // its argument.
        if(mInterruptedClickBuilder.isInterruptClick()){
            Log.e(TAG,"is fast click,stop continue");
            return;
        }

        // 设置测量状态
        Constant.hearting = true;

        // 发送开始测量命令
        Constant.mService.commandPoolWrite(
                SendData.getSportMeasureHeartRecive(Constant.hearting),
                activity.getString(R.string.heart_rate_test_start)
        );

        // 更新UI状态
        updateMeasureButtonState();
        // The timeout starts only after the start command was queued. The updateMeasureButtonState
        // call just before it takes the measuring branch, so it does not cancel the timer.
        mCountDownTimer.start();
    }

    @Override
    public void stopMeasure() {
        // There is no connection check here: the stop command is queued whatever BleState is, and
        // the idle branch of updateMeasureButtonState cancels the timeout.
        if(mInterruptedClickBuilder.isInterruptClick()){
            Log.e(TAG,"is fast click,stop continue");
            return;
        }
        // 设置测量状态
        Constant.hearting = false;

        // 发送停止测量命令
        Constant.mService.commandPoolWrite(
                SendData.getSportMeasureHeartRecive(Constant.hearting),
                activity.getString(R.string.heart_rate_test_stop)
        );

        // 更新UI状态
        updateMeasureButtonState();
    }

    /**
     * 更新测量按钮状态
     */
    protected void updateMeasureButtonState() {
        // Requires init to have run, since both branches use activity and the idle branch cancels
        // mCountDownTimer.
        if (heartUI == null) return;

        if (Constant.hearting) {
            heartUI.setStartMeasureButtonText(activity.getString(R.string.stop_test_hb));
            heartUI.showMeasuringAnimation();
        } else {
            // Every path that clears hearting and then reaches this method also stops the
            // one-minute timeout.
            mCountDownTimer.cancel();
            heartUI.setStartMeasureButtonText(activity.getString(R.string.start_test_hb));
            heartUI.hideMeasuringAnimation();
        }
    }

    @Override
    public void switchToPreviousDate() {
        // Steps one day back from mCurDate (offset -1). showDataByDate then stores the result, so
        // repeated calls walk backwards one day at a time.
        Date tomorrow = MyTimeUtils.getFutureDate(mCurDate, -1);
        showDataByDate(tomorrow);
    }

    @Override
    public void switchToNextDate() {
        // Same step as the previous-day switch, with offset 1.
        Date tomorrow = MyTimeUtils.getFutureDate(mCurDate, 1);
        showDataByDate(tomorrow);
    }

    @Override
    public void initCalendarPopup() {
        CustomDayView customDayView = new CustomDayView(activity, R.layout.layout_calendar_select_sign);
        mCalendarAdapter = new CalendarViewAdapter(
                activity,
                new OnSelectDateListener() {
                    @Override
                    public void onSelectDate(com.ldf.calendar.model.CalendarDate date) {
                        // The selected CalendarDate's toString is parsed as yyyy-MM-dd and that
                        // day is shown, which also moves mCurDate.
                        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date reQuestDate = TimeUtils.string2Date(date.toString(), dft);
                        showDataByDate(reQuestDate);
                    }

                    @Override
                    public void onSelectOtherMonth(int offset) {
                        Log.i(TAG, "onSelectOtherMonth:" + offset);
                    }
                },
                CalendarAttr.WeekArrayType.Monday,
                customDayView
        );

        // Keys are days formatted as yyyy-MM-dd, each mapped to "1" when that day has at least one
        // reading above 0. containsKey keeps a day counted once when several readings, or both
        // tables, hit it.
        HashMap<String, String> markData = new HashMap<>();
        if (Constant.SUPPORT_THREE_IN_ONE) {
            // 从measure_details中取数据(多维度)
            List<MeasureDetailsModel> measureDetails = DBHelper.getMeasureDetailsByDateDes(365);
            if (!CollectionUtils.isEmpty(measureDetails)) {
                for (MeasureDetailsModel model : measureDetails) {
                    if (model.getDate() != null && model.getHeart() > 0) {
                        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String timeKey = TimeUtils.date2String(model.getDate(), dft);
                        if (!markData.containsKey(timeKey)) {
                            markData.put(timeKey, "1");
                        }
                    }
                }
            }
        }

        List<MeasureHeartModel> measureHeart = DBHelper.getMeasureOfHeart();
        if (!CollectionUtils.isEmpty(measureHeart)) {
            for (MeasureHeartModel model : measureHeart) {
                if (model.getDate() != null && model.getHeart() > 0) {
                    SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String timeKey = TimeUtils.date2String(model.getDate(), dft);
                    if (!markData.containsKey(timeKey)) {
                        markData.put(timeKey, "1");
                    }
                }
            }
        }

        // getCalendarAdapter returns null until this method has run.
        mCalendarAdapter.setMarkData(markData);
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
    public void registerReceiver() {
        // leReceiver is null only before init, so these calls do nothing until then.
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
    public void onDestroy() {
        // Always clears the flag and sends the stop command, even when no measurement is running,
        // and needs init to have set activity and the timer.
        if (heartUI != null) {
            heartUI.hideMeasuringAnimation();
        }
        mCountDownTimer.cancel();
        Constant.hearting = false;
        Constant.mService.commandPoolWrite(SendData.getSportMeasureHeartRecive(Constant.hearting), activity.getString(R.string.heart_rate_test_stop));
    }

}
