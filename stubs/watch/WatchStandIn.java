// Stand-in for the watch hardware: a BLE device on Robolectric's Bluetooth shadows that advertises, connects, serves the Profile services and answers frames.
package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import xfkj.fitpro.bluetooth.Profile;

/**
 * The watch: advertises the UART service under its address and name, answers a GATT connection with
 * the services of {@link Profile} (UART write/notify/Alipay, device information, battery), reassembles
 * the frames the phone writes, keeps them, and answers each one: setting/command frames with the ack
 * {@code DC 00 05 cmd key lenHi lenLo status} (status 01 = ok, 00 = error); read requests
 * (0x18, 0x19, 0x1A, 0x20, 0x23) get no ack, their answer is a data frame given to
 * {@link #push(byte[])}. Pushed frames reach the phone as notifications in 20-byte packets. Callbacks run on the
 * main looper, as a Bluetooth stack runs them apart from the caller. When the phone disconnects (the app's close() does so
 * first) or Bluetooth goes off, the link drops: the phone is told, and the device is no longer listed as connected.
 */
public class WatchStandIn {

    private static final int PACKET_SIZE = 20;
    private static final List<Integer> READ_COMMANDS = Arrays.asList(0x18, 0x19, 0x1A, 0x20, 0x23);

    private final String address;
    private final String name;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic writeChar;
    private final BluetoothGattCharacteristic notifyChar;
    private final BluetoothGattCharacteristic batteryChar;
    private final List<byte[]> receivedFrames = new ArrayList<>();
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile boolean ackOk = true;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    /**
     * @param functions the function switch string the watch reports ("1" or "0" per feature)
     */
    public WatchStandIn(String address, String name, String version, String functions, int battery) {
        this.address = address;
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);
        // Bluetooth switched off drops the link
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (gatt != null && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                    ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(address);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        BluetoothGattService uart = new BluetoothGattService(Profile.uartServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeChar = characteristic(uart, Profile.uartWriteCharacteristicUUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null);
        notifyChar = characteristic(uart, Profile.uartNotifyCharacteristicUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
        characteristic(uart, Profile.uartWriteAliPayCharacteristicUUID, BluetoothGattCharacteristic.PROPERTY_WRITE, null);

        BluetoothGattService info = new BluetoothGattService(Profile.deviceServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        characteristic(info, Profile.deviceVersionUUID, read, version.getBytes(StandardCharsets.UTF_8));
        characteristic(info, Profile.deviceFunctionUUID, read, functions.getBytes(StandardCharsets.UTF_8));
        characteristic(info, Profile.deviceNameCharacteristicUUID, read, name.getBytes(StandardCharsets.UTF_8));
        characteristic(info, Profile.deviceHardwareCharacteristicUUID, read, "HW1.0".getBytes(StandardCharsets.UTF_8));

        BluetoothGattService batteryService = new BluetoothGattService(Profile.batteryServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryChar = characteristic(batteryService, Profile.batteryCharacteristicUUID,
                read | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[]{(byte) battery});

        services.add(uart);
        services.add(info);
        services.add(batteryService);
    }

    /**
     * Serves one more service from the next connection on, as a watch of another platform does.
     */
    public void addService(BluetoothGattService service) {
        services.add(service);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(Profile.clientCharacteristicConfigUUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        if (value != null) {
            characteristic.setValue(value);
        }
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /**
     * Starts advertising: the next scan reports the watch, and so does a scan that is running.
     */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), -50, System.nanoTime());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        UUID uuid = Profile.uartServiceUUID;
        long[] halves = {uuid.getLeastSignificantBits(), uuid.getMostSignificantBits()};
        for (long half : halves) {
            for (int i = 0; i < 8; i++) {
                out.write((int) (half >> (8 * i)));
            }
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new WatchSide());
        for (BluetoothGattService service : services) {
            shadowGatt.addDiscoverableService(service);
        }
        shadowGatt.allowCharacteristicNotification(notifyChar);
        shadowGatt.allowCharacteristicNotification(batteryChar);
        handler.post(() -> {
            ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
            shadowDevice.setConnected(true);
            ShadowBluetoothManager shadowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class));
            shadowManager.addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            shadowGatt.notifyConnection(address);
        });
    }

    /**
     * The watch's side of the link: sees what the phone writes, hands every callback on.
     */
    private class WatchSide extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ((ShadowBluetoothDevice) Shadow.extract(device)).setConnected(false);
                // the watch is the only device the manager lists
                ShadowBluetoothManager.reset();
            }
            // A device reports a state change later, never inside the call that caused it.
            handler.post(() -> appCallback.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> appCallback.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            appCallback.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            appCallback.onCharacteristicWrite(g, c, status);
            if (c.getUuid().equals(writeChar.getUuid())) {
                onPacket(value);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            appCallback.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }
    }

    private synchronized void onPacket(byte[] packet) {
        pending.write(packet, 0, packet.length);
        byte[] data = pending.toByteArray();
        int first = data[0] & 0xFF;
        if (first != 0xCD && first != 0xDC) {
            pending = new ByteArrayOutputStream();
            return;
        }
        while (data.length >= 3) {
            int total = (((data[1] & 0xFF) << 8) | (data[2] & 0xFF)) + 3;
            if (data.length < total) {
                break;
            }
            onFrame(Arrays.copyOfRange(data, 0, total));
            data = Arrays.copyOfRange(data, total, data.length);
        }
        pending = new ByteArrayOutputStream();
        pending.write(data, 0, data.length);
    }

    private void onFrame(byte[] frame) {
        synchronized (receivedFrames) {
            receivedFrames.add(frame);
        }
        if ((frame[0] & 0xFF) == 0xDC || frame.length < 6) {
            return;
        }
        int cmd = frame[3] & 0xFF;
        int key = frame[5] & 0xFF;
        if (!READ_COMMANDS.contains(cmd)) {
            push(new byte[]{(byte) 0xDC, 0x00, 0x05, (byte) cmd, (byte) key,
                    (byte) (frame.length >> 8), (byte) frame.length, (byte) (ackOk ? 0x01 : 0x00)});
        }
    }

    /**
     * Sends a frame to the phone as notifications of at most 20 bytes.
     */
    public void push(byte[] frame) {
        for (int i = 0; i < frame.length; i += PACKET_SIZE) {
            byte[] packet = Arrays.copyOfRange(frame, i, Math.min(i + PACKET_SIZE, frame.length));
            handler.post(() -> {
                notifyChar.setValue(packet);
                appCallback.onCharacteristicChanged(gatt, notifyChar);
            });
        }
    }

    /**
     * Whether the following acks report success (01) or an error (00).
     */
    public void setAckOk(boolean ok) {
        ackOk = ok;
    }

    /**
     * Every frame the phone has written, in order.
     */
    public List<byte[]> getReceivedFrames() {
        synchronized (receivedFrames) {
            return new ArrayList<>(receivedFrames);
        }
    }
}
