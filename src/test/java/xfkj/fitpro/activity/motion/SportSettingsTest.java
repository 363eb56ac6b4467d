package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.SportFragment;
import xfkj.fitpro.utils.MySPUtils;

/** Sport settings opened from the Sport tab: what they store and what the next workout takes from them. */
@RunWith(RobolectricTestRunner.class)
public class SportSettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBHelper.clearUserData();
        MySPUtils.setKeepScreen(false);
        MySPUtils.setVoicePlay(true);
        MySPUtils.setGoogleMap(false);
    }

    @Test
    public void choicesAreStoredAndTheWorkoutKeepsTheScreenOnInTheAmapScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SportMapActivityTest.gpsOn();
        MenusActivity home = WatchTestBase.openTab(R.id.rad_3);
        View tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SportFragment) tab = fragment.getView();
        }
        tab.findViewById(R.id.btn_settings).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SportSettingsActivity.class.getName(), open.getComponent().getClassName());
        SportSettingsActivity settings = Robolectric.buildActivity(SportSettingsActivity.class, open).setup().get();

        settings.findViewById(R.id.switch_voice).performClick();
        settings.findViewById(R.id.switch_screen).performClick();
        assertFalse(MySPUtils.isVoicePlay());
        assertTrue(MySPUtils.isKeepScreen());
        // Google's map is kept only on a phone with Google services
        settings.findViewById(R.id.radio_gmap).performClick();
        assertFalse(MySPUtils.isGoogleMap());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        settings.findViewById(R.id.radio_amap).performClick();
        settings.findViewById(R.id.radio_gmap).performClick();
        assertTrue(MySPUtils.isGoogleMap());
        settings.finish();

        // the next run still opens the AMap workout screen (there is no Google one), with the screen kept on
        tab.findViewById(R.id.btn_start_sport).performClick();
        Intent workout = shadowOf(app).getNextStartedActivity();
        assertEquals(SportMapActivity.class.getName(), workout.getComponent().getClassName());
        ActivityController<SportMapActivity> run = Robolectric.buildActivity(SportMapActivity.class, workout).setup();
        assertTrue(run.get().findViewById(R.id.sport_content).getKeepScreenOn());
        run.pause().stop().destroy();
    }
}
