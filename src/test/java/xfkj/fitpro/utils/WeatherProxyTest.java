package xfkj.fitpro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.service.LeService;

/** Weather fetched from the backend for the phone's position and pushed to the watch (utils/WeatherProxy). */
@RunWith(RobolectricTestRunner.class)
public class WeatherProxyTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private final List<byte[]> sent = new ArrayList<>();
    private LeService savedService;
    private int savedState;

    @Before
    public void setUp() throws Exception {
        savedService = Constant.mService;
        savedState = Constant.BleState;
        Constant.mService = new LeService() {
            @Override
            public void commandPoolWrite(byte[] value, String description) {
                sent.add(value);
            }
        };
        Constant.BleState = 1;
        SaveKeyValues.putStringValues("show_weather", "1");
        MySPUtils.setTemptUnit(0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        backend.post("/api/admin/weather", "{\"now\":{\"tmp\":20},\"forecast\":["
                + "{\"date\":\"2000-01-01\",\"type\":1,\"tmp_min\":30,\"tmp_max\":35},"
                + "{\"date\":\"" + today + "\",\"type\":3,\"tmp_min\":-3,\"tmp_max\":12}]}");
    }

    @After
    public void tearDown() {
        Constant.mService = savedService;
        Constant.BleState = savedState;
    }

    @Test
    public void todaysForecastReachesTheWatchInTheChosenUnit() {
        WeatherProxy.getWeatherFromNetwork(true);
        AccountTestSupport.waitFor(() -> !sent.isEmpty());
        // cd, length 9, 12 01 20, value length 4: lowest, highest, weather type, 0
        assertArrayEquals(new byte[]{(byte) 0xcd, 0, 9, 0x12, 1, 0x20, 0, 4, -3, 12, 3, 0}, sent.get(0));

        // the unit switch in the personal info page sends it again in Fahrenheit
        MySPUtils.setTemptUnit(1);
        WeatherProxy.syncWeatherInfo();
        assertArrayEquals(new byte[]{(byte) 0xcd, 0, 9, 0x12, 1, 0x20, 0, 4, 27, 54, 3, 0}, sent.get(1));
    }

    @Test
    public void nothingIsSentToAWatchWithoutWeatherOrWhenOnlyFetching() throws Exception {
        WeatherProxy.setWeather(null);
        WeatherProxy.getWeatherFromNetwork(false);
        AccountTestSupport.waitFor(() -> WeatherProxy.getWeather2Response() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());

        SaveKeyValues.putStringValues("show_weather", "0");
        WeatherProxy.syncWeatherInfo();
        SaveKeyValues.putStringValues("show_weather", "1");
        Constant.BleState = 0;
        WeatherProxy.syncWeatherInfo();
        assertEquals(0, sent.size());
    }
}
