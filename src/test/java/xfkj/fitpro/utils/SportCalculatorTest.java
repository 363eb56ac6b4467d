package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;

/** The body scores of the health report and the workout's distance rule. */
@RunWith(RobolectricTestRunner.class)
public class SportCalculatorTest {

    private static void body(int gender) {
        SaveKeyValues.putIntValues("weight", 70);
        SaveKeyValues.putIntValues("height", 175);
        SaveKeyValues.putIntValues("age", 30);
        SaveKeyValues.putIntValues("gender", gender);
    }

    @Test
    public void bmiFatRateAndHealthIndexFollowTheGender() {
        body(1);
        assertEquals(22.9f, SportCalculator.calculateBMI(), 0.001f);
        assertEquals(18.2f, SportCalculator.calculateFatRate(22.9f), 0.001f);
        assertEquals(95, SportCalculator.calculateHealthIndex(22.9f, 18.2f));
        assertEquals(95, SportCalculator.calculateHealthScore());
        assertEquals(UIHelper.getString(R.string.stantard), SportCalculator.getFatRateDesp(18.2f));

        body(0);
        assertEquals(29.0f, SportCalculator.calculateFatRate(22.9f), 0.001f);
        assertEquals(98, SportCalculator.calculateHealthIndex(22.9f, 29.0f));
        assertEquals(UIHelper.getString(R.string.thin), SportCalculator.getFatRateDesp(18.2f));
        // far from both ideals the index is clamped to 0
        assertEquals(0, SportCalculator.calculateHealthIndex(60f, 80f));
    }

    @Test
    public void bmiBandsIncludeTheirLowerBound() {
        assertEquals(UIHelper.getString(R.string.light), SportCalculator.getBMIDesp(18.9f));
        assertEquals(UIHelper.getString(R.string.health), SportCalculator.getBMIDesp(19f));
        assertEquals(UIHelper.getString(R.string.more_weight), SportCalculator.getBMIDesp(25f));
        assertEquals(UIHelper.getString(R.string.fat), SportCalculator.getBMIDesp(29f));
    }

    @Test
    public void workoutDistanceIsMetresOnTheEarthAndOnlyChinaIsShifted() {
        // 0.0009 degrees of latitude is about 100 m, as the workout adds it between two fixes
        assertEquals(100.2, MapUtils.getDistance(30.0009, 120.0, 30.0, 120.0), 0.1);
        assertEquals(0.0, MapUtils.getDistance(30.0, 120.0, 30.0, 120.0), 0.0);

        LatLng paris = MapUtils.earthToHuoXin(new LatLng(48.85, 2.35));
        assertEquals(48.85, paris.latitude, 0.0);
        assertEquals(2.35, paris.longitude, 0.0);
        // inside China the drawn point moves by a few hundred metres, not kilometres
        LatLng shifted = MapUtils.earthToHuoXin(new LatLng(30.0, 120.0));
        double metres = MapUtils.getDistance(30.0, 120.0, shifted.latitude, shifted.longitude);
        assertEquals(true, metres > 100 && metres < 1000);
    }
}
