/*
 * Defines the contract the blood-pressure screen uses for its business logic, which
 * BusinessFactory returns as either the default or a channel-specific implementation. A caller
 * wires it up with init, then setUI and setHandler, loads data, and then drives measurement, date
 * navigation and the calendar dialog, finishing with cleanup.
 */
package xfkj.fitpro.business.blood;

import android.app.Activity;
import android.os.Handler;

import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.Date;

import xfkj.fitpro.ui.blood.IBloodMeasureUI;

/**
 * 血压测量业务接口
 */
public interface IBloodMeasureBusiness {

    /**
     * Call first, since the implementation builds its countdown timer here and later uses this
     * activity for strings and the receiver.
     */
    void init(Activity activity);

    void setUI(IBloodMeasureUI ui);

    /**
     * In the default implementation this also creates the broadcast receiver, but only if init has
     * already run.
     */
    void setHandler(Handler handler);

    /**
     * Shows the most recent reading, or zeros when none is stored.
     */
    void loadInitialData();

    /**
     * 根据日期显示数据
     *
     * @param date 要显示数据的日期
     */
    void showDataByDate(Date date);

    /**
     * 开始或停止测量
     */
    void toggleMeasure();

    /**
     * 切换到前一天
     */
    void switchToPreviousDate();

    /**
     * 切换到后一天
     */
    void switchToNextDate();

    /**
     * 初始化日历弹窗
     */
    void initCalendarPopup();

    /**
     * 显示日历弹窗
     */
    void showCalendarDialog();

    /**
     * 获取当前日期
     *
     * @return 当前日期
     */
    java.util.Date getCurrentDate();

    /**
     * 获取Handler
     *
     * @return Handler实例
     */
    Handler getHandler();

    /**
     * 获取CalendarViewAdapter
     *
     * @return CalendarViewAdapter实例
     */
    CalendarViewAdapter getCalendarAdapter();

    /**
     * 处理血压测量结果
     */
    void handleMeasureResult();

    /**
     * 处理停止测量事件
     */
    void handleMeasureStop();

    /**
     * 注册接收器
     */
    void registerReceiver();

    /**
     * 注销接收器
     */
    void unregisterReceiver();

    /**
     * 清理资源
     */
    void cleanup();
}
