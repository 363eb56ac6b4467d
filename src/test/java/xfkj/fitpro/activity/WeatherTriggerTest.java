package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.WeatherProxy;

/** The weather of the phone's position reaches the watch when a watch that shows weather connects and on a location fix. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTriggerTest extends WatchTestBase {

    /** Switches of a watch that shows weather (position 13). */
    private static final String SHOWS_WEATHER = "11111101100011";
    private static final byte[] NEAR = {5, 15, 2, 0};
    private static final byte[] FAR = {1, 2, 4, 0};

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        emptyDatabase();
        WeatherProxy.setWeather(null);
        MySPUtils.setTemptUnit(0);
        SPUtils.getInstance().remove("weather_by_dist_time");
        postWeather(10, 20, NEAR);
        postWeather(50, 60, FAR);
    }

    @After
    public void tearDown() {
        SaveKeyValues.putStringValues("show_weather", "0");
    }

    @Test
    public void aWatchThatShowsWeatherGetsTheForecastOfThePhonesPositionOnConnect() throws Exception {
        DBHelper.savePhonePosition(new Gps(60, 50));
        startLink(true, SHOWS_WEATHER);
        waitFor(() -> indexOf(SendData.getWeatherInfoValue(FAR)) >= 0);
        assertEquals(-1, indexOf(SendData.getWeatherInfoValue(NEAR)));
    }

    @Test
    public void aLocationFixOnHomeSendsTheWeatherThere() throws Exception {
        startLink(true, SHOWS_WEATHER);
        // without a position the connect sends the forecast of the nearest record to 0,0
        waitFor(() -> indexOf(SendData.getWeatherInfoValue(NEAR)) >= 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Robolectric.buildActivity(MenusActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50);
        fix.setLongitude(60);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        waitFor(() -> indexOf(SendData.getWeatherInfoValue(FAR)) >= 0);
        assertEquals(50, DBHelper.getPhonePosition().getLatitude(), 0.001);
        assertTrue(indexOf(SendData.getWeatherInfoValue(FAR)) > indexOf(SendData.getWeatherInfoValue(NEAR)));
    }

    /** A weather record at this position whose forecast for today is this watch value (lowest, highest, type). */
    private void postWeather(double lat, double lon, byte[] today) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String json = "{\"lat\":" + lat + ",\"lon\":" + lon + ",\"now\":{\"tmp\":" + today[1] + "},\"forecast\":[{\"date\":\""
                + date + "\",\"type\":" + today[2] + ",\"tmp_min\":" + today[0] + ",\"tmp_max\":" + today[1] + "}]}";
        backend.post("/api/admin/weather", json);
    }
}
