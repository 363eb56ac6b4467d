package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/**
 * Lists the paired devices and, after Scan, the ones found nearby. Tapping one returns its address
 * (BluetoothState.EXTRA_DEVICE_ADDRESS) to the screen that asked for REQUEST_CONNECT_DEVICE.
 */
public class DeviceListActivity extends Activity {
    private BluetoothAdapter adapter;
    private ArrayAdapter<String> devices;
    private Button btnScan;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else {
                btnScan.setEnabled(true);
                btnScan.setText(R.string.spp_scan);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_device_list);
        setResult(RESULT_CANCELED);
        adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        devices = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listDevices = findViewById(R.id.listDevices);
        listDevices.setAdapter(devices);
        listDevices.setOnItemClickListener((parent, view, position, id) -> {
            adapter.cancelDiscovery();
            // An item is "name\naddress"
            String item = devices.getItem(position);
            setResult(RESULT_OK, new Intent().putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS,
                    item.substring(item.lastIndexOf('\n') + 1)));
            finish();
        });
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            addDevice(device);
        }
        btnScan = findViewById(R.id.btnScan);
        btnScan.setOnClickListener(v -> {
            btnScan.setEnabled(false);
            btnScan.setText(R.string.spp_scanning);
            adapter.startDiscovery();
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
    }

    private void addDevice(BluetoothDevice device) {
        String item = device.getName() + "\n" + device.getAddress();
        if (devices.getPosition(item) < 0) {
            devices.add(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelDiscovery();
            unregisterReceiver(receiver);
        }
    }
}
