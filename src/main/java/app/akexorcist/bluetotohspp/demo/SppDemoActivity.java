package app.akexorcist.bluetotohspp.demo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;
import app.akexorcist.bluetotohspp.library.BluetoothState;
import app.akexorcist.bluetotohspp.library.R;

/** The link lifecycle the connecting demo screens share: enable request, service while shown, connect to the picked device. */
public abstract class SppDemoActivity extends Activity {
    protected BluetoothSPP bt;

    /** Shows the layout and makes the link; finishes and returns false when the phone has no Bluetooth. */
    protected boolean createLink(int layout) {
        setContentView(layout);
        bt = new BluetoothSPP(this);
        if (!bt.isBluetoothAvailable()) {
            Toast.makeText(this, R.string.spp_bt_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        findViewById(R.id.btnConnect).setOnClickListener(v -> {
            if (bt.getServiceState() == BluetoothState.STATE_CONNECTED) {
                bt.disconnect();
            } else {
                startActivityForResult(new Intent(this, DeviceListActivity.class), BluetoothState.REQUEST_CONNECT_DEVICE);
            }
        });
        return true;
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
