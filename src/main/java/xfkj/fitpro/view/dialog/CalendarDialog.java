/*
 * Shows a swipeable month calendar in a centred dialog, with a header naming the month on screen
 * and arrow buttons that page back or forward one month. The caller must pass an adapter through
 * setCalendarAdapter before the views are built, because initCalendar hands that adapter to the
 * pager and page changes read its pagers. Each page change stores the shown page's seed date in
 * mCurSelectedDate and writes it into the header.
 */
package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Date;

import xfkj.fitpro.R;

public class CalendarDialog extends BaseDialogFragment {

    private ImageButton mImgBtnLeft;
    private ImageButton mImgBtnRight;
    private TextView mTvCalendar;
    private MonthPager mCalendarView;
    private CalendarViewAdapter calendarAdapter;
    private CalendarDate mCurSelectedDate;
    CalendarDialogSelectListener mSelectListener;


    @Override
    protected BaseDialogFragment.Builder builder() {
        // The dialog can be dismissed by touching outside it, and its width is the app screen
        // width less 40 pixels.
        return new BaseDialogFragment.Builder()
                .canceledOnTouchOutside(true)
                .gravity(Gravity.CENTER)
                .width(ScreenUtils.getAppScreenWidth() - 40);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCalendarView = (MonthPager) findViewById(R.id.calendar_view);
        mTvCalendar = (TextView) findViewById(R.id.tv_calendar);
        mImgBtnLeft = (ImageButton) findViewById(R.id.cl_img_btn_left);
        mImgBtnRight = (ImageButton) findViewById(R.id.cl_img_btn_right);

        initCalendar();
    }

    @Override
    public void create(Bundle savedInstanceState, View rootView) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_calendar;
    }

    @Override
    protected void initListener() {
        // Each arrow moves the pager one position from its current page, so a tap changes the
        // month by one.
        mImgBtnLeft.setOnClickListener(view -> mCalendarView.setCurrentItem(mCalendarView.getCurrentPosition() - 1));
        mImgBtnRight.setOnClickListener(view -> mCalendarView.setCurrentItem(mCalendarView.getCurrentPosition() + 1));

    }

    private void initCalendar() {

        mCalendarView.setAdapter(calendarAdapter);
        // The pager opens at MonthPager.CURRENT_DAY_INDEX rather than at position 0.
        mCalendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        mCalendarView.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                // Between -1 and 1, alpha falls linearly with distance from the centre, and the
                // square root softens the fade. A page half off screen (position 0.5) gets alpha
                // 0.5, shown as about 0.71.
                float alpha = 0 + (1 - Math.abs(position));
                page.setAlpha((float) Math.sqrt(alpha));
            }
        });

        mCalendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ArrayList<Calendar> pagers = calendarAdapter.getPagers();
                // The adapter reuses a small set of pagers, so the position is wrapped onto them.
                // With three pagers, position 1000 maps to pager 1.
                if (pagers.get(position % pagers.size()) != null) {
                    mCurSelectedDate =
                            pagers.get(position % pagers.size()).getSeedDate();
                    mTvCalendar.setText(mCurSelectedDate.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // On the first build no page has been selected, so the header shows a newly constructed
        // CalendarDate. Later builds show the last selected date instead.
        if (mCurSelectedDate == null) {
            mTvCalendar.setText(new CalendarDate().toString());
        } else {
            mTvCalendar.setText(mCurSelectedDate.toString());
        }
    }

    public void setCalendarAdapter(CalendarViewAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
    }

    public void addSelectListener(CalendarDialogSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public interface CalendarDialogSelectListener {
        void onSelected(Date date);
    }

}
