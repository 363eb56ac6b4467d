package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** Keeps connecting to the paired devices whose name contains the typed keyword until one answers. */
public class AutoConnectActivity extends Activity {
    private BluetoothSPP bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp_auto_connect);
        bt = new BluetoothSPP(this);
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        EditText etKeyword = findViewById(R.id.etKeyword);
        TextView textStatus = findViewById(R.id.textStatus);
        bt.setAutoConnectionListener(new BluetoothSPP.AutoConnectionListener() {
            @Override
            public void onAutoConnectionStarted() {
                textStatus.setText(R.string.spp_auto_connecting);
            }

            @Override
            public void onNewConnection(String name, String address) {
                textStatus.setText(getString(R.string.spp_trying, name, address));
            }
        });
        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceConnected(String name, String address) {
                textStatus.setText(getString(R.string.spp_connected_to, name, address));
            }

            @Override
            public void onDeviceDisconnected() {
                textStatus.setText(R.string.spp_disconnected);
            }

            @Override
            public void onDeviceConnectionFailed() {
                textStatus.setText(R.string.spp_connection_failed);
            }
        });
        findViewById(R.id.btnStart).setOnClickListener(v -> {
            String keyword = etKeyword.getText().toString();
            if (!bt.autoConnect(keyword)) {
                textStatus.setText(getString(R.string.spp_no_paired_device, keyword));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!bt.isBluetoothEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BluetoothState.REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BluetoothState.REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.spp_bt_not_enabled, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bt.stopService();
    }
}
