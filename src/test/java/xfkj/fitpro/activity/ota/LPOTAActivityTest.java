package xfkj.fitpro.activity.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.MySPUtils;

/**
 * An LP upgrade driven by the OTA library's stand-in, which has no engine and reports every attempt as interrupted:
 * the page ignores other watches, retries on the watch that reboots one MAC byte off, and ends in failure (18).
 */
@RunWith(RobolectricTestRunner.class)
public class LPOTAActivityTest {

    @Test
    public void interruptedUpgradeRetriesThenReportsFailure() throws Exception {
        File firmware = File.createTempFile("lpota", ".bin");
        Files.write(firmware.toPath(), new byte[]{1, 2, 3});
        MySPUtils.setBluetoothAddress("c0:11:22:33:44:55");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LPOTAActivity.class).putExtra("path", firmware.getPath());
        LPOTAActivity page = Robolectric.buildActivity(LPOTAActivity.class, intent).setup().get();
        TextView status = page.findViewById(R.id.tv_status);

        for (int attempt = 0; attempt < 9; attempt++) {
            page.onScanResult(scanOf("C0:11:22:33:44:56"));
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            assertFalse("the found watch restarts the retry count", page.isFinishing());
        }
        for (int attempt = 0; attempt < 12 && !page.isFinishing(); attempt++) {
            page.onScanResult(scanOf("C0:11:22:33:44:57"));
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        }
        assertTrue(page.isFinishing());
        assertEquals(18, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.lp_ota_reconnect_failed), status.getText().toString());
    }

    private static ScanResult scanOf(String mac) {
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null, -50, 0L);
    }
}
