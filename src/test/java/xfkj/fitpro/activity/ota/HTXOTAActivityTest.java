package xfkj.fitpro.activity.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import com.brabevan.omtoolbox.dfu.DfuService;

import no.nordicsemi.android.dfu.DfuBaseService;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.Profile;
import xfkj.fitpro.event.OTAUpgradeEvent;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

/**
 * The HTX upgrade reads the watch's hardware version over GATT and flashes the stage's next image: a watch on stage 1
 * (3526_APP) gets the bridge image through Nordic DFU.
 */
@RunWith(RobolectricTestRunner.class)
public class HTXOTAActivityTest {

    private static final String MAC = "C0:11:22:33:44:66";

    @Rule
    public BackendRule backend = new BackendRule();
    private ActivityController<MenusActivity> home;

    @Before
    public void emptyOtaDir() {
        File[] left = new File(PathUtils.getOTADir()).listFiles();
        if (left != null) {
            for (File file : left) {
                file.delete();
            }
        }
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        // the upgrade the home opened is left unfinished: no upgrade runs and the platform is unknown again
        Constant.otaState = 0;
        MySPUtils.setPlarmType(0);
    }

    @Test
    public void homeOfferOpensTheUpgradePageWhichShowsTheStageAndSendsAStageOneWatchTheBridgeImage() throws Exception {
        File dir = new File(PathUtils.getOTADir());
        dir.mkdirs();
        File bridge = image(dir, "htx_bridge.zip");
        image(dir, "htx_app.zip");
        image(dir, "htx_res.zip");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MySPUtils.setBluetoothAddress(MAC);
        MySPUtils.setPlarmType(8);
        MyApplication.flag = 1;

        // home is offered the firmware: "Update", then "Confirm" past the battery warning
        home = Robolectric.buildActivity(MenusActivity.class).setup();
        EventBusUtils.post(new OTAUpgradeEvent(bridge.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(HTXOTAActivity.class.getName(), started.intent.getComponent().getClassName());

        HTXOTAActivity page = Robolectric.buildActivity(HTXOTAActivity.class, started.intent).setup().get();
        watchAnswers("3526_APP", "1.0.0");
        Intent dfu = awaitDfu();
        assertEquals(bridge.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        TextView stage = page.findViewById(R.id.tv_current_stage);
        assertTrue(stage.isShown());
        assertTrue(stage.getText().toString().endsWith(": 3526_APP"));
        // while it flashes, the bar shows and back asks before leaving
        assertTrue(page.findViewById(R.id.progress_bar).isShown());
        page.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After each flashed stage the watch restarts in the next one: bridge, then app, then resources, then the screen ends with 17. */
    @Test
    public void laterStagesFollowInOrderAndTheLastOneEndsTheUpgrade() throws Exception {
        File dir = new File(PathUtils.getOTADir());
        dir.mkdirs();
        File bridge = image(dir, "htx_bridge.zip");
        File app = image(dir, "htx_app.zip");
        File res = image(dir, "htx_res.zip");
        Files.write(new File(dir, "ver.json").toPath(), "{\"version\":\"1.0.0\"}".getBytes());
        ActivityController<HTXOTAActivity> screen = startWithWatch();

        String[] stages = {"3526_APP", "3526_BRIDGE", "3526_APP_RES"};
        File[] images = {bridge, app, res};
        for (int i = 0; i < stages.length; i++) {
            watchAnswers(stages[i], "1.0.0");
            assertEquals(images[i].getPath(), awaitDfu().getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
            dfu(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 50));
            dfu(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
            // the watch restarts; the screen looks at it again after 5 s
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        }
        assertEquals(17, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
    }

    /** A DFU error is retried on the same image; the third one ends the upgrade as failed (18). */
    @Test
    public void theThirdDfuErrorFailsTheUpgrade() throws Exception {
        File dir = new File(PathUtils.getOTADir());
        dir.mkdirs();
        File bridge = image(dir, "htx_bridge.zip");
        ActivityController<HTXOTAActivity> screen = startWithWatch();
        watchAnswers("3526_APP", "1.0.0");
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals(bridge.getPath(), awaitDfu().getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
            dfu(new Intent(DfuBaseService.BROADCAST_ERROR).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                    .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER));
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        }
        assertEquals(18, shadowOf(screen.get()).getResultCode());
        assertTrue(screen.get().isFinishing());
    }

    private static ActivityController<HTXOTAActivity> startWithWatch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MySPUtils.setBluetoothAddress(MAC);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // forget the services started before
        }
        return Robolectric.buildActivity(HTXOTAActivity.class).setup();
    }

    /** The watch answers the screen's latest GATT connection with its hardware stage and software version. */
    private static void watchAnswers(String stage, String version) {
        java.util.List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService info = new BluetoothGattService(Profile.deviceServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(Profile.deviceHardwareCharacteristicUUID, stage));
        info.addCharacteristic(readable(Profile.deviceVersionUUID, version));
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private static Intent awaitDfu() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DfuService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("no DFU started");
    }

    /** What the DFU service reports for the watch. */
    private static void dfu(Intent report) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(report.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    private static BluetoothGattCharacteristic readable(java.util.UUID uuid, String value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        return characteristic;
    }
}
