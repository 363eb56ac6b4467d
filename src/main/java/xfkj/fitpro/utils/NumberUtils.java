package xfkj.fitpro.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * 保留 scale 位小数，四舍五入
     */
    public static float keepPrecision(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double keepPrecision(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留 scale 位小数，按 roundingMode（BigDecimal.ROUND_*）取舍，返回文本
     */
    public static String keepPrecision(double value, int scale, int roundingMode) {
        return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).toPlainString();
    }

    public static byte[] combineBytes(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * 大端
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToBytesLittle(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * 大端
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * 大端，取前两个字节
     */
    public static short bytesToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /**
     * 大端，最多 4 个字节
     */
    public static int bytes2int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static short getUnsignedByte(byte b) {
        return (short) (b & 0xFF);
    }

    /**
     * 32 个位，下标 i 为第 i 位（从最低位开始）
     */
    public static byte[] intToBinary(int value) {
        byte[] bits = new byte[32];
        for (int i = 0; i < 32; i++) {
            bits[i] = (byte) ((value >> i) & 1);
        }
        return bits;
    }
}
