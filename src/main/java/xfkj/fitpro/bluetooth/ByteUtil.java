package xfkj.fitpro.bluetooth;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 字节、十六进制串、二进制串与数值之间的转换
 */
public class ByteUtil {

    /** 截取 [start, end) 的字节, 超出原数组的部分补 0 */
    public static byte[] ArraysToNewData(byte[] src, int start, int end) {
        if (src == null || start >= end || start > src.length) {
            return new byte[0];
        }
        return Arrays.copyOfRange(src, start, end);
    }

    /** 从 start 开始截取 length 个字符 */
    public static String stringToNewData(String src, int start, int length) {
        if (src == null || start >= src.length()) {
            return "";
        }
        return src.substring(start, Math.min(start + length, src.length()));
    }

    /** 数值转十六进制串, 补足偶数位 */
    public static String algorismToHEXString(int algorism) {
        String hex = Integer.toHexString(algorism).toUpperCase();
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static int binaryToAlgorism(String binary) {
        if (binary == null || binary.trim().isEmpty()) {
            return 0;
        }
        return (int) Long.parseLong(binary.trim(), 2);
    }

    public static int hexStringToAlgorism(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return 0;
        }
        return (int) Long.parseLong(hex.trim(), 16);
    }

    /** 十六进制串转二进制串, 每个十六进制位 4 位 */
    public static String hexStringToBinary(String hex) {
        if (hex == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytetoString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] longToByte(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (56 - i * 8));
        }
        return bytes;
    }

    /** 大端字节转 long */
    public static long byteToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static short byteToShort(byte[] bytes) {
        return (short) byteToLong(bytes);
    }
}
