/*
 * Hosts the sleep-data screen by linking a MoreSleepBusiness object to a UI object built by
 * SleepUIFactory and letting the activity's lifecycle hooks drive them. initValues creates both,
 * hands the business this activity and the UI, and starts loading sleep data. initViews and
 * setViewsListener then use those objects, so they rely on initValues having run first. The back
 * button removes the activity through MyApplication, and the two date arrows move the shown date
 * backward or forward.
 */
package xfkj.fitpro.activity;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.business.sleep.IMoreSleepBusiness;
import xfkj.fitpro.business.sleep.MoreSleepBusiness;
import xfkj.fitpro.ui.sleep.IMoreSleepUI;
import xfkj.fitpro.ui.sleep.SleepUIFactory;

/**
 * 类名:MoreSleepActivity
 * <p>
 * 功能: 睡眠数据activity
 * <p>
 */
public class MoreSleepActivity extends BaseActivity {

    private static String TAG = "MoreSleepActivity";

    private IMoreSleepBusiness sleepBusiness;
    private IMoreSleepUI sleepUI;

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_more_sleep);
    }

    @Override
    protected void setActivityTitle() {
    }

    @Override
    protected void initValues() {
        sleepBusiness = new MoreSleepBusiness();
        sleepBusiness.init(this);
        sleepUI = SleepUIFactory.createSleepUI();
        sleepUI.initViews(this);
        // The UI's views are created before it is handed to the business, and loading starts only
        // once both are linked.
        sleepBusiness.setUI(sleepUI);

        sleepBusiness.loadSleepData();
    }

    @Override
    protected void initViews() {
        sleepBusiness.initCalendarPopup();
    }

    @Override
    protected void setViewsFunction() {
    }

    @Override
    protected void setViewsListener() {
        // Without this check the listeners are skipped entirely if initValues did not create the
        // two objects.
        if (sleepUI != null && sleepBusiness != null) {
            sleepUI.setBackButtonClickListener( v -> MyApplication.removeActivity_(MoreSleepActivity.this));
            sleepUI.setLeftDateClickListener( v -> sleepBusiness.switchToPreviousDate());
            sleepUI.setRightDateClickListener( v -> sleepBusiness.switchToNextDate());
        }
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return getResources().getBoolean(R.bool.fitsSystemWindowsSleep);
    }

    @Override
    protected int getBarColor() {
        return R.color.bar_color_sleep;
    }
}
