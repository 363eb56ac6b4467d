package xfkj.fitpro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.model.SleepDetailsModel;

@RunWith(RobolectricTestRunner.class)
public class SleepUtilsTest {

    @Test
    public void qualityNeedsMoreThanSixHoursAndAQuarterDeep() {
        assertEquals(UIHelper.getString(R.string.none), SleepUtils.getSleepQuality(0, 0));
        assertEquals(UIHelper.getString(R.string.commonly_txt), SleepUtils.getSleepQuality(360, 180));
        assertEquals(UIHelper.getString(R.string.good_txt), SleepUtils.getSleepQuality(420, 105));
        assertEquals(UIHelper.getString(R.string.commonly_txt), SleepUtils.getSleepQuality(420, 104));
        assertEquals(UIHelper.getString(R.string.excellent_txt), SleepUtils.getSleepQuality(480, 120));
    }

    @Test
    public void eachRecordLastsUntilTheNextAndTheLastAddsNothing() {
        long start = new Date(126, 11, 14, 22, 0).getTime();
        int[] types = {1, 2, 2, 3, 1};
        List<SleepDetailsModel> night = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            SleepDetailsModel model = new SleepDetailsModel();
            model.setDate(new Date(start + i * 30 * 60000L));
            model.setSleepType(types[i]);
            night.add(model);
        }
        assertArrayEquals(new int[]{30, 60, 30}, SleepUtils.calSleepStatus(night));
    }
}
