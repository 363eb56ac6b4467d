package xfkj.fitpro.activity.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import com.brabevan.omtoolbox.dfu.DfuService;

import no.nordicsemi.android.dfu.DfuBaseService;
import xfkj.fitpro.bluetooth.Profile;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

/**
 * The HTX upgrade reads the watch's hardware version over GATT and flashes the stage's next image: a watch on stage 1
 * (3526_APP) gets the bridge image through Nordic DFU.
 */
@RunWith(RobolectricTestRunner.class)
public class HTXOTAActivityTest {

    private static final String MAC = "C0:11:22:33:44:66";

    @Test
    public void stageOneWatchIsSentTheBridgeImage() throws Exception {
        File dir = new File(PathUtils.getOTADir());
        dir.mkdirs();
        File bridge = image(dir, "htx_bridge.zip");
        image(dir, "htx_app.zip");
        image(dir, "htx_res.zip");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MySPUtils.setBluetoothAddress(MAC);

        Robolectric.buildActivity(HTXOTAActivity.class).setup();
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService info = new BluetoothGattService(Profile.deviceServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(Profile.deviceHardwareCharacteristicUUID, "3526_APP"));
        info.addCharacteristic(readable(Profile.deviceVersionUUID, "1.0.0"));
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        Intent dfu = null;
        for (int i = 0; i < 50 && dfu == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && DfuService.class.getName().equals(started.getComponent().getClassName())) {
                dfu = started;
            }
        }
        assertEquals(bridge.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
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
