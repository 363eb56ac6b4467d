package xfkj.fitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

import watch.WatchStandIn;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

/** The watch asks for the latest night (0x1C/0F) and gets its date and stage minutes. */
@RunWith(RobolectricTestRunner.class)
public class SleepSummaryTest {

    private static final String ADDRESS = "C0:11:22:33:44:56";
    private WatchStandIn watch;

    @Before
    public void connect() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CommandPool.setSendSpaceDuraion(1);
        Constant.BleState = 0;
        emptyDatabase();
        watch = new WatchStandIn(ADDRESS, "FitWatch", "V1.0.0", "1111110110001", 80);
        watch.advertise();
        MySPUtils.setBluetoothAddress(ADDRESS);
        Robolectric.buildService(LeService.class).create();
        // connected once the start-up commands have gone out
        byte[] last = SendData.getSetInfoByKey((byte) 0x0A);
        for (int i = 0; i < 400 && watch.getReceivedFrames().stream().noneMatch(f -> java.util.Arrays.equals(f, last)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // the command pool writes on its own thread, in real time
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @After
    public void tearDown() {
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void summaryOfTheLatestNightCarriesItsCalendarMonth() throws InterruptedException {
        // 14 Dec 2026 22:00 to 15 Dec 02:00: deep 1 h, light 2 h, awake 1 h
        long start = new Date(126, 11, 14, 22, 0).getTime();
        int[] types = {1, 1, 2, 2, 2, 2, 3, 3, 1};
        for (int i = 0; i < types.length; i++) {
            SleepDetailsModel model = new SleepDetailsModel();
            model.setDate(new Date(start + i * 30 * 60000L));
            model.setSleepType(types[i]);
            DBHelper.saveSleepDetailsDatas(model);
        }
        watch.push(SendData.getProtocol((byte) 0x1C, (byte) 0x0F, null));
        byte[] summary = null;
        for (int i = 0; i < 400 && summary == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            for (byte[] frame : watch.getReceivedFrames()) {
                if ((frame[0] & 0xFF) == 0xCD && frame[3] == 0x1C && frame[5] == 0x0F) {
                    summary = frame;
                }
            }
        }
        assertNotNull(summary);
        assertEquals(26, summary[8]);
        assertEquals(12, summary[9]);
        assertEquals(14, summary[10]);
        // start 22:00 and end 02:00 in minutes of the day, then deep, light, awake, total
        assertEquals(22 * 60, ((summary[11] & 0xFF) << 8) | (summary[12] & 0xFF));
        assertEquals(2 * 60, ((summary[13] & 0xFF) << 8) | (summary[14] & 0xFF));
        assertEquals(60, ((summary[15] & 0xFF) << 8) | (summary[16] & 0xFF));
        assertEquals(120, ((summary[17] & 0xFF) << 8) | (summary[18] & 0xFF));
        assertEquals(60, ((summary[19] & 0xFF) << 8) | (summary[20] & 0xFF));
        assertEquals(240, ((summary[21] & 0xFF) << 8) | (summary[22] & 0xFF));
    }
}
