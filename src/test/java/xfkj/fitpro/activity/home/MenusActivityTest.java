package xfkj.fitpro.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.SplashActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.fragment.HomeFragmentNew;
import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.fragment.SportFragment;

@RunWith(RobolectricTestRunner.class)
public class MenusActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachTabShowsItsFragment() {
        MyApplication.flag = 1;
        MenusActivity activity = Robolectric.buildActivity(MenusActivity.class).setup().get();
        int[] tabs = {R.id.rad_1, R.id.rad_2, R.id.rad_3, R.id.rad_4};
        Class<?>[] pages = {HomeFragmentNew.class, DeviceFragmentNew.class, SportFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                assertEquals(fragment.getClass().getSimpleName(), pages[i] == fragment.getClass(), fragment.isVisible());
            }
        }
    }

    @Test
    public void homeOpenedBeforeTheLauncherRelaunchesTheApp() {
        MyApplication.flag = -1;
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MenusActivity.class).create();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
