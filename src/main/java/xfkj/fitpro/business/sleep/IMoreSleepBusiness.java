/*
 * Declares what a sleep screen drives: setup with an Activity and a UI, loading stored sleep
 * records, moving between nights, rendering one, and a calendar picker.
 */
package xfkj.fitpro.business.sleep;

import android.app.Activity;

import java.util.List;

import xfkj.fitpro.ui.sleep.IMoreSleepUI;

/**睡眠业务接口 相当于presenter*/
public interface IMoreSleepBusiness {
    void init(Activity activity);
    void loadSleepData();
    void switchDate(String date);
    void switchToPreviousDate();
    void switchToNextDate();
    boolean getCurrentSleepData();
    void initCalendarPopup();
    void setUI(IMoreSleepUI sleepUI);
    String getCurrentDate();
    List<String> getDateList();
}
