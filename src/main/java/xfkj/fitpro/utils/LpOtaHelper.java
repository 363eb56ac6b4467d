/*
 * Detects a device that exposes only an OTA service and resumes or starts the LP firmware upgrade
 * screen for it. isDeviceInLpOtaMode inspects discovered GATT services, isTargetOrOtaMac lets a
 * scanned address one byte away from the known one count as the same device, and
 * tryResumeLpOtaUpgrade hands off either to an open LPOTAActivity or to a new launch with a local
 * firmware file. The shared static state is the debounce timestamp plus Constant.otaState and
 * Constant.mService, which startLpOtaActivity updates before starting the activity.
 */
package xfkj.fitpro.utils;

import android.app.Activity;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import xfkj.fitpro.activity.ota.LPOTAActivity;
import xfkj.fitpro.bluetooth.Profile;
import xfkj.fitpro.mannager.ExternalServiceUUIDManager;

public final class LpOtaHelper {

    private static final long RESUME_DEBOUNCE_MS = 3000L;

    /**
     * Time of the last real resume attempt, shared by all callers; it stays 0 until the first one,
     * so the first call is never debounced.
     */
    private static long lastResumeAttemptMs = 0L;

    private LpOtaHelper() {
    }

    public static boolean isDeviceInLpOtaMode(List<BluetoothGattService> services) {
        if (CollectionUtils.isEmpty(services)) {
            return false;
        }

        boolean hasOtaService = false;
        boolean hasMainUartService = false;

        for (BluetoothGattService service : services) {
            UUID uuid = service.getUuid();
            if (isShbOtaServiceUuid(uuid)) {
                hasOtaService = true;
            }
            if (isMainUartServiceUuid(uuid)) {
                hasMainUartService = true;
            }
        }

        // OTA mode means the OTA service is present and none of the normal UART services are; a
        // null or empty list gives false.
        return hasOtaService && !hasMainUartService;
    }

    public static boolean isShbOtaServiceUuid(UUID uuid) {
        return uuid != null && uuid.toString().equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123");
    }

    public static boolean isMainUartServiceUuid(UUID uuid) {
        if (uuid == null) {
            return false;
        }
        return uuid.equals(Profile.uartServiceUUID)
                || uuid.equals(Profile.uartServiceUUID2)
                || ExternalServiceUUIDManager.isFindExternalServiceUUID(uuid);
    }

    /**
     * Matches the target MAC itself or any MAC that differs from it by ±1 in exactly one byte.
     */
    public static boolean isTargetOrOtaMac(String scanMac, String targetMac) {
        if (scanMac == null || targetMac == null) {
            return false;
        }

        String normalizedScanMac = scanMac.toUpperCase(Locale.ROOT);
        String normalizedTargetMac = targetMac.toUpperCase(Locale.ROOT);

        if (normalizedScanMac.equals(normalizedTargetMac)) {
            return true;
        }

        String[] macBytes = normalizedTargetMac.split(":");
        if (macBytes.length != 6) {
            return false;
        }

        for (int i = 0; i < 6; i++) {
            try {
                // The & 0xFF masks and the modulo wrap around the byte range, e.g. FF gives
                // incremented 00 and decremented FE, while 00 gives decremented FF.
                int original = Integer.parseInt(macBytes[i].trim(), 16) & 0xFF;
                int incremented = (original + 1) & 0xFF;
                int decremented = (original + 255) % 256;

                if (normalizedScanMac.equals(buildMacWithByte(macBytes, i, incremented))
                        || normalizedScanMac.equals(buildMacWithByte(macBytes, i, decremented))) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // One byte that is not hex rejects the whole match, even if a later byte would
                // have matched.
                return false;
            }
        }

        return false;
    }

    public static String findLocalFirmwarePath() {
        return OTAFirmwareChecker.findLpFirmwarePath();
    }

    public static void tryResumeLpOtaUpgrade() {
        long now = System.currentTimeMillis();
        // Only successful attempts update the timestamp, so calls that return early below do not
        // open a new 3 second window.
        if (now - lastResumeAttemptMs < RESUME_DEBOUNCE_MS) {
            return;
        }

        Activity topActivity = ActivityUtils.getTopActivity();
        // If the upgrade screen is already on top, that activity is asked to resume rather than
        // opening a second one.
        if (topActivity instanceof LPOTAActivity) {
            lastResumeAttemptMs = now;
            LPOTAActivity.requestResumeUpgrade();
            return;
        }

        // startLpOtaActivity sets otaState to 1, so a launch already made through that path stops
        // repeated launches here.
        if (Constant.otaState > 0) {
            return;
        }

        String firmwarePath = findLocalFirmwarePath();
        if (StringUtils.isTrimEmpty(firmwarePath)) {
            return;
        }

        lastResumeAttemptMs = now;
        MySPUtils.setPlarmType(6);
        // A live top activity opens the page through OTAProxyUtils; otherwise the application
        // context is used.
        if (ActivityUtils.isActivityAlive(topActivity)) {
            OTAProxyUtils.startOTAPage(topActivity, firmwarePath);
        } else {
            startLpOtaActivity(Utils.getApp(), firmwarePath);
        }
    }

    public static void startLpOtaActivity(Context context, String firmwarePath) {
        // The existing service connection is closed before the upgrade activity starts.
        if (Constant.mService != null) {
            Constant.mService.close();
        }
        Constant.otaState = 1;

        Intent intent = new Intent(context, LPOTAActivity.class);
        intent.putExtra("path", firmwarePath);
        // NEW_TASK is needed because the context may be the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String buildMacWithByte(String[] macBytes, int changedIndex, int changedValue) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < macBytes.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            if (i == changedIndex) {
                // The changed byte is written as two upper-case hex digits, so 0 becomes 00 and
                // matches how the other bytes are normalised.
                builder.append(String.format(Locale.ROOT, "%02X", changedValue));
            } else {
                builder.append(macBytes[i].trim().toUpperCase(Locale.ROOT));
            }
        }
        return builder.toString();
    }
}
