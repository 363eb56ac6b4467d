/*
 * Declares the contract that a home screen UI for a given channel must meet. initViews receives a
 * HomeBaseFragment and a root View, and setListeners wires handlers onto a root View. The update
 * methods push step, heart rate, blood pressure, SpO2, temperature, sleep and health score values
 * into the views. The getters hand the underlying widgets and charts back to callers. Chart
 * updates take MPAndroidChart Entry and BarEntry lists, while most text updates take strings the
 * caller has already formatted, such as a distance already joined with its unit.
 */
package xfkj.fitpro.ui.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.view.CircleProgress;
import xfkj.fitpro.view.ConcentricProgressRingView;
import xfkj.fitpro.view.HealthScoreRadios;
import xfkj.fitpro.view.MySportView;

/**
 * 首页渠道 UI接口
 * 定义不同渠道首页UI需要实现的公共方法
 */
public interface IHomeUI {

    /**
     * 初始化视图
     */
    void initViews(HomeBaseFragment fragment, View root);

    /**
     * 获取 Fragment
     */
    HomeBaseFragment getFragment();

    /**
     * 设置监听器
     */
    void setListeners(View root);

    /**
     * 设置视图可见性
     *
     * @param viewId 视图ID
     * @param visibility 可见性
     */
    void setViewVisibility(int viewId, int visibility);

    // ========== UI 更新方法 ==========
    
    /**
     * 更新进度环
     */
    void updateProgressRing(int letter, float percentage,
                           int staColor, int endColor,
                           float staRadius, float endRadius);

    /**
     * 更新日期
     */
    void updateDate(String date);

    /**
     * 更新步数（圈内显示）
     */
    void updateSteps(int steps);

    /**
     * 更新步数和目标显示（底部显示）
     */
    void updateStepsProgress(int currentSteps, int target);

    /**
     * 更新目标值
     */
    void updateTarget(int target);

    /**
     * 更新距离（整个字符串）
     *
     * @param fullDistance 完整距离字符串，如 "5.23 公里"
     * @param language 当前语言
     */
    void updateDistance(String fullDistance, String language);

    /**
     * 更新热量
     */
    void updateCalory(int energy);

    /**
     * 更新目标完成状态
     */
    void updateTargetStatus(boolean isAchieved);

    /**
     * 更新心率显示
     */
    void updateHeart(String heartRate);

    /**
     * 更新心率日期
     */
    void updateHeartDate(String dateText);
    
    /**
     * 更新心率范围（最小值和最大值）
     */
    void updateHeartRange(int minHeart, int maxHeart);

    /**
     * 更新心率曲线图
     */
    void updateHeartChart(List<Entry> heartRateEntries);

    /**
     * 更新血压显示
     */
    void updateBlood(String systolic, String diastolic);

    /**
     * 更新血压日期
     */
    void updateBloodPressureDate(String bpDate);

    /**
     * 更新血压曲线图
     */
    void updateBloodChart(List<Entry> ds, List<Entry> dt);

    /**
     * 更新血氧显示
     */
    void updateSpo(String spo, String spoEmoji);

    /**
     * 更新血氧圆形进度
     */
    void updateSpoAnimation(float animationProgress);

    /**
     * 更新条形图（柱状图）
     */
    void updateBloodBarChart(List<BarEntry> bloodOxygenEntries1, List<BarEntry> bloodOxygenEntries2);

    /**
     * 更新温度曲线图
     */
    void updateTempChart(float tempValue);

    /**
     * 更新体温显示
     */
    void updateTemp(String temp, String tempUnit, int tempColor);

    /**
     * 更新健康分
     */
    void updateHealthScore(int healthScore, String healthLevel);

    /**
     * 更新睡眠总时长
     */
    void updateSleepTime(int hours, int minutes);

    /**
     * 更新睡眠分布百分比
     */
    void updateSleepPercent(int deepPercent, int lightPercent, int awakePercent);

    // ========== Getter 方法 ==========
    
    /**
     * 获取进度环
     */
    ConcentricProgressRingView getProgressRingView();
    
    // 视图容器
    View getCardXinDian();
    /**
     * These card containers are typed only as View, so a caller can use View operations on them,
     * such as visibility changes or click listeners, without knowing their concrete layout class.
     */
    View getCardViewHeart();
    View getCardViewHeart2();
    View getCardViewBlood();
    View getCardViewSpo2();
    View getCardViewSleep();
    View getCardviewTemp();
    View getCardViewWatchTheme();
    
    // 其他组件
    CircleProgress getCirclePbSteps();
    /**
     * From here on, each getter exposes one concrete widget so callers can style or read it
     * directly; the update methods above are the alternative path that leaves widget handling to
     * the implementation.
     */
    TextView getTvGrade();
    MySportView getSportView();
    TextView getTvSteps();
    TextView getTvKm();
    TextView getTvConsume();
    TextView getTvHeart();
    TextView getTvHeartMax();
    TextView getTvHeartMin();
    /**
     * These numbered heart rate text views form a second set next to the first one; the interface
     * does not say which set a given update method fills, so check the implementation before
     * writing to either.
     */
    TextView getTvHeart2();
    TextView getTvHeartMax2();
    TextView getTvHeartMin2();
    TextView getTvBlood();
    /**
     * Three general line charts are exposed by index, plus a separate temperature chart below; the
     * mapping of each index to a data series is fixed only by the implementing class.
     */
    LineChart getLineChart();
    LineChart getLineChart2();
    LineChart getLineChart3();
    TextView getTvSleepAwake();
    TextView getTvSleepMin();
    TextView getTvSleepDeep();
    TextView getTvSleepSomeone();
    TextView getTvSleepStatus();
    TextView getTvSpo();
    TextView getTvTemp();
    TextView getTvTempLabel();
    LineChart getTemplineChart();
    /**
     * This is the custom health score view that updateHealthScore is expected to drive, so a
     * direct caller and that method may both write to the same widget.
     */
    HealthScoreRadios getHealthScore();
    TextView getTvSleepHour();
    TextView getTvStepsToday();
    TextView getTvDistance();
    TextView getTvTarget();
    TextView getTvTarget2();
    TextView getTvBloodStatus();
    /**
     * The refresh button is exposed so the fragment side can attach its own click handling, next
     * to whatever setListeners installs.
     */
    ImageButton getImgbtnRefresh();
    ImageView getImgDefBld();
    ImageView getImgDefHr();
    ImageView getImgDefSpo();
    ImageView getImgCup();
    ImageView getImgWatchTheme();
    ImageView getImgSpoBar();
    ImageView getImgSpoArrow();
    TextView getTvSpoStatus();
    TextView getTvHealthGrade();
    /**
     * This bar chart is a separate widget from the line charts; updateBloodBarChart supplies it
     * with two BarEntry lists rather than a single series.
     */
    BarChart getBarChartBloodPressure();
    TextView getTvDate();
    TextView getTvLastHrEl(); // 最后一次心率测量文本
}
