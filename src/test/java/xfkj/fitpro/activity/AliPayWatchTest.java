package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.BackendServer;
import xfkj.fitpro.service.BaseLeService;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.alipay.ALiIOTKit;

/**
 * A watch that can pay with Alipay (the IoT agent is a stand-in that never goes online): home asks for the exact-alarm permission the payment link needs, and when
 * the watch asks the phone to let go, the link closes and the phone keeps off the watch (for 60 s).
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayWatchTest extends WatchTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ALiIOTKit.getInstance().destroy();
        // the watch flag outlives the test in the store
        SaveKeyValues.putStringValues("support_alipay", "0");
    }

    @Test
    public void homeAsksForTheExactAlarmPermission() throws Exception {
        BackendServer server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        try {
            SaveKeyValues.putStringValues("support_alipay", "1");
            ShadowAlarmManager.setCanScheduleExactAlarms(false);
            MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ask = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (dialog instanceof AlertDialog && dialog.isShowing() && message != null
                        && message.getText().toString().contains("支付宝")) {
                    ask = (AlertDialog) dialog;
                }
            }
            assertNotNull(ask);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (settings != null && !Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.equals(settings.getAction())) {
                settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(settings);
            assertEquals("package:" + home.getPackageName(), settings.getDataString());
        } finally {
            System.clearProperty(HttpHelper.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theWatchLettingGoKeepsThePhoneOff() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("support_alipay", "1");
        // past the fallback of the first connect
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x12));
        waitFor(() -> Constant.BleState != 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // a reconnect attempt once the link is released and its 15 s guard is over
        ReflectionHelpers.setStaticField(BaseLeService.class, "lastConnectTime", 0L);
        assertFalse(Constant.mService.checkConnetGatt());
        assertNotEquals(1, Constant.BleState);
    }
}
