package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.fragment.HomeFragmentNew;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherReachesTheHomeScreen() throws Exception {
        BackendServer backend = BackendServer.start(0, new File("target/test-server-data"));
        System.setProperty("fitpro.server", "http://localhost:" + backend.getPort());
        try {
            startFromLauncher();
        } finally {
            backend.stop();
            System.clearProperty("fitpro.server");
        }
    }

    private void startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MenusActivity.class.getName(), next.getComponent().getClassName());
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        boolean homeTabShown = false;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            homeTabShown |= fragment instanceof HomeFragmentNew && fragment.isVisible();
        }
        assertTrue(homeTabShown);
    }
}
