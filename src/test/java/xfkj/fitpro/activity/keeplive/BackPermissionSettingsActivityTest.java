package xfkj.fitpro.activity.keeplive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.keeplive.fragment.AutoStartFragment;
import xfkj.fitpro.activity.keeplive.fragment.NotifiPermFragment;
import xfkj.fitpro.activity.keeplive.fragment.SaveBatteryFragment;

/** The background-running screen names the maker and its three tabs open auto-start, notification and battery settings. */
@RunWith(RobolectricTestRunner.class)
public class BackPermissionSettingsActivityTest {

    @Test
    public void eachTabOpensItsSystemSetting() {
        BackPermissionSettingsActivity activity = Robolectric.buildActivity(BackPermissionSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Build.MANUFACTURER, ((TextView) activity.findViewById(R.id.tv_device_factory_name)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = activity.getResources().getStringArray(R.array.keep_live_permission_app_arrays);
        for (int i = 0; i < 3; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // no auto-start manager known for this maker: the app's details page
        click(activity, AutoStartFragment.class);
        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autoStart.getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        click(activity, NotifiPermFragment.class);
        Intent notifications = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(activity.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, SaveBatteryFragment.class);
        Intent battery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + activity.getPackageName(), battery.getDataString());
    }

    private static void click(BackPermissionSettingsActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                fragment.getView().findViewById(R.id.btn_click1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
