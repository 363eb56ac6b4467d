/*
 * Fills a sleep-detail screen from values that a caller pushes in. initViews looks up each widget
 * in the given Activity, and each update method then writes text, percentages, bar weights or
 * chart segments into the widgets it found. Each update and listener method checks its widget for
 * null, so a layout that lacks a view simply skips that part. Durations arrive as minutes and go
 * through getStringTime and resetTextSize to become styled hour-and-minute text. updateSleepChart
 * turns status beans into stage-coded maps, which setSleepChart draws as weighted coloured bars in
 * one LinearLayout.
 */
package xfkj.fitpro.ui.sleep;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.view.CircleProgressOfSleep;
import xfkj.fitpro.view.sleep.SleepChartValueBean;

/**
 * 默认睡眠 UI 实现（标准布局）
 */
public class DefaultMoreSleepUI implements IMoreSleepUI {
    private static final String TAG = "DefaultMoreSleepUI";

    /**
     * Set only by initViews. setSleepChart uses it as the Context for new bar views, and
     * getStringTime reads the hour and minute unit strings from it, so both fail with a
     * NullPointerException if initViews has not run first.
     */
    protected Activity activity;
    
    // View 引用
    private ImageButton mImgLeftDate;
    private ImageButton mImgRightDate;
    private TextView mTvDate;
    private ImageView msleep_back_btn;
    private CircleProgressOfSleep mSleepCirclePb;
    private TextView sleep_qk_txt;
    private TextView start_sleep_time;
    private TextView end_sleep_time;
    private TextView total_sleep_time;
    private TextView deep_sleep_time;
    private TextView somnolence_sleep_time;
    private TextView sober_time;
    private TextView deep_sleep_bfb;
    private TextView somnolence_sleep_bfb;
    private TextView tv_sober_times_percent;
    private TextView deep_sleep_bgview;
    private TextView somnolence_sleep_bgview;
    private TextView m_sober_sleep_bgview;
    /**
     * Row that setSleepChart fills with one TextView per chart segment, each sized by its layout
     * weight.
     */
    private LinearLayout sChartLinear;
    
    // 各睡眠类型对应的背景色
    private int[] sTypeBg;

    /**
     * Must be called after the Activity's content view is set, because findViewById returns null
     * otherwise and every later update for that widget is then silently skipped. It also builds
     * the sTypeBg table, whose order (deep, somnolence, sober) matches the stage codes 1 to 3 used
     * by setSleepChart.
     */
    @Override
    public void initViews(Activity activity) {
        this.activity = activity;
        
        sleep_qk_txt = activity.findViewById(R.id.m_sleep_qk_txt);
        start_sleep_time = activity.findViewById(R.id.m_start_sleep_time);
        end_sleep_time = activity.findViewById(R.id.m_end_sleep_time);
        total_sleep_time = activity.findViewById(R.id.m_total_sleep_time);
        deep_sleep_time = activity.findViewById(R.id.m_deep_sleep_time);
        somnolence_sleep_time = activity.findViewById(R.id.m_somnolence_sleep_time);
        sober_time = activity.findViewById(R.id.m_sober_time);
        tv_sober_times_percent = activity.findViewById(R.id.tv_sober_times_percent);
        deep_sleep_bfb = activity.findViewById(R.id.m_deep_sleep_bfb);
        somnolence_sleep_bfb = activity.findViewById(R.id.m_somnolence_sleep_bfb);
        deep_sleep_bgview = activity.findViewById(R.id.m_deep_sleep_bgview);
        somnolence_sleep_bgview = activity.findViewById(R.id.m_somnolence_sleep_bgview);
        m_sober_sleep_bgview = activity.findViewById(R.id.m_sober_sleep_bgview);
        sChartLinear = activity.findViewById(R.id.m_sChartLinear);
        msleep_back_btn = activity.findViewById(R.id.msleep_back_btn);
        mImgLeftDate = activity.findViewById(R.id.btn_left);
        mImgRightDate = activity.findViewById(R.id.btn_right);
        mTvDate = activity.findViewById(R.id.tv_date);
        mSleepCirclePb = activity.findViewById(R.id.sleepCirclePb);
        
        // 初始化睡眠类型背景色
        sTypeBg = new int[]{R.color.deep_sleep_background, R.color.somnolence_sleep_background, R.color.sober_sleep_background};
        
        // 设置初始日期
        if (mTvDate != null) {
            // Shows today's month and day as two digits each, joined by a hyphen, with an English
            // locale so the format does not follow the device language. updateDate replaces this
            // text once the caller picks a day.
            mTvDate.setText(TimeUtils.getNowString(new SimpleDateFormat("MM-dd", Locale.ENGLISH)));
        }
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void updateDate(String date) {
        if (mTvDate != null && date != null) {
            mTvDate.setText(date);
        }
    }

    @Override
    public void updateSleepQuality(String quality) {
        if (sleep_qk_txt != null && quality != null) {
            sleep_qk_txt.setText(quality);
        }
    }

    /**
     * Converts the pair into total minutes because getStringTime takes minutes, then styles the
     * hour and minute digits at 34 dp, larger than the 22 dp used for the stage times.
     */
    @Override
    public void updateTotalSleepTime(int hour, int minute) {
        if (total_sleep_time != null) {
            // For example, 7 hours and 25 minutes gives 445.0, which getStringTime splits back
            // into 7 and 25.
            float time = hour * 60.0F + minute;
            String timeStr = getStringTime(time);
            total_sleep_time.setText(resetTextSize(timeStr, 34));
        }
    }

    @Override
    public void updateSleepTimeRange(String startTime, String endTime) {
        if (start_sleep_time != null && startTime != null) {
            start_sleep_time.setText(startTime);
        }
        if (end_sleep_time != null && endTime != null) {
            end_sleep_time.setText(endTime);
        }
    }

    /**
     * Each bean becomes one bar, in list order. Null or empty input leaves the chart empty.
     */
    @Override
    public void updateSleepChart(List<xfkj.fitpro.view.sleep.SleepChartValueBean> values) {
        if (sChartLinear == null) {
            return;
        }
        
        // Cleared before the empty check so that a day without data does not keep the bars of the
        // day shown before it.
        sChartLinear.removeAllViews();
        
        if (values == null || values.isEmpty()) {
            return;
        }
        
        // 转换为 ArrayList<HashMap<String, Object>> 格式
        ArrayList<HashMap<String, Object>> chartData = new ArrayList<>();
        for (xfkj.fitpro.view.sleep.SleepChartValueBean bean : values) {
            HashMap<String, Object> map = new HashMap<>();
            // status: 1=SHALOW_SLEEP, 2=DEEP_SLEEP
            int stype = bean.getStatus() == 2 ? 1 : 
                       (bean.getStatus() == 1 ? 2 : 3);
            // The stage code indexes sTypeBg from 1. Status 2 becomes 1 (deep background), status
            // 1 becomes 2 (somnolence background), and any other status becomes 3 (sober
            // background).
            map.put("stype", stype);
            // Treats timeLong as minutes, so 30 gives 1,800,000. The value is boxed as a Float and
            // setSleepChart unboxes it with a float cast, so the entry must stay a Float or the
            // cast throws ClassCastException.
            map.put("stime", bean.getTimeLong() * 60000.0F); // 转换为毫秒
            chartData.add(map);
        }
        
        setSleepChart(chartData);
    }

    /**
     * The three durations are in minutes and feed both the text and the widths of the three stage
     * bars.
     */
    @Override
    public void updateSleepStageTimes(float deepSleepTimes, float somnolenceSleepTimes, float soberSleepTimes) {
        if (deep_sleep_time != null) {
            deep_sleep_time.setText(resetTextSize(getStringTime(deepSleepTimes), 22));
        }
        if (somnolence_sleep_time != null) {
            somnolence_sleep_time.setText(resetTextSize(getStringTime(somnolenceSleepTimes), 22));
        }
        if (sober_time != null) {
            sober_time.setText(resetTextSize(getStringTime(soberSleepTimes), 22));
        }
        
        // 更新进度条
        if (deep_sleep_bgview != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The three bars share the row's spare width in proportion to their weights. For
            // example, 120, 240 and 30 minutes give about 31%, 62% and 8%. abs keeps a negative
            // input from becoming a negative weight.
            layoutParams.weight = Math.abs(deepSleepTimes);
            deep_sleep_bgview.setLayoutParams(layoutParams);
        }
        if (somnolence_sleep_bgview != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = Math.abs(somnolenceSleepTimes);
            somnolence_sleep_bgview.setLayoutParams(layoutParams);
        }
        if (m_sober_sleep_bgview != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = Math.abs(soberSleepTimes);
            m_sober_sleep_bgview.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inputs are fractions, scaled by 100 and rounded. The ring receives only the deep and
     * somnolence parts.
     */
    @Override
    public void updateSleepDistribution(float deepSleepBfb, float somnolenceSleepBfb, float soberSleepBfb) {
        if (mSleepCirclePb != null) {
            // For example, 0.456 becomes 45.6 and rounds to 46.
            int deepProgress = Math.round(deepSleepBfb * 100);
            int somnolenceProgress = Math.round(somnolenceSleepBfb * 100);
            mSleepCirclePb.setDeepSleepProgress(deepProgress);
            mSleepCirclePb.setShadowSleepProgress(somnolenceProgress);
        }
        
        if (deep_sleep_bfb != null) {
            int deepPercent = Math.round(deepSleepBfb * 100);
            deep_sleep_bfb.setText(deepPercent + "%");
        }
        if (somnolence_sleep_bfb != null) {
            int somnolencePercent = Math.round(somnolenceSleepBfb * 100);
            somnolence_sleep_bfb.setText(somnolencePercent + "%");
        }
        if (tv_sober_times_percent != null) {
            // Only the sober percentage is clamped to 0..100, so 1.02 shows as 100% and -0.03
            // shows as 0%.
            int soberPercent = Math.max(0, Math.min(100, Math.round(soberSleepBfb * 100)));
            tv_sober_times_percent.setText(soberPercent + "%");
        }
    }

    /**
     * This and the other listener setters do nothing when initViews found no view for the id, so
     * the listener is dropped without error.
     */
    @Override
    public void setCalendarPopupClickListener(View.OnClickListener listener) {
        if (mTvDate != null) {
            mTvDate.setOnClickListener(listener);
        }
    }

    @Override
    public void setBackButtonClickListener(View.OnClickListener listener) {
        if (msleep_back_btn != null) {
            msleep_back_btn.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftDateClickListener(View.OnClickListener listener) {
        if (mImgLeftDate != null) {
            mImgLeftDate.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightDateClickListener(View.OnClickListener listener) {
        if (mImgRightDate != null) {
            mImgRightDate.setOnClickListener(listener);
        }
    }

    // 图表设置方法（私有）
    private void setSleepChart(ArrayList<HashMap<String, Object>> sArray) {
        // Each map needs an Integer "stype" from 1 to 3 and a Float "stime" in milliseconds. The
        // row is cleared here as well, so every call replaces the bars rather than adding to them.
        if (sChartLinear == null) {
            return;
        }
        
        sChartLinear.removeAllViews();
        
        TextView textView;
        float weight;
        float sleepTime;
        int sleepType;
        
        for (int i = 0, n = sArray.size(); i < n; i++) {
            final HashMap<String, Object> sDdata = sArray.get(i);
            textView = new TextView(activity);
            // Entries without a stage code are skipped and draw no bar.
            if (sDdata.get("stype") != null) {
                sleepTime = (float) sDdata.get("stime");
                sleepType = (int) sDdata.get("stype");
                LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Turns milliseconds back into minutes, so 1,800,000 / 1000 / 60 = 30. These are
                // the same minute units that updateSleepStageTimes uses as weights for its bars.
                weight = ((sleepTime) / (float) 1000) / (float) 60;
                ll2.weight = weight;
                // A stage code outside 1..3 would index past sTypeBg and throw
                // ArrayIndexOutOfBoundsException. updateSleepChart only produces 1, 2 or 3.
                textView.setBackgroundResource(sTypeBg[sleepType - 1]);
                textView.setLayoutParams(ll2);
                sChartLinear.addView(textView);
            }
        }
    }

    /**
     * Enlarges, bolds and recolours characters 0–1 and 3–4. That fits text laid out as a two-digit
     * hour, a one-character unit and a two-digit minute, and leaves the other characters at the
     * TextView's own size and colour.
     */
    private Spannable resetTextSize(String text, int textsize) {
        Spannable span = new SpannableString(text);
        // The true flag makes the size density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(textsize, true);
        // setSpan throws IndexOutOfBoundsException if the text is shorter than five characters, so
        // the input must keep that layout.
        span.setSpan(textSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSpan1 = new AbsoluteSizeSpan(textsize, true);
        span.setSpan(textSpan1, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(ColorUtils.getColor(R.color.sleep_more_txt5_color));
        span.setSpan(foregroundcolorspan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundcolorspan2 = new ForegroundColorSpan(ColorUtils.getColor(R.color.sleep_more_txt5_color));
        span.setSpan(foregroundcolorspan2, 3, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan typefaceSpan = new StyleSpan(Typeface.BOLD);
        span.setSpan(typefaceSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan typefaceSpan2 = new StyleSpan(Typeface.BOLD);
        span.setSpan(typefaceSpan2, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * cc_time is in minutes. The result is the hour, the hour unit string, the minute and the
     * minute unit string, with each number passed through MyApplication.returnshi.
     */
    private String getStringTime(float cc_time) {
        String hour;
        String minute;
        float ff_time = cc_time / 60;
        int hourValue = (int) Math.floor(ff_time);
        // The cast applies before %, so fractions are dropped. For example, 90.7 gives hours
        // floor(1.51) = 1 and minutes 90 % 60 = 30.
        int minuteValue = (int) cc_time % 60;
        hour = MyApplication.returnshi(hourValue);
        minute = MyApplication.returnshi(minuteValue);
        hour = hour + activity.getString(R.string.hours_txt) + minute + activity.getString(R.string.minute_txt);
        return hour;
    }
}
