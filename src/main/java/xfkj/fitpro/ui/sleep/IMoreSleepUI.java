package xfkj.fitpro.ui.sleep;

import android.app.Activity;
import android.view.View;

import java.util.List;

import xfkj.fitpro.view.sleep.SleepChartValueBean;

/**
 * 睡眠详情 UI 接口，定义所有 UI 操作方法
 */
public interface IMoreSleepUI {
    /**
     * 初始化所有 View
     */
    void initViews(Activity activity);
    
    /**
     * 设置监听器
     */
    void setListeners();
    
    /**
     * 更新日期显示
     */
    void updateDate(String date);
    
    /**
     * 更新睡眠质量文本
     */
    void updateSleepQuality(String quality);
    
    /**
     * 更新总睡眠时间
     */
    void updateTotalSleepTime(int hour, int minute);
    
    /**
     * 更新睡眠时间范围（开始/结束时间）
     */
    void updateSleepTimeRange(String startTime, String endTime);
    
    /**
     * 更新睡眠数据图表
     */
    void updateSleepChart(List<SleepChartValueBean> values);
    
    /**
     * 更新各睡眠阶段时间
     */
    void updateSleepStageTimes(float deepSleepTimes, float somnolenceSleepTimes, float soberSleepTimes);
    
    /**
     * 更新睡眠分布百分比和进度
     */
    void updateSleepDistribution(float deepSleepBfb, float somnolenceSleepBfb, float soberSleepBfb);
    
    /**
     * 设置日历弹窗点击监听器
     */
    void setCalendarPopupClickListener(View.OnClickListener listener);
    
    /**
     * 设置返回按钮点击监听器
     */
    void setBackButtonClickListener(View.OnClickListener listener);
    
    /**
     * 设置左日期按钮点击监听器
     */
    void setLeftDateClickListener(View.OnClickListener listener);
    
    /**
     * 设置右日期按钮点击监听器
     */
    void setRightDateClickListener(View.OnClickListener listener);
}
