package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.motion.SportMapActivity;
import xfkj.fitpro.activity.motion.SportMapActivityTest;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.sport.preview.RunFragment;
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
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        SportMapActivityTest.noWorkouts();
        DBHelper.getDaoSession().getWeatherResponseDao().deleteAll();
        SaveKeyValues.putIntValues("distance_unit", Constant.DISTANCE_UNIT_KM);
        DBHelper.clearUserData();
        MyApplication.flag = 1;
    }

    private static void workout(int distance, int mode, Long userId) {
        DBHelper.saveSportRecord(new PathRecord(null, distance, 600, 400, 90, new Date(), mode, userId));
    }

    @Test
    public void totalsPerModeOfMyWorkoutsAndTodaysWeatherAfterAPositionFix() throws Exception {
        AccountTestSupport.register("sporttab@mail.example", "Abc123");
        AccountTestSupport.logIn("sporttab@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
        long me = DBHelper.getUserId();
        workout(1500, 1, me);
        workout(500, 1, me);
        workout(3000, 2, me);
        workout(12345, 3, me);
        workout(9000, 1, me + 1); // another user's walk
        backend.post("/api/admin/weather", "{\"lat\":30.0,\"lon\":120.0,\"now\":{\"tmp\":\"23\",\"cond_code\":\"101\"}}");

        SportFragment tab = sportTab(Robolectric.buildActivity(MenusActivity.class).setup().get());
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

    @Test
    public void aWorkoutKeptLocallyWithoutAnAccountCountsInTheRunTotalOnReturn() throws Exception {
        SportMapActivityTest.freshGpsProxy();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = SportMapActivityTest.gpsOn();
        ActivityController<MenusActivity> home = Robolectric.buildActivity(MenusActivity.class).setup();
        SportFragment tab = sportTab(home.get());
        tab.getView().findViewById(R.id.img_run_start).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        home.pause().stop();

        // a 72 s run over twelve fixes about 100 m apart, then finished
        SportMapActivity run = Robolectric.buildActivity(SportMapActivity.class, start).setup().get();
        SportMapActivityTest.countdownThenASatellite(lm);
        for (int i = 0; i < 12; i++) {
            SportMapActivityTest.feed(lm, 30.0 + i * 0.0009, 6);
        }
        run.onMTvPauseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(run.isFinishing());

        home.restart().resume();
        View runCard = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RunFragment) runCard = fragment.getView();
        }
        assertEquals(1.1f, Float.parseFloat(((TextView) runCard.findViewById(R.id.tv_total_km)).getText().toString()), 0.05f);
    }

    /** Opens the Sport tab of the home screen. */
    public static SportFragment sportTab(MenusActivity home) {
        home.findViewById(R.id.rad_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SportFragment) return (SportFragment) fragment;
        }
        throw new AssertionError("no Sport tab");
    }
}
