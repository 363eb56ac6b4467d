package xfkj.fitpro.ui.heart;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.List;

/**
 * 心率测量界面UI接口
 * 定义心率测量界面的所有UI组件和交互方法
 * 不同设备可以提供不同的UI实现
 */
public interface IHeartMeasureUI {

    /**
     * 初始化UI组件
     * @param activity 宿主Activity
     */
    void initViews(Activity activity);

    /**
     * 更新最新心率值显示
     * @param heartRate 当前心率值
     */
    void updateLatestHeartRate(int heartRate);

    /**
     * 更新统计数据显示（sum数据）
     * @param high 最高心率
     * @param avg 平均心率
     * @param low 最低心率
     */
    void updateSummaryStats(int high, int avg, int low);

    /**
     * 更新当天统计数据显示（day数据）
     * @param high 最高心率
     * @param avg 平均心率
     * @param low 最低心率
     */
    void updateDayStats(int high, int avg, int low);

    /**
     * 更新心率趋势图表
     * @param entries 图表数据点列表
     */
    void updateChart(List<Entry> entries);

    /**
     * 更新日期显示
     * @param dateStr 格式化后的日期字符串
     */
    void updateDate(String dateStr);

    /**
     * 设置Start Measure按钮文本
     * @param text 按钮文本
     */
    void setStartMeasureButtonText(String text);

    /**
     * 显示测量中状态
     * 包括：进度条动画、动画背景等
     */
    void showMeasuringAnimation();

    /**
     * 隐藏测量中状态
     * 恢复静态显示，停止所有动画
     */
    void hideMeasuringAnimation();

    /**
     * 设置Start Measure按钮点击监听
     * @param listener 点击监听器
     */
    void setStartMeasureClickListener(View.OnClickListener listener);

    /**
     * 设置左日期导航按钮点击监听
     * @param listener 点击监听器
     */
    void setLeftDateClickListener(View.OnClickListener listener);

    /**
     * 设置右日期导航按钮点击监听
     * @param listener 点击监听器
     */
    void setRightDateClickListener(View.OnClickListener listener);

    /**
     * 设置日历按钮点击监听
     * @param listener 点击监听器
     */
    void setCalendarClickListener(View.OnClickListener listener);

    /**
     * 初始化图表配置
     * 设置图表样式、坐标轴、MarkerView等
     */
    void initChart();

    /**
     * 刷新图表显示
     */
    void refreshChart();

    /**
     * 设置图表点击监听器
     * @param listener 图表值选中监听器
     */
    void setChartValueSelectedListener(Object listener);

    /**
     * 加载动画资源
     * 对于有动画的实现，加载GIF等动画资源
     * 对于无动画的实现，可以不做任何操作
     */
    void loadAnimationResources();

    /**
     * 获取Calendar Adapter（如果有日历功能）
     * @return Calendar适配器，无日历功能则返回null
     */
    CalendarViewAdapter getCalendarAdapter();
}
