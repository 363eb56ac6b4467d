/*
 * Builds pages for a RecyclerView, one page per week, month or year of sport history for one sport
 * mode; each page shows a bar chart, totals text and a list of that period's records. Binding
 * takes the period from the date type and the page position, and sets up the chart once per period
 * using a view tag. It then sums records on a background thread and posts the chart data and
 * totals back to the UI thread, but only if the fragment is still created and the holder is still
 * bound to that position. The record list under the chart is filled on the binding thread.
 * switchMode changes the mode and rebinds every page.
 */
package xfkj.fitpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportHistoryActivity;
import xfkj.fitpro.activity.motion.SportTrackDetailsMapActivity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.utils.ChartViewUtils;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.LanguageUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.UnitConvertUtils;

public class HistoryDetailsAdapter extends RecyclerView.Adapter<HistoryDetailsAdapter.SimpleViewHolder> {
    private final String TAG = "HistoryDetailsAdapter";
    /**
     * Start of the tag string stored on each chart to record which date type and start time it was
     * set up for; onViewRecycled clears it.
     */
    private static final String CHART_INIT_TAG_PREFIX = "sport_history_chart_init:";
    /**
     * Page count used by the three-argument constructor, so there are 30 weeks, months or years to
     * page through.
     */
    private static final int DEFAULT_ITEM_COUNT = 30;
    private final Context mContext;
    /**
     * One id per page; getItemCount uses only its size, and binding works from the position, never
     * from the id.
     */
    private final List<Integer> mItems;
    /**
     * Next id handed out by addItem; it only grows, so a page that is removed and added again gets
     * a new id.
     */
    private int mCurrentItemId = 0;
    /**
     * Stays null with the two-argument constructor, and then onBindViewHolder matches no branch
     * and binds nothing.
     */
    private DATE_TYPE mDateType;
    /**
     * Sport mode passed to every DBHelper query and to the title text; it is 1 until the
     * activity's mode or switchMode replaces it.
     */
    private int mode = 1;
    /**
     * Checked before any UI update; while it is null, background results and totals are dropped.
     */
    private NewBaseFragment mFragment;

    /**
     * Each id is inserted at its own index, so an itemCount of 30 gives the list 0, 1, ..., 29 in
     * order.
     */
    public HistoryDetailsAdapter(Context context, int itemCount) {
        mContext = context;
        mItems = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            addItem(i);
        }
    }

    public enum DATE_TYPE {
        WEEK, MONTH, YEAR
    }

    public HistoryDetailsAdapter(Context mTargetContext, DATE_TYPE dateType, NewBaseFragment fragment) {
        this(mTargetContext, DEFAULT_ITEM_COUNT);
        mDateType = dateType;
        // Casts the context, so this constructor needs a SportHistoryActivity; any other context
        // throws ClassCastException.
        mode = ((SportHistoryActivity) mContext).getSportMode();
        mFragment = fragment;
    }

    public void addItem(int position) {
        // Post-increment: the page gets the value from before the bump.
        final int id = mCurrentItemId++;
        // List.add(index, ...) shifts later entries right; position must be between 0 and the
        // current size.
        mItems.add(position, id);
        notifyItemInserted(position);
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside the list.
     */
    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void switchMode(int sportMode) {
        this.mode = sportMode;
        // Rebinds all visible pages so their queries and titles use the new mode.
        notifyDataSetChanged();
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_history_details, parent, false);
        final SimpleViewHolder holder = new SimpleViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // The date type fixed at construction picks the branch; the position picks which week,
        // month or year.
        if (mDateType == DATE_TYPE.WEEK) {
            showWeekData(holder, position);
        } else if (mDateType == DATE_TYPE.MONTH) {
            showMonthData(holder, position);
        } else if (mDateType == DATE_TYPE.YEAR) {
            showYearData(holder, position);
        }


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onViewRecycled(SimpleViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the tag makes ensureSportChartInitialized run the setup again on the next bind,
        // even for the same period.
        if (holder.mChart != null) {
            holder.mChart.setTag(null);
        }
    }

    // Initializes the chart only once per date type and start date; the tag remembers the last setup
    private void ensureSportChartInitialized(BarChart chart, DATE_TYPE dateType, Date startDate) {
        if (chart == null) {
            return;
        }
        // The tag is the prefix, the type name, an underscore and the start time in milliseconds,
        // so a new type or start date gives a new tag.
        String initTag = CHART_INIT_TAG_PREFIX + dateType.name() + "_" + startDate.getTime();
        // equals compares the string content with the stored Object, so a null or cleared tag
        // never matches and the setup runs.
        if (initTag.equals(chart.getTag())) {
            return;
        }
        switch (dateType) {
            case WEEK:
                // The week setup takes no start date; month and year pass it so the chart can be
                // built for that period.
                ChartViewUtils.initSportWeekHistroyBarChart(chart);
                break;
            case MONTH:
                ChartViewUtils.initSportMonthHistroyBarChart(chart, startDate);
                break;
            case YEAR:
                ChartViewUtils.initSportYearHistoryBarChart(chart, startDate);
                break;
            default:
                break;
        }
        // Set after the setup so later binds of the same period skip it.
        chart.setTag(initTag);
    }

    private boolean isHolderBoundToPosition(SimpleViewHolder holder, int position) {
        // Returns NO_POSITION (-1) when the holder is detached, so a result for a holder that was
        // detached or rebound to another page never matches and is dropped.
        return holder.getBindingAdapterPosition() == position;
    }

    private void runOnUiThreadSafe(Runnable runnable) {
        // For a non-Activity context the runnable never runs, and the page's chart and totals stay
        // unset.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isDestroyed()) {
            return;
        }
        // Runs the runnable at once when called on the UI thread; otherwise it is posted to that
        // thread.
        activity.runOnUiThread(runnable);
    }


    /**
     * Caches one page's views and its own HistorySportAdapter, which each bind refills with
     * records.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        BarChart mChart;
        TextView mTvTotalTime, mTvSportTotalMile, mTvSportTimes, mTvSportDuration, mTvSportCal;

        RecyclerView mRecyclerView;
        TextView mTvKm;

        HistorySportAdapter mAdapter;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mChart = itemView.findViewById(R.id.lineChartOfWeek);
            mTvTotalTime = itemView.findViewById(R.id.tv_total_time);
            mTvSportTotalMile = itemView.findViewById(R.id.tv_sport_total_mile);
            mTvSportTimes = itemView.findViewById(R.id.tv_sport_times);
            mTvSportDuration = itemView.findViewById(R.id.tv_sport_duration);
            mTvSportCal = itemView.findViewById(R.id.tv_sport_cal);

            mRecyclerView = itemView.findViewById(R.id.RecyclerView);
            mTvKm = itemView.findViewById(R.id.tv_km);
            // Each holder sets up its own nested list of records for the page's period.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            if (mAdapter == null) {
                mAdapter = new HistorySportAdapter(new ArrayList());
            }
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mAdapter);
            }

            // Tapping a record opens SportTrackDetailsMapActivity with the record id under the
            // "recordId" extra.
            mAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<PathRecord>() {
                @Override
                public void onItemClick(View view, int viewType, PathRecord data, int position) {
                    Intent intent = new Intent(itemView.getContext(), SportTrackDetailsMapActivity.class);
                    intent.putExtra("recordId", data.getId());
                    itemView.getContext().startActivity(intent);
                }

            });

            // The unit label is set once when the holder is created, from the stored distance
            // unit.
            mTvKm.setText(MySPUtils.getDistanceUnit() == Constant.DISTANCE_UNIT_KM ? R.string.km_kuohao : R.string.mi_kuohao);
        }
    }

    // help data of one month  for 1 page
    private void showMonthData(SimpleViewHolder holder, final int position) {
        // The position decides which month this page covers.
        Date firstDayOfMonth = MyTimeUtils.getFirstDayOfMonth(position);
        ensureSportChartInitialized(holder.mChart, DATE_TYPE.MONTH, firstDayOfMonth);

        // The database queries and sums run off the UI thread; the results reach the views only
        // through runOnUiThreadSafe.
        new Thread(() -> {
            List mListEntries = new ArrayList<BarEntry>();
            float distance = 0;
            int timesTotal = 0;
            long duration = 0;
            int sportCal = 0;

            // One bar per day of the month, with x index i from 0; getDaysOfMonth is called again
            // on each pass.
            for (int i = 0; i < MyTimeUtils.getDaysOfMonth(firstDayOfMonth); i++) {
                Date date = MyTimeUtils.getFutureDate(firstDayOfMonth, i);
                Log.i(TAG, "month date:" + TimeUtils.date2String(date));
                final List<PathRecord> recordListOfDay = DBHelper.getSportRecordForOneDay(mode, date);
                // A day with no records still gets a zero bar, so the x indexes stay continuous
                // from 0 to the number of days minus one.
                if (recordListOfDay != null && recordListOfDay.size() > 0) {
                    float distanceDaily = 0;//一天的运动距离
                    int times = 0;
                    long durations = 0;//一天的运动时长
                    int cals = 0;
                    for (PathRecord record : recordListOfDay) {
                        double distance1 = record.getDistance();
                        distanceDaily += distance1;
                        durations += record.getDuration();
                        cals += record.getCalory();
                        times++;
                    }

                    // For example, a day with records of distance 1200 and 800 adds a bar of 2000
                    // at index i and adds 2 to the count of sessions.
                    mListEntries.add(new BarEntry(i, distanceDaily));
                    distance += distanceDaily;//距离
                    timesTotal += times;//次数
                    duration += durations;//时长
                    sportCal += cals;
                } else {
                    mListEntries.add(new BarEntry(i, 0));
                }

            }
            // A copy of the entries is handed to the UI thread, and the totals are copied into
            // final locals so the lambda can capture them.
            final List weekEntryList = new ArrayList<>(mListEntries);
            float finalDistance = distance;
            long finalDuration = duration;
            int finalTimesTotal = timesTotal;
            int finalSportCal = sportCal;

            runOnUiThreadSafe(() -> {
                // Checked again on the UI thread, since the thread can finish after the fragment
                // is gone or after the holder shows another page.
                if (mFragment == null || !mFragment.isCreate() || !isHolderBoundToPosition(holder, position)) {
                    return;
                }
                ChartViewUtils.setWeekMonthBarChartStyle(holder.mChart, weekEntryList);
                showUI(holder, firstDayOfMonth, finalDistance, finalDuration, finalTimesTotal, finalSportCal, "yyyy/MM");
            });

        }).start();
        // The record list is filled here, while the thread may still be running, so it can update
        // before the chart and totals do.
        int finalMode = mode;
        List<PathRecord> recordListOfMonth = DBHelper.getSportRecordForMonth(finalMode, firstDayOfMonth);
        if (recordListOfMonth != null) {
            // The list is cleared and refilled in place so the nested adapter keeps the same list
            // object.
            holder.mAdapter.getInfos().clear();
            holder.mAdapter.getInfos().addAll(recordListOfMonth);
            holder.mAdapter.notifyDataSetChanged();
        }
    }


    // help data of one week for 1 page
    private void showWeekData(SimpleViewHolder holder, final int position) {
        // The position decides which week this page covers.
        Date curWeekFirtDay = MyTimeUtils.getCurWeekFirtDay(position);
        ensureSportChartInitialized(holder.mChart, DATE_TYPE.WEEK, curWeekFirtDay);

        new Thread(() -> {
            List mListEntries = new ArrayList<BarEntry>();
            float distance = 0;
            int timesTotal = 0;
            long duration = 0;
            int sportCal = 0;

            // Seven days from the start of the week, giving bars at x 0 to 6.
            for (int i = 0; i < 7; i++) {
                Date date = MyTimeUtils.getFutureDate(curWeekFirtDay, i);
                Log.i(TAG, "date:" + TimeUtils.date2String(date));
                final List<PathRecord> recordListOfDay = DBHelper.getSportRecordForOneDay(mode, date);
                if (recordListOfDay != null && recordListOfDay.size() > 0) {
                    float distanceDaily = 0;//一天的运动距离
                    int times = 0;
                    long durations = 0;//一天的运动时长
                    int cals = 0;
                    for (PathRecord record : recordListOfDay) {
                        double distance1 = record.getDistance();
                        distanceDaily += distance1;
                        durations += record.getDuration();
                        cals += record.getCalory();
                        times++;
                    }

                    mListEntries.add(new BarEntry(i, distanceDaily));
                    distance += distanceDaily;//距离
                    timesTotal += times;//次数
                    duration += durations;//时长
                    sportCal += cals;
                } else {
                    mListEntries.add(new BarEntry(i, 0));
                }

            }
            final List weekEntryList = new ArrayList<>(mListEntries);
            float finalDistance = distance;
            long finalDuration = duration;
            int finalTimesTotal = timesTotal;
            int finalSportCal = sportCal;

            runOnUiThreadSafe(() -> {
                if (mFragment == null || !mFragment.isCreate() || !isHolderBoundToPosition(holder, position)) {
                    return;
                }
                ChartViewUtils.setWeekMonthBarChartStyle(holder.mChart, weekEntryList);
                // showUI2 takes times before dist, which is the reverse of showUI.
                showUI2(holder, curWeekFirtDay, finalTimesTotal, finalDistance, finalDuration, finalSportCal);
            });

        }).start();
        int finalMode = mode;
        // Unlike the month and year queries, the week query takes the date first and the mode
        // second.
        List<PathRecord> recordListOfWeek = DBHelper.getSportRecordForWeek(curWeekFirtDay, finalMode);
        if (recordListOfWeek != null) {
            holder.mAdapter.getInfos().clear();
            holder.mAdapter.getInfos().addAll(recordListOfWeek);
            holder.mAdapter.notifyDataSetChanged();
        }
    }

    // data of one year for 1 page, one bar per month
    private void showYearData(SimpleViewHolder holder, final int position) {
        // The position decides which year this page covers.
        Date firstMonthDay = MyTimeUtils.getYearFirstMonthDay(position);
        ensureSportChartInitialized(holder.mChart, DATE_TYPE.YEAR, firstMonthDay);

        new Thread(() -> {
            List mListEntries = new ArrayList<BarEntry>();
            float distance = 0;
            long duration = 0;
            int timesTotal = 0;
            int sportCal = 0;

            // Twelve bars, one per month, each holding that month's summed distance from
            // getSportRecordForMonth.
            for (int i = 0; i < 12; i++) {
                Date date = MyTimeUtils.getFutureMonthFirstDay(firstMonthDay, i);
                Log.i(TAG, "year date:" + TimeUtils.date2String(date));
                final List<PathRecord> recordListOfDay = DBHelper.getSportRecordForMonth(mode, date);
                if (recordListOfDay != null && recordListOfDay.size() > 0) {
                    float distanceDaily = 0;//一月的运动距离
                    int times = 0;
                    long durations = 0;//一个月的运动时长
                    int cals = 0;
                    for (PathRecord record : recordListOfDay) {
                        double distance1 = record.getDistance();
                        distanceDaily += distance1;
                        durations += record.getDuration();
                        cals += record.getCalory();
                        times++;
                    }

                    mListEntries.add(new BarEntry(i, distanceDaily));
                    distance += distanceDaily;//距离
                    timesTotal += times;//次数
                    duration += durations;//时长
                    sportCal += cals;
                } else {
                    mListEntries.add(new BarEntry(i, 0));
                }

            }
            final List yearEntryList = new ArrayList<>(mListEntries);
            float finalDistance = distance;
            long finalDuration = duration;
            int finalTimesTotal = timesTotal;
            int finalSportCal = sportCal;

            runOnUiThreadSafe(() -> {
                if (mFragment == null || !mFragment.isCreate() || !isHolderBoundToPosition(holder, position)) {
                    return;
                }
                ChartViewUtils.setWeekMonthBarChartStyle(holder.mChart, yearEntryList);
                // The "yyyy" pattern makes the title show only the year.
                showUI(holder, firstMonthDay, finalDistance, finalDuration, finalTimesTotal, finalSportCal, "yyyy");
            });

        }).start();
        int finalMode = mode;

        // The list under the year chart holds every record of the year.
        List<PathRecord> recordListOfYear = DBHelper.getSportRecordForYear(finalMode, firstMonthDay);
        if (recordListOfYear != null) {
            holder.mAdapter.getInfos().clear();
            holder.mAdapter.getInfos().addAll(recordListOfYear);
            holder.mAdapter.notifyDataSetChanged();
        }
    }

    // shows month or year totals; dateFormat is "yyyy/MM" or "yyyy"
    private void showUI(SimpleViewHolder holder, Date date, float dist, long duration, int times, int cal, String dateFormat) {
        // Also guarded here, since both background paths reach this method through the UI-thread
        // runnable.
        if (mFragment == null || !mFragment.isCreate()) {
            return;
        }
        // The summed distance is divided by 1000, converted by UnitConvertUtils and kept to two
        // decimals; a raw total of 12345 becomes 12.345 before conversion.
        holder.mTvSportTotalMile.setText("" + NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(dist / 1000.0f), 2));
        // Locale.ENGLISH formats the date in English whatever the device language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        String dateStr = TimeUtils.date2String(date, simpleDateFormat);
        // The Arabic title uses the Arabic mode text and leaves out the total_km string.
        if (!LanguageUtils.isArabic()) {
            Log.i(TAG, "history details not isArabic");
            holder.mTvTotalTime.setText(dateStr + ","
                    + CommonUtils.convertStrBySportMode(mode)
                    + mContext.getString(R.string.total_km));
        } else {
            Log.i(TAG, "history details isArabic");
            holder.mTvTotalTime.setText(dateStr + ","
                    + CommonUtils.convertStrBySportModeArbic(mode));
        }
        holder.mTvSportTimes.setText("" + times);
        holder.mTvSportDuration.setText(MyTimeUtils.formatseconds(duration));
        holder.mTvSportCal.setText("" + cal);
    }


    private void showUI2(SimpleViewHolder holder, Date date, int times, float dist, long duration, int cal) {
        if (mFragment == null || !mFragment.isCreate()) {
            return;
        }
        holder.mTvSportTotalMile.setText("" + NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(dist / 1000.0f), 2));
        // The week title runs from the first day to the day six days later, both in MM/dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        String dateStr = TimeUtils.date2String(date, simpleDateFormat);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        String dateStr2 = TimeUtils.date2String(MyTimeUtils.getFutureDate(date, 6), simpleDateFormat2);
        if (LanguageUtils.isArabic()) {
            holder.mTvTotalTime.setText(dateStr + " - " + dateStr2 + "," +
                    CommonUtils.convertStrBySportModeArbic(mode));
        } else {
            holder.mTvTotalTime.setText(dateStr + " - " + dateStr2 + "," +
                    CommonUtils.convertStrBySportMode(mode) + mContext.getString(R.string.total_km));
        }


        holder.mTvSportTimes.setText("" + times);
        holder.mTvSportDuration.setText(MyTimeUtils.formatseconds(duration));
        holder.mTvSportCal.setText("" + cal);
    }
}
