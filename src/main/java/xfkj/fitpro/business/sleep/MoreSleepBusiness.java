/*
 * Turns stored sleep-stage records into per-night summaries and feeds the selected night to an
 * IMoreSleepUI. init must run first to create the maps. loadSleepData then groups database rows
 * into nights (getSleepDatas), totals each night's stage durations and builds the sorted date list
 * and calendar marks (getDsleeps), selects the newest key and renders it through
 * getCurrentSleepData. Date navigation, switchDate and the calendar popup all change
 * current_tabber_btn and re-render through that same method. Night keys use the form yyyy*MM-dd
 * joined with the mode string, which is always "day" in this code.
 */
package xfkj.fitpro.business.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.ui.sleep.IMoreSleepUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.SleepUtils;
import xfkj.fitpro.view.calender.CustomDayView;
import xfkj.fitpro.view.sleep.SleepChartValueBean;

public class MoreSleepBusiness implements IMoreSleepBusiness {

    protected Activity activity;
    /**
     * Chart segments per night, keyed yyyy*MM-dd_day_; each entry holds an Integer stype (1 deep,
     * 2 light, 3 awake) and the segment length in milliseconds as a Float under stime.
     */
    private Map<String, ArrayList<HashMap<String, Object>>> daySleeps;
    /**
     * Keyed by mode ("day"); the inner map holds string values whose keys are a metric name
     * followed by the night key, with durations already converted to whole minutes.
     */
    private Map<String, Map> dsleep;// key_min,key_max,deep_t,somnolence_t,sober_t,sleep_t,wake_t,wake_n
    /**
     * Raw grouped rows per night, keyed by the evening's date with dashes; the first entry of each
     * list also carries year, month, day, sleep_times, slongDate and wake_times.
     */
    private Map<String, List> sleepData;
    /**
     * Mode to sorted night keys; previous/next navigation walks this list by index.
     */
    private Map<String, List> titleList;
    /**
     * Night keys whose deep sleep is at most DEFAULT_SLEEP_MAX_TIME minutes, shown as calendar
     * marks; only init clears it, so each loadSleepData call adds to it again.
     */
    private List<String> mCalendarMarks;
    private String current_title_btn = "day";
    /**
     * Selected night as yyyy*MM-dd; it can hold a date with no data after a calendar pick or when
     * nothing was loaded.
     */
    private String current_tabber_btn;
    protected IMoreSleepUI sleepUI;

    private static final String TAG = "MoreSleepBusiness";

    //规范化睡眠条数,如果少于[此数值条]就不考虑计算
    public static final int MIN_ITEM_NUMS = Constant.isDebugMode ? 0 : 6;
    //默认最小睡眠条数
    public static final int DEFAULT_MIN_ITEM_NUM = 6;
    //默认最长深睡时长 单位是【分钟】
    public static final int DEFAULT_SLEEP_MAX_TIME = 240;
    //最长深睡时长 单位是【分钟】 调试时，取值Integer.MAX_VALUE
    public static final int DEEP_SLEEP_MAX_TIME = Constant.isDebugMode ? Integer.MAX_VALUE : 4 * 60;

    /**
     * 初始化数据
     */
    @Override
    public void init(Activity activity) {
        // Every map and list is replaced, so init both prepares the object and discards an earlier
        // load; the other methods dereference these fields and need it called first.
        this.activity = activity;
        this.dsleep = new HashMap<>();
        this.sleepData = new HashMap<>();
        this.daySleeps = new HashMap<>();
        this.titleList = new HashMap<>();
        this.mCalendarMarks = new ArrayList<>();
        this.current_title_btn = "day";
    }

    @Override
    public void setUI(IMoreSleepUI sleepUI) {
        // Only getCurrentSleepData and initCalendarPopup check for a missing UI, returning early
        // until it is set.
        this.sleepUI = sleepUI;
    }

    /**
     * 加载睡眠数据
     */
    @Override
    public void loadSleepData() {
        // Order matters: getDsleeps reads the sleepData built here, and getCurrentSleepData reads
        // the keys and selection getDsleeps leaves. With no usable nights the selection falls back
        // to today in the same yyyy*MM-dd form, so an empty day is shown.
        getSleepDatas();//先分析睡眠数据
        if (sleepData.size() > 0) getDsleeps();
        else current_tabber_btn = TimeUtils.date2String(TimeUtils.getNowDate(), new SimpleDateFormat("yyyy*MM-dd", Locale.ENGLISH));
        getCurrentSleepData();
    }

    @Override
    public void switchDate(String date) {
        // The date must use the yyyy*MM-dd form to match stored keys; any other form renders as no
        // data.
        this.current_tabber_btn = date;
        getCurrentSleepData();
    }

    /**
     * 当前日期切换到前一天
     */
    @Override
    public void switchToPreviousDate() {
        // Zero or one night leaves nothing to move to, so only a toast is shown and the selection
        // stays.
        List lists = titleList.get(current_title_btn);
        if (lists == null || lists.size() == 0) {
            ToastUtils.showShort(R.string.no_more_data);
            return;
        } else if (lists.size() == 1) {
            ToastUtils.showShort(R.string.no_more_data);
            return;
        }
        // Moving back stops at the first entry: from index 0 the same night is re-rendered without
        // a toast. An unknown selection, such as a calendar-picked day with no data, jumps to the
        // first (smallest) key.
        int index_previous = lists.indexOf(current_tabber_btn);
        // 未获取到正确index，默认从第一个数据开始（即List第一条）
        if (index_previous == -1) index_previous = 0;
        // 已为第一个数据，无法向前推
        if (index_previous > 0) index_previous--;
        current_tabber_btn = (String) lists.get(index_previous);
        getCurrentSleepData();
        Log.i(TAG, "切换到上一个日期:" + index_previous + ";具体日期:" + current_tabber_btn);
    }

    /**
     * 当前日期切换到下一天
     */
    @Override
    public void switchToNextDate() {
        List lists = titleList.get(current_title_btn);
        if (lists == null || lists.size() == 0) {
            ToastUtils.showShort(R.string.no_more_data);
            return;
        } else if (lists.size() == 1) {
            ToastUtils.showShort(R.string.no_more_data);
            return;
        }
        // Mirrors the previous-date logic: an unknown selection jumps to the last key, and at the
        // last index the index stays put and that night is re-rendered.
        int index_next = lists.indexOf(current_tabber_btn);
        // 未获取到正确index，默认从最后一个数据开始（即List最后一条）
        if (index_next == -1) index_next = lists.size() - 1;
        //已为最后一个数据，无法向后推
        if (index_next > -1 && index_next < lists.size() - 1) index_next++;
        current_tabber_btn = (String) lists.get(index_next);
        getCurrentSleepData();
        Log.i(TAG, "切换到下一个日期:" + index_next + ";具体日期:" + current_tabber_btn);
    }

    /**
     * 根据日期得到UI信息
     */
    @Override
    public boolean getCurrentSleepData() {
        // Without a UI nothing is rendered and false is returned.
        if (sleepUI == null) return false;
        Map sleepDataMap = dsleep.get(current_title_btn);
        String key = current_tabber_btn + "_" + current_title_btn + "_";
        float deep_t = 0, somnolence_t = 0, sober_t = 0;
        String sleep_t = "", wake_t = "";
        ArrayList<HashMap<String, Object>> nsleep = new ArrayList<>();
        // A missing deep_t entry means no summary for this night, leaving every total at zero and
        // both times empty.
        if (sleepDataMap != null && sleepDataMap.get("deep_t" + key) != null) {
            deep_t = Float.parseFloat((String) sleepDataMap.get("deep_t" + key));
            somnolence_t = Float.parseFloat((String) sleepDataMap.get("somnolence_t" + key));
            sober_t = Float.parseFloat((String) sleepDataMap.get("sober_t" + key));
            sleep_t = (String) sleepDataMap.get("sleep_t" + key);
            wake_t = (String) sleepDataMap.get("wake_t" + key);
        }
        if (daySleeps.get(key) != null) nsleep = daySleeps.get(key);

        // Splitting yyyy*MM-dd on the asterisk gives the year and MM-dd, which are rejoined as
        // yyyy-MM-dd for the header.
        String[] titles = current_tabber_btn.split("\\*");
        if (titles.length >= 2) {
            String titleMonthChat = titles[0] + "-" + titles[1];
            sleepUI.updateDate(titleMonthChat);
        } else if (titles.length == 1) {
            sleepUI.updateDate(titles[0]);
        }
        //转换睡眠图表数据
        List<SleepChartValueBean> valueBeans = convertToSleepChartValueBeans(nsleep);
        //当前有睡眠，是否睡觉时长超标
        boolean notBeyondMaxLimit = deep_t > DEFAULT_SLEEP_MAX_TIME;
        //总睡眠时长(分钟)
        float total_t = deep_t + somnolence_t + sober_t;
        //各种睡眠百分比
        float deepRatio = total_t > 0 ? deep_t / total_t : 0f;
        float somnolenceRatio = total_t > 0 ? somnolence_t / total_t : 0f;
        float soberRatio = total_t > 0 ? sober_t / total_t : 0f;
        //睡眠质量
        String quality = SleepUtils.getSleepQuality(total_t, deep_t);
        //小时
        int hour = (int) Math.floor(total_t / 60);
        //分钟
        int min = (int) (total_t % 60);
        //判断是否有睡眠数据
        boolean hasSleepData = total_t > 0 && nsleep != null && !nsleep.isEmpty() && !notBeyondMaxLimit;
        // A night counts as having data only when its total is positive, it has chart segments and
        // its deep sleep is at most DEFAULT_SLEEP_MAX_TIME (240) minutes, so 250 deep minutes
        // shows as empty. Example: 120 deep, 300 light and 35 awake give 455 minutes, shown as 7 h
        // 35 min, with ratios of about 0.26, 0.66 and 0.08.
        if (hasSleepData) {
            sleepUI.updateTotalSleepTime(hour, min);
            sleepUI.updateSleepChart(valueBeans);
            sleepUI.updateSleepDistribution(deepRatio, somnolenceRatio, soberRatio);
            sleepUI.updateSleepQuality(quality);
            sleepUI.updateSleepTimeRange(sleep_t, wake_t);
            sleepUI.updateSleepStageTimes(deep_t, somnolence_t, sober_t);
        } else {
            // This branch resets every value the other branch sets, so nothing from the previously
            // shown night remains.
            sleepUI.updateTotalSleepTime(0, 0);
            sleepUI.updateSleepChart(new ArrayList<>());// 传入空列表而非null
            sleepUI.updateSleepDistribution(0, 0, 0);
            sleepUI.updateSleepQuality(StringUtils.getString(R.string.none));
            sleepUI.updateSleepTimeRange("", "");
            sleepUI.updateSleepStageTimes(0, 0, 0);
        }
        return hasSleepData;
    }

    @Override
    public void initCalendarPopup() {
        // Reads titleList and mCalendarMarks, so it must run after loadSleepData for marks to
        // appear; without a UI or activity it does nothing.
        if (sleepUI == null || activity == null) return;
        List lists = titleList.get(current_title_btn);
        View calendarLayout = LayoutInflater.from(activity).inflate(R.layout.layout_calendar, null, false);
        MonthPager calendarViewPager = calendarLayout.findViewById(R.id.calendar_view);
        TextView tv_current_times = calendarLayout.findViewById(R.id.tv_current_times);
        //设置弹窗布局
        PopupWindow calendarPopupWindow = new PopupWindow(calendarLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The constructor's last argument makes the popup focusable; together with
        // outside-touchable and a background drawable, a tap outside it closes it.
        calendarPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        calendarPopupWindow.setOutsideTouchable(true);
        calendarPopupWindow.setTouchable(true);
        //当前日期
        String today = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
        // The header starts at today and is replaced below by the last key in titleList when any
        // mark exists.
        tv_current_times.setText(today);
        //设置标记选中样式
        CustomDayView markView = new CustomDayView(activity, R.layout.layout_calendar_select_sign);
        //初始化日历数据适配器
        CalendarViewAdapter calendarAdapter = new CalendarViewAdapter(activity, new OnSelectDateListener() {
            //选中日期后会触发
            @Override
            public void onSelectDate(CalendarDate date) {
                // The picked day becomes the selection even with no recorded night, and
                // getCurrentSleepData then shows the empty state; the header is set again in
                // yyyy-MM-dd before the popup closes.
                Date dd = TimeUtils.string2Date(date.toString(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                //yyyy*MM-dd
                current_tabber_btn = TimeUtils.date2String(dd, new SimpleDateFormat("yyyy*MM-dd", Locale.ENGLISH));
                getCurrentSleepData();
                //yyyy-MM-dd
                sleepUI.updateDate(TimeUtils.date2String(dd, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
                tv_current_times.setText(TimeUtils.date2String(dd, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
                calendarPopupWindow.dismiss();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
            }
        }, CalendarAttr.WeekArrayType.Monday, markView);
        calendarViewPager.setAdapter(calendarAdapter);
        calendarViewPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);//设置当前执行的日期
        //控制滑动页面的透明度变化
        calendarViewPager.setPageTransformer(false, (page, position) -> page.setAlpha((float) Math.sqrt(1 - Math.abs(position))));
        calendarViewPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter's pager list is indexed by position modulo its size; the chosen
                // pager's seed date updates the header as months are swiped.
                ArrayList<Calendar> calendars = calendarAdapter.getPagers();
                if (calendars.get(position % calendars.size()) != null) {
                    CalendarDate date = calendars.get(position % calendars.size()).getSeedDate();
                    tv_current_times.setText(date.toString());
                }
            }
        });
        // Marks are keyed yyyy-MM-dd with the value "1"; the header update inside the loop only
        // happens when at least one mark exists.
        HashMap<String, String> markData = new HashMap<>();
        for (String m : mCalendarMarks) {
            markData.put(m.replace("*", "-"), "1");
            if (lists != null && lists.size() > 0) {
                tv_current_times.setText(((String) lists.get(lists.size() - 1)).replace("*", "-"));
            }
        }
        // After marks are applied, the UI's calendar trigger is bound to show this popup under the
        // tapped view; each call builds a fresh popup and replaces that binding.
        calendarAdapter.setMarkData(markData);
        //显示弹窗
        sleepUI.setCalendarPopupClickListener(v -> calendarPopupWindow.showAsDropDown(v, 0, 0));
    }

    @Override
    public String getCurrentDate() {
        // Can be today's date when nothing loaded, or a date absent from the list after a calendar
        // pick.
        return current_tabber_btn;
    }

    @Override
    public List<String> getDateList() {
        // Returns the list held in titleList itself, or null before any night was loaded, so
        // changing it changes navigation order.
        return titleList.get(current_title_btn);
    }

    /**
     * 获取睡眠数据
     */
    private void getSleepDatas() {
        // Rows arrive oldest first; grouping depends on this, since a night is closed as soon as a
        // row with a different night date appears.
        List<SleepDetailsModel> sleepDetailsModels = DBHelper.getAllSleepDetailsDatasByDateAsc();
        if (sleepDetailsModels != null && sleepDetailsModels.size() > 0) {
            String year, month, day;
            //多少条睡眠数据
            int index = sleepDetailsModels.size();
            String lastDay = "none", wake_t = "";
            List<HashMap<String, String>> sleep = null;
            for (SleepDetailsModel a : sleepDetailsModels) {
                index--;
                boolean isOutSleepTime = MyTimeUtils.isOutSleepTime(a.getDate());
                if (isOutSleepTime) {
                    Log.i(TAG, "不合法的睡眠时间");
                    // A rejected row is skipped, but if it is the last row the open group is still
                    // saved, with its wake time taken from the previous valid row.
                    if (index <= 0 && sleep != null && sleep.size() >= MIN_ITEM_NUMS) {
                        sleepData.put(lastDay, sleep);
                        sleep.get(0).put("wake_times", "" + wake_t);
                    }
                    continue;
                }
                int type = a.getSleepType();
                long dt = a.getDate().getTime();
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(dt);
                int yr = cal.get(java.util.Calendar.YEAR);
                int mon = cal.get(java.util.Calendar.MONTH) + 1;
                int dat = cal.get(java.util.Calendar.DATE);
                String tempDate = "";
                // A row belongs to the night that began on an evening: 18:00 and later keeps its
                // own date, before 12:00 takes the previous date, so 23:10 and 06:30 the next
                // morning share one key. Rows from 12:00 to 17:59 leave tempDate empty and are
                // dropped.
                if (cal.get(java.util.Calendar.HOUR_OF_DAY) >= 18) {
                    tempDate = yr + "-" + MyApplication.returnshi(mon) + "-" + MyApplication.returnshi(dat);
                } else if (cal.get(java.util.Calendar.HOUR_OF_DAY) < 12) {
                    cal.add(java.util.Calendar.DAY_OF_MONTH, -1);
                    yr = cal.get(java.util.Calendar.YEAR);
                    mon = cal.get(java.util.Calendar.MONTH) + 1;
                    dat = cal.get(java.util.Calendar.DATE);
                    tempDate = yr + "-" + MyApplication.returnshi(mon) + "-" + MyApplication.returnshi(dat);
                }
                if (!tempDate.isEmpty()) {
                    // slongDate is local midnight at the start of the night's date.
                    java.sql.Timestamp ts = java.sql.Timestamp.valueOf(tempDate + " 00:00:00");
                    year = "" + yr;
                    month = "" + mon;
                    day = "" + dat;
                    HashMap<String, String> hashMap = new HashMap<>();
                    // stimes is this row's hour and minute; the day shift above does not change
                    // them.
                    String stimes = MyApplication.returnshi(cal.get(java.util.Calendar.HOUR_OF_DAY)) + ":" + MyApplication.returnshi(cal.get(java.util.Calendar.MINUTE));
                    // A new night key closes the previous group: its first entry gets the prior
                    // row's time as wake_times, and it is kept only with at least MIN_ITEM_NUMS
                    // rows (6, or 0 in debug mode). The new group's first entry carries the date
                    // fields and the falling-asleep time.
                    if (!lastDay.equals(tempDate)) {
                        if (lastDay != "none" && !lastDay.equals("none")) {
                            //暂存模型
                            sleep.get(0).put("wake_times", "" + wake_t);
                            if (sleep.size() >= MIN_ITEM_NUMS) {
                                sleepData.put(lastDay, sleep);
                            }
                            hashMap.clear();
                        }
                        sleep = new ArrayList<>();
                        hashMap.put("year", "" + year);
                        hashMap.put("month", "" + month);
                        hashMap.put("day", "" + day);
                        hashMap.put("sleep_times", "" + stimes);
                        hashMap.put("slongDate", "" + ts.getTime());
                    }
                    hashMap.put("stype", "" + type);
                    hashMap.put("longDate", "" + dt);
                    sleep.add(hashMap);
                    //最后一个
                    if (index <= 0) {
                        // On the last row the wake time is this row's own time rather than the
                        // previous one.
                        sleep.get(0).put("wake_times", "" + stimes);
                        if (sleep.size() >= MIN_ITEM_NUMS) {
                            sleepData.put(tempDate, sleep);
                        }
                    }
                    lastDay = tempDate;
                    // wake_t trails one row behind so the next group change can use it as the wake
                    // time.
                    wake_t = stimes;
                }
            }
        } else {
            // An empty database shows a centred toast and leaves sleepData empty.
            if (activity != null) {
                Toast toast = Toast.makeText(activity, activity.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 分析下睡眠数据
     */
    private void getDsleeps() {
        List dayTitles = new ArrayList();
        Map dsleepd = new HashMap();
        String year = "";
        int month = 0;
        int day = 0;
        // Each night's entries are walked in time order, and each gap between consecutive rows is
        // credited to the stage of the earlier row. Example: types 2, 1, 3 at 23:00, 23:40 and
        // 01:10 give 40 min light, 90 min deep and one wake-up; the final row adds no duration.
        for (String tk : sleepData.keySet()) {
            List<Map> tempTable = sleepData.get(tk);
            ArrayList<HashMap<String, Object>> daysSleep = new ArrayList<>();
            //深睡眠时长
            int deep_t = 0;
            String sleep_t = "";
            String wake_t = "";
            //清醒次数
            int wake_n = 0;
            //浅睡时长
            int somnolence_t = 0;
            //醒来时长
            int sober_t = 0;
            //previous 上一个
            long pLongDate = 0;
            int pType = 0;
            //遍历每个key的数据
            for (Map<String, String> sleep : tempTable) {
                HashMap<String, Object> temp = new HashMap<>();
                // Only a group's first entry carries year, so the date and falling-asleep time
                // come from it.
                if (sleep.get("year") != null) {
                    year = sleep.get("year").toString();
                    month = Integer.parseInt(sleep.get("month").toString());
                    day = Integer.parseInt(sleep.get("day").toString());
                    sleep_t = sleep.get("sleep_times").toString();
                }
                long longDate = Long.parseLong(sleep.get("longDate").toString());
                int type = Integer.parseInt(sleep.get("stype").toString());
                if (sleep.get("wake_times") != null) {
                    wake_t = sleep.get("wake_times").toString();
                }
                // The first row only sets the baseline; awake rows (type 3) after it count as
                // wake-ups.
                if (pLongDate == 0) {
                    pType = type;
                    pLongDate = longDate;
                } else if (type == 3) {
                    wake_n++;
                }
                // Gaps are milliseconds, added into int totals by narrowing the float.
                float stime = longDate - pLongDate;
                if (pType == 2) {
                    temp.put("stype", 2);
                    somnolence_t += stime;
                } else if (pType == 1) {
                    temp.put("stype", 1);
                    deep_t += stime;
                } else if (pType == 3) {
                    temp.put("stype", 3);
                    sober_t += stime;
                }
                temp.put("stime", stime);
                //合法的睡觉时间大于0
                if (stime > 0) {
                    // Zero-length gaps, including the first row's, are left out of the chart
                    // segments.
                    daysSleep.add(temp);
                }
                pType = type;
                pLongDate = longDate;
            }
            // The key is completed as year*MM-dd and its segments stored only when the mode is
            // "day".
            String dayKey = year + "*";
            if (current_title_btn.equals("day")) {
                dayKey += MyApplication.returnshi(month) + "-" + MyApplication.returnshi(day);
                daySleeps.put(dayKey + "_" + current_title_btn + "_", daysSleep);
            }
            if (!dayTitles.contains(dayKey)) {
                // Totals are still milliseconds here; dividing by 1000 and 60 gives whole minutes,
                // so a night with 241 or more deep minutes is listed but not marked.
                if (deep_t / 1000 / 60 <= DEFAULT_SLEEP_MAX_TIME) {
                    mCalendarMarks.add(dayKey);
                }
                dayTitles.add(dayKey);
            }
            // With no earlier entry, min starts at 31 and is stored as "0", while max starts at 0
            // and is not stored.
            int min = dsleepd.get(dayKey + "_" + current_title_btn + "_min") != null ? Integer.valueOf((String) dsleepd.get(dayKey + "_" + current_title_btn + "_min")) : 31;
            int max = dsleepd.get(dayKey + "_" + current_title_btn + "_max") != null ? Integer.valueOf((String) dsleepd.get(dayKey + "_" + current_title_btn + "_max")) : 0;
            if (min > 0) {
                dsleepd.put(dayKey + "_" + current_title_btn + "_min", "0");
            }
            if (max < 0) {
                dsleepd.put(dayKey + "_" + current_title_btn + "_max", "0");
            }
            String key = dayKey + "_" + current_title_btn + "_";
            // Integer division truncates: 5,430,000 ms of deep sleep is 90.5 minutes and is stored
            // as "90".
            dsleepd.put("deep_t" + key, "" + deep_t / 1000 / 60);//分钟
            dsleepd.put("somnolence_t" + key, "" + somnolence_t / 1000 / 60);//分钟
            dsleepd.put("sober_t" + key, "" + sober_t / 1000 / 60);//分钟
            dsleepd.put("sleep_t" + key, "" + sleep_t);
            dsleepd.put("wake_t" + key, "" + wake_t);
            dsleepd.put("wake_n" + key, "" + wake_n);
        }
        dsleep.put(current_title_btn, dsleepd);
        // Keys are sorted as strings and the last one becomes the selection, so loading opens on
        // the greatest key.
        Collections.sort(dayTitles);
        titleList.put(current_title_btn, dayTitles);
        if (dayTitles.size() > 0) {
            current_tabber_btn = (String) dayTitles.get(dayTitles.size() - 1);
        }
    }

    /**
     * 转换睡眠图表数据
     *
     * @param sleeps 睡眠数据列表
     * @return 转换后的睡眠图表数据列表
     */
    private List<SleepChartValueBean> convertToSleepChartValueBeans(List<HashMap<String, Object>> sleeps) {
        List<SleepChartValueBean> valueBeans = new ArrayList<>();
        if (sleeps == null || sleeps.isEmpty()) {
            return valueBeans;
        }
        // Segments are laid end to end from the time MyTimeUtils.getASleepTime gives for 18:00 of
        // the selected night's date; each bean starts where the previous one ended.
        long mTotalSoperStart = MyTimeUtils.getASleepTime(TimeUtils.string2Date(current_tabber_btn + " 18", new SimpleDateFormat("yyyy*MM-dd HH", Locale.ENGLISH))).getTime();
        //有效睡眠时长
        int sleepTime = 0;
        for (HashMap<String, Object> sleepData : sleeps) {
            Integer sType = (Integer) sleepData.get("stype");
            Object sTimeObj = sleepData.get("stime");
            if (sType == null || sTimeObj == null) continue;
            // 处理不同类型的时间数据
            float time;
            // getDsleeps stores stime as a Float; other number types are accepted too, and
            // anything else counts as zero length.
            if (sTimeObj instanceof Float) {
                time = (Float) sTimeObj;
            } else if (sTimeObj instanceof Double) {
                time = ((Double) sTimeObj).floatValue();
            } else if (sTimeObj instanceof Long) {
                time = ((Long) sTimeObj).floatValue();
            } else if (sTimeObj instanceof Integer) {
                time = ((Integer) sTimeObj).floatValue();
            } else {
                time = 0f;
            }
            int status;
            // Stage codes are remapped for the chart: deep 1 becomes 2, light 2 becomes 1, and any
            // other code becomes awake 3.
            if (sType == 1) {
                //深睡
                sleepTime += (int) (time / (1000 * 60));
                status = 2;
            } else if (sType == 2) {
                //浅睡
                status = 1;
            } else {
                //清醒
                status = 3;
            }
            SleepChartValueBean bean = new SleepChartValueBean();
            bean.setStatus(status);
            // Length is truncated to whole minutes, while the start cursor advances by the exact
            // milliseconds.
            bean.setTimeLong((int) (time / (1000 * 60)));
            bean.setStartDate(new Date(mTotalSoperStart));
            valueBeans.add(bean);
            mTotalSoperStart += (long) time;
        }
        // Summed per-segment deep minutes above 240 drop the whole chart, the same limit
        // getCurrentSleepData applies.
        if (sleepTime > DEFAULT_SLEEP_MAX_TIME) {
            return new ArrayList<>();
        }
        return valueBeans;
    }
}
