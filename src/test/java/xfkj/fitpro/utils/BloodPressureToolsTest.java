package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.model.MeasureBloodModel;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureToolsTest {

    @Test
    public void gradeIsTheFirstBandBothValuesFallIn() {
        assertEquals(0, BloodPressureTools.getBloodPresureLevel(90, 60));
        assertEquals(1, BloodPressureTools.getBloodPresureLevel(120, 80));
        assertEquals(2, BloodPressureTools.getBloodPresureLevel(145, 92));
        assertEquals(3, BloodPressureTools.getBloodPresureLevel(155, 97));
        assertEquals(4, BloodPressureTools.getBloodPresureLevel(170, 105));
        assertEquals(5, BloodPressureTools.getBloodPresureLevel(185, 115));
    }

    @Test
    public void valuesAcrossTwoBandsGradeSixOrNone() {
        assertEquals(6, BloodPressureTools.getBloodPresureLevel(130, 105));
        assertEquals(-1, BloodPressureTools.getBloodPresureLevel(170, 95));
        assertEquals(-1, BloodPressureTools.getBloodPresureLevel(100, 55));
        MeasureBloodModel model = new MeasureBloodModel();
        model.setHBlood(145);
        model.setLBlood(92);
        assertEquals(2, BloodPressureTools.getBloodPresureLevel(model));
    }
}
