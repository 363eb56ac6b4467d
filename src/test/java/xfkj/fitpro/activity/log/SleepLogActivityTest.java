package xfkj.fitpro.activity.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.measure.SpoMeasureActivityTest;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.utils.SaveKeyValues;

/** Sleep records the watch sends (0x15/03) are kept only when sleep is supported, and the log lists them newest first. */
@RunWith(RobolectricTestRunner.class)
public class SleepLogActivityTest {

    @Test
    public void recordsFromTheWatchAreSavedWhenSleepIsSupportedAndListedNewestFirst() {
        DBHelper.getDaoSession().getSleepDetailsModelDao().deleteAll();
        // the stores outlive a test here (SPUtils keeps them): start with a watch that has no sleep
        SaveKeyValues.putStringValues("show_sleep", "0");
        // minute of the day (2 bytes), one unused byte, then the sleep type
        byte[] frame = SpoMeasureActivityTest.todaysReadings(0x03, new int[]{(30 << 16) | 1, (60 << 16) | 2, (135 << 16) | 3},
                new int[][]{{}, {}, {}});
        SpoMeasureActivityTest.push(frame);
        assertEquals(0, DBHelper.getDaoSession().getSleepDetailsModelDao().count());

        SaveKeyValues.putStringValues("show_sleep", "1");
        SpoMeasureActivityTest.push(frame);
        assertEquals(3, DBHelper.getDaoSession().getSleepDetailsModelDao().count());

        SleepLogActivity page = Robolectric.buildActivity(SleepLogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        String newest = ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
        assertTrue(newest, newest.contains("02:15:00") && newest.contains("sleepType=3"));
    }
}
