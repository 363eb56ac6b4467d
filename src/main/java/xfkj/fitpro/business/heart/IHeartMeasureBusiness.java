package xfkj.fitpro.business.heart;

import android.app.Activity;
import android.os.Handler;

import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.Date;

import xfkj.fitpro.ui.heart.IHeartMeasureUI;

/**
 * 心率测量业务逻辑接口
 * 定义测量业务的核心操作
 */
public interface IHeartMeasureBusiness {

    /**
     * 初始化业务类
     * @param activity 父Activity
     */
    void init(Activity activity);

    /**
     * 设置UI接口引用
     * @param uiInterface UI接口引用
     */
    void setUI(IHeartMeasureUI uiInterface);

    /**
     * 加载初始数据
     */
    void loadInitialData();

    /**
     * 根据指定日期显示数据
     * @param date 日期
     */
    void showDataByDate(Date date);

    /**
     * 开始心率测量
     */
    void startMeasure();

    /**
     * 停止心率测量
     */
    void stopMeasure();

    /**
     * 切换到前一天数据
     */
    void switchToPreviousDate();

    /**
     * 切换到后一天数据
     */
    void switchToNextDate();

    /**
     * 初始化日历弹窗
     */
    void initCalendarPopup();

    /**
     * 获取当前日期
     * @return 当前日期
     */
    Date getCurrentDate();

    /**
     * 获取Handler
     * @return Handler
     */
    Handler getHandler();

    /**
     * 获取日历适配器
     * @return 日历适配器
     */
    CalendarViewAdapter getCalendarAdapter();

    /**
     * 注册BLE接收器
     */
    void registerReceiver();

    /**
     * 注销BLE接收器
     */
    void unregisterReceiver();

    /**
     * 销毁时调用，停止测量
     */
    void onDestroy();
}
