/*
 * Holds the state shared by home screen implementations: the fragment, the UI, a date snapshot
 * from DateUtils.getDate and the sleep entry list. init must run before initValues, because init
 * creates sleepItem. initValues then reloads today's stored distance, calories and steps, updates
 * the header date and passes the totals to onInitValuesComplete for the subclass to keep.
 */
package xfkj.fitpro.business.home;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.ui.home.IHomeUI;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SaveLog2LocalUtils;

/**
 * 首页业务抽象基类
 */
public abstract class HomeBusinessBase implements IHomeBusiness {
    private static final String TAG = "HomeBusinessBase";
    
    protected IHomeUI homeUI;
    protected HomeBaseFragment fragment;
    /**
     * Snapshot from DateUtils.getDate, read by its "date", "year", "month" and "day" keys; it is
     * renewed on each initValues so a new day is picked up.
     */
    protected Map dates;
    protected String today;
    protected ArrayList<HashMap<String, Object>> sleepItem;
    
    @Override
    public void init(HomeBaseFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.sleepItem = new ArrayList<>();
        this.dates = DateUtils.getDate();
        this.today = dates.get("date").toString();
    }
    
    @Override
    public void setUI(IHomeUI homeUI) {
        this.homeUI = homeUI;
    }
    
    /**
     * 初始化数值
     */
    @Override
    public void initValues() {
        sleepItem.clear();
        dates = DateUtils.getDate();
        today = dates.get("date").toString();

        // 安全地获取距离数据，处理可能的空值或格式错误
        String sd = dates.get("month").toString() + dates.get("day").toString();
        String distValuesStr = SaveKeyValues.getStringValues("distance_values" + sd, "0");
        double distance;
        
        // Blank or unparsable distance text becomes 0 instead of throwing.
        try {
            // 使用安全的方式转换为double，如果字符串为空或格式错误，使用默认值0
            if (distValuesStr == null || distValuesStr.trim().isEmpty()) {
                distance = 0.0;
            } else {
                distance = Double.valueOf(distValuesStr);
            }
        } catch (NumberFormatException e) {
            // 捕获NumberFormatException，避免应用崩溃
            Log.e(TAG, "解析距离值失败: " + distValuesStr, e);
            distance = 0.0;
        }
        
        int calory = SaveKeyValues.getIntValues("calory_values" + sd, 0);
        int steps = SaveKeyValues.getIntValues("steps_values" + sd, 0);
        SaveLog2LocalUtils.writeStepGoalLog("initValues key=steps_values" + sd + " steps=" + steps);
        
        // 更新日期显示
        Date tmpdate = TimeUtils.getNowDate();
        // The header reads MM.dd followed by the week text from MyTimeUtils.getWeekByDate2.
        String datestr = TimeUtils.date2String(tmpdate, new SimpleDateFormat("MM.dd", Locale.ENGLISH)) + " " + MyTimeUtils.getWeekByDate2(tmpdate);

        if (homeUI != null) {
            homeUI.updateDate(datestr);
        }
        
        // 交由子类处理数值
        onInitValuesComplete(distance, calory, steps);
    }

    /**
     * 数值初始化完成回调，由子类实现
     */
    protected void onInitValuesComplete(double distance, int calory, int steps) {
        // 供子类实现
    }
    
    /**
     * 获取日期数据
     */
    protected Map getDates() {
        return dates;
    }
    
    /**
     * 获取今天的日期字符串
     */
    protected String getToday() {
        return today;
    }
    
    /**
     * 获取睡眠项
     */
    protected ArrayList<HashMap<String, Object>> getSleepItem() {
        return sleepItem;
    }
}
