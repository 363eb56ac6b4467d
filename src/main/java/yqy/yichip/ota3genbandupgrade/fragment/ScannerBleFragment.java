package yqy.yichip.ota3genbandupgrade.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import yqy.yichip.ota3genbandupgrade.R;

/**
 * The device list of the band upgrade: bonded devices first, then the ones the scan finds; a tap
 * picks one and closes the list.
 */
@SuppressLint("MissingPermission")
public class ScannerBleFragment extends DialogFragment {

    public interface OnDeviceSelectedListener {
        void onBleDeviceSelected(BluetoothDevice device);

        void onBleScanFragmentDestroy();
    }

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private OnDeviceSelectedListener listener;
    private ArrayAdapter<String> adapter;
    private ProgressBar progressBar;

    public static ScannerBleFragment getInstance(List<BluetoothDevice> bondedDevices) {
        ScannerBleFragment fragment = new ScannerBleFragment();
        if (bondedDevices != null) {
            for (BluetoothDevice device : bondedDevices) {
                fragment.add(device, null);
            }
        }
        return fragment;
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.yichip_fragment_scanner_ble, null);
        progressBar = view.findViewById(R.id.pb_scanning);
        ListView listView = view.findViewById(R.id.lv_devices);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (listener != null) {
                listener.onBleDeviceSelected(devices.get(position));
            }
            dismiss();
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.yichip_select_device)
                .setView(view)
                .create();
    }

    /**
     * Lists a found device once, with its signal.
     */
    public void addScannedDevice(BluetoothDevice device, int rssi) {
        add(device, rssi + " dBm");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void add(BluetoothDevice device, String extra) {
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        rows.add(device.getName() + "\n" + device.getAddress() + (extra == null ? "" : "  " + extra));
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onBleScanFragmentDestroy();
        }
    }
}
