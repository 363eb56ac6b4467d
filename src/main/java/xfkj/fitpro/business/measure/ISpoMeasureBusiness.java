package xfkj.fitpro.business.measure;

import android.app.Activity;
import android.os.Handler;

import java.util.Date;

import xfkj.fitpro.ui.measure.ISpoMeasureUI;

/**
 * 血氧检测业务接口
 */
public interface ISpoMeasureBusiness {

    /**
     * 初始化
     */
    void init(Activity activity);

    /**
     * 设置UI接口
     */
    void setUI(ISpoMeasureUI spoUI);

    /**
     * 设置Handler
     */
    void setHandler(Handler handler);

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 加载当前数据
     */
    void loadCurrentData();

    /**
     * 按日期显示数据
     */
    void showDataByDate(Date date);

    /**
     * 切换到前一天
     */
    void switchToPreviousDate();

    /**
     * 切换到后一天
     */
    void switchToNextDate();

    /**
     * 开始/停止测量
     */
    void toggleMeasure();

    /**
     * 初始化日历选择器
     */
    void initCalendarPopup();

    /**
     * 显示日历对话框
     */
    void showCalendarDialog();

    /**
     * 获取当前日期
     */
    Date getCurrentDate();

    /**
     * 处理测量结果回包
     */
    void handleMeasureResult();

    /**
     * 处理测量停止
     */
    void handleMeasureStop();

    /**
     * 清理资源
     */
    void cleanup();
}
