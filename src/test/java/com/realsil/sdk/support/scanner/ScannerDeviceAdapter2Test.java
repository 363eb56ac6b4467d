package com.realsil.sdk.support.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.bluetooth.BluetoothAdapter;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The scanner list keeps its sections: bonded header and rows, then available ones by signal. */
@RunWith(RobolectricTestRunner.class)
public class ScannerDeviceAdapter2Test {

    private static ExtendedBluetoothDevice device(String address, int rssi, boolean bonded) {
        return new ExtendedBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
                null, rssi, bonded, null);
    }

    @Test
    public void entityListIsShownInSectionsStrongestFirst() {
        ScannerDeviceAdapter2 adapter = new ScannerDeviceAdapter2(RuntimeEnvironment.getApplication(), null);
        ExtendedBluetoothDevice weak = device("00:11:22:33:44:01", -90, false);
        ExtendedBluetoothDevice bonded = device("00:11:22:33:44:02", -70, true);
        ExtendedBluetoothDevice strong = device("00:11:22:33:44:03", -40, false);
        adapter.setEntityList(Arrays.asList(weak, bonded, strong));

        assertEquals(6, adapter.getItemCount());
        int[] sections = new int[6];
        for (int i = 0; i < 6; i++) {
            sections[i] = ((ScannerDeviceAdapter2.DeviceEntityWrapper) adapter.getItemObject(i)).section;
        }
        assertEquals("[0, 1, 2, 3, 3, 4]", Arrays.toString(sections));
        assertSame(bonded, ((ScannerDeviceAdapter2.DeviceEntityWrapper) adapter.getItemObject(1)).device);
        assertSame(strong, ((ScannerDeviceAdapter2.DeviceEntityWrapper) adapter.getItemObject(3)).device);
        assertSame(weak, ((ScannerDeviceAdapter2.DeviceEntityWrapper) adapter.getItemObject(4)).device);
    }
}
