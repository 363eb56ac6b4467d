/*
 * Builds an HTML report of the phone's build properties, Bluetooth Low Energy abilities and screen
 * metrics, and shows it in a WebView inside the fragment. onCreateView inflates the layout and
 * finds the WebView before calling loadDeviceInfo, which needs that view to be set. Each row comes
 * from formatting a string resource with a label, an empty middle argument and a value, and the
 * rows are grouped into three HTML tables. A second text block with the adapter name, address and
 * build identifiers goes only to the log, never to the page.
 */
package com.realsil.sdk.support.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;

import java.util.Arrays;
import java.util.Locale;

public class DeviceInfoFragment extends BaseFragment {

    public static final String TAG = "DeviceInfoFragment";
    /**
     * Constant switch for the extra log output at the end of loadDeviceInfo; because it is true,
     * that block runs on every load.
     */
    public static final boolean D = true;

    public WebView webView;

    /**
     * Attaches an empty argument Bundle, so getArguments is non-null for this fragment.
     */
    public static DeviceInfoFragment newInstance() {
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rtk_fragment_static_web, container, false);
        webView = rootView.findViewById(R.id.webview);
         // Runs after webView is assigned, because loadDeviceInfo writes straight into it.
         loadDeviceInfo();
        return rootView;
    }

    /**
     * Builds the whole page in one StringBuilder in this order: Hardware table, two breaks,
     * Bluetooth table, two breaks, Screen table. The page is rebuilt from scratch on each call and
     * loaded with loadData, which replaces whatever the WebView showed.
     */
    public final void loadDeviceInfo() {
        StringBuilder sb = new StringBuilder("<body>");
        sb.append("<table>");
        sb.append("<tr>").append("<th align='left'>").append("Hardware")
                .append("</th>").append("</tr>");
        sb.append(getString(R.string.rtk_td_dependence_lib_item, "Device name", "",
                android.os.Build.DEVICE));
        sb.append(getString(R.string.rtk_td_device_info_item, "Android Version", "",
                android.os.Build.VERSION.RELEASE));
        sb.append(getString(R.string.rtk_td_device_info_item, "Manufacture", "",
                android.os.Build.MANUFACTURER));
        sb.append(getString(R.string.rtk_td_device_info_item, "Model", "",
                android.os.Build.MODEL));
        sb.append(getString(R.string.rtk_td_device_info_item, "Build version", "",
                android.os.Build.DISPLAY));
        sb.append(getString(R.string.rtk_td_device_info_item, "Board", "",
                android.os.Build.BOARD));
        sb.append(getString(R.string.rtk_td_device_info_item, "Product", "",
                android.os.Build.PRODUCT));
        sb.append(getString(R.string.rtk_td_device_info_item, "Brand", "",
                android.os.Build.BRAND));
        sb.append(getString(R.string.rtk_td_device_info_item, "Bootloader", "",
                android.os.Build.BOOTLOADER));

        sb.append(getString(R.string.rtk_td_device_info_item, "Hardware", "",
                android.os.Build.HARDWARE));

        // The serial row is added only when READ_PHONE_STATE is granted; otherwise the table
        // simply lacks that row and a debug line is logged.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Any exception from Build.getSerial is caught and logged, so the rest of the report
            // still loads, just without the serial row.
            try {
                sb.append(getString(R.string.rtk_td_device_info_item, "Serial", "",
                        Build.getSerial()));
            }catch (Exception e){
                e.printStackTrace();
                ZLogger.e(e.toString());
            }
        } else {
            ZLogger.d( "READ_PHONE_STATE not permitted");
        }

        // Read here but used only in the log block at the end.
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        sb.append(getString(R.string.rtk_td_device_info_item, "SUPPORTED_ABIS", "",
                Arrays.toString(android.os.Build.SUPPORTED_ABIS)));
        sb.append("</table>");

        sb.append("<br>").append("<br>");

        sb.append("<table>");
        sb.append("<tr>").append("<th align='left'>").append("Bluetooth Low Energy")
                .append("</th>").append("</tr>");
        // May be null on a device without Bluetooth; every capability check below tests it first,
        // so a null adapter yields NO for each of them.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Unlike the rows below, this one always uses the normal item template, with toYesNo
        // turning the flag into text.
        sb.append(getString(R.string.rtk_td_device_info_item, "Bluetooth Low Energy supported", "",
                toYesNo(BluetoothHelper.isBleSupported(getContext()))));
        // A positive result uses the normal item template and a negative one uses the warn
        // template, so missing features stand out; the same pattern repeats for each check below.
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Lollipop scanner API supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Lollipop scanner API supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isOffloadedFilteringSupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Offloaded Filtering supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Offloaded Filtering supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isOffloadedScanBatchingSupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Offloaded Scan Batching supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Offloaded Scan Batching supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isMultipleAdvertisementSupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Multiple advertisement supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Multiple advertisement supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isLe2MPhySupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "High speed(PHY 2M) supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "High speed(PHY 2M) supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isLeCodedPhySupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Long range(PHY Codec) supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Long range(PHY Codec) supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isLePeriodicAdvertisingSupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Periodic advertisement supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Periodic advertisement supported", "",
                    "NO"));
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isLeExtendedAdvertisingSupported()) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Extended advertisement supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Extended advertisement supported", "",
                    "NO"));
        }
        // A maximum advertising data length of zero counts as not supported; any non-zero length
        // shows YES.
        if (bluetoothAdapter != null && bluetoothAdapter.getLeMaximumAdvertisingDataLength() != 0) {
            sb.append(getString(R.string.rtk_td_device_info_item, "Maximum Advertising supported", "",
                    "YES"));
        } else {
            sb.append(getString(R.string.rtk_td_device_info_item_warn, "Maximum Advertising supported", "",
                    "NO"));
        }

        sb.append("</table>");

        sb.append("<br>").append("<br>");

        sb.append("<table>");
        sb.append("<tr>").append("<th align='left'>").append("Screen")
                .append("</th>").append("</tr>");
        // Metrics come from the fragment's resources, so they describe the current configuration.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sw = metrics.widthPixels;
        int sh = metrics.heightPixels;
        sb.append(getString(R.string.rtk_td_device_info_item, "Dimensions(px)", "",
                String.format(Locale.US, "%d x %d", sw, sh)));
        // Pixels are divided by density and truncated by the int cast. For example, 1080 x 2400 px
        // at density 2.625 gives 411 x 914 dp.
        sb.append(getString(R.string.rtk_td_device_info_item, "Dimensions(dp)", "",
                String.format(Locale.US, "%d x %d", (int) (sw / metrics.density),
                        (int) (sh / metrics.density))));
        sb.append(getString(R.string.rtk_td_device_info_item, "Density", "",
                String.valueOf(metrics.density)));
        sb.append(getString(R.string.rtk_td_device_info_item, "DensityDpi", "",
                String.valueOf(metrics.densityDpi)));
        sb.append("</table>");

        sb.append("</body>");
        // The HTML is passed as data with text/html and utf-8, not as a URL.
        webView.loadData(sb.toString(), "text/html", "utf-8");

        // Reuses sb for a fresh log text after the page has been loaded; the adapter name and
        // address print as null when there is no adapter.
        if (D) {
            sb = new StringBuilder("\n");
            sb.append(" Local Bluetooth Name: ").append(bluetoothAdapter != null ? bluetoothAdapter.getName() : null);
            sb.append("\n Local Bluetooth Addr: ").append(bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null);

            sb.append("\n TAGS: ").append(android.os.Build.TAGS);
            sb.append("\n VERSION_CODES.BASE: ").append(Build.VERSION_CODES.BASE);
            sb.append("\n SDK_INT: ").append(sdkInt);
            sb.append("\n FINGERPRINT: ").append(android.os.Build.FINGERPRINT);
            sb.append("\n ID: ").append(android.os.Build.ID);
            sb.append("\n USER: ").append(Build.USER);
            ZLogger.d(sb.toString());
        }
    }

    /**
     * Maps true to YES and false to NO.
     */
    public final String toYesNo(boolean flag) {
        return flag ? "YES" : "NO";
    }
}
