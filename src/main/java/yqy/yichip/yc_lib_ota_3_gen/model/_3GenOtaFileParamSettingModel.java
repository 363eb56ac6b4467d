package yqy.yichip.yc_lib_ota_3_gen.model;

/**
 * One setting to write into an OTA file: its offset in the file, its size, its bytes and the kind
 * of value they hold.
 */
public class _3GenOtaFileParamSettingModel {
    protected int startOffset;
    protected int size;
    protected byte[] value;
    protected int type;

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
