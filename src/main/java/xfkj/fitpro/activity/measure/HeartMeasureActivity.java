/*
 * Heart-rate measurement screen built from a business object and a UI object, each made by its
 * factory. initData wires the UI into the business, loads data, shows today and prepares a
 * calendar dialog backed by the business's adapter. The start button reads the shared
 * Constant.hearting flag to choose between stopping and starting. The receiver follows onResume
 * and onPause, and the business's onDestroy runs with the activity's. Chart selection keeps one
 * ring-marked entry at a time.
 */
package xfkj.fitpro.activity.measure;

import android.os.Bundle;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Date;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.heart.IHeartMeasureBusiness;
import xfkj.fitpro.ui.heart.HeartMeasureUIFactory;
import xfkj.fitpro.ui.heart.IHeartMeasureUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.view.dialog.CalendarDialog;

public class HeartMeasureActivity extends NewBaseActivity implements DataControl, OnChartValueSelectedListener {

    private static final String TAG = "HeartMeasureActivity";


    // 其他
    private Entry mPreEntry;
    /**
     * Built in initData and shown by this activity under the tag "heart" when the calendar control
     * is tapped.
     */
    private CalendarDialog mCalendarDialog;
    private IHeartMeasureBusiness heartBusiness;
    private IHeartMeasureUI heartUI;


    @Override
    public int getLayoutId() {
        return R.layout.activity_heart_rate_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 创建业务层
        heartBusiness = BusinessFactory.createHeartMeasureBusiness();
        heartBusiness.init(this);

        // 创建UI层
        heartUI = HeartMeasureUIFactory.createHeartMeasureUI();
        heartUI.initViews(this);
        // The UI is set on the business before the chart listener and before data loading.
        heartBusiness.setUI(heartUI);

        // 设置图表点击监听
        heartUI.setChartValueSelectedListener(this);

        // 设置标题
        setTitle(R.string.measure_heart);

        // 加载数据
        heartBusiness.loadInitialData();

        // 默认显示今天数据
        heartBusiness.showDataByDate(TimeUtils.getNowDate());

        // 初始化日历弹窗
        heartBusiness.initCalendarPopup();

        mCalendarDialog = new CalendarDialog();
        mCalendarDialog.setCalendarAdapter(heartBusiness.getCalendarAdapter());
    }

    @Override
    public void initListener() {
        if (heartUI != null && heartBusiness != null) {
            heartUI.setStartMeasureClickListener(v -> {
                // Constant.hearting is shared state, so the button's action depends on whatever
                // last set that flag, not only on this screen.
                if (Constant.hearting) {
                    heartBusiness.stopMeasure();
                } else {
                    heartBusiness.startMeasure();
                }
            });
            heartUI.setLeftDateClickListener(v -> heartBusiness.switchToPreviousDate());
            heartUI.setRightDateClickListener(v -> heartBusiness.switchToNextDate());
            heartUI.setCalendarClickListener(v -> showCalendarDialog());
        }
    }

    private void showCalendarDialog() {
        if (mCalendarDialog != null) {
            mCalendarDialog.show(getSupportFragmentManager(), "heart");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens only while the screen is in the foreground and is undone in
        // onPause.
        if(heartBusiness != null)
            heartBusiness.registerReceiver();

    }

    @Override
    public void onPause() {
        super.onPause();
        if(heartBusiness != null)
            heartBusiness.unregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Business teardown runs after the base class's onDestroy.
        if(heartBusiness != null)
            heartBusiness.onDestroy();

    }

    @Override
    public void showDataByDate(Date date) {
        if (heartBusiness != null) {
            heartBusiness.showDataByDate(date);
        }
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // Removes the ring from the previously selected entry before marking the new one, so at
        // most one entry is highlighted.
        if (mPreEntry != null) {
            mPreEntry.setIcon(null);
        }
        entry.setIcon(getResources().getDrawable(R.drawable.shape_ring_home_chart));
        if (heartUI != null) {
            heartUI.refreshChart();
        }
        mPreEntry = entry;
    }

    @Override
    public void onNothingSelected() {

    }
    @Override
    protected boolean isFitsSystemWindows(){
        return getResources().getBoolean(R.bool.fitsSystemWindowsHeart);
    }

    @Override
    protected int getBarColor() {
        return R.color.bar_color_heart;
    }
}
