package xfkj.fitpro.activity.debug;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 调试：显示手表的 BLE 地址、经典蓝牙地址、连接状态和手机已配对的设备
 */
public class OtherBluetoothDebugActivity extends NewBaseActivity {
    TextView mTvInfo;
    Button mBtnRefresh;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("蓝牙信息");
        showInfo();
    }

    @Override
    public void initListener() {
        mBtnRefresh.setOnClickListener(v -> showInfo());
    }

    private void showInfo() {
        StringBuilder info = new StringBuilder();
        info.append("BLE: ").append(MySPUtils.getBluetoothAddress()).append('\n');
        info.append("BR: ").append(MySPUtils.getClassicMac()).append('\n');
        info.append("connected: ").append(SDKCmdMannager.isConnected()).append('\n');
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    info.append("bonded: ").append(device.getName()).append(' ').append(device.getAddress()).append('\n');
                }
            } catch (SecurityException e) {
                info.append(e.getMessage()).append('\n');
            }
        }
        mTvInfo.setText(info);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvInfo = findViewById(R.id.tv_info);
        mBtnRefresh = findViewById(R.id.btn_refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_bluetooth_debug;
    }
}
