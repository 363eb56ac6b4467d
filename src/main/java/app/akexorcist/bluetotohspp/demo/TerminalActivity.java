package app.akexorcist.bluetotohspp.demo;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** A serial terminal: each typed line is sent with CR LF, each received line is appended below the last. */
public class TerminalActivity extends SppDemoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!createLink(R.layout.activity_spp_terminal)) {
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
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                bt.send(etMessage.getText().toString(), true);
                etMessage.setText("");
            }
        });
    }
}
