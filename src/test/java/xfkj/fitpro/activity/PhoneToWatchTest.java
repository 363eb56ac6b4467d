package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTelecomManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * What the phone does for the watch: SMS and calls forwarded, calls answered and ended from the watch, the time on request,
 * the service's status notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneToWatchTest.EndCallRecorder.class, PhoneToWatchTest.MediaButtonRecorder.class})
public class PhoneToWatchTest extends WatchTestBase {

    /** The telecom service: records the calls ended. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /** A media session: records the buttons sent to it. */
    @Implements(MediaController.class)
    public static class MediaButtonRecorder extends ShadowMediaController {
        static final List<Integer> keys = new ArrayList<>();

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            keys.add(event.getKeyCode());
            return true;
        }
    }

    private int pushesSince(int before) {
        List<byte[]> frames = watch.getReceivedFrames();
        return (int) frames.subList(before, frames.size()).stream().filter(f -> f[3] == 0x12 && f[5] == 0x11).count();
    }

    @Test
    public void incomingSmsReachesTheWatch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        startLink(true);
        SaveKeyValues.putStringValues("SMSState", "1");
        // SMS-DELIVER from +1234567890: "hi" (GSM 7-bit)
        byte[] pdu = {0x00, 0x04, 0x0A, (byte) 0x91, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x00, 0x00,
                0x62, 0x21, 0x61, (byte) 0x90, 0x00, 0x00, 0x00, 0x02, (byte) 0xE8, 0x34};
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        waitFor(() -> last(0x12, 0x11) != null);

        byte[] value = ((char) 1 + "+1234567890:hi").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(SendData.getSendPushRemindValue(0, value), last(0x12, 0x11));
    }

    @Test
    public void ringingCallReachesTheWatchOnlyWithTheCallReminderOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG);
        startLink(true);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        int before = watch.getReceivedFrames().size();
        SaveKeyValues.putStringValues("CALLState", "0");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        SaveKeyValues.putStringValues("CALLState", "1");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800001111");
        waitFor(() -> last(0x12, 0x11) != null);

        byte[] value = ((char) 0 + "13800001111").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(SendData.getSendPushRemindValue(0, value), last(0x12, 0x11));
        assertEquals("the call with the reminder off stays on the phone", 1, pushesSince(before));
    }

    @Test
    public void watchAnswersAndEndsACall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        startLink(true);
        MediaController telecom = new MediaController(app, new MediaSession(app, "call").getSessionToken());
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(telecom);
        MediaButtonRecorder.keys.clear();
        EndCallRecorder.ended = 0;

        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x09));
        waitFor(() -> MediaButtonRecorder.keys.size() == 2);
        assertEquals("the headset button pressed and released", KeyEvent.KEYCODE_HEADSETHOOK, (int) MediaButtonRecorder.keys.get(1));

        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x07));
        waitFor(() -> EndCallRecorder.ended == 1);
    }

    @Test
    public void watchAskingTheTimeGetsThePhoneTimeAndZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            startLink(true);
            watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x10));
            waitFor(() -> last(0x1C, 0x10) != null);

            byte[] frame = last(0x1C, 0x10);
            assertEquals(8 + 8, frame.length);
            long seconds = ((frame[8] & 0xFFL) << 24) | ((frame[9] & 0xFF) << 16) | ((frame[10] & 0xFF) << 8) | (frame[11] & 0xFF);
            int offset = (frame[12] << 24) | ((frame[13] & 0xFF) << 16) | ((frame[14] & 0xFF) << 8) | (frame[15] & 0xFF);
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 30);
            assertEquals(5 * 3600 + 1800, offset);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void statusNotificationShowsTheConnectionAndTheWatchSteps() throws Exception {
        SaveKeyValues.putIntValues("step", 8000);
        startLink(true);
        Context context = RuntimeEnvironment.getApplication();
        waitFor(() -> context.getString(R.string.ble_notify_connected).equals(shown(Notification.EXTRA_TITLE)));

        // the watch's day totals: 3000 steps, 2000 m, 100 kcal
        byte[] totals = {0, 0, 0, 0, 0x0B, (byte) 0xB8, 0, 0, 0x07, (byte) 0xD0, 0, 0x64};
        watch.push(SendData.getProtocol((byte) 0x15, (byte) 0x0C, totals));
        waitFor(() -> context.getString(R.string.ble_notify_steps, 3000, 8000).equals(shown(Notification.EXTRA_TEXT)));
        Map<String, Object> date = DateUtils.getDate();
        SaveKeyValues.removeKeyForValues("steps_values" + date.get("month") + date.get("day"));
        SaveKeyValues.removeKeyForValues("step");
    }

    private static String shown(String field) {
        Notification notification = Constant.mService == null ? null : shadowOf(Constant.mService).getLastForegroundNotification();
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(field);
        return text == null ? null : text.toString();
    }
}
