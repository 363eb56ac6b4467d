package app.akexorcist.bluetotohspp.demo;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** Shows what each listener of the link reports: service state, connection events and the last received line. */
public class ListenerActivity extends SppDemoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!createLink(R.layout.activity_spp_listener)) {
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
        findViewById(R.id.btnSend).setOnClickListener(v -> bt.send(getString(R.string.spp_simple_text), true));
    }
}
