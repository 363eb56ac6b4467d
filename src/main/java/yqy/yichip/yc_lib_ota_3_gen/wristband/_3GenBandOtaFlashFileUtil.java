package yqy.yichip.yc_lib_ota_3_gen.wristband;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import yqy.yichip.yc_lib_ota_3_gen.model.HeadsetInfo;
import yqy.yichip.yc_lib_ota_3_gen.model._3GenOtaFileParamUnit;

/**
 * Reads and rewrites a band flash image (.dat): the device name is stored at 0x4689 behind a
 * one-byte length, the device address at 0x450C as six bytes, lowest first.
 */
public class _3GenBandOtaFlashFileUtil {
    private static final String TAG = "_3GenBandOtaFlashFile";
    private static final int NAME_OFFSET = 0x4689;
    private static final int ADDRESS_OFFSET = 0x450C;
    private static final int ADDRESS_LENGTH = 6;

    private final String path;
    private byte[] data;

    public _3GenBandOtaFlashFileUtil(String path) {
        this.path = path;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path + ": " + e.getMessage());
        }
    }

    /**
     * The name and address stored in the image. Where the image keeps its version is not known
     * here, so those stay empty. Null when the file cannot be read or is too short.
     */
    public HeadsetInfo getCurFlashInfo() {
        if (data == null || data.length <= NAME_OFFSET || data.length < ADDRESS_OFFSET + ADDRESS_LENGTH) {
            return null;
        }
        int nameLength = Math.min(data[NAME_OFFSET] & 0xff, data.length - NAME_OFFSET - 1);
        String name = new String(data, NAME_OFFSET + 1, nameLength);
        StringBuilder address = new StringBuilder();
        for (int i = ADDRESS_LENGTH - 1; i >= 0; i--) {
            address.append(String.format(Locale.US, "%02X", data[ADDRESS_OFFSET + i]));
            if (i > 0) {
                address.append(':');
            }
        }
        return new HeadsetInfo("", "", name, address.toString());
    }

    /**
     * Writes a copy of the image with each unit's value put at its offset, next to the original
     * ("name_new.dat").
     *
     * @return the path of the copy, or the original path when the copy cannot be made
     */
    public static String changeDataFileInfo(_3GenBandOtaFlashFileUtil util, List<_3GenOtaFileParamUnit> units) {
        if (util.data == null) {
            return util.path;
        }
        byte[] out = util.data.clone();
        for (_3GenOtaFileParamUnit unit : units) {
            byte[] frame = unit.getFileParamUnitValueArray();
            int size = (frame[2] & 0xff) | (frame[3] & 0xff) << 8;
            int offset = (frame[4] & 0xff) | (frame[5] & 0xff) << 8;
            if (offset + size > out.length) {
                Log.e(TAG, "unit past the end of the image at " + offset);
                return util.path;
            }
            System.arraycopy(frame, 6, out, offset, size);
        }
        String newPath = util.path.replaceAll("\\.dat$", "") + "_new.dat";
        try (FileOutputStream stream = new FileOutputStream(newPath)) {
            stream.write(out);
            return newPath;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + newPath + ": " + e.getMessage());
            return util.path;
        }
    }
}
