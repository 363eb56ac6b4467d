package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jieli.jl_bt_ota.constant.BluetoothConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import watch.WatchStandIn;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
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
 * A firmware update offered on home (OTAUpgradeEvent: "Update", then the low-battery "Confirm") on the vendor
 * platforms the link tells from the watch. Telink upgrades in a service and afterwards gets its UI file over the
 * link (0x22 frames, 0x23/01 answers); Realtek (by its name) and JieLi (by its OTA service) go to the generic OTA
 * page, which has no engine for them here: it returns failure (18) and home says so.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorOtaTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();
    private File firmware;
    private String watchName = "FitWatch";
    private BluetoothGattService otaService;
    private ActivityController<MenusActivity> home;

    @Override
    protected WatchStandIn newWatch(String functions) {
        WatchStandIn standIn = new WatchStandIn(ADDRESS, watchName, "V1.0.0", functions, 80);
        if (otaService != null) {
            standIn.addService(otaService);
        }
        return standIn;
    }

    @Before
    public void setUp() throws Exception {
        File otaDir = new File(PathUtils.getOTADir());
        otaDir.mkdirs();
        File[] left = otaDir.listFiles();
        if (left != null) {
            for (File file : left) {
                file.delete();
            }
        }
        firmware = new File(otaDir, "watch_app.bin");
        Files.write(firmware.toPath(), new byte[]{1, 2, 3});
        MySPUtils.setPlarmType(0);
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void telinkServiceResultIsShownAndSuccessSendsTheUiFile() throws Exception {
        startLink(true);
        MySPUtils.setPlarmType(1);
        offerUpgrade();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null
                        && TelinkOtaUpgradeService.class.getName().equals(intent.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(start);
        assertEquals(firmware.getPath(), start.getStringExtra("path"));
        assertFalse(start.getBooleanExtra("isforce", true));

        // this build's upgrade service writes no firmware and reports failure: home says so
        Robolectric.buildService(TelinkOtaUpgradeService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failureShown());

        // on success (status 2) home sends UI.bin: start (length and sum), one data packet, finish
        Files.write(new File(TelinkUITool.UI_PATH).toPath(), new byte[]{5, 6, 7});
        EventBusUtils.post(new TelinkOTAUpdateStatusEvent(2, 100));
        waitFor(() -> last(0x22, 0x02) != null);
        assertArrayEquals(NumberUtils.combineBytes(NumberUtils.intToBytes(3), NumberUtils.intToBytes(18)), value(last(0x22, 0x02)));
        fileStatus(1000);
        waitFor(() -> last(0x22, 0x01) != null);
        assertArrayEquals(new byte[]{0, 1, 5, 6, 7, 0, 19}, value(last(0x22, 0x01)));
        fileStatus(1001);
        waitFor(() -> last(0x22, 0x03) != null);
        fileStatus(2);
        // sent: neither the file nor its copy for a retry on reconnect is left
        waitFor(() -> !new File(TelinkUITool.UI_PATH).exists() && !new File(TelinkUITool.UI_PATH2).exists());
    }

    @Test
    public void realtekWatchByItsNameGetsTheOtaPageAndItsFailure() throws Exception {
        watchName = "RTKBEEIEEEDATALIST";
        startLink(true);
        assertEquals(2, MySPUtils.getPlarmType());
        offerUpgrade();
        otaPageFails();
    }

    @Test
    public void jieliWatchByItsOtaServiceGetsTheOtaPageAndItsFailure() throws Exception {
        otaService = new BluetoothGattService(BluetoothConstant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        startLink(true);
        assertEquals(7, MySPUtils.getPlarmType());
        offerUpgrade();
        otaPageFails();
    }

    /** Home is offered the firmware; the user takes it and confirms the battery warning. */
    private void offerUpgrade() {
        home = Robolectric.buildActivity(MenusActivity.class).setup();
        EventBusUtils.post(new OTAUpgradeEvent(firmware.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        click(R.string.update);
        click(R.string.confirm_txt);
    }

    private void otaPageFails() {
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(UpdateOtaActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2001, started.requestCode);
        assertEquals(1, Constant.otaState);

        UpdateOtaActivity page = Robolectric.buildActivity(UpdateOtaActivity.class, started.intent).setup().get();
        TextView status = page.findViewById(R.id.tv_status);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ota_firmware_file, firmware.getName()), status.getText().toString());
        page.findViewById(R.id.btn_update).performClick();
        assertEquals(18, shadowOf(page).getResultCode());

        shadowOf(home.get()).receiveResult(started.intent, shadowOf(page).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Constant.otaState);
        assertTrue(failureShown());
    }

    /** The watch's answer to the file transfer (0x23/01 with a 4-byte code). */
    private void fileStatus(int code) {
        watch.push(SendData.getProtocol((byte) 0x23, (byte) 0x01, NumberUtils.intToBytes(code)));
    }

    private static byte[] value(byte[] frame) {
        return Arrays.copyOfRange(frame, 8, frame.length);
    }

    /** Clicks the positive button with this text on an alert of this test's home. */
    private void click(int text) {
        String label = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ofHome(dialog)) {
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

    /** Home's "upgrade failed" alert is up. */
    private boolean failureShown() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.update_ota_failed_tips);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && ofHome(dialog) && text != null && message.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Homes of earlier tests may still hear the events: only this test's home counts. */
    private boolean ofHome(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context == home.get()) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
