/*
 * Feeds a RecyclerView with scanned Bluetooth devices through one flat list of row wrappers, in
 * place of rows worked out from separate lists. Each wrapper carries a section number, and
 * sortWrappers orders the list by section and then by RSSI, so headers, device rows and the empty
 * row fall into place by sorting alone. setEntityList seeds the list with the two headers and the
 * empty row before adding devices; appendEntity adds or refreshes a single device row and depends
 * on that seeding for any headers to appear. Row count, view type and bound content are all read
 * straight from the wrapper at each position.
 */
package com.realsil.sdk.support.scanner;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScannerDeviceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host callback; within this adapter only onItemClick is invoked, from a device row's click
     * handler.
     */
    public interface OnAdapterListener {

        void onItemClick(ExtendedBluetoothDevice device);

        void onDataSetChanged();
    }

    public Context context;
    public final LayoutInflater inflater;
    public OnAdapterListener listener;
    /**
     * Every row, whether header, device or empty, is one wrapper, and list order is display order
     * once sortWrappers has run.
     */
    public List<DeviceEntityWrapper> wrappers = new ArrayList<>();

    public enum ITEM_TYPE {
        ITEM_TYPE_CATEGORY, ITEM_TYPE_DEVICE, ITEM_TYPE_EMPTY
    }

    /**
     * section: 0 bonded header, 1 bonded device, 2 available header, 3 available device, 4 empty view
     */
    public class DeviceEntityWrapper {
        /**
         * viewType holds an ITEM_TYPE ordinal and section the ordering key; text is set only for
         * header and empty rows, device only for device rows.
         */
        public int viewType;
        public int section;
        public String text;
        public ExtendedBluetoothDevice device;

        /**
         * rssi and address are copied once at construction and are not refreshed when appendEntity
         * swaps in a newer device; sorting and binding read the device itself.
         */
        public int rssi;
        public String address;

        public DeviceEntityWrapper(int viewType, int section, String text, ExtendedBluetoothDevice device) {
            this.viewType = viewType;
            this.section = section;
            this.text = text;
            this.device = device;
            if (device != null) {
                rssi = device.getRssi();
                address = device.getDevice().getAddress();
            }
        }

        /**
         * Two wrappers match when view type and section agree and their devices are equal or both
         * absent. So one device reported once as bonded (section 1) and once as available (section
         * 3) makes two distinct rows. contains and indexOf in appendEntity and setEntityList
         * depend on this.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DeviceEntityWrapper) {
                DeviceEntityWrapper other = (DeviceEntityWrapper) obj;
                if (viewType != other.viewType) {
                    return false;
                }

                if (section != other.section) {
                    return false;
                }

                if (device == null) {
                    return other.device == null;
                } else {
                    return device.equals(other.device);
                }

            } else {
                // obj is not a wrapper here, so Object.equals, which compares references, returns
                // false.
                return super.equals(obj);
            }
        }
    }

    public ScannerDeviceAdapter2(Context context, OnAdapterListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a probe wrapper in section 1 for bonded or 3 for available and finds an existing row
     * through equals. A new row is added; a matching row gets the new device object. Without a
     * prior setEntityList the list holds device rows only, with no headers or empty row.
     */
    public void appendEntity(ExtendedBluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        }
        if (wrappers == null) {
            wrappers = new ArrayList<>();
        }
        DeviceEntityWrapper wrapper = null;
        if (bluetoothDevice.isBonded) {
            wrapper = new DeviceEntityWrapper(
                    ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal(),
                    1, null, bluetoothDevice);
        } else {
            wrapper = new DeviceEntityWrapper(
                    ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal(),
                    3, null,
                    bluetoothDevice);
        }

        // Both a newly added row and an updated row resort the list and trigger
        // notifyDataSetChanged.
        if (!wrappers.contains(wrapper)) {
            wrappers.add(wrapper);
            sortWrappers(wrappers);
            notifyDataSetChanged();
        } else {
            int index = wrappers.indexOf(wrapper);
            if (index >= 0) {
                wrapper = wrappers.get(index);
                wrapper.device = bluetoothDevice;
                sortWrappers(wrappers);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes every row, headers and empty row included, without notifying; getItemCount is then 0
     * until setEntityList seeds again.
     */
    public void clear() {
        if (wrappers != null) {
            wrappers.clear();
        } else {
            wrappers = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        if (wrappers != null) {
            return wrappers.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null only for a null or empty list; otherwise the position goes straight to
     * wrappers.get.
     */
    public Object getItemObject(int position) {
        if (wrappers != null && wrappers.size() > 0) {
            return wrappers.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null object maps to the empty type, though with an empty list getItemCount is 0 and no
        // position is requested.
        Object object = getItemObject(position);
        if (object != null) {
            return ((DeviceEntityWrapper) object).viewType;

        }
        return ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's type matches the wrapper's viewType, which decides the casts below.
        int viewType = holder.getItemViewType();
        if (viewType == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            // Both branches show the header wrapper's text, the subtitle given in setEntityList.
            if (position == 0) {
                ((CategoryViewHolder) holder).titleView.setText(((DeviceEntityWrapper) getItemObject(position)).text);
            } else {
                ((CategoryViewHolder) holder).titleView.setText(((DeviceEntityWrapper) getItemObject(position)).text);
            }
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {

            final ExtendedBluetoothDevice bluetoothDevice = ((DeviceEntityWrapper) getItemObject(position)).device;
            final BluetoothDevice device = bluetoothDevice.device;
            ((DeviceViewHolder) holder).device = bluetoothDevice;
            // The shown name comes from the platform BluetoothDevice held by the wrapper's device.
            final String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                // update the device name
                ((DeviceViewHolder) holder).nameView.setText(name);
            } else {
                // no name in the advertisement packet, set the name to "Unknown"
                ((DeviceViewHolder) holder).nameView.setText(R.string.unknown_device);
            }

            ((DeviceViewHolder) holder).addressView.setText(device.getAddress());
            if (bluetoothDevice.isBonded) {
                // device is bonded
                ((DeviceViewHolder) holder).rssiView.setVisibility(View.INVISIBLE);
            } else {
                int rssi = bluetoothDevice.rssi;
                // A reading of -1000 hides the indicator. Otherwise, for example, -90 dBm gives
                // (127 - 90) * 100 / 147 = 25.2, truncated to level 25.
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
        // Returns null for any view type other than the three ordinals, which are the only values
        // wrappers carry.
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
     * Rebuilds the list: both headers and the empty row are always added, even when a section ends
     * up with no devices, then each entity becomes a device row in section 1 or 3, skipping
     * repeats by equals. The empty row carries the bonded subtitle, but onBindViewHolder sets
     * nothing on empty rows. A null list leaves only the three fixed rows, already in section
     * order 0, 2, 4.
     */
    public void setEntityList(List<ExtendedBluetoothDevice> entities) {
        clear();
        wrappers.add(new DeviceEntityWrapper(
                ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal(),
                0,
                context.getString(R.string.rtksdk_scanner_subtitle_bonded_devices),
                null));
        wrappers.add(new DeviceEntityWrapper(
                ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal(),
                2,
                context.getString(R.string.rtksdk_scanner_subtitle_available_devices),
                null));
        wrappers.add(new DeviceEntityWrapper(
                ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal(),
                4,
                context.getString(R.string.rtksdk_scanner_subtitle_bonded_devices),
                null));

        if (entities != null) {
            DeviceEntityWrapper wrapper = null;
            for (ExtendedBluetoothDevice entity : entities) {
                if (entity.isBonded) {
                    wrapper = new DeviceEntityWrapper(
                            ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal(),
                            1, null, entity);
                } else {
                    wrapper = new DeviceEntityWrapper(
                            ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal(),
                            3, null,
                            entity);
                }

                if (!wrappers.contains(wrapper)) {
                    wrappers.add(wrapper);
                }
            }
            // Sorting moves device rows between their headers: seeded sections 0, 2, 4 plus
            // devices in 3 and 1 end up as 0, 1, 2, 3, 4.
            sortWrappers(wrappers);
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts by section (bonded header, bonded rows, available header, available rows, empty row),
     * then by device RSSI, strongest first. A pair in which either wrapper has no device compares
     * as equal.
     */
    public final void sortWrappers(List<DeviceEntityWrapper> wrappers) {
        if (wrappers == null || wrappers.size() < 1) {
            return;
        }

        Collections.sort(wrappers, new Comparator<DeviceEntityWrapper>() {
            @Override
            public int compare(DeviceEntityWrapper left, DeviceEntityWrapper right) {
                // Lower section comes first: left in section 1 against right in section 3 returns
                // -1, keeping left ahead.
                if (right.section < left.section) {
                    return 1;
                } else if (right.section > left.section) {
                    return -1;
                } else {
                    if (right.device == null || left.device == null) {
                        return 0;
                    }
                    // Within a section, right minus left puts the strongest first: -50 against -80
                    // places -50 ahead.
                    return right.device.getRssi() - left.device.getRssi();
                }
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
     * Holder for one device row, with no device-type icon. typeView is hidden and never filled.
     * The click handler reads device at click time, so it reports whichever device was last bound
     * to this reused holder and does nothing before the first bind.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public ImageView rssiView;
        public TextView addressView;
        public ExtendedBluetoothDevice device;

        public DeviceViewHolder(View itemView) {
            super(itemView);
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
