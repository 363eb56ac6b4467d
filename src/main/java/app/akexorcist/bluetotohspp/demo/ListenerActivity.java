package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** Shows what each listener of the link reports: service state, connection events and the last received line. */
public class ListenerActivity extends Activity {
    private BluetoothSPP bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_listener);
        bt = new BluetoothSPP(this);
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView textStatus = findViewById(R.id.textStatus);
        TextView textRead = findViewById(R.id.textRead);
        bt.setBluetoothStateListener(state -> {
            if (state == BluetoothState.STATE_NONE) {
                textStatus.setText(R.string.spp_state_none);
            } else if (state == BluetoothState.STATE_LISTEN) {
                textStatus.setText(R.string.spp_state_listen);
            } else if (state == BluetoothState.STATE_CONNECTING) {
                textStatus.setText(R.string.spp_state_connecting);
            }
        });
        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                textStatus.setText(getString(R.string.spp_connected_to, name, address));
            }

            @Override
            public void onDeviceDisconnected() {
                Toast.makeText(ListenerActivity.this, R.string.spp_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeviceConnectionFailed() {
                Toast.makeText(ListenerActivity.this, R.string.spp_connection_failed, Toast.LENGTH_SHORT).show();
            }
        });
        bt.setOnDataReceivedListener((data, message) -> textRead.setText(message));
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
