package xfkj.fitpro.ui.measure;

import android.app.Activity;
import android.view.View;

import java.util.List;

import xfkj.fitpro.business.measure.SpoMeasureBusiness;

/**
 * 血氧测量UI接口
 * 定义不同渠道血氧测量UI需要实现的公共方法
 */
public interface ISpoMeasureUI {

    /**
     * 初始化所有View引用
     */
    void initViews(Activity activity);

    /**
     * 初始化图表
     */
    void initChart();

    /**
     * 初始化波纹动画
     */
    void initWaveView();

    // ========== UI 更新方法 ==========

    /**
     * 更新当前血氧值显示
     *
     * @param currentSpo 当前血氧值
     */
    void updateCurrentSpo(int currentSpo);

    /**
     * 更新合计血氧统计
     *
     * @param maxSpo 最高血氧
     * @param avgSpo 平均血氧
     * @param minSpo 最低血氧
     */
    void updateSummaryStats(int maxSpo, int avgSpo, int minSpo);

    /**
     * 更新图表数据
     *
     * @param entries 图表数据列表
     */
    void updateChartData(List<SpoMeasureBusiness.ChartDataEntry> entries);

    /**
     * 更新单日统计
     *
     * @param maxSpo 最高血氧
     * @param avgSpo 平均血氧
     * @param minSpo 最低血氧
     */
    void updateDayStats(int maxSpo, int avgSpo, int minSpo);

    /**
     * 更新日期显示
     *
     * @param dateText 日期文本
     */
    void updateDate(String dateText);

    /**
     * 更新测量状态按钮
     *
     * @param isMeasuring 是否正在测量
     */
    void updateMeasureButtonState(boolean isMeasuring);

    /**
     * 开始测量动画
     */
    void startMeasureAnimation();

    /**
     * 停止测量动画
     */
    void stopMeasureAnimation();

    // ========== 事件监听器设置 ==========

    /**
     * 设置测量按钮点击监听
     */
    void setMeasureButtonClickListener(View.OnClickListener listener);

    /**
     * 设置左滑日期点击监听
     */
    void setLeftDateClickListener(View.OnClickListener listener);

    /**
     * 设置右滑日期点击监听
     */
    void setRightDateClickListener(View.OnClickListener listener);

    /**
     * 设置日历点击监听
     */
    void setCalendarClickListener(View.OnClickListener listener);

    /**
     * 设置图表点击事件监听
     */
    void setChartValueSelectedListener(Object listener);

    // ========== 可选方法 ==========

    /**
     * 设置倒计时定时器完成回调
     */
    default void setCountDownTimerFinishCallback(Runnable callback) {
    }
}
