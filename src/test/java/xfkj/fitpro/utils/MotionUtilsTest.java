package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionUtilsTest {

    @Test
    public void workoutCaloriesAreWeightTimesKilometresTimesTheModeIndex() {
        SaveKeyValues.putIntValues("weight", 70);
        assertEquals(70 * 5 * 0.8214, MotionUtils.calculationCalorie(5, 1), 0.01);
        assertEquals(70 * 5 * 1.036, MotionUtils.calculationCalorie(5, 2), 0.01);
        assertEquals(70 * 5 * 0.6142, MotionUtils.calculationCalorie(5, 3), 0.01);
    }
}
