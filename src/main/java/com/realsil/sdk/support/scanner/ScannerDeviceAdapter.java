/*
 * Feeds a RecyclerView with scanned Bluetooth devices split into two groups, bonded and available,
 * each kept in its own list and sorted by signal strength, strongest first. Devices arrive one at
 * a time through appendEntity or all at once through setEntityList, and both route each device by
 * its isBonded flag. No rows are stored; getItemCount, getItemViewType and getItemObject work out
 * the flat row layout from the two list sizes on every call. The layout is a bonded header and
 * bonded rows only when that list is non-empty, then an available header followed by available
 * rows or a single empty row. Tapping a device row passes the bound device to the listener's
 * onItemClick.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ScannerDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host callback; within this adapter only onItemClick is invoked, from the click handler of a
     * device row.
     */
    public interface OnAdapterListener {

        void onItemClick(ExtendedBluetoothDevice device);

        void onDataSetChanged();
    }

    public Context context;
    public final LayoutInflater inflater;
    public OnAdapterListener listener;
    /**
     * Row positions in getItemObject and getItemViewType depend on the sizes of both public lists,
     * so any outside change to them needs a notifyDataSetChanged afterwards.
     */
    public List<ExtendedBluetoothDevice> bondedDevices = new ArrayList<>();
    public List<ExtendedBluetoothDevice> availableDevices = new ArrayList<>();

    /**
     * Only the ordinals are used, as the RecyclerView view type ints that getItemViewType,
     * onCreateViewHolder and onBindViewHolder compare against.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CATEGORY, ITEM_TYPE_DEVICE, ITEM_TYPE_EMPTY
    }

    public ScannerDeviceAdapter(Context context, OnAdapterListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Adds or refreshes one scan result in the list chosen by its isBonded flag; a null device is
     * ignored. Lookup goes through ExtendedBluetoothDevice.equals, so a repeated report of an
     * equal device updates the stored instance in place instead of adding a row.
     */
    public void appendEntity(ExtendedBluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        }

        if (bluetoothDevice.isBonded) {
            // The lists are public and may have been set to null from outside, so each one is
            // recreated before use.
            if (bondedDevices == null) {
                bondedDevices = new ArrayList<>();
            }

            // Every call, a newly added device or an updated one, resorts and notifies below.
            if (!bondedDevices.contains(bluetoothDevice)) {
                bondedDevices.add(bluetoothDevice);
            } else {
                // update the device information, if not newly added
                int index = bondedDevices.indexOf(bluetoothDevice);
                if (index >= 0) {
                    ExtendedBluetoothDevice device = bondedDevices.get(index);
                    // Fields are copied only when the name or the scan record differs, so a report
                    // that changes just the RSSI leaves the stored rssi as it was. Here the scan
                    // record is compared with Objects.equals, which compares array references.
                    if (!Objects.equals(device.name, bluetoothDevice.name)
                            || !Objects.equals(device.scanRecord, bluetoothDevice.scanRecord)) {
                        device.name = bluetoothDevice.name;
                        device.rssi = bluetoothDevice.rssi;
                        device.device = bluetoothDevice.device;
                        device.scanRecord = bluetoothDevice.scanRecord;
                    }
                }
            }
            // The whole list is resorted and every row refreshed because an added or updated
            // device can change position.
            sortDevices(bondedDevices);
            notifyDataSetChanged();

        } else {
            if (availableDevices == null) {
                availableDevices = new ArrayList<>();
            }

            if (!availableDevices.contains(bluetoothDevice)) {
                availableDevices.add(bluetoothDevice);
            } else {
                // update the device information, if not newly added
                int index = availableDevices.indexOf(bluetoothDevice);
                if (index >= 0) {
                    ExtendedBluetoothDevice device = availableDevices.get(index);
                    // This branch compares scan records by content with Arrays.equals.
                    if (!Objects.equals(device.name, bluetoothDevice.name)
                            || !Arrays.equals(device.scanRecord, bluetoothDevice.scanRecord)) {
                        device.name = bluetoothDevice.name;
                        device.rssi = bluetoothDevice.rssi;
                        device.device = bluetoothDevice.device;
                        device.scanRecord = bluetoothDevice.scanRecord;
                    }
                }
            }
            sortDevices(availableDevices);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties both lists, or recreates them if null, without notifying RecyclerView; setEntityList
     * notifies afterwards, other callers must do it themselves.
     */
    public void clear() {
        if (bondedDevices != null) {
            bondedDevices.clear();
        } else {
            bondedDevices = new ArrayList<>();
        }

        if (availableDevices != null) {
            availableDevices.clear();
        } else {
            availableDevices = new ArrayList<>();
        }
    }

    /**
     * bonded devices header, available devices header, empty view
     */
    @Override
    public int getItemCount() {
        // Counts the bonded header plus bonded devices; with no bonded devices pairSize stays 1
        // and the whole bonded part, header included, is left out below.
        int pairSize = 1;
        if (bondedDevices != null) {
            pairSize = pairSize + bondedDevices.size();
        }

        // The available part is its header plus either its devices or one empty row, so it is
        // never below 2. Example: 2 bonded and 3 available give 3 + 4 = 7 rows; 0 bonded and 0
        // available give 2 rows, the available header and the empty row.
        int availableSize = 2;
        if (availableDevices != null) {
            availableSize = availableDevices.isEmpty() ? 2 : availableDevices.size() + 1;
        }
        return pairSize == 1 ? availableSize : (pairSize + availableSize);
    }

    /**
     * Maps a flat position to a header string or a device, following the layout from getItemCount.
     * Example with 2 bonded devices: size is 3, so position 0 is the bonded header, 1 and 2 are
     * bonded devices, 3 is the available header and position 5 maps to availableDevices index 1.
     * onBindViewHolder does not call this for the empty row.
     */
    public Object getItemObject(int position) {
        if (bondedDevices.isEmpty()) {
            if (position == 0) {
                return context.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            } else {
                return availableDevices.get(position - 1);
            }
        } else {
            int size = bondedDevices.size() + 1;
            if (position == 0) {
                return context.getString(R.string.rtksdk_scanner_subtitle_bonded_devices);
            } else if (position < size) {
                return bondedDevices.get(position - 1);
            } else if (position == size) {
                return context.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            } else {
                return availableDevices.get(position - size - 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header: the bonded one when bonded devices exist, otherwise the
        // available one.
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal();
        }
        if (!bondedDevices.isEmpty()) {
            // With bonded devices, the available header sits directly after the last bonded row.
            if (position == (bondedDevices.size() + 1)) {
                return ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal();
            }
        }

        // The last row is the empty row only when there are no available devices; otherwise it is
        // an available device.
        if (position == (getItemCount() - 1) && availableDevices.isEmpty()) {
            return ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is taken from the holder, which onCreateViewHolder built for this position's
        // view type, so each cast below matches the inflated layout.
        int viewType = holder.getItemViewType();
        if (viewType == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            // Both header positions take their text from getItemObject, which returns the matching
            // subtitle string.
            if (position == 0) {
                ((CategoryViewHolder) holder).titleView.setText((String) getItemObject(position));
            } else {
                ((CategoryViewHolder) holder).titleView.setText((String) getItemObject(position));
            }
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {

            final ExtendedBluetoothDevice bluetoothDevice = (ExtendedBluetoothDevice) getItemObject(position);
            final BluetoothDevice device = bluetoothDevice.device;
            ((DeviceViewHolder) holder).device = bluetoothDevice;
            // The shown name comes from the platform BluetoothDevice, not from the name field that
            // appendEntity keeps updated.
            final String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                // update the device name
                ((DeviceViewHolder) holder).nameView.setText(name);
            } else {
                // no name in the advertisement packet, set the name to "Unknown"
                ((DeviceViewHolder) holder).nameView.setText(R.string.unknown_device);
            }

            // A device without a Bluetooth class falls back to UNCATEGORIZED, which reaches the
            // default case and gets the unknown icon.
            final BluetoothClass bluetoothClass = device.getBluetoothClass();
            final int type = bluetoothClass != null ? bluetoothClass.getMajorDeviceClass()
                    : BluetoothClass.Device.Major.UNCATEGORIZED;
            // icon by the major device class
            switch (type) {
                case BluetoothClass.Device.Major.AUDIO_VIDEO:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_av);
                    break;
                case BluetoothClass.Device.Major.COMPUTER:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_computer);
                    break;
                case BluetoothClass.Device.Major.HEALTH:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_health);
                    break;
                case BluetoothClass.Device.Major.IMAGING:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_imaging);
                    break;
                case BluetoothClass.Device.Major.NETWORKING:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_network);
                    break;
                case BluetoothClass.Device.Major.PHONE:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_phone);
                    break;
                case BluetoothClass.Device.Major.TOY:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_toy);
                    break;
                case BluetoothClass.Device.Major.WEARABLE:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_wear);
                    break;
                default:
                    ((DeviceViewHolder) holder).iconView.setImageResource(R.mipmap.device_type_unknown);
                    break;
            }

            ((DeviceViewHolder) holder).addressView.setText(device.getAddress());
            if (bluetoothDevice.isBonded) {
                // device is bonded
                ((DeviceViewHolder) holder).rssiView.setVisibility(View.INVISIBLE);
            } else {
                int rssi = bluetoothDevice.rssi;
                // A reading of -1000 hides the indicator. Otherwise, for example, -60 dBm gives
                // (127 - 60) * 100 / 147 = 45.6, truncated to level 45.
                if (rssi != -1000) {
                    ((DeviceViewHolder) holder).rssiView.setImageLevel(
                            (int) ((127 + rssi) * 100f / 147)); // rssi -127 dBm .. 20 dBm to level 0 .. 100
                    ((DeviceViewHolder) holder).rssiView.setVisibility(View.VISIBLE);
                } else {
                    ((DeviceViewHolder) holder).rssiView.setVisibility(View.INVISIBLE);
                }
            }

        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal()) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than the three ordinals; getItemViewType only
        // produces those three.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            return new CategoryViewHolder(inflater.inflate(R.layout.rtksdk_scanner_category, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {
            return new DeviceViewHolder(inflater.inflate(R.layout.rtksdk_scanner_device, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal()) {
            return new EmptyViewHolder(inflater.inflate(R.layout.rtksdk_scanner_empty, parent, false));
        }
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Rebuilds both lists from a full snapshot, routing each entry by isBonded and skipping
     * entries equal to one already added, so the first copy wins. Existing entries are not merged
     * as in appendEntity. A null list leaves both lists empty, and the view then shows the two-row
     * empty layout.
     */
    public void setEntityList(List<ExtendedBluetoothDevice> entities) {
        clear();

        if (entities != null) {
            for (ExtendedBluetoothDevice entity : entities) {
                if (entity.isBonded) {
                    if (!bondedDevices.contains(entity)) {
                        bondedDevices.add(entity);
                    }
                } else {
                    if (!availableDevices.contains(entity)) {
                        availableDevices.add(entity);
                    }
                }
            }
            sortDevices(bondedDevices);
            sortDevices(availableDevices);
        }
        notifyDataSetChanged();
    }

    /**
     * Orders by RSSI descending as right minus left: for -70 and -40, compare(-70, -40) returns
     * 30, so -70 goes after -40. Null or empty lists are left alone.
     */
    public final void sortDevices(List<ExtendedBluetoothDevice> devices) {
        if (devices == null || devices.size() < 1) {
            return;
        }
        Collections.sort(devices, new Comparator<ExtendedBluetoothDevice>() {
            @Override
            public int compare(ExtendedBluetoothDevice left, ExtendedBluetoothDevice right) {
                return right.getRssi() - left.getRssi();
            }
        });
    }

    /**
     * Placeholder row; onBindViewHolder sets nothing on it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for one device row. typeView is hidden here and never filled. The click handler reads
     * the device field at click time, so it reports whichever device was last bound to this reused
     * holder and does nothing before the first bind.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public ImageView rssiView;
        public TextView addressView;
        public ImageView iconView;
        public ExtendedBluetoothDevice device;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivDeviceType);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
            typeView = (TextView) itemView.findViewById(R.id.textview_type);
            rssiView = (ImageView) itemView.findViewById(R.id.rssi);
            addressView = (TextView) itemView.findViewById(R.id.textview_address);
            typeView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device != null && listener != null) {
                        listener.onItemClick(device);
                    }
                }
            });
        }
    }
}
