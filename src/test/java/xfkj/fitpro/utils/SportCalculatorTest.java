package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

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
    public void idealBodyScoresFullAndFarOffScoresZero() {
        body(1, 28, 150, 54);
        assertEquals(100, SportCalculator.calculateHealthScore());
        body(1, 80, 160, 150);
        assertEquals(0, SportCalculator.calculateHealthScore());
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
