package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.HomeTab;
import xfkj.fitpro.model.SleepDetailsModel;

/** Nights saved through DBHelper, shown on the sleep page (type 1 deep, 2 light, 3 awake there). */
@RunWith(RobolectricTestRunner.class)
public class MoreSleepActivityTest {

    private MoreSleepActivity page;

    private static void night(int day, int[] hours, int[] minutes, int[] types) {
        for (int i = 0; i < types.length; i++) {
            SleepDetailsModel model = new SleepDetailsModel();
            int d = hours[i] >= 12 ? day : day + 1;
            model.setDate(new Date(126, 11, d, hours[i], minutes[i]));
            model.setSleepType(types[i]);
            DBHelper.saveSleepDetailsDatas(model);
        }
    }

    @Before
    public void saveNightsAndOpen() {
        DBHelper.getDaoSession().getSleepDetailsModelDao().deleteAll();
        // 10 Dec 22:00 to 11 Dec 02:00, 9 records: deep 60, light 120, awake 60
        night(10, new int[]{22, 22, 23, 23, 0, 0, 1, 1, 2}, new int[]{0, 30, 0, 30, 0, 30, 0, 30, 0},
                new int[]{1, 1, 2, 2, 2, 2, 3, 3, 1});
        // 12 Dec: five records only, fewer than the minimum of six
        night(12, new int[]{23, 0, 1, 2, 3}, new int[]{0, 0, 0, 0, 0}, new int[]{1, 2, 1, 2, 3});
        // 13 Dec 22:00 to 14 Dec 06:00: deep 210, light 240, awake 30; then an afternoon record
        night(13, new int[]{22, 23, 0, 2, 4, 4, 6, 15}, new int[]{0, 0, 0, 0, 0, 30, 0, 0},
                new int[]{1, 1, 2, 2, 3, 1, 3, 2});
        page = Robolectric.buildActivity(MoreSleepActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void latestNightIsShownWithItsStagesAndQuality() {
        assertEquals("2026-12-13", text(R.id.tv_date));
        assertEquals("08h00min", text(R.id.m_total_sleep_time));
        assertEquals("03h30min", text(R.id.m_deep_sleep_time));
        assertEquals("04h00min", text(R.id.m_somnolence_sleep_time));
        assertEquals("00h30min", text(R.id.m_sober_time));
        assertEquals("22:00", text(R.id.m_start_sleep_time));
        assertEquals("06:00", text(R.id.m_end_sleep_time));
        assertEquals(page.getString(R.string.excellent_txt), text(R.id.m_sleep_qk_txt));
        assertEquals(6, ((LinearLayout) page.findViewById(R.id.m_sChartLinear)).getChildCount());
    }

    /** Opened from the Home tab's sleep card on a phone's window, every view the page fills lies apart from the others and inside the window. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theValuesLieApartWithinTheWindow() {
        Intent start = new HomeTab().open(R.id.cardview_sleep, MoreSleepActivity.class);
        page = Robolectric.buildActivity(MoreSleepActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.msleep_back_btn, R.id.btn_left, R.id.tv_date, R.id.btn_right, R.id.sleepCirclePb,
                R.id.m_total_sleep_time, R.id.m_sleep_qk_txt, R.id.m_start_sleep_time, R.id.m_end_sleep_time,
                R.id.m_sChartLinear, R.id.m_deep_sleep_bgview, R.id.m_somnolence_sleep_bgview, R.id.m_sober_sleep_bgview,
                R.id.m_dsleep_icon, R.id.m_deep_sleep_time, R.id.m_deep_sleep_bfb, R.id.m_ssleep_icon,
                R.id.m_somnolence_sleep_time, R.id.m_somnolence_sleep_bfb, R.id.m_sosleep_icon,
                R.id.m_sober_time, R.id.tv_sober_times_percent};
        View window = page.getWindow().getDecorView();
        Rect[] boxes = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = page.findViewById(ids[i]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boxes[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            String name = page.getResources().getResourceEntryName(ids[i]);
            assertTrue(name + " " + boxes[i], !boxes[i].isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(boxes[i]));
            for (int j = 0; j < i; j++) {
                assertFalse(name + " on " + page.getResources().getResourceEntryName(ids[j]), Rect.intersects(boxes[i], boxes[j]));
            }
        }
        // the stage bar gives each stage its chart colour over its share of 480 min; each value's key has the colour and the name
        int[][] stages = {{R.id.m_deep_sleep_bgview, R.color.deep_sleep_background, R.id.m_dsleep_icon, R.string.deep_sleep_txt, 210},
                {R.id.m_somnolence_sleep_bgview, R.color.somnolence_sleep_background, R.id.m_ssleep_icon, R.string.somnolence_sleep_txt, 240},
                {R.id.m_sober_sleep_bgview, R.color.sober_sleep_background, R.id.m_sosleep_icon, R.string.sober_txt, 30}};
        View bar = (View) page.findViewById(R.id.m_deep_sleep_bgview).getParent();
        for (int[] stage : stages) {
            View segment = page.findViewById(stage[0]);
            int colour = page.getColor(stage[1]);
            assertEquals(colour, ((ColorDrawable) segment.getBackground()).getColor());
            assertEquals(bar.getWidth() * stage[4] / 480f, segment.getWidth(), 1);
            TextView key = page.findViewById(stage[2]);
            assertEquals(colour, ((ColorDrawable) key.getBackground()).getColor());
            assertEquals(page.getString(stage[3]), key.getText().toString());
        }
    }

    @Test
    public void steppingSkipsTheShortNightAndStopsAtTheEnds() {
        page.findViewById(R.id.btn_left).performClick();
        assertEquals("2026-12-10", text(R.id.tv_date));
        assertEquals("04h00min", text(R.id.m_total_sleep_time));
        assertEquals("02:00", text(R.id.m_end_sleep_time));
        assertEquals(page.getString(R.string.commonly_txt), text(R.id.m_sleep_qk_txt));
        page.findViewById(R.id.btn_left).performClick();
        assertEquals("2026-12-10", text(R.id.tv_date));
        page.findViewById(R.id.btn_right).performClick();
        page.findViewById(R.id.btn_right).performClick();
        assertEquals("2026-12-13", text(R.id.tv_date));
    }

    @Test
    public void calendarMarksNightsWithDataAndPickingOneShowsIt() {
        assertTrue(Utils.loadMarkData().containsKey("2026-12-10"));
        assertTrue(Utils.loadMarkData().containsKey("2026-12-13"));
        assertFalse(Utils.loadMarkData().containsKey("2026-12-12"));

        page.findViewById(R.id.tv_date).performClick();
        MonthPager pager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.calendar_view);
        ((CalendarViewAdapter) pager.getAdapter()).onClickDate(new CalendarDate(2026, 12, 10), 0);
        assertEquals("2026-12-10", text(R.id.tv_date));
        assertEquals("04h00min", text(R.id.m_total_sleep_time));
        ((CalendarViewAdapter) pager.getAdapter()).onClickDate(new CalendarDate(2026, 12, 12), 0);
        assertEquals(page.getString(R.string.none), text(R.id.m_sleep_qk_txt));
    }
}
