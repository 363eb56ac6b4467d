package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import server.BackendServer;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.event.OTAUpgradeEvent;
import xfkj.fitpro.event.TelinkOTAUpdateStatusEvent;
import xfkj.fitpro.service.TelinkOtaUpgradeService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.TelinkUITool;

/**
 * A Telink watch's firmware update from home: the upgrade service's result is shown, and after a successful
 * upgrade the watch's UI file is sent to it over the link (0x22 frames, 0x23/01 answers).
 */
@RunWith(RobolectricTestRunner.class)
public class TelinkOtaTest extends WatchTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private File otaDir;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        otaDir = new File(PathUtils.getOTADir());
        otaDir.mkdirs();
        File[] left = otaDir.listFiles();
        if (left != null) {
            for (File file : left) {
                file.delete();
            }
        }
        startLink(true);
        MySPUtils.setPlarmType(1);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theServiceResultIsShownAndSuccessSendsTheUiFile() throws Exception {
        File firmware = new File(otaDir, "watch_app.bin");
        Files.write(firmware.toPath(), new byte[]{1, 2, 3});
        Robolectric.buildActivity(MenusActivity.class).setup();

        EventBusUtils.post(new OTAUpgradeEvent(firmware.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        click(R.string.update);
        click(R.string.confirm_txt);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null
                        && TelinkOtaUpgradeService.class.getName().equals(intent.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(start);
        assertEquals(firmware.getPath(), start.getStringExtra("path"));
        assertFalse(start.getBooleanExtra("isforce", true));

        // this build's upgrade service writes no firmware and reports failure: home says so
        Robolectric.buildService(TelinkOtaUpgradeService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialogWith(RuntimeEnvironment.getApplication().getString(R.string.update_ota_failed_tips)));

        // on success (status 2) home sends UI.bin: start (length and sum), one data packet, finish
        byte[] ui = {5, 6, 7};
        Files.write(new File(TelinkUITool.UI_PATH).toPath(), ui);
        EventBusUtils.post(new TelinkOTAUpdateStatusEvent(2, 100));
        waitFor(() -> last(0x22, 0x02) != null);
        assertArrayEquals(NumberUtils.combineBytes(NumberUtils.intToBytes(3), NumberUtils.intToBytes(18)), value(last(0x22, 0x02)));
        status(1000);
        waitFor(() -> last(0x22, 0x01) != null);
        assertArrayEquals(new byte[]{0, 1, 5, 6, 7, 0, 19}, value(last(0x22, 0x01)));
        status(1001);
        waitFor(() -> last(0x22, 0x03) != null);
        status(2);
        // sent: neither the file nor its copy for a retry on reconnect is left
        waitFor(() -> !new File(TelinkUITool.UI_PATH).exists() && !new File(TelinkUITool.UI_PATH2).exists());
    }

    /** The watch's answer to the file transfer (0x23/01 with a 4-byte code). */
    private void status(int code) {
        watch.push(SendData.getProtocol((byte) 0x23, (byte) 0x01, NumberUtils.intToBytes(code)));
    }

    private static byte[] value(byte[] frame) {
        return Arrays.copyOfRange(frame, 8, frame.length);
    }

    /** Clicks the positive button with this text on a shown alert. */
    private static void click(int text) {
        String label = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive != null && label.contentEquals(positive.getText())) {
                    positive.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog with " + label);
    }

    private static Dialog dialogWith(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
