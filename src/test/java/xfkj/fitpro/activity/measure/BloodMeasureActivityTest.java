package xfkj.fitpro.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.ldf.calendar.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.HomeTab;
import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.view.BigSmallTextView;
import xfkj.fitpro.view.HLabelTextView;

/** Readings saved through DBHelper, shown day by day on the blood-pressure page that the Home tab's card opens. */
@RunWith(RobolectricTestRunner.class)
public class BloodMeasureActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private BloodMeasureActivity page;

    private static Date at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    private static void reading(Date date, int high, int low) {
        MeasureBloodModel model = new MeasureBloodModel();
        model.setDate(date);
        model.setHBlood(high);
        model.setLBlood(low);
        DBHelper.saveMeasureBlood(model);
    }

    @Before
    public void saveReadingsAndOpen() {
        DBHelper.getDaoSession().getMeasureBloodModelDao().deleteAll();
        DBHelper.getDaoSession().getMeasureDetailsModelDao().deleteAll();
        reading(at(0, 1), 120, 80);
        reading(at(0, 2), 131, 85);
        reading(at(1, 8), 150, 97);
        page = Robolectric.buildActivity(BloodMeasureActivity.class,
                new HomeTab().open(R.id.cardview_blood, BloodMeasureActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String average(int id) {
        return ((TextView) ((BigSmallTextView) page.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private String shownDay() {
        return ((TextView) page.findViewById(R.id.tv_calendar)).getText().toString();
    }

    private static String day(int daysAgo, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(at(daysAgo, 12));
    }

    @Test
    public void todaysAverageAndTheLatestGradeAreShown() {
        assertEquals(day(0, "yyyy/MM/dd"), shownDay());
        assertEquals("125", average(R.id.bs_avg_high));
        assertEquals("82", average(R.id.bs_avg_low));
        // 131/85 is grade 1: the second label is the highlighted one
        assertEquals(Color.parseColor("#2E303B"),
                ((HLabelTextView) page.findViewById(R.id.tv_hl_label2)).getTvContent().getCurrentTextColor());
        assertEquals(Color.parseColor("#ACABAF"),
                ((HLabelTextView) page.findViewById(R.id.tv_hl_label1)).getTvContent().getCurrentTextColor());
    }

    @Test
    public void arrowsStepOneDayAndCalendarMarksDaysWithReadings() {
        page.findViewById(R.id.cl_img_btn_left).performClick();
        assertEquals(day(1, "yyyy/MM/dd"), shownDay());
        assertEquals("150", average(R.id.bs_avg_high));
        page.findViewById(R.id.cl_img_btn_left).performClick();
        assertEquals(day(2, "yyyy/MM/dd"), shownDay());
        assertEquals("0", average(R.id.bs_avg_low));
        page.findViewById(R.id.cl_img_btn_right).performClick();
        page.findViewById(R.id.cl_img_btn_right).performClick();
        assertEquals(day(0, "yyyy/MM/dd"), shownDay());

        assertTrue(Utils.loadMarkData().containsKey(day(0, "yyyy-MM-dd")));
        assertTrue(Utils.loadMarkData().containsKey(day(1, "yyyy-MM-dd")));
        assertFalse(Utils.loadMarkData().containsKey(day(2, "yyyy-MM-dd")));
    }

    @Test
    public void readingFromTheWatchIsStoredLowThenHighAndEndsTheMeasurement() {
        Constant.hearting = true;
        // the watch sends the diastolic byte first, then the systolic one
        SpoMeasureActivityTest.push(SpoMeasureActivityTest.todaysReadings(0x05, new int[]{10800}, new int[][]{{88, 142}}));
        MeasureBloodModel last = DBHelper.getLastMeasureBlood();
        assertEquals(142, (int) last.getHBlood());
        assertEquals(88, (int) last.getLBlood());
        assertEquals("131", average(R.id.bs_avg_high));
        assertFalse(Constant.hearting);
    }
}
