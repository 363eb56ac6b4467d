package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** A serial terminal: each typed line is sent with CR LF, each received line is appended below the last. */
public class TerminalActivity extends Activity {
    private BluetoothSPP bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_terminal);
        bt = new BluetoothSPP(this);
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView textStatus = findViewById(R.id.textStatus);
        TextView textRead = findViewById(R.id.textRead);
        EditText etMessage = findViewById(R.id.etMessage);
        Button btnConnect = findViewById(R.id.btnConnect);
        bt.setOnDataReceivedListener((data, message) -> textRead.append(message + "\n"));
        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                textStatus.setText(getString(R.string.spp_connected_to, name, address));
                btnConnect.setText(R.string.spp_disconnect);
            }

            @Override
            public void onDeviceDisconnected() {
                textStatus.setText(R.string.spp_disconnected);
                btnConnect.setText(R.string.spp_connect);
            }

            @Override
            public void onDeviceConnectionFailed() {
                textStatus.setText(R.string.spp_connection_failed);
            }
        });
        btnConnect.setOnClickListener(v -> {
            if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                bt.disconnect();
            } else {
                startActivityForResult(new Intent(this, DeviceListActivity.class), BluetoothState.REQUEST_CONNECT_DEVICE);
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                bt.send(etMessage.getText().toString(), true);
                etMessage.setText("");
            }
        });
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
