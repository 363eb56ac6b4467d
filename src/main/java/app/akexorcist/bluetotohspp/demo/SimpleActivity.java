package app.akexorcist.bluetotohspp.demo;

import android.os.Bundle;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.R;

/** Connects to a device picked from the device list, sends a fixed text and toasts each received line. */
public class SimpleActivity extends SppDemoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!createLink(R.layout.activity_spp_simple)) {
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
        findViewById(R.id.btnSend).setOnClickListener(v -> bt.send(getString(R.string.spp_simple_text), true));
    }
}
