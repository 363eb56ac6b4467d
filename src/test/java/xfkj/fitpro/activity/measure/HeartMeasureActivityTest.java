package xfkj.fitpro.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.utils.Constant;

/** Heart-rate readings the watch sends (0x15/04) end the measurement and show by day. */
@RunWith(RobolectricTestRunner.class)
public class HeartMeasureActivityTest {

    @Test
    public void readingsFromTheWatchShowForTodayAndTheDayBeforeKeepsItsOwn() {
        DBHelper.getDaoSession().getMeasureHeartModelDao().deleteAll();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        MeasureHeartModel old = new MeasureHeartModel();
        old.setDate(yesterday.getTime());
        old.setHeart(64);
        DBHelper.saveMeasureHeart(old);
        HeartMeasureActivity page = Robolectric.buildActivity(HeartMeasureActivity.class).setup().get();

        Constant.hearting = true;
        SpoMeasureActivityTest.push(SpoMeasureActivityTest.todaysReadings(0x04, new int[]{60, 3600}, new int[][]{{72}, {81}}));
        assertFalse(Constant.hearting);
        assertEquals("81", big(page, R.id.vbs_heart_rate));
        assertEquals("81", big(page, R.id.vbs_day_most_high));
        assertEquals("76", big(page, R.id.vbs_day_avg));
        assertEquals("72", big(page, R.id.vbs_day_most_low));

        page.findViewById(R.id.cl_img_btn_left).performClick();
        assertEquals("64", big(page, R.id.vbs_day_avg));
    }

    private static String big(HeartMeasureActivity page, int id) {
        return ((android.widget.TextView) ((android.view.ViewGroup) page.findViewById(id)).getChildAt(0)).getText().toString();
    }
}
