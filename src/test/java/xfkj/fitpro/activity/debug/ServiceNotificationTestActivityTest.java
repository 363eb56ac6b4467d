package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;

/** The service-notification test: each state button shows the watch service's notification in that state. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTestActivityTest {

    @After
    public void tearDown() {
        Constant.mService = null;
        Constant.BleState = 0;
    }

    @Test
    public void eachStateButtonShowsItsState() {
        LeService service = Robolectric.buildService(LeService.class).get();
        Constant.mService = service;
        Constant.BleState = 0;
        ServiceNotificationTestActivity activity = Robolectric.buildActivity(ServiceNotificationTestActivity.class).setup().get();

        activity.findViewById(R.id.btn_test_connected).performClick();
        assertEquals(service.getString(R.string.ble_notify_connected), title(service));
        assertEquals(0, Constant.BleState);

        Constant.BleState = 1;
        activity.findViewById(R.id.btn_test_disconnected).performClick();
        assertEquals(service.getString(R.string.ble_notify_disconnected), title(service));
        assertEquals(1, Constant.BleState);
    }

    private static String title(LeService service) {
        Notification shown = shadowOf(service).getLastForegroundNotification();
        return shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
