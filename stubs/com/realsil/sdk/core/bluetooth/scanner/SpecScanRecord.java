// Stand-in for Realtek's core SDK advertisement record: the raw bytes cut at the first empty AD structure.
package com.realsil.sdk.core.bluetooth.scanner;

import java.util.Arrays;

public class SpecScanRecord {
    private final byte[] bytes;

    private SpecScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Walks the length-type-value structures; the record ends at a zero length or at the end of
     * the data. Null for null data.
     */
    public static SpecScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xff;
            if (length == 0) {
                break;
            }
            index = Math.min(scanRecord.length, index + 1 + length);
        }
        return new SpecScanRecord(Arrays.copyOf(scanRecord, index));
    }

    public byte[] getBytes() {
        return bytes;
    }
}
