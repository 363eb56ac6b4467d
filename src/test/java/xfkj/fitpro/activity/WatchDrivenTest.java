package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.service.BaseLeService;
import xfkj.fitpro.service.NotifyService;
import xfkj.fitpro.strategy.ReconnectionStrategy;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.FindPhone;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

@RunWith(RobolectricTestRunner.class)
public class WatchDrivenTest extends WatchTestBase {

    @Test
    public void fiveMissedReconnectsSlowTheRetriesAndAConnectionMakesThemFastAgain() throws Exception {
        startLink(false);
        ReconnectionStrategy.resetCountConnection();
        MySPUtils.setBluetoothAddress(ADDRESS);
        Field lastConnectTime = BaseLeService.class.getDeclaredField("lastConnectTime");
        lastConnectTime.setAccessible(true);
        for (int i = 0; i < 5; i++) {
            assertEquals("fast retry before attempt " + (i + 1), 30000, ReconnectionStrategy.getConnectDuration());
            lastConnectTime.setLong(null, 0);
            assertTrue(Constant.mService.checkConnetGatt());
        }
        assertEquals(60000, ReconnectionStrategy.getConnectDuration());

        watch.advertise();
        waitFor(() -> Constant.BleState == 1);
        assertEquals(30000, ReconnectionStrategy.getConnectDuration());
    }

    @Test
    public void onlySwitchedOnAppsNotificationsReachTheWatch() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("WECHATState", "0");
        SaveKeyValues.putStringValues("WhatsappState", "1");
        int before = watch.getReceivedFrames().size();
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        service.onNotificationPosted(notification("com.tencent.mm", "Bob", "hi"));
        service.onNotificationPosted(notification("com.whatsapp", "Ann", "hello"));
        waitFor(() -> last(0x12, 0x11) != null);

        // message type 8 (WhatsApp), then "title:text"
        byte[] value = ((char) 8 + "Ann:hello").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(SendData.getSendPushRemindValue(0, value), last(0x12, 0x11));
        long pushes = watch.getReceivedFrames().subList(before, watch.getReceivedFrames().size()).stream()
                .filter(f -> f[3] == 0x12 && f[5] == 0x11).count();
        assertEquals("the switched-off app's message stays on the phone", 1, pushes);
    }

    private static StatusBarNotification notification(String pkg, String title, String text) {
        Context context = RuntimeEnvironment.getApplication();
        Notification n = new Notification.Builder(context, "msg").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void watchFindsThePhoneWhichRingsAndShowsUntilTheWatchStops() throws Exception {
        startLink(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Constant.mediaPlayer = null;
        Field instance = FindPhone.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        String finding = RuntimeEnvironment.getApplication().getString(R.string.finding_phone);

        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x01));
        waitFor(() -> Constant.mediaPlayer != null && Constant.mediaPlayer.isPlaying() && findDialog(finding) != null);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue("through the loudspeaker", audio.isSpeakerphoneOn());
        Dialog dialog = findDialog(finding);
        // a second find while it rings: still one ring, which the watch's stop silences
        MediaPlayer first = Constant.mediaPlayer;
        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x01));
        waitFor(() -> Constant.mediaPlayer != first && Constant.mediaPlayer.isPlaying());

        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x0E));
        waitFor(() -> !Constant.mediaPlayer.isPlaying() && !dialog.isShowing());
        assertFalse(first.isPlaying());
    }

    private static Dialog findDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return dialog;
            }
        }
        return null;
    }
}
