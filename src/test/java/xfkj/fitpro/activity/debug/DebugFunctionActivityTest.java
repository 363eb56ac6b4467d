package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportTrackDetailsMapActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.WeatherProxy;

/** Debug menu rows that work on the phone's own store: the stored JSON views and the fake workout. */
@RunWith(RobolectricTestRunner.class)
public class DebugFunctionActivityTest {
    private DebugFunctionActivity menu;

    @Before
    public void setUp() {
        emptyDatabase();
        WeatherProxy.setWeather(null);
        menu = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        WeatherProxy.setWeather(null);
        Constant.isDeubg = false;
    }

    @Test
    public void jsonRowsToastTheStoredDialAndWeatherOrSayNothingIsStored() {
        DebugWatchScreensTest.click(menu, "Watch Info");
        assertEquals("表盘信息不存在", toastText());
        DebugWatchScreensTest.click(menu, "Weather");
        assertEquals("天气信息为空", toastText());
        DebugWatchScreensTest.click(menu, "Product Inf");
        assertEquals("产品图信息没发现", toastText());

        ClockDialInfoBody dial = new ClockDialInfoBody();
        dial.setDevId("C0:11:22:33:44:66");
        dial.setWidth((short) 240);
        DBHelper.saveClockDialInfo(dial);
        DebugWatchScreensTest.click(menu, "Watch Info");
        assertTrue(toastText(), toastText().contains("\"devId\":\"C0:11:22:33:44:66\"") && toastText().contains("\"width\":240"));

        WeatherProxy.setWeather(JsonParser.parseString("{\"now\":{\"tmp\":20},\"forecast\":[{\"date\":\"2026-12-16\",\"type\":3}]}").getAsJsonObject());
        DebugWatchScreensTest.click(menu, "Weather");
        assertEquals("{\"now\":{\"tmp\":20},\"forecast\":[{\"date\":\"2026-12-16\",\"type\":3}]}", toastText());
    }

    @Test
    public void fakeWorkoutIsStoredAndItsDetailsOpen() {
        DebugWatchScreensTest.click(menu, "Sport Track Details Debug");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SportTrackDetailsMapActivity.class.getName(), next.getComponent().getClassName());
        PathRecord stored = DBHelper.getPathRecordById(next.getLongExtra("recordId", -1));
        assertEquals(3000.0, stored.getDistance(), 0);

        SportTrackDetailsMapActivity details = Robolectric.buildActivity(SportTrackDetailsMapActivity.class, next).setup().get();
        assertEquals("3.0", ((TextView) details.findViewById(R.id.total_km)).getText().toString());
    }
}
