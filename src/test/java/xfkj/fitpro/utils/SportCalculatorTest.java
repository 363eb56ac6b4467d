package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;

@RunWith(RobolectricTestRunner.class)
public class SportCalculatorTest {

    private static void body(int gender, int age, int height, int weight) {
        SaveKeyValues.putIntValues("gender", gender);
        SaveKeyValues.putIntValues("age", age);
        SaveKeyValues.putIntValues("height", height);
        SaveKeyValues.putIntValues("weight", weight);
    }

    @Test
    public void healthScoreFollowsTheSavedBody() {
        body(1, 30, 175, 70);
        assertEquals(22.9f, SportCalculator.calculateBMI(), 0);
        assertEquals(18.2f, SportCalculator.calculateFatRate(22.9f), 0);
        assertEquals(95, SportCalculator.calculateHealthScore());
        assertEquals(UIHelper.getString(R.string.stantard), SportCalculator.getFatRateDesp(18.2f));

        body(0, 30, 165, 60);
        assertEquals(27.9f, SportCalculator.calculateFatRate(SportCalculator.calculateBMI()), 0);
        assertEquals(94, SportCalculator.calculateHealthScore());
        assertEquals(UIHelper.getString(R.string.stantard), SportCalculator.getFatRateDesp(27.9f));
        assertEquals(UIHelper.getString(R.string.health), SportCalculator.getBMIDesp(22.0f));
        assertEquals(UIHelper.getString(R.string.more_weight), SportCalculator.getBMIDesp(25.0f));
    }

    @Test
    public void idealBodyScoresFullAndFarOffScoresZero() {
        body(1, 28, 150, 54);
        assertEquals(100, SportCalculator.calculateHealthScore());
        body(1, 80, 160, 150);
        assertEquals(0, SportCalculator.calculateHealthScore());
    }
}
