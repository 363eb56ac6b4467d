/*
 * Holds one parameter patch for an OTA file, a value placed at a start offset, filled from a flash
 * data unit or a setter, then serialized as a framed record with an AA 55 flag, a 16-bit
 * little-endian length and offset, then the value bytes.
 */
package yqy.yichip.yc_lib_ota_3_gen.model;

public class _3GenOtaFileParamUnit extends _3GenOtaFileParamSettingModel {
    public _3GenOtaFileParamUnit(_3GenOtaFlashBTDataUnit data){
        this.startOffset = (int)data.getMemoryStartAddr();
        this.size = (int)data.getDataLength();
        this.value = data.getData();
    }
    public _3GenOtaFileParamUnit(){}
    public static final int TYPE_INT = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_BOOLEAN = 4;
    public static final int TYPE_BYTE_ARRAY = 5;

    public void setValue(String value){
        this.type = TYPE_STRING;
        this.value = value.getBytes();
        size = this.value.length;
    }
    public void setValue(long value){
        this.type = TYPE_LONG;
        // Size is not changed here, so with size 2 the value 0x123456 gives bytes 56 34, and size
        // 0 gives an empty value.
        this.value = new byte[size];
        // little-endian, truncated to the current size
        for (int i = 0, v = 0; i < size; i++, v += 8) {
            this.value[i] = (byte) (value >> v);
        }
    }
    @Override
    public void setValue(byte[] value){
        this.type = TYPE_BYTE_ARRAY;
        this.value = value;
        this.size = this.value.length;
    }

    public int getUnitLength(){
        // Six header bytes come before the value.
        return 2 + 2 + 2 + size;
    }
    /**
     *
     *  2B : flag                   AA 55
     *  2B : length                 little-endian
     *  2B : start offset           little-endian
     *  nB : value
     */
    public byte[] getFileParamUnitValueArray() {
        int index = 0;
        byte[] ret = new byte[getUnitLength()];
        ret[index++] = (byte)0xaa;
        ret[index++] = (byte)0x55;
        // Only the low 16 bits of size and offset are written.
        ret[index++] = (byte)(size & 0xff);
        ret[index++] = (byte)((size >> 8) & 0xff);
        ret[index++] = (byte)(startOffset & 0xff);
        ret[index++] = (byte)((startOffset >> 8) & 0xff);
        // Copies size bytes, so value must hold at least that many or arraycopy throws.
        System.arraycopy(value, 0, ret,index,size);
        return ret;
    }
}
