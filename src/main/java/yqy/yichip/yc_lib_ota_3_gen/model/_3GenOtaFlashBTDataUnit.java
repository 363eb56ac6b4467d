package yqy.yichip.yc_lib_ota_3_gen.model;

/**
 * A block of the flash image: where it starts in memory, how long it is and its bytes.
 */
public class _3GenOtaFlashBTDataUnit {
    private final long memoryStartAddr;
    private final long dataLength;
    private final byte[] data;

    public _3GenOtaFlashBTDataUnit(long memoryStartAddr, byte[] data) {
        this.memoryStartAddr = memoryStartAddr;
        this.dataLength = data.length;
        this.data = data;
    }

    public long getMemoryStartAddr() {
        return memoryStartAddr;
    }

    public long getDataLength() {
        return dataLength;
    }

    public byte[] getData() {
        return data;
    }
}
