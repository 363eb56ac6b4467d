/*
 * Fills the home screen with today's sport totals, last night's sleep, heart rate, blood pressure,
 * blood oxygen and temperature. It reads stored values and DBHelper queries and pushes formatted
 * results into the IHomeUI set by the base class. updateSportData is the main path: it reloads the
 * day totals through initValues, whose hook stores them in this class's fields, then updates the
 * step, distance and calorie views, then calls setData (sleep plus heart range) and the health
 * score. refreshData adds a device request and a weather fetch when Constant.BleState is 1. Most
 * entry points return early when homeUI is null, so nothing is shown until setUI has been called.
 */
package xfkj.fitpro.business.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.data.Entry;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.model.MeasureSpoModel;
import xfkj.fitpro.model.SleepDetails;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.utils.BloodPressureTools;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SaveLog2LocalUtils;
import xfkj.fitpro.utils.SportCalculator;
import xfkj.fitpro.utils.UnitConvertUtils;
import xfkj.fitpro.utils.WeatherProxy;

/**
 * 默认主页业务实现
 */
public class DefaultHomeBusiness extends HomeBusinessBase {
    private static final String TAG = "DefaultHomeBusiness";

    /**
     * Step goal read in updateSportData, with 5000 as the default when none is stored.
     */
    private int mTargetSteps;
    /**
     * Day totals are written only by onInitValuesComplete, and updateSportData reads them only
     * after initValues has refreshed them.
     */
    private Double distance_values;
    private int calory_values, steps_values;
    /**
     * Latest heart value as text; it is reset to "0" on each initValues and replaced in setData
     * when heart records exist.
     */
    private String t_heart;
    /**
     * Timestamp and sleepType of the previous accepted record while processSleepData walks the
     * list; both are reset to 0 at the start of each run.
     */
    private long start_sleep_data = 0;
    private int pstype = 0;

    @Override
    public void init(HomeBaseFragment fragment, Bundle savedInstanceState) {
        super.init(fragment, savedInstanceState);
    }

    /**
     * Called at the end of initValues with the stored day totals for the current date.
     */
    @Override
    protected void onInitValuesComplete(double distance, int calory, int steps) {
        this.distance_values = distance;
        this.calory_values = calory;
        this.steps_values = steps;
        this.t_heart = "0";
    }

    /**
     * The score comes from SportCalculator; the level text comes from the health score view's
     * showScore and stays empty when that view is absent.
     */
    @Override
    public void calculateHealthScore() {
        if (homeUI == null) return;
        
        int score = SportCalculator.calculateHealthScore();
        String level = "";
        if (homeUI.getHealthScore() != null) {
            level = homeUI.getHealthScore().showScore(score);
        }
        
        homeUI.updateHealthScore(score, level);
    }

    /**
     * initValues has to run first so the step, distance and calorie fields hold the current day's
     * stored totals; afterwards setData and calculateHealthScore refresh the sleep, heart and
     * score views, in that order.
     */
    @Override
    public void updateSportData() {
        if (homeUI == null) return;
        
        initValues();
        LogUtils.i("==================>>updateViewData!");
        mTargetSteps = SaveKeyValues.getIntValues("step", 5000);
        
        // 转换距离单位
        Double dist = UnitConvertUtils.getConvertDist(distance_values);
        String tdistprint = NumberUtils.keepPrecision(dist, 1, 3);
        String tdist_unite = UnitConvertUtils.getConvertMileUnite();

        Log.i(TAG, "updateViewData: distance_values = " + distance_values);
        Log.i(TAG, "updateViewData: calory_values = " + calory_values);
        
        // 更新UI
        homeUI.updateSteps(steps_values);
        homeUI.updateTarget(mTargetSteps);
        // The goal counts as met when steps reach the target exactly, e.g. 5000 steps against 5000
        // is completed and 4999 is not.
        boolean completed = steps_values >= mTargetSteps;
        homeUI.updateTargetStatus(completed);
        SaveLog2LocalUtils.writeStepGoalLog("updateSportData today=" + today + " steps=" + steps_values + " target=" + mTargetSteps + " completed=" + completed);
        homeUI.updateDistance(tdistprint, tdist_unite);
        homeUI.updateCalory(calory_values);

        // 更新进度条
        homeUI.updateStepsProgress(steps_values, mTargetSteps);

        // 更新进度环
        float tdist = (float)UnitConvertUtils.getConvertDist(distance_values);
        float tarDist = MySPUtils.getTargetDistance();
        float tarCal = MySPUtils.getTargetCalorie();
        
        homeUI.updateProgressRing(
                steps_values,
                tdist,
                calory_values,
                mTargetSteps,
                tarDist,
                tarCal
        );

        MyApplication.Logdebug(TAG, "updateViewData" + today + "---distance_values---" + distance_values + "---calory_values---" + calory_values + "---steps_values---" + steps_values);
        setData();
        
        // 更新健康积分
        calculateHealthScore();
    }

    /**
     * Builds the sleep window from 18:00 of the day given by DateUtils.getCalendars(1) up to 12:00
     * today. It walks that window's records oldest first and sums the time between consecutive
     * records into three totals keyed by the earlier record's sleepType; sleepItem gets one entry
     * per counted interval.
     */
    @Override
    public void processSleepData() {
        if (fragment == null) return;
        
        LogUtils.i("初始化睡眠数据!");
        sleepItem.clear();
        start_sleep_data = 0;
        pstype = 0;
        
        // Only the day part is zero padded here, e.g. day 5 becomes "05" before " 12:00:00" is
        // appended.
        String sd = dates.get("year").toString();
        String sm = dates.get("month").toString();
        Integer rr = Integer.valueOf(dates.get("day").toString());
        String zz = sd + "-" + sm + "-";
        
        if (rr < 10)
            zz += ("0" + rr);
        else {
            zz += (rr + "");
        }
        
        zz += " 12:00:00";
        Timestamp sTimestamp = null, eTimestamp = null;

        // 起始时间取前一天 18:00
        Calendar cale = DateUtils.getCalendars(1);
        int tmpms = cale.get(Calendar.MONTH) + 1;
        String ms = cale.get(Calendar.YEAR) + "-";
        if (tmpms < 10)
            ms += ("0" + tmpms);
        else {
            ms += (tmpms + "");
        }
        ms += "-";
        rr = cale.get(Calendar.DATE);

        if (rr < 10)
            ms += ("0" + rr);
        else {
            ms += (rr + "");
        }

        sTimestamp = Timestamp.valueOf(ms + " 18:00:00");
        eTimestamp = Timestamp.valueOf(zz);
        
        List<SleepDetailsModel> tmp_cursor = DBHelper.getSleepDetailsDatasByDateAsc(sTimestamp.getTime(), eTimestamp.getTime());

        LogUtils.i("查看睡眠数据数据库:cursor count:" + (tmp_cursor == null ? 0 : tmp_cursor.size()));

        float deep_sleep_times = 0, somnolence_times = 0, wakeup_times = 0;
        String st = "0", ed = "0";
        
        // Fewer than six records in the window are treated as no sleep: the totals stay 0 and the
        // start and end text stay "0".
        if (tmp_cursor != null && tmp_cursor.size() >= 6) {
            List<SleepDetailsModel> tmp_cursor_cache = new ArrayList<SleepDetailsModel>();

            for (SleepDetailsModel model : tmp_cursor) {
                // Records rejected by MyTimeUtils.isOutSleepTime are skipped and do not move the
                // previous-record cursor, so their span merges into the next accepted interval.
                if (!MyTimeUtils.isOutSleepTime(model.getDate())) {
                    tmp_cursor_cache.add(model);
                    LogUtils.i("debug睡眠 Num:1");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    int sleepType = model.getSleepType();
                    long current_sleep_time = model.getDate().getTime();
                    
                    // The first accepted record only seeds the cursor; its interval is 0, so
                    // nothing is added for it.
                    if (start_sleep_data == 0) {
                        start_sleep_data = current_sleep_time;
                        pstype = sleepType;
                    }
                    LogUtils.i("debug睡眠 Num:2");
                    
                    // The span between this record and the previous one counts for the previous
                    // record's type, e.g. a type 1 record at 23:00 followed by any record at 01:30
                    // adds 9,000,000 ms to deep_sleep_times.
                    float tt = current_sleep_time - start_sleep_data;
                    // A previous type other than 1, 2 or 3 still adds a sleepItem entry with a
                    // time but no stype, and counts toward none of the totals.
                    if (tt > 0) {
                        if (pstype == 1) {
                            map.put("stype", 1);
                            deep_sleep_times += tt;
                            Log.i(TAG, "====================>>tt;" + tt / 1000.0f / 60 + ";stype:" + 1);
                        } else if (pstype == 2) {
                            map.put("stype", 2);
                            somnolence_times += tt;
                            Log.i(TAG, "====================>>tt;" + tt / 1000.0f / 60 + ";stype:" + 2);
                        } else if (pstype == 3) {
                            map.put("stype", 3);
                            wakeup_times += tt;
                            Log.i(TAG, "====================>>tt;" + tt / 1000.0f / 60 + ";stype:" + 3);
                        }
                        map.put("stime", tt);
                        sleepItem.add(map);
                    }
                    LogUtils.i("debug睡眠 Num:3");
                    start_sleep_data = current_sleep_time;
                    pstype = sleepType;
                } else {
                    Log.i(TAG, "不合法的睡眠时间");
                }
            }

            if (tmp_cursor_cache.size() > 0) {
                // Start and end labels are the first and last accepted records as HHmm text, e.g.
                // "2315" and "0640".
                st = TimeUtils.date2String(tmp_cursor_cache.get(0).getDate(), new SimpleDateFormat("HHmm", Locale.ENGLISH));
                ed = TimeUtils.date2String(tmp_cursor_cache.get(tmp_cursor_cache.size() - 1).getDate(), new SimpleDateFormat("HHmm", Locale.ENGLISH));
            }
        }

        showView(deep_sleep_times, somnolence_times, wakeup_times, st, ed);
    }

    /**
     * 显示睡眠数据
     */
    private void showView(float deep_sleep_times, float somnolence_times, float wakeup_times, String st, String ed) {
        if (homeUI == null) return;
        
        Log.i(TAG, "deep_sleep_times:" + deep_sleep_times + ";somnolence_times:" + somnolence_times + ";wakeup_times:" + wakeup_times);
        // More than 4 hours of deep sleep (14,400,000 ms) discards the night: the list is cleared
        // and all three totals become 0, so the card shows 0 h 0 min and 0 for each percentage.
        if (deep_sleep_times > 4 * 60 * 60 * 1000) {
            sleepItem.clear();
            deep_sleep_times = somnolence_times = wakeup_times = 0;
        } else {
            SleepDetails sds = null;
            try {
                sds = new SleepDetails();
                sds.setAsSleep(Integer.valueOf(st));
                sds.setWakeup(Integer.valueOf(ed));
                sds.setDeepDur((int) (deep_sleep_times / 60000));
                sds.setLightDur((int) (somnolence_times / 60000));
                sds.setWakeDur((int) (wakeup_times / 60000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        float ts = deep_sleep_times + somnolence_times + wakeup_times;
        // Total milliseconds become whole minutes, split into hours and minutes, e.g. 330 minutes
        // gives 5 h 30 min.
        int tsstmp = (int) (ts / 60000);
        int hour = tsstmp / 60;
        int minute = tsstmp % 60;

        // Deep and light shares are rounded and awake takes the remainder so the three add to 100,
        // e.g. 120, 200 and 10 minutes give 36, 61 and 3.
        int deepPercent = deep_sleep_times <= 0 ? 0 : Math.round(deep_sleep_times / ts * 100);
        int lightPercent = somnolence_times <= 0 ? 0 : Math.round(somnolence_times / ts * 100);
        int wakePercent = 100 - deepPercent - lightPercent;

        // 防止累积误差
        if (wakePercent < 0) wakePercent = 0;
        // With no sleep at all the remainder would be 100, so awake is forced to 0 when the total
        // is 0.
        int awakePercent = ts != 0 ? (wakePercent > 100 ? 100 : wakePercent) : 0;

        homeUI.updateSleepTime(hour, minute);
        homeUI.updateSleepPercent(deepPercent, lightPercent, awakePercent);
    }

    /**
     * Uses up to seven records from DBHelper.getMeasureOfHeart(7). The card value is the list's
     * first element, and the chart always gets seven points, with 0 at positions past the end of
     * the list.
     */
    @Override
    public void processHeartData() {
        if (homeUI == null) return;
        
        List<MeasureHeartModel> miList = DBHelper.getMeasureOfHeart(7);
        // The range stays 0 and 0 when there are no records.
        int maxh = 0, minh = 0;
        
        if (!CollectionUtils.isEmpty(miList)) {
            maxh = miList.get(0).getHeart();
            minh = miList.get(0).getHeart();
            MeasureHeartModel lastHeart = miList.get(0);
            
            for (MeasureHeartModel model : miList) {
                maxh = (maxh <= model.getHeart()) ? model.getHeart() : maxh;
                minh = (minh < model.getHeart()) ? minh : model.getHeart();
            }
            
            if (homeUI.getTvHeart2() != null) {
                homeUI.getTvHeart2().setText(String.valueOf(lastHeart.getHeart()));
            }
            if (homeUI.getImgDefHr() != null) {
                homeUI.getImgDefHr().setVisibility(View.INVISIBLE);
            }
            if (homeUI.getLineChart2() != null) {
                homeUI.getLineChart2().setVisibility(View.VISIBLE);
            }
        } else {
            // Without records the default image is shown in place of the chart.
            if (homeUI.getImgDefHr() != null) {
                homeUI.getImgDefHr().setVisibility(View.VISIBLE);
            }
            if (homeUI.getLineChart2() != null) {
                homeUI.getLineChart2().setVisibility(View.INVISIBLE);
            }
        }

        List<Entry> eList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int v = i < CollectionUtils.size(miList) ? miList.get(i).getHeart() : 0;
            eList.add(new Entry(i, v));
        }

        homeUI.updateHeartChart(eList);
        homeUI.updateHeartRange(maxh, minh);
    }

    /**
     * The card text is systolic/diastolic of the last record, e.g. "120/80". BloodPressureTools
     * level 1 gives the normal status and any other level gives not normal; status text stays
     * empty without a fragment.
     */
    @Override
    public void processBloodData() {
        if (homeUI == null) return;
        
        MeasureBloodModel blood = DBHelper.getLastMeasureBlood();
        String bloodStr = "";
        String statusStr = "";
        
        if (null != blood) {
            bloodStr = blood.getHBlood() + "/" + blood.getLBlood();
            int iLevel = BloodPressureTools.getBloodPresureLevel(blood);
            
            if (null != fragment) {
                statusStr = iLevel == 1 ? 
                    fragment.getString(R.string._status_normal) : 
                    fragment.getString(R.string._status_not_normal);
            }
        } else {
            if (null != fragment) {
                statusStr = fragment.getString(R.string._status_none);
            }
        }

        List<Entry> systolicEntries = new ArrayList<>();
        List<Entry> diastolicEntries = new ArrayList<>();
        // The chart uses up to seven records, plotted in the reverse of the order
        // getMeasureOfBlood returns them.
        List<MeasureBloodModel> miList = DBHelper.getMeasureOfBlood(7);

        if (!CollectionUtils.isEmpty(miList)) {
            // Reverse the list to have points in chronological order (oldest to newest)
            List<MeasureBloodModel> reversedList = new ArrayList<>();
            for (int i = miList.size() - 1; i >= 0; i--) {
                reversedList.add(miList.get(i));
            }
            
            for (int i = 0; i < reversedList.size(); i++) {
                MeasureBloodModel bloodModel = reversedList.get(i);
                Entry sysEntry = new Entry(i, bloodModel.getHBlood());
                Entry diaEntry = new Entry(i, bloodModel.getLBlood());
                sysEntry.setData(bloodModel.getDate());
                diaEntry.setData(bloodModel.getDate());
                systolicEntries.add(sysEntry);
                diastolicEntries.add(diaEntry);
            }
        } else {
            // 即使没有数据，也只需要填充最近7天的历史趋势。
            // 卡片上显示的最新数据将仅根据 lastMeasureBlood 是否为 null 来决定。
            Date today = TimeUtils.getNowDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);

            // With no records the chart shows this fixed series of seven pairs, dated from six
            // days ago (index 0) to today (index 6), while the card text stays empty and the
            // status reads none.
            int[] dummySystolic = {120, 125, 118, 130, 122, 128, 120};
            int[] dummyDiastolic = {80, 85, 82, 88, 84, 86, 80};

            for (int i = 0; i < 7; i++) {
                // Resetting to today on each pass keeps each offset measured from today instead of
                // adding up.
                calendar.setTime(today);
                calendar.add(Calendar.DAY_OF_YEAR, -(6 - i)); // Go back up to 6 days, oldest first
                Date date = calendar.getTime();

                int systolicValue = dummySystolic[i];
                int diastolicValue = dummyDiastolic[i];

                Entry sysEntry = new Entry(i, systolicValue);
                Entry diaEntry = new Entry(i, diastolicValue);
                sysEntry.setData(date);
                diaEntry.setData(date);

                systolicEntries.add(sysEntry);
                diastolicEntries.add(diaEntry);
            }
        }

        String dateStr = "";
        // The date label is the last record's date as MM/dd, or today's date when there is no
        // record or it has no date.
        if (null != blood && blood.getDate() != null) {
            dateStr = TimeUtils.date2String(blood.getDate(), new SimpleDateFormat("MM/dd", Locale.ENGLISH));
        } else {
            dateStr = TimeUtils.date2String(TimeUtils.getNowDate(), new SimpleDateFormat("MM/dd", Locale.ENGLISH));
        }

        homeUI.updateBlood(bloodStr, statusStr);
        homeUI.updateBloodChart(systolicEntries, diastolicEntries);
        homeUI.updateBloodPressureDate(dateStr);
    }

    @Override
    public void processSpoData() {
        if (homeUI == null) return;
        // Skips all work while the card exists but is hidden; a missing card does not stop the
        // update.
        if (homeUI.getCardViewSpo2() != null && homeUI.getCardViewSpo2().getVisibility() != View.VISIBLE) {
            Log.e(TAG, "mCardViewSpo not visity");
            return;
        }
        
        MeasureSpoModel spo = DBHelper.getLastMeasureSpo();
        String strTmp = "";
        String statusStr="";
        
        if (null != spo) {
            int measuredValue = spo.getSpo();
            strTmp = spo.getSpo() + "%";
            
            // Status bands: below 90 is lower, 90 to 93 is a little lower, and 94 and up is
            // normal.
            if (null != fragment)
                statusStr = measuredValue < 90 ? 
                    fragment.getString(R.string._status_lower) : 
                    (measuredValue >= 90 && measuredValue < 94) ? 
                        fragment.getString(R.string._status_little_lower) : 
                        fragment.getString(R.string._status_normal);

            // 限制在 70~100 之间，用于计算箭头位置
            measuredValue = measuredValue < 70 ? 70 : measuredValue;
            measuredValue = measuredValue > 100 ? 100 : measuredValue;

            if (homeUI.getImgSpoBar() != null && homeUI.getImgSpoArrow() != null) {
                int totalWidth = homeUI.getImgSpoBar().getWidth();
                // The arrow offset is the value's share of the 70 to 100 range times the bar
                // width, e.g. 85 on a 300 px bar gives 300 * 15 / 30 = 150. Above 97 it is held at
                // 0.93333334 of the width, the same as 98 gives. A bar of width 0, as before
                // layout, gives 0.
                float transitionValue = totalWidth > 0 ? 
                        measuredValue > 97 ? 
                            (totalWidth * 0.93333334f) :
                            (totalWidth * ((30 - (100 - measuredValue)) / 30.0f)) : 0;
                homeUI.updateSpoAnimation(transitionValue);
            }
            
            if (homeUI.getImgSpoArrow() != null) {
                homeUI.getImgSpoArrow().setVisibility(View.VISIBLE);
            }
            if (homeUI.getImgSpoBar() != null) {
                homeUI.getImgSpoBar().setVisibility(View.VISIBLE);
            }
            if (homeUI.getImgDefSpo() != null) {
                homeUI.getImgDefSpo().setVisibility(View.INVISIBLE);
            }
        } else {
            if (null != fragment)
                statusStr = fragment.getString(R.string._status_none);
            
            if (homeUI.getImgSpoArrow() != null) {
                homeUI.getImgSpoArrow().setVisibility(View.INVISIBLE);
            }
            if (homeUI.getImgSpoBar() != null) {
                homeUI.getImgSpoBar().setVisibility(View.INVISIBLE);
            }
            if (homeUI.getImgDefSpo() != null) {
                homeUI.getImgDefSpo().setVisibility(View.VISIBLE);
            }
        }

        homeUI.updateSpo(strTmp, statusStr);
    }

    /**
     * The colour band uses measuredTemp as given: below 37.2, below 38.0, below 39.5 and the rest
     * map to colours 1 to 4, e.g. 37.5 gets temp_status_color2.
     */
    @Override
    public void processTempData(float measuredTemp) {
        if (homeUI == null) return;
        
        int level;
        String statusStr = "";
        
        if (measuredTemp < 37.2) {
            level = R.color.temp_status_color1;
        } else if (measuredTemp < 38.0f) {
            level = R.color.temp_status_color2;
        } else if (measuredTemp < 39.5) {
            level = R.color.temp_status_color3;
        } else {
            level = R.color.temp_status_color4;
        }

        String strTmp = "";
        // Unit 0 shows the value unchanged and any other unit shows the result of
        // UnitConvertUtils.sheshiConvertHuashiFloat, with the matching unit label as status text;
        // the chart always gets the unconverted value.
        int tempUnit = MySPUtils.getTemptUnit();
        if (tempUnit == 0) {
            strTmp = measuredTemp + "";
        } else {
            strTmp = UnitConvertUtils.sheshiConvertHuashiFloat(measuredTemp) + "";
        }
        
        if (null != fragment) {
            statusStr = MySPUtils.getTemptUnit() == 0 ? 
                fragment.getString(R.string.sheshi) : 
                fragment.getString(R.string.huashi);
        }
        
        homeUI.updateTemp(strTmp, statusStr, level);
        homeUI.updateTempChart(measuredTemp);
    }

    /**
     * Refreshes sleep first, then the heart card from up to seven records returned by
     * getMeasureDetailsByDateDes. The heart text and chart change only when records exist, but the
     * range is always sent, as 0 and 0 when there are none.
     */
    @Override
    public void setData() {
        if (homeUI == null) return;
        
        LogUtils.i("==================>>setData!");
        processSleepData();

        List<MeasureDetailsModel> miList = DBHelper.getMeasureDetailsByDateDes(7);
        int maxh = 0, minh = 0;
        
        if (miList != null && miList.size() > 0) {
            t_heart = String.valueOf(miList.get(0).getHeart());
            maxh = miList.get(0).getHeart();
            minh = miList.get(0).getHeart();

            for (MeasureDetailsModel model : miList) {
                maxh = (maxh <= model.getHeart()) ? model.getHeart() : maxh;
                minh = (minh < model.getHeart()) ? minh : model.getHeart();
            }

            List<Entry> eList = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                int v = i < CollectionUtils.size(miList) ? miList.get(i).getHeart() : 0;
                eList.add(new Entry(i, v));
            }

            homeUI.updateHeart(t_heart);
            homeUI.updateHeartChart(eList);
        }
        
        homeUI.updateHeartRange(maxh, minh);
    }

    /**
     * Redraws from local data first. When Constant.BleState is 1 it queues a day summary request
     * through Constant.mService and starts a weather fetch; otherwise it only shows the
     * R.string.unconnected toast.
     */
    @Override
    public void refreshData() {
        if (homeUI == null) return;
        
        updateSportData();
        if (Constant.BleState == 1) {
            Constant.mService.commandPoolWrite(SendData.getSportKeyDayGet(true), "app请求获取天总结实时数据");
            WeatherProxy.getWeatherFromNetwork(false);
        } else {
            ToastUtils.showShort(R.string.unconnected);
        }
    }
}
