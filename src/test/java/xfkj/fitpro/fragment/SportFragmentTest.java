package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import server.BackendServer;
import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.sport.preview.WalkFragment;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/** The Sport tab: total distance per mode from the stored workouts, and today's weather for the phone's position. */
@RunWith(RobolectricTestRunner.class)
public class SportFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        DBHelper.getDaoSession().getPathRecordDao().deleteAll();
        DBHelper.getDaoSession().getTrackModelDao().deleteAll();
        DBHelper.getDaoSession().getWeatherResponseDao().deleteAll();
        DBHelper.getDaoSession().clear();
        SaveKeyValues.putIntValues("distance_unit", Constant.DISTANCE_UNIT_KM);
        AccountTestSupport.register("sporttab@mail.example", "Abc123");
        AccountTestSupport.logIn("sporttab@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
    }

    private static void workout(int distance, int mode, Long userId) {
        DBHelper.saveSportRecord(new PathRecord(null, distance, 600, 400, 90, new Date(), mode, userId));
    }

    @Test
    public void totalsPerModeOfMyWorkoutsAndTodaysWeatherAfterAPositionFix() throws Exception {
        long me = DBHelper.getUserId();
        workout(1500, 1, me);
        workout(500, 1, me);
        workout(3000, 2, me);
        workout(12345, 3, me);
        workout(9000, 1, me + 1); // another user's walk
        post("/api/admin/weather", "{\"lat\":30.0,\"lon\":120.0,\"now\":{\"tmp\":\"23\",\"cond_code\":\"101\"}}");

        MyApplication.flag = 1;
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.rad_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SportFragment tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SportFragment) tab = (SportFragment) fragment;
        }
        View page = tab.getView();
        assertEquals("2.0", ((TextView) page.findViewById(R.id.tv_walk_km)).getText().toString());
        assertEquals("3.0", ((TextView) page.findViewById(R.id.tv_run_km)).getText().toString());
        assertEquals("12.35", ((TextView) page.findViewById(R.id.tv_bike_km)).getText().toString());

        // the phone's position is found: the tab asks for the weather there, shows it and keeps it for today
        Gps gps = new Gps(120.0, 30.0);
        DBHelper.savePhonePosition(gps);
        EventBusUtils.post(gps);
        TextView temp = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof WalkFragment) temp = fragment.getView().findViewById(R.id.temp);
        }
        TextView shown = temp;
        AccountTestSupport.waitFor(() -> "23°".equals(shown.getText().toString()));
        assertEquals("101", DBHelper.getTodayWeather().getCond_code());
    }

    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
