package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** Connects to a device picked from the device list, sends a fixed text and toasts each received line. */
public class SimpleActivity extends Activity {
    private BluetoothSPP bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_simple);
        bt = new BluetoothSPP(this);
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        bt.setOnDataReceivedListener((data, message) -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                Toast.makeText(SimpleActivity.this, getString(R.string.spp_connected_to, name, address), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceDisconnected() {
                Toast.makeText(SimpleActivity.this, R.string.spp_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceConnectionFailed() {
                Toast.makeText(SimpleActivity.this, R.string.spp_connection_failed, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btnConnect).setOnClickListener(v -> {
            if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                bt.disconnect();
            } else {
                startActivityForResult(new Intent(this, DeviceListActivity.class), BluetoothState.REQUEST_CONNECT_DEVICE);
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> bt.send(getString(R.string.spp_simple_text), true));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!bt.isBluetoothEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BluetoothState.REQUEST_ENABLE_BT);
        } else if (!bt.isServiceRunning()) {
            bt.startService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BluetoothState.REQUEST_CONNECT_DEVICE && resultCode == RESULT_OK) {
            bt.connect(data.getStringExtra(BluetoothState.EXTRA_DEVICE_ADDRESS));
        } else if (requestCode == BluetoothState.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                bt.startService();
            } else {
                Toast.makeText(this, R.string.spp_bt_not_enabled, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bt.stopService();
    }
}
