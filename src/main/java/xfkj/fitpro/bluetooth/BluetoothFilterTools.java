package xfkj.fitpro.bluetooth;

import android.os.ParcelUuid;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import xfkj.fitpro.mannager.ExternalServiceUUIDManager;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 扫描结果过滤: 已绑定的地址, 或广播了手环主服务 UUID 的设备
 */
public class BluetoothFilterTools {

    public static boolean isMyDevice(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return false;
        }
        if (StringUtils.equalsIgnoreCase(result.getDevice().getAddress(), MySPUtils.getBluetoothAddress())) {
            return true;
        }
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return false;
        }
        List<ParcelUuid> uuids = record.getServiceUuids();
        if (uuids == null) {
            return false;
        }
        for (ParcelUuid parcelUuid : uuids) {
            UUID uuid = parcelUuid.getUuid();
            if (uuid.equals(Profile.uartServiceUUID) || uuid.equals(Profile.uartServiceUUID2)
                    || ExternalServiceUUIDManager.isFindExternalServiceUUID(uuid)) {
                return true;
            }
        }
        return false;
    }
}
