package xfkj.fitpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.BleManager;
import xfkj.fitpro.bluetooth.BluetoothFilterTools;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.LoadingDailog;
import xfkj.fitpro.utils.MySPUtils;

/**
 * Scan and bind: lists the watches found in a 15 s scan (BluetoothFilterTools), strongest first;
 * a tap binds that watch (LeService.connect2) and the page closes with RESULT_OK once the link
 * reports connected (message 2, state "1"). BaseLeService closes it when the watch is not ours.
 */
public class MiBandReaderActivity extends NewBaseActivity {

    private static final long SCAN_TIME = 15000;

    private final List<ScanResult> mDevices = new ArrayList<>();
    private final DeviceAdapter mAdapter = new DeviceAdapter();
    private LeReceiver leReceiver;
    private TextView mTvState;
    private boolean isScanning = false;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onFound(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onFound(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
        }
    };

    private final Runnable mStopScan = this::stopScan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mi_band_reader;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.device_scan_title);
        mTvState = findViewById(R.id.tv_scan_state);
        ((ListView) findViewById(R.id.lv_devices)).setAdapter(mAdapter);
        leReceiver = new LeReceiver(mContext, mHandler);
        leReceiver.registerLeReceiver();
        startScan();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_rescan).setOnClickListener(v -> startScan());
        ((ListView) findViewById(R.id.lv_devices)).setOnItemClickListener((parent, view, position, id) ->
                bind(mDevices.get(position)));
    }

    void startScan() {
        if (!BleUtils.isEnable()) {
            ToastUtils.showShort(R.string.device_bt_off);
            return;
        }
        stopScan();
        mDevices.clear();
        mAdapter.notifyDataSetChanged();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        try {
            BluetoothLeScannerCompat.getScanner().startScan(null, settings, mScanCallback);
            isScanning = true;
            mTvState.setText(R.string.device_scanning);
            mHandler.postDelayed(mStopScan, SCAN_TIME);
        } catch (IllegalStateException | SecurityException e) {
            mTvState.setText(R.string.device_scan_over);
        }
    }

    private void stopScan() {
        mHandler.removeCallbacks(mStopScan);
        if (isScanning) {
            isScanning = false;
            try {
                BluetoothLeScannerCompat.getScanner().stopScan(mScanCallback);
            } catch (IllegalStateException | SecurityException ignored) {
            }
            mTvState.setText(R.string.device_scan_over);
        }
    }

    private void onFound(ScanResult result) {
        if (!BluetoothFilterTools.isMyDevice(result)) {
            return;
        }
        String address = result.getDevice().getAddress();
        for (int i = 0; i < mDevices.size(); i++) {
            if (StringUtils.equals(mDevices.get(i).getDevice().getAddress(), address)) {
                mDevices.remove(i);
                break;
            }
        }
        int index = 0;
        while (index < mDevices.size() && mDevices.get(index).getRssi() >= result.getRssi()) {
            index++;
        }
        mDevices.add(index, result);
        mAdapter.notifyDataSetChanged();
    }

    private void bind(ScanResult result) {
        stopScan();
        String address = result.getDevice().getAddress();
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (!StringUtils.isEmpty(name)) {
            MySPUtils.cacheBluetoothName(address, name);
        }
        if (Constant.mService != null) {
            Constant.mService.connect2(address);
        } else {
            MySPUtils.setBluetoothAddress(address);
            BleManager.getInstance();
        }
        Constant.dialog = new LoadingDailog.Builder(this).setMessage(getString(R.string.device_connecting)).setCancelable(true).create(true, 30000);
    }

    @Override
    protected void handleMsg(Message msg) {
        Map<?, ?> datas = (Map<?, ?>) msg.getData().getSerializable("Datas");
        if (msg.what == 2 && datas != null && "1".equals(datas.get("state"))) {
            if (Constant.dialog != null) {
                Constant.dialog.dismiss();
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            ScanResult result = mDevices.get(position);
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            ((TextView) view.findViewById(android.R.id.text1)).setText(StringUtils.isEmpty(name) ? result.getDevice().getAddress() : name);
            ((TextView) view.findViewById(android.R.id.text2)).setText(result.getDevice().getAddress() + "  " + result.getRssi() + " dBm");
            return view;
        }
    }
}
