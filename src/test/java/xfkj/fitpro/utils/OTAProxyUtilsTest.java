package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import xfkj.fitpro.activity.UpdateOtaActivity;
import xfkj.fitpro.activity.ota.HTXOTAActivity;
import xfkj.fitpro.activity.ota.LPOTAActivity;
import xfkj.fitpro.activity.ota.OMOTAActivity;
import xfkj.fitpro.service.TelinkOtaUpgradeService;

@RunWith(RobolectricTestRunner.class)
public class OTAProxyUtilsTest {

    @Test
    public void theWatchPlatformPicksTheUpgradePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Class<?>[] pages = {UpdateOtaActivity.class, OMOTAActivity.class, LPOTAActivity.class,
                UpdateOtaActivity.class, HTXOTAActivity.class};
        int[] platforms = {2, 4, 6, 7, 8};
        for (int i = 0; i < platforms.length; i++) {
            MySPUtils.setPlarmType(platforms[i]);
            OTAProxyUtils.startOTAPage(activity, "/ota/watch_app.bin");
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(pages[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(2001, started.requestCode);
            assertEquals("/ota/watch_app.bin", started.intent.getStringExtra("path"));
        }

        // Telink upgrades in a service, which reports through TelinkOTAUpdateStatusEvent.
        MySPUtils.setPlarmType(1);
        OTAProxyUtils.startOTAPage(activity, "/ota/watch_app.bin");
        // The application has started the watch service too; look for the upgrade service among the started ones.
        Intent service = shadow.getAllStartedServices().stream().filter(intent -> intent.getComponent() != null
                && TelinkOtaUpgradeService.class.getName().equals(intent.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(service);
        assertEquals("/ota/watch_app.bin", service.getStringExtra("path"));
    }
}
