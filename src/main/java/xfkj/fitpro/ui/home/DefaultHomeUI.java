/*
 * Binds the home screen's widgets from a layout root into fields, sets up its charts, routes
 * clicks to callbacks on the owning HomeBaseFragment, and lets the fragment push values into
 * whatever widgets the layout actually has. initViews must run first: it stores the fragment and
 * fills the fields that setListeners, the getters and the update methods read. A field stays null
 * when its id is absent or the view has another class, and the update methods check for null
 * before writing, so a layout missing some cards still works. Some views are not cached but looked
 * up in fragment.getView() at call time, so those calls do nothing while the fragment has no view.
 * The protected shouldInitializeLineChart hook lets a subclass switch off the main heart-rate
 * chart, both its setup and its data.
 */
package xfkj.fitpro.ui.home;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.utils.ChartViewUtils;
import xfkj.fitpro.utils.SaveLog2LocalUtils;
import xfkj.fitpro.view.CircleProgress;
import xfkj.fitpro.view.ConcentricProgressRingView;
import xfkj.fitpro.view.FangDaFontsTextView;
import xfkj.fitpro.view.HealthScoreRadios;
import xfkj.fitpro.view.MySportView;

/**
 * 默认的首页UI实现
 */
public class DefaultHomeUI implements IHomeUI {
    private static final String TAG = "DefaultHomeUI";

    /**
     * Set only by initViews and null before it. Every click listener checks it, and so do the
     * update methods that need its getString or getResources. Subclasses can read it.
     */
    protected HomeBaseFragment fragment;

    // UI组件
    private FangDaFontsTextView mTvSteps;
    /**
     * Each view field stays null if findViewById finds nothing or finds a view of another class,
     * so nothing in this class may assume a field is set.
     */
    private TextView mTvDate, mTvTarget, mTvDistance, mTvConsume;
    private TextView mTvTarget2, mTvHealthGrade, mTvHeart;
    private TextView mTvSleepHour, mTvSleepMin, mTvHeartMax, mTvHeartMin;
    private TextView mTvSleepDeep, mTvSleepSomeone, mTvSleepAwake, mTvKm, mTvTemp, mTvTempLabel;
    private TextView mTvLastHrEl, mTvStepsToday, mTvGrade;
    private TextView mTvHeartMax2, mTvHeartMin2, mTvHeart2, mTvBloodStatus, mTvBlood;
    private TextView mTvSpoStatus, mTvSpo, mTvSleepStatus;
    private ImageButton mImgbtnRefresh;
    private ImageView mImgWatchTheme, mImgCup, mImgSpoArrow, mImgSpoBar;
    private ImageView mImgDefHr, mImgDefBld, mImgDefSpo;
    private CardView mCardviewTemp;
    private View mCardViewWatchTheme, mCardXinDian, mCardViewHeart, mCardViewHeart2, mCardViewBlood, mCardViewSpo2, mCardViewSleep;
    private HealthScoreRadios mHealthScore;
    private LineChart mLineChart, mLineChart2, mLineChart3, mTemplineChart;
    private CircleProgress mCirclePbSteps;
    private ConcentricProgressRingView mProgressRingView;
    private MySportView mSportView;
    private AppCompatButton todayStepsMark;

    @Override
    public void initViews(HomeBaseFragment fragment, View rootView) {
        this.fragment = fragment;

        // The fragment is stored before this return, so a null root leaves the fragment set but
        // every view field null. setListeners then also returns, because it checks rootView.
        if (rootView == null) return;

        // 初始化所有UI组件
        View tv = rootView.findViewById(R.id.tv_steps);
        // instanceof is false for null as well as for a view of another class, so the cast can
        // never throw a ClassCastException. The same guard is repeated for every typed field
        // below.
        if (tv instanceof FangDaFontsTextView) {
            mTvSteps = (FangDaFontsTextView) tv;
        }
        tv = rootView.findViewById(R.id.tv_date);
        if (tv instanceof TextView) mTvDate = (TextView) tv;

        tv = rootView.findViewById(R.id.img_watch_theme);
        if (tv instanceof ImageView) mImgWatchTheme = (ImageView) tv;
        // Card containers are kept as plain View without a type check, because this class only
        // sets click listeners on them.
        mCardViewWatchTheme = rootView.findViewById(R.id.cardview_watch_theme);

        tv = rootView.findViewById(R.id.imgbtn_refresh);
        if (tv instanceof ImageButton) mImgbtnRefresh = (ImageButton) tv;
        tv = rootView.findViewById(R.id.tv_target);
        if (tv instanceof TextView) mTvTarget = (TextView) tv;

        tv = rootView.findViewById(R.id.tv_distance);
        if (tv instanceof TextView) mTvDistance = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_consume);
        if (tv instanceof TextView) mTvConsume = (TextView) tv;

        tv = rootView.findViewById(R.id.tv_target2);
        if (tv instanceof TextView) mTvTarget2 = (TextView) tv;
        tv = rootView.findViewById(R.id.health_score);
        if (tv instanceof HealthScoreRadios) mHealthScore = (HealthScoreRadios) tv;

        tv = rootView.findViewById(R.id.tv_health_grade);
        if (tv instanceof TextView) mTvHealthGrade = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_heart);
        if (tv instanceof TextView) mTvHeart = (TextView) tv;

        tv = rootView.findViewById(R.id.lineChart);
        if (tv instanceof LineChart) mLineChart = (LineChart) tv;

        tv = rootView.findViewById(R.id.tv_sleep_hour);
        if (tv instanceof TextView) mTvSleepHour = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_sleep_min);
        if (tv instanceof TextView) mTvSleepMin = (TextView) tv;

        tv = rootView.findViewById(R.id.cardview_temp);
        if (tv instanceof CardView) mCardviewTemp = (CardView) tv;

        tv = rootView.findViewById(R.id.tv_heart_max);
        if (tv instanceof TextView) mTvHeartMax = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_heart_min);
        if (tv instanceof TextView) mTvHeartMin = (TextView) tv;

        tv = rootView.findViewById(R.id.tv_sleep_deep);
        if (tv instanceof TextView) mTvSleepDeep = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_sleep_someone);
        if (tv instanceof TextView) mTvSleepSomeone = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_sleep_awake);
        if (tv instanceof TextView) mTvSleepAwake = (TextView) tv;

        tv = rootView.findViewById(R.id.img_cup);
        if (tv instanceof ImageView) mImgCup = (ImageView) tv;
        tv = rootView.findViewById(R.id.tv_km);
        if (tv instanceof TextView) mTvKm = (TextView) tv;

        tv = rootView.findViewById(R.id.tv_temp);
        if (tv instanceof TextView) mTvTemp = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_temp_label);
        if (tv instanceof TextView) mTvTempLabel = (TextView) tv;

        tv = rootView.findViewById(R.id.templineChart);
        if (tv instanceof LineChart) mTemplineChart = (LineChart) tv;

        tv = rootView.findViewById(R.id.tv_sleep_status);
        if (tv instanceof TextView) mTvSleepStatus = (TextView) tv;

        mCardXinDian = rootView.findViewById(R.id.cardview_xindian);

        tv = rootView.findViewById(R.id.tv_last_hr_el);
        if (tv instanceof TextView) mTvLastHrEl = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_steps_today);
        if (tv instanceof TextView) mTvStepsToday = (TextView) tv;

        tv = rootView.findViewById(R.id.circle_pb_steps);
        if (tv instanceof CircleProgress) mCirclePbSteps = (CircleProgress) tv;

        tv = rootView.findViewById(R.id.tv_grade);
        if (tv instanceof TextView) mTvGrade = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_heart_max2);
        if (tv instanceof TextView) mTvHeartMax2 = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_heart_min2);
        if (tv instanceof TextView) mTvHeartMin2 = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_heart2);
        if (tv instanceof TextView) mTvHeart2 = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_blood_status);
        if (tv instanceof TextView) mTvBloodStatus = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_blood);
        if (tv instanceof TextView) mTvBlood = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_spo_status);
        if (tv instanceof TextView) mTvSpoStatus = (TextView) tv;
        tv = rootView.findViewById(R.id.tv_spo);
        if (tv instanceof TextView) mTvSpo = (TextView) tv;

        tv = rootView.findViewById(R.id.img_spo_arrow);
        if (tv instanceof ImageView) mImgSpoArrow = (ImageView) tv;
        tv = rootView.findViewById(R.id.img_spo_bar);
        if (tv instanceof ImageView) mImgSpoBar = (ImageView) tv;

        tv = rootView.findViewById(R.id.lineChart2);
        if (tv instanceof LineChart) mLineChart2 = (LineChart) tv;
        tv = rootView.findViewById(R.id.lineChart3);
        if (tv instanceof LineChart) mLineChart3 = (LineChart) tv;

        tv = rootView.findViewById(R.id.img_def_hr);
        if (tv instanceof ImageView) mImgDefHr = (ImageView) tv;
        tv = rootView.findViewById(R.id.img_def_bld);
        if (tv instanceof ImageView) mImgDefBld = (ImageView) tv;
        tv = rootView.findViewById(R.id.img_def_spo);
        if (tv instanceof ImageView) mImgDefSpo = (ImageView) tv;

        mCardViewHeart = rootView.findViewById(R.id.cardview_heart);
        mCardViewHeart2 = rootView.findViewById(R.id.cardview_heart2);
        mCardViewBlood = rootView.findViewById(R.id.cardview_blood);
        mCardViewSpo2 = rootView.findViewById(R.id.cardview_spo);
        mCardViewSleep = rootView.findViewById(R.id.cardview_sleep);

        tv = rootView.findViewById(R.id.sprotView);
        if (tv instanceof MySportView) mSportView = (MySportView) tv;

        View progressRingView = rootView.findViewById(R.id.progress_ring_view);
        if (progressRingView instanceof ConcentricProgressRingView) {
            mProgressRingView = (ConcentricProgressRingView) progressRingView;
        }

        // This button is a second place for the goal status text. updateTargetStatus writes to it
        // and to mTvTarget2.
        View todayStepsMarkView = rootView.findViewById(R.id.today_steps_mark);
        if (todayStepsMarkView instanceof AppCompatButton) {
            todayStepsMark = (AppCompatButton) todayStepsMarkView;
        }

        // 初始化图表
        if (mLineChart != null && shouldInitializeLineChart()) {
            ChartViewUtils.initHeartRateLineChart(mLineChart);
        }
        if (mLineChart2 != null) {
            // The second heart-rate chart ignores the hook and is always set up when present.
            ChartViewUtils.initHeartRateLineChart(mLineChart2);
            // The restyling below runs only if the init call left the chart with data and a first
            // data set. Otherwise the chart keeps the init call's styling. The cast assumes that
            // first set is a LineDataSet.
            if (mLineChart2.getData() != null && mLineChart2.getData().getDataSetByIndex(0) != null) {
                LineDataSet set = (LineDataSet) mLineChart2.getData().getDataSetByIndex(0);
                set.setCircleRadius(0f);
                // Two colors parsed from ARGB hex strings and a fill drawable loaded through the
                // application context are passed to addBloodSetStyle. No Activity context is
                // needed for this.
                ChartViewUtils.addBloodSetStyle(set,
                    Color.parseColor("#FFFD4E6B"),
                    Color.parseColor("#FFFFFFFF"),
                    ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_red));
                // Set after addBloodSetStyle, so it replaces any mode that call chose. LINEAR
                // joins the points with straight segments instead of curves.
                set.setMode(LineDataSet.Mode.LINEAR);
            }
        }
        if (mLineChart3 != null) {
            ChartViewUtils.initBloodChart(mLineChart3);
            // Turned off after initBloodChart, so the right axis stays hidden whatever that call
            // configured.
            mLineChart3.getAxisRight().setEnabled(false);
        }
        if (mTemplineChart != null) {
            // updateTempChart needs this chart to hold data with a first data set. Nothing else in
            // this class creates that data.
            ChartViewUtils.initTempLineChart(mTemplineChart);
        }
    }

    @Override
    public void setListeners(View rootView) {
        // Needs initViews to have run. Called before it, the fragment is null and no listener is
        // attached.
        if (fragment == null || rootView == null) return;

        // 设置所有点击事件
        if (mCardViewWatchTheme != null) {
            // Each listener checks the fragment again when clicked, because the field is read at
            // click time and not captured when the listener is attached.
            mCardViewWatchTheme.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.enterWatchThemePage();
                }
            });
        }
        if (mImgbtnRefresh != null) {
            mImgbtnRefresh.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMImgbtnRefreshClicked(v);
                }
            });
        }

        // 单个布局容器点击事件
        View llSteps = rootView.findViewById(R.id.ll_steps);
        if (llSteps != null) {
            llSteps.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        if (mSportView != null) {
            mSportView.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        if (mTvTarget != null) {
            mTvTarget.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        if (mCirclePbSteps != null) {
            mCirclePbSteps.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        View rlTopContainer = rootView.findViewById(R.id.rl_top_container);
        if (rlTopContainer != null) {
            rlTopContainer.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        View cardviewHealth = rootView.findViewById(R.id.cardview_health);
        if (cardviewHealth != null) {
            cardviewHealth.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewHealthClicked();
                }
            });
        }
        if (mCardViewHeart != null) {
            mCardViewHeart.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewHeartClicked();
                }
            });
        }
        if (mCardViewHeart2 != null) {
            mCardViewHeart2.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewHeart2Clicked();
                }
            });
        }
        if (mCardViewBlood != null) {
            mCardViewBlood.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewBloodClicked();
                }
            });
        }
        if (mCardViewSpo2 != null) {
            mCardViewSpo2.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSpoClicked();
                }
            });
        }
        if (mCardViewSleep != null) {
            mCardViewSleep.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSleepClicked();
                }
            });
        }
        if (mCardXinDian != null) {
            mCardXinDian.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewXinDianClicked();
                }
            });
        }
        View cardviewHealthHabit = rootView.findViewById(R.id.cardview_health_habit);
        if (cardviewHealthHabit != null) {
            cardviewHealthHabit.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewHealthHabitClicked();
                }
            });
        }
        // The cup image opens the rank header handler, not the sport handler used by the other
        // step-related views.
        if (mImgCup != null) {
            mImgCup.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMRlRankHeaderClicked();
                }
            });
        }
        View rlTargetContainer = rootView.findViewById(R.id.rl_target_container);
        if (rlTargetContainer != null) {
            rlTargetContainer.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMRlTargetContainerClicked();
                }
            });
        }
        // The temperature chart and the temperature card both call onViewClicked with the clicked
        // view itself. Apart from refresh, the other handlers take no argument.
        if (mTemplineChart != null) {
            mTemplineChart.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onViewClicked(v);
                }
            });
        }
        if (mCardviewTemp != null) {
            mCardviewTemp.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onViewClicked(v);
                }
            });
        }
        // Today's-steps row joins the sport handler, like the step views above it.
        View rlStepsToday = rootView.findViewById(R.id.rl_steps_today);
        if (rlStepsToday != null) {
            rlStepsToday.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }

        // 以下布局的所有点击事件都指向onMCardviewSportClicked()
        View clDistance = rootView.findViewById(R.id.cl_distance);
        if (clDistance != null) {
            clDistance.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        View clCalorie = rootView.findViewById(R.id.cl_calorie);
        if (clCalorie != null) {
            clCalorie.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
        // The ring view is also a sport entry point, which makes it one of several views sharing
        // onMCardviewSportClicked.
        if (mProgressRingView != null) {
            mProgressRingView.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.onMCardviewSportClicked();
                }
            });
        }
    }

    // ==================== Getter方法 ====================
    @Override
    public TextView getTvSteps() { return mTvSteps; }

    /**
     * The getters return the cached fields directly. Any of them may be null before initViews or
     * when the layout lacks the view, so callers must check. getTvSteps hands out the
     * FangDaFontsTextView typed as TextView.
     */
    @Override
    public TextView getTvDate() { return mTvDate; }

    @Override
    public TextView getTvTarget() { return mTvTarget; }

    @Override
    public TextView getTvDistance() { return mTvDistance; }

    @Override
    public TextView getTvConsume() { return mTvConsume; }

    @Override
    public TextView getTvTarget2() { return mTvTarget2; }

    @Override
    public TextView getTvHealthGrade() { return mTvHealthGrade; }

    @Override
    public TextView getTvHeart() { return mTvHeart; }

    @Override
    public TextView getTvSleepHour() { return mTvSleepHour; }

    @Override
    public TextView getTvSleepMin() { return mTvSleepMin; }

    @Override
    public TextView getTvHeartMax() { return mTvHeartMax; }

    @Override
    public TextView getTvHeartMin() { return mTvHeartMin; }

    @Override
    public TextView getTvSleepDeep() { return mTvSleepDeep; }

    @Override
    public TextView getTvSleepSomeone() { return mTvSleepSomeone; }

    @Override
    public TextView getTvSleepAwake() { return mTvSleepAwake; }

    @Override
    public TextView getTvKm() { return mTvKm; }

    @Override
    public TextView getTvTemp() { return mTvTemp; }

    @Override
    public TextView getTvTempLabel() { return mTvTempLabel; }

    @Override
    public TextView getTvSleepStatus() { return mTvSleepStatus; }

    @Override
    public TextView getTvLastHrEl() { return mTvLastHrEl; }

    @Override
    public TextView getTvStepsToday() { return mTvStepsToday; }

    @Override
    public TextView getTvGrade() { return mTvGrade; }

    @Override
    public TextView getTvHeartMax2() { return mTvHeartMax2; }

    @Override
    public TextView getTvHeartMin2() { return mTvHeartMin2; }

    @Override
    public TextView getTvHeart2() { return mTvHeart2; }

    @Override
    public TextView getTvBloodStatus() { return mTvBloodStatus; }

    @Override
    public TextView getTvBlood() { return mTvBlood; }

    @Override
    public TextView getTvSpoStatus() { return mTvSpoStatus; }

    @Override
    public TextView getTvSpo() { return mTvSpo; }

    @Override
    public ImageButton getImgbtnRefresh() { return mImgbtnRefresh; }

    @Override
    public ImageView getImgWatchTheme() { return mImgWatchTheme; }

    @Override
    public ImageView getImgCup() { return mImgCup; }

    @Override
    public ImageView getImgSpoArrow() { return mImgSpoArrow; }

    @Override
    public ImageView getImgSpoBar() { return mImgSpoBar; }

    @Override
    public ImageView getImgDefHr() { return mImgDefHr; }

    @Override
    public ImageView getImgDefBld() { return mImgDefBld; }

    @Override
    public ImageView getImgDefSpo() { return mImgDefSpo; }

    /**
     * Card getters return plain View. getCardviewTemp returns the CardView widened to View.
     */
    @Override
    public View getCardViewWatchTheme() { return mCardViewWatchTheme; }

    @Override
    public View getCardviewTemp() { return mCardviewTemp; }

    @Override
    public View getCardXinDian() { return mCardXinDian; }

    @Override
    public View getCardViewHeart() { return mCardViewHeart; }

    @Override
    public View getCardViewHeart2() { return mCardViewHeart2; }

    @Override
    public View getCardViewBlood() { return mCardViewBlood; }

    @Override
    public View getCardViewSpo2() { return mCardViewSpo2; }

    @Override
    public View getCardViewSleep() { return mCardViewSleep; }

    /**
     * Returns null when health_score is missing or is not a HealthScoreRadios.
     */
    @Override
    public HealthScoreRadios getHealthScore() { return mHealthScore; }

    @Override
    public LineChart getLineChart() { return mLineChart; }

    @Override
    public LineChart getLineChart2() { return mLineChart2; }

    @Override
    public LineChart getLineChart3() { return mLineChart3; }

    @Override
    public LineChart getTemplineChart() { return mTemplineChart; }

    @Override
    public CircleProgress getCirclePbSteps() { return mCirclePbSteps; }

    @Override
    public ConcentricProgressRingView getProgressRingView() { return mProgressRingView; }

    @Override
    public MySportView getSportView() { return mSportView; }

    // ==================== 数据更新方法实现 ====================

    @Override
    public void updateSteps(int steps) {
        // One step count goes to both step labels. Either one may be missing, and each write is
        // independent.
        if (mTvSteps != null) {
            mTvSteps.setText(String.valueOf(steps));
        }
        if (mTvStepsToday != null) {
            mTvStepsToday.setText(String.valueOf(steps));
        }
    }

    @Override
    public void updateDate(String date) {
        if (mTvDate != null) {
            mTvDate.setText(date);
        }
    }

    @Override
    public void updateTarget(int target) {
        // The log is written before the null check, so it records every call and adds a marker
        // when the target view is missing. The label is the localized target text, a colon and the
        // number, for example "<target text>:8000".
        SaveLog2LocalUtils.writeStepGoalLog("updateTarget target=" + target + (mTvTarget == null ? " target view is null" : ""));
        if (mTvTarget != null && fragment != null) {
            mTvTarget.setText(fragment.getString(R.string.trget_txt) + ":" + target);
        }
    }

    @Override
    public void updateDistance(String distance, String unit) {
        // When the fragment's layout contains tv_mj_add_home_distance, that view alone gets one
        // combined label, for example "<distance> 3.2 <unit>" for "3.2". The label uses the
        // passed unit, which also goes to mTvKm. Otherwise the bare number goes to
        // mTvDistance.
        TextView tvMjAddHomeDistance = getTvMjAddHomeDistance();
        if (tvMjAddHomeDistance == null) {
            if (mTvDistance != null) {
                mTvDistance.setText(distance);
            }
        } else {
            if (fragment != null) {
                tvMjAddHomeDistance.setText(fragment.getString(R.string.distance) + " " + distance + " " + unit);
            }
        }
        if (mTvKm != null) {
            mTvKm.setText(unit);
        }
    }

    @Override
    public void updateCalory(int calory) {
        // Works like updateDistance. If the fragment's current view has tv_mj_add_home_calory,
        // only that view gets a combined label, for example "<consume> 250 <kcal text>". Otherwise
        // the bare number 250 goes to mTvConsume.
        TextView tvMjAddHomeCalory = getTvMjAddHomeCalory();
        if (tvMjAddHomeCalory == null) {
            if (mTvConsume != null) {
                mTvConsume.setText(String.valueOf(calory));
            }
        } else {
            if (fragment != null) {
                tvMjAddHomeCalory.setText(fragment.getString(R.string.consume) + " " + calory + " " + fragment.getString(R.string.kcary_txt));
            }
        }
    }

    @Override
    public void updateTargetStatus(boolean achieved) {
        // One resource id is picked once and used for both status views. The log marker appears
        // only when both views are missing.
        int statusTextId = achieved ? R.string.completed : R.string.incomplete;
        SaveLog2LocalUtils.writeStepGoalLog("updateTargetStatus completed=" + achieved + ((todayStepsMark == null && mTvTarget2 == null) ? " status view is null" : ""));
        if (mTvTarget2 != null) {
            mTvTarget2.setText(statusTextId);
        }
        if (todayStepsMark != null) {
            todayStepsMark.setText(statusTextId);
        }
    }

    @Override
    public void updateHealthScore(int score, String grade) {
        if (mHealthScore != null) {
            // The gauge and mTvHealthGrade both get the numeric score, mTvHealthGrade as text. The
            // grade string goes to mTvGrade.
            mHealthScore.showScore(score);
        }
        if (mTvHealthGrade != null) {
            mTvHealthGrade.setText(String.valueOf(score));
        }
        if (mTvGrade != null) {
            mTvGrade.setText(grade);
        }
    }

    @Override
    public void updateHeart(String heartValue) {
        if (mTvHeart != null) {
            mTvHeart.setText(heartValue);
        }
    }

    @Override
    public void updateHeartChart(List<Entry> entryList) {
        // If the hook returns false, the entries are dropped without any sign.
        if (mLineChart != null && shouldInitializeLineChart()) {
            ChartViewUtils.setHeartRateLineChartData(mLineChart, entryList);
        }
    }

    @Override
    public void updateHeartRange(int max, int min) {
        if (mTvHeartMax != null && fragment != null) {
            // max + "" turns the int into the String format argument. For example, 128 becomes
            // "128" inside the heart_max resource.
            mTvHeartMax.setText(fragment.getString(R.string.heart_max, max + ""));
        }
        if (mTvHeartMin != null && fragment != null) {
            mTvHeartMin.setText(fragment.getString(R.string.heart_min, min + ""));
        }
    }

    @Override
    public void updateSleepTime(int hour, int min) {
        if (mTvSleepHour != null) {
            mTvSleepHour.setText(String.valueOf(hour));
        }
        if (mTvSleepMin != null) {
            // %02d zero-pads the minutes, so 8 h 7 min shows "8" and "07".
            mTvSleepMin.setText(String.format("%02d", min));
        }
    }

    @Override
    public void updateSleepPercent(int deep, int light, int awake) {
        // All three labels come from fragment resources, so the whole method is skipped without a
        // fragment. Each text is the label followed by the number and "%", for example "<deep
        // text>45%".
        if (fragment == null) return;
        if (mTvSleepDeep != null) {
            mTvSleepDeep.setText(fragment.getString(R.string.deep_sleep_txt) + deep + "%");
        }
        if (mTvSleepSomeone != null) {
            mTvSleepSomeone.setText(fragment.getString(R.string.somnolence_sleep_txt) + light + "%");
        }
        if (mTvSleepAwake != null) {
            mTvSleepAwake.setText(fragment.getString(R.string.sober_txt) + awake + "%");
        }
    }

    @Override
    public void updateTemp(String temp, String status, int color) {
        if (fragment == null) return;
        if (mTvTemp != null) {
            mTvTemp.setText(temp);
            // color must be a color resource id, because Resources.getColor looks it up by id. A
            // raw ARGB value is not accepted. The same color is applied to the value and to the
            // status label.
            mTvTemp.setTextColor(fragment.getResources().getColor(color));
        }
        if (mTvTempLabel != null) {
            mTvTempLabel.setText(status);
            mTvTempLabel.setTextColor(fragment.getResources().getColor(color));
        }
    }

    @Override
    public void updateTempChart(float value) {
        // Keeps a rolling window. Once 12 or more points exist, each call drops the oldest and
        // appends one, so 12 points stay 12. Below that, the list grows by one per call. The chart
        // must already hold data whose first set is a LineDataSet.
        if (mTemplineChart != null && mTemplineChart.getData() != null) {
            LineData lineData = mTemplineChart.getData();
            LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(0);
            List<Entry> values = dataSet.getValues();

            if (values.size() > 11) {
                values.remove(0);
            }

            // The new point takes the next x after the current last index. Because removing the
            // first point shifts the rest, all points are then renumbered from 0. For example,
            // after removing x=0 the remaining 1..11 become 0..10 and the new point stays at 11.
            Entry entry = new Entry(values.size(), value);
            values.add(entry);

            int index = 0;
            for (Entry e : values) {
                e.setX(index);
                index++;
            }

            // The data is refreshed first, then the chart is notified so it recalculates its axis
            // ranges, then it is invalidated to redraw. Without the notify calls, the axes would
            // keep the old bounds.
            dataSet.setValues(values);
            ((LineData) mTemplineChart.getData()).notifyDataChanged();
            mTemplineChart.notifyDataSetChanged();
            mTemplineChart.invalidate();
        }
    }

    @Override
    public void updateBlood(String bloodValue, String status) {
        if (mTvBlood != null) {
            mTvBlood.setText(bloodValue);
        }
        if (mTvBloodStatus != null && fragment != null) {
            int statusTextId;
            // The incoming status must be non-null. It is compared with this fragment's localized
            // strings and mapped back to a resource id. Any text that matches neither, including
            // text in another language, shows _status_none.
            if (status.equals(fragment.getString(R.string._status_normal))) {
                statusTextId = R.string._status_normal;
            } else if (status.equals(fragment.getString(R.string._status_not_normal))) {
                statusTextId = R.string._status_not_normal;
            } else {
                statusTextId = R.string._status_none;
            }
            mTvBloodStatus.setText(statusTextId);
        }
    }

    @Override
    public void updateBloodChart(List<Entry> lowEntryList, List<Entry> highEntryList) {
        if (mLineChart3 != null) {
            ChartViewUtils.setBloodChartData(mLineChart3, lowEntryList, highEntryList);
        }
        if (mImgDefBld != null) {
            // Only the low list decides visibility. When it is empty, the placeholder image shows
            // and the chart goes INVISIBLE, which keeps its layout space. Both lists must be
            // non-null.
            mImgDefBld.setVisibility(lowEntryList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
        if (mLineChart3 != null) {
            mLineChart3.setVisibility(lowEntryList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void updateBloodPressureDate(String date) {
        if (fragment != null && fragment.getView() != null) {
            // Looked up in the fragment's current view on each call. Nothing happens if there is
            // no view, no such id, or the view is not a TextView.
            View tvDate = fragment.getView().findViewById(R.id.tv_blood_pressure_date);
            if (tvDate instanceof TextView) {
                ((TextView) tvDate).setText(date);
            }
        }
    }

    @Override
    public void updateHeartDate(String date) {
        if (fragment != null && fragment.getView() != null) {
            View tvDate = fragment.getView().findViewById(R.id.tv_heart_date);
            if (tvDate instanceof TextView) {
                ((TextView) tvDate).setText(date);
            }
        }
    }

    @Override
    public void updateSpo(String spoValue, String status) {
        if (mTvSpo != null) {
            mTvSpo.setText(spoValue);
        }
        if (mTvSpoStatus != null && fragment != null) {
            int statusTextId;
            // Works like updateBlood but with three recognized SpO2 states. Unmatched or
            // foreign-language text falls back to _status_none, and status must be non-null.
            if (status.equals(fragment.getString(R.string._status_normal))) {
                statusTextId = R.string._status_normal;
            } else if (status.equals(fragment.getString(R.string._status_little_lower))) {
                statusTextId = R.string._status_little_lower;
            } else if (status.equals(fragment.getString(R.string._status_lower))) {
                statusTextId = R.string._status_lower;
            } else {
                statusTextId = R.string._status_none;
            }
            mTvSpoStatus.setText(statusTextId);
        }
    }

    @Override
    public void updateSpoAnimation(float xP) {
        // Both images must exist even though only the arrow moves.
        if (mImgSpoArrow == null || mImgSpoBar == null) return;

        AnimationSet animationSet = new AnimationSet(true);
        // The arrow moves from its layout position by xP pixels on the X axis, because xP is
        // ABSOLUTE, and its Y stays the same. Every call starts again from offset 0, not from
        // where the last animation ended.
        TranslateAnimation animationTrans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, xP,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        animationTrans.setDuration(2000);
        // fillAfter keeps the arrow at its end offset after the 2000 ms run. Without it, the arrow
        // would jump back to its layout position.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animationTrans);
        mImgSpoArrow.startAnimation(animationSet);
    }

    @Override
    public void updateStepsProgress(int steps, int target) {
        // Both step views get the same steps and target. A zero target is passed on unchanged, so
        // how it looks is up to the views.
        if (mSportView != null) {
            mSportView.setProgress(steps);
            mSportView.setMaxProgress(target);
        }
        if (mCirclePbSteps != null) {
            mCirclePbSteps.setMaxProgress(target);
            mCirclePbSteps.setProgress(steps);
        }
    }

    @Override
    public void updateProgressRing(int steps, float distance, int calory, int maxSteps, float maxDistance, float maxCalory) {
        if (mProgressRingView != null) {
            // All three maxima are set first. One call then animates steps, distance and calories
            // together.
            mProgressRingView.setStepsMax(maxSteps);
            mProgressRingView.setDistanceMax(maxDistance);
            mProgressRingView.setCalorieMax(maxCalory);
            mProgressRingView.setAllProgressWithAnimation(steps, distance, calory);
        }
    }

    @Override
    public void setViewVisibility(int viewId, int visibility) {
        // Changes the visibility of any id inside the fragment's current view. It does nothing if
        // the fragment, its view or the id is missing.
        if (fragment != null && fragment.getView() != null) {
            View view = fragment.getView().findViewById(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public HomeBaseFragment getFragment() {
        // Null until initViews has run.
        return fragment;
    }

    @Override
    public BarChart getBarChartBloodPressure() {
        // 注意：DefaultHomeUI没有BarChart，返回null
        return null;
    }

    @Override
    public void updateBloodBarChart(List<BarEntry> lowEntryList, List<BarEntry> highEntryList) {
        // 注意：DefaultHomeUI没有BarChart，不需要实现
    }

    /**
     * 是否需要初始化LineChart
     * 子类可以覆盖此方法来控制是否初始化LineChart
     */
    protected boolean shouldInitializeLineChart() {
        return true; // 默认需要初始化
    }

    /**
     * Returns null if there is no fragment, no view, no such id, or the view is not a TextView.
     * That null makes updateCalory write the bare number into mTvConsume instead.
     */
    private TextView getTvMjAddHomeCalory() {
        if (fragment == null) return null;
        View view = fragment.getView();
        if (view == null) return null;
        View tv = view.findViewById(R.id.tv_mj_add_home_calory);
        return (tv instanceof TextView) ? (TextView) tv : null;
    }

    /**
     * Same lookup for the distance label. A null result makes updateDistance write the bare number
     * into mTvDistance.
     */
    private TextView getTvMjAddHomeDistance() {
        if (fragment == null) return null;
        View view = fragment.getView();
        if (view == null) return null;
        View tv = view.findViewById(R.id.tv_mj_add_home_distance);
        return (tv instanceof TextView) ? (TextView) tv : null;
    }
}
