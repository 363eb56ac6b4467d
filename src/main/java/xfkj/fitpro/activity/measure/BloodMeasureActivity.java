/*
 * Blood measurement screen that connects a business object and a UI object, each made by its
 * factory. initData creates both, gives the business this activity, the handler and the UI, then
 * loads data and shows today. Device events reach the business through the handler, whose message
 * codes 60, 65, 62 and 63 map to stop, reload or result handling. The broadcast receiver is
 * registered in onResume and removed in onPause, and cleanup runs in onDestroy. Chart taps mark
 * the selected point with a ring icon and clear the previous one.
 */
package xfkj.fitpro.activity.measure;

import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Date;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.blood.IBloodMeasureBusiness;
import xfkj.fitpro.ui.blood.BloodMeasureUIFactory;
import xfkj.fitpro.ui.blood.IBloodMeasureUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.view.dialog.CalendarDialog;

public class BloodMeasureActivity extends NewBaseActivity implements DataControl, OnChartValueSelectedListener {

    private static final String TAG = "BloodMeasureActivity";


    /**
     * The last selected chart entry, kept so that its icon can be removed when another entry is
     * picked.
     */
    private Entry mPreEntry;
    private CalendarDialog mCalendarDialog;
    private IBloodMeasureBusiness bloodBusiness;
    private IBloodMeasureUI bloodUI;

    /**
     * Returning false from this Handler.Callback means Handler.handleMessage is still called after
     * each message.
     */
    private Handler handler = new Handler(msg -> {
        Bundle bundle = msg.getData();
        // Only case 65 reads this map, and it checks for null before use.
        Map values = (Map) bundle.getSerializable("Datas");
        switch (msg.what) {
            case 60:
                // Code 60 acts only when SUPPORT_THREE_IN_ONE is set: it clears the shared
                // hearting flag, stops the measurement, reloads, and redraws the business's
                // current date.
                if (Constant.SUPPORT_THREE_IN_ONE) {
                    Constant.hearting = false;
                    if (bloodBusiness != null) {
                        bloodBusiness.handleMeasureStop();
                        bloodBusiness.loadInitialData();
                        bloodBusiness.showDataByDate(bloodBusiness.getCurrentDate());
                    }
                }
                break;
            case 65:
                if (Constant.hearting) {
                    // The match is equals("0"), so only the String "0" counts; an Integer 0 under
                    // "is_ok" would leave the measurement running.
                    if (values != null && values.get("is_ok") != null && values.get("is_ok").equals("0")) {
                        Constant.hearting = false;
                        if (bloodBusiness != null) {
                            bloodBusiness.handleMeasureStop();
                        }
                    }
                }
                break;
            case 62:
                if (bloodBusiness != null) {
                    bloodBusiness.handleMeasureResult();
                }
                break;
            case 63:
                if (bloodBusiness != null) {
                    bloodBusiness.handleMeasureStop();
                }
                break;
        }
        return false;
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置标题
        setTitle(R.string.measure_blood);

        // 创建业务层
        bloodBusiness = BusinessFactory.createBloodMeasureBusiness();
        bloodBusiness.init(this);
        // The business receives the handler, and later the UI, before loadInitialData and
        // showDataByDate run.
        bloodBusiness.setHandler(handler);

        // 创建UI层
        bloodUI = BloodMeasureUIFactory.createBloodMeasureUI();
        bloodUI.initViews(this);
        bloodUI.initChart();
        bloodUI.setChartValueSelectedListener(this);
        bloodBusiness.setUI(bloodUI);

        // 加载数据
        bloodBusiness.loadInitialData();

        // 默认显示今天数据
        bloodBusiness.showDataByDate(TimeUtils.getNowDate());

        // 初始化日历弹窗
        bloodBusiness.initCalendarPopup();

        mCalendarDialog = new CalendarDialog();
        mCalendarDialog.setCalendarAdapter(bloodBusiness.getCalendarAdapter());
    }

    @Override
    public void initListener(){
        // Listeners attach only when initData created both objects; start or stop is decided
        // inside toggleMeasure.
        if (bloodUI != null && bloodBusiness != null) {
            bloodUI.setStartMeasureClickListener(v -> bloodBusiness.toggleMeasure());
            bloodUI.setLeftDateClickListener(v -> bloodBusiness.switchToPreviousDate());
            bloodUI.setRightDateClickListener(v -> bloodBusiness.switchToNextDate());
            bloodUI.setCalendarClickListener(v -> bloodBusiness.showCalendarDialog());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bloodBusiness != null){
            // The receiver stays registered only while the screen is in the foreground, between
            // onResume and onPause.
            bloodBusiness.registerReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bloodBusiness != null){
            bloodBusiness.unregisterReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bloodBusiness != null){
            bloodBusiness.cleanup();
        }
    }

    @Override
    protected boolean isFitsSystemWindows(){
        return getResources().getBoolean(R.bool.fitsSystemWindowsBlood);
    }

    @Override
    public void showDataByDate(Date date) {
        if (bloodBusiness != null) {
            bloodBusiness.showDataByDate(date);
        }
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // Clears the old marker first so that only one entry shows the ring at a time;
        // refreshChart then redraws both changes.
        if (mPreEntry != null) {
            mPreEntry.setIcon(null);
        }
        entry.setIcon(getResources().getDrawable(R.drawable.shape_ring_home_chart));
        if (bloodUI != null) {
            bloodUI.refreshChart();
        }

        mPreEntry = entry;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getBarColor() {
        return R.color.bar_color_blood;
    }

}
