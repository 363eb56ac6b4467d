package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.permission.DataAccessRationaleActivity;
import xfkj.fitpro.fragment.HomeFragmentNew;
import xfkj.fitpro.utils.MySPUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void launcherReachesTheHomeScreenThroughTheDataAccessPageOnTheFirstLaunch() throws Exception {
        startFromLauncher();
    }

    private void startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SPUtils.getInstance().remove("first_launch");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DataAccessRationaleActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DataAccessRationaleActivity.class, next).setup().get()
                .findViewById(R.id.btn_confirm).performClick();
        assertFalse(MySPUtils.isFirstLaunch());
        next = shadowOf(app).getNextStartedActivity();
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
