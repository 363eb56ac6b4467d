/*
 * Drives a blood-oxygen (SpO2) screen: it reads saved readings through DBHelper, works out summary
 * numbers, and pushes them to an ISpoMeasureUI; it also starts and stops a measurement over
 * Bluetooth. init, setUI and initData store the activity, the UI and the starting date, and the
 * loading methods return early until the UI is set. mCurDate holds the day being viewed:
 * showDataByDate sets it, and previous/next navigation steps from it. The shared static flag
 * Constant.hearting carries the measuring state between toggleMeasure, the result and stop
 * handlers, cleanup and the button display. initCalendarPopup must run before showCalendarDialog
 * can show anything.
 */
package xfkj.fitpro.business.measure;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.MeasureSpoModel;
import xfkj.fitpro.ui.measure.ISpoMeasureUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.InterruptedClickBuilder;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.view.calender.CustomDayView;
import xfkj.fitpro.view.dialog.CalendarDialog;

/**
 * 血氧检测业务模块实现类
 * 负责处理所有SPO2相关的业务逻辑，包括数据处理、测量控制等
 */
public class SpoMeasureBusiness implements ISpoMeasureBusiness {
    private static final String TAG = "SpoMeasureBusiness";

    protected ISpoMeasureUI spoUI;
    protected Activity activity;
    protected Handler handler;
    protected Date mCurDate;
    protected CalendarViewAdapter mCalendarAdapter;
    protected CalendarDialog mCalendarDialog;
    protected InterruptedClickBuilder mInterruptedClickBuilder;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setUI(ISpoMeasureUI spoUI) {
        this.spoUI = spoUI;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void initData() {
        mCurDate = TimeUtils.getNowDate();
    }

    @Override
    public void loadCurrentData() {
        // Without a UI there is nothing to update, so no database reads happen either.
        if (spoUI == null) return;

        // 获取最后一次有效数据
        int lastSpo;
        // In three-in-one mode the combined details record wins when its spo is positive;
        // otherwise both branches fall back to the last dedicated SpO2 record.
        if (Constant.SUPPORT_THREE_IN_ONE) {
            MeasureDetailsModel lastestModel = DBHelper.getLaststMeasureDetails();
            if (lastestModel != null && lastestModel.getSpo() > 0) {
                lastSpo = lastestModel.getSpo();
            } else {
                MeasureSpoModel lastSpoModel = DBHelper.getLastMeasureSpo();
                // An empty model stands in for a missing record, so the displayed value is
                // whatever a fresh model holds and no null is dereferenced.
                if (lastSpoModel == null) lastSpoModel = new MeasureSpoModel();
                lastSpo = lastSpoModel.getSpo();
            }
        } else {
            MeasureSpoModel lastSpoModel = DBHelper.getLastMeasureSpo();
            if (lastSpoModel == null) lastSpoModel = new MeasureSpoModel();
            lastSpo = lastSpoModel.getSpo();
        }

        spoUI.updateCurrentSpo(lastSpo);

        // 获取当天统计数据
        MeasureSpoModel[] maxAndMinSpo = DBHelper.getMeasureSpoMaxAndMinByDate(TimeUtils.getNowDate());
        int maxScore = 0, minScore = 0, avgScore = 0;

        // Index 0 is read as the maximum and index 1 as the minimum; the average is their
        // midpoint, not the mean of all readings, and integer division truncates: max 97 and min
        // 94 give 95.
        if (maxAndMinSpo != null) {
            maxScore = maxAndMinSpo[0].getSpo();
            minScore = maxAndMinSpo[1].getSpo();
            avgScore = (maxScore + minScore) / 2;
        }

        spoUI.updateSummaryStats(maxScore, avgScore, minScore);
        updateMeasureButtonState();
    }

    @Override
    public void showDataByDate(Date date) {
        if (spoUI == null) return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);

        List<MeasureSpoModel> readingList = DBHelper.getMeasureSpoOfOneDay(date);
        List<ChartDataEntry> chartEntries = convertToChartData(readingList);

        int maxValue = 0;
        int minValue = 0;
        int avgValue = 0;
        // Size is checked before indexing, so a day with no readings leaves max, average and min
        // at 0.
        int size = CollectionUtils.size(readingList);

        // Every reading counts here, including non-positive ones the chart drops: readings 97, 95
        // and 0 give max 97, min 0 and average 192 / 3 = 64.
        if (size > 0) {
            maxValue = readingList.get(0).getSpo();
            minValue = maxValue;
            int total = 0;
            for (MeasureSpoModel reading : readingList) {
                int value = reading.getSpo();
                if (maxValue < value) maxValue = value;
                if (minValue > value) minValue = value;
                total += value;
            }
            avgValue = total / size;
        }

        spoUI.updateChartData(chartEntries);
        spoUI.updateDayStats(maxValue, avgValue, minValue);
        spoUI.updateDate(TimeUtils.date2String(date, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)));

        // mCurDate is set last, so the previous/next methods step from the day just shown.
        mCurDate = date;
    }

    @Override
    public void switchToPreviousDate() {
        // Before initData has run, mCurDate is null and navigation does nothing.
        if (mCurDate != null) {
            Date yesterday = MyTimeUtils.getFutureDate(mCurDate, -1);
            showDataByDate(yesterday);
        }
    }

    @Override
    public void switchToNextDate() {
        if (mCurDate != null) {
            Date tomorrow = MyTimeUtils.getFutureDate(mCurDate, 1);
            showDataByDate(tomorrow);
        }
    }

    @Override
    public void toggleMeasure() {
        // Proceeds only when Constant.BleState equals exactly 1; any other state just shows the
        // unconnected toast.
        if (Constant.BleState != 1) {
            Toast.makeText(activity, activity.getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }

        // The click guard is created on first use; when it reports a fast repeat click, the method
        // returns without toggling or sending.
        if (mInterruptedClickBuilder == null) {
            mInterruptedClickBuilder = InterruptedClickBuilder.builder();
        }
        if (mInterruptedClickBuilder.isInterruptClick()) {
            Log.e(TAG, "is fast click,stop continue");
            return;
        }

        // The flag is flipped before sending, so the command and its start/stop message both
        // reflect the new state, and the button is repainted from it afterwards.
        Constant.hearting = !Constant.hearting;
        Constant.mService.commandPoolWrite(
                SendData.getSportMeasureSpoRecive(Constant.hearting),
                Constant.hearting ? activity.getString(R.string.blood_oxygen_test_start) :
                        activity.getString(R.string.blood_oxygen_test_stop)
        );

        updateMeasureButtonState();
    }

    @Override
    public void initCalendarPopup() {
        if (activity == null) return;

        CustomDayView dayView = new CustomDayView(activity, R.layout.layout_calendar_select_sign);

        // The listener parses the selected date's string form with the yyyy-MM-dd pattern, shows
        // that day, and closes the dialog through the field as it stands at click time.
        mCalendarAdapter = new CalendarViewAdapter(
                activity,
                new OnSelectDateListener() {
                    @Override
                    public void onSelectDate(CalendarDate date) {
                        Date selectDate = TimeUtils.string2Date(
                                date.toString(),
                                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        );
                        showDataByDate(selectDate);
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
                dayView
        );

        // 标记有数据的日期
        HashMap<String, String> markData = new HashMap<>();
        // Each stored SpO2 record's date becomes a yyyy-MM-dd key, so a day with several records
        // gets a single mark.
        List<MeasureSpoModel> allData = DBHelper.getMeasureOfSpo();
        if (!CollectionUtils.isEmpty(allData)) {
            for (MeasureSpoModel data : allData) {
                String dateStr = TimeUtils.date2String(data.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                if (!markData.containsKey(dateStr)) {
                    markData.put(dateStr, "1");
                }
            }
        }
        mCalendarAdapter.setMarkData(markData);

        // The dialog is built after the adapter and receives it, and the listener's dismiss
        // reaches this instance once the field is set.
        mCalendarDialog = new CalendarDialog();
        mCalendarDialog.setCalendarAdapter(mCalendarAdapter);
    }

    @Override
    public void showCalendarDialog() {
        // A FragmentActivity is needed for its support fragment manager; otherwise, or before
        // initCalendarPopup, the call does nothing.
        if (mCalendarDialog != null && activity != null && activity instanceof FragmentActivity) {
            mCalendarDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "spo");
        }
    }

    @Override
    public Date getCurrentDate() {
        return mCurDate;
    }

    @Override
    public void handleMeasureResult() {
        // A result ends the measurement, so the flag is cleared before loadCurrentData repaints
        // the button; showing today also moves mCurDate to now.
        Constant.hearting = false;
        loadCurrentData();
        showDataByDate(TimeUtils.getNowDate());
    }

    @Override
    public void handleMeasureStop() {
        // Clearing the flag resets the button to its idle state.
        Constant.hearting = false;
        updateMeasureButtonState();
    }

    @Override
    public void cleanup() {
        // Only the shared flag is reset; the stored activity, UI and dialog references are left as
        // they are.
        Constant.hearting = false;
    }

    /**
     * 更新测量按钮状态
     */
    protected void updateMeasureButtonState() {
        // The button mirrors the shared flag, so it can change when another path alters
        // Constant.hearting.
        if (spoUI != null) {
            spoUI.updateMeasureButtonState(Constant.hearting);
        }
    }

    /**
     * 将数据库数据转换为图表数据
     */
    protected List<ChartDataEntry> convertToChartData(List<MeasureSpoModel> readingList) {
        // x is a running index over the kept readings, not a time or list position: readings 97, 0
        // and 95 give the entries (0, 97) and (1, 95).
        List<ChartDataEntry> entries = new ArrayList<>();
        if (!CollectionUtils.isEmpty(readingList)) {
            int index = 0;
            for (MeasureSpoModel reading : readingList) {
                if (reading.getSpo() > 0) {
                    entries.add(new ChartDataEntry(index, reading.getSpo(), reading));
                    index++;
                }
            }
        }
        return entries;
    }

    // 内部数据类
    public static class ChartDataEntry {
        /**
         * x and y are the chart coordinates; data keeps the source model so the point can be
         * traced back to its reading.
         */
        public float x;
        public float y;
        public Object data;

        public ChartDataEntry(float x, float y, Object data) {
            this.x = x;
            this.y = y;
            this.data = data;
        }
    }
}
