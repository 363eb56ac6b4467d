/*
 * Stateless static helpers that convert numbers to and from byte arrays in both byte orders, join
 * and slice byte buffers, encode bytes as hex, and round decimals through BigDecimal. Several
 * methods undo one another: intToBytes/bytes2int, shortToBytes/bytesToShort, doubleToBytes_Big
 * with bytesToDouble(data, false), and longToByte with byteToLongOfLarge. bytesToFloat chains
 * bytesToInt, Float.intBitsToFloat and keepPrecision. The writer and the reader must agree on byte
 * order, because same-named overloads disagree on which byte is most significant.
 */
package app.akexorcist.bluetotohspp.demo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SppBytesUtils {
    /**
     * Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so "2.345" at scale 2 becomes "2.35".
     * toPlainString avoids exponent notation. A string that is not a number throws
     * NumberFormatException.
     */
    public static String keepPrecision(String srcNum, int newScale) {
        return new BigDecimal(srcNum).setScale(newScale, 4).toPlainString();
    }

    public static String keepPrecision(String srcNum, int newScale, int roundingMode) {
        return new BigDecimal(srcNum).setScale(newScale, roundingMode).toPlainString();
    }

    /**
     * String.valueOf turns a null Number into "null", which then fails to parse.
     */
    public static String keepPrecision(Number srcNum, int newScale) {
        return keepPrecision(String.valueOf(srcNum), newScale);
    }

    public static String keepPrecision(Number srcNum, int newScale, int roundingMode) {
        return keepPrecision(String.valueOf(srcNum), newScale, roundingMode);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value. 1.005 is stored as 1.00499999…, so
     * half-up rounding at scale 2 gives 1.0, not 1.01.
     */
    public static double keepPrecision(double srcNum, int newScale) {
        return new BigDecimal(srcNum).setScale(newScale, 4).doubleValue();
    }

    /**
     * Rounding mode 3 is BigDecimal.ROUND_FLOOR, which rounds toward negative infinity. 2.349f at
     * scale 2 gives 2.34, and -2.341f gives -2.35.
     */
    public static float keepPrecision(float srcNum, int newScale) {
        return new BigDecimal((double) srcNum).setScale(newScale, 3).floatValue();
    }

    public static float keepPrecision(float srcNum, int newScale, int roundingMode) {
        return new BigDecimal((double) srcNum).setScale(newScale, roundingMode).floatValue();
    }

    /**
     * The elements are expected to be 0 or 1, least significant bit first, as intToBinary produces
     * them. Walking the array from the end builds a most-significant-first binary string: {1,0,1}
     * gives "101", which is 5. byteValue keeps only the low 8 bits. An empty array yields "",
     * which BigInteger rejects.
     */
    public static byte binaryToDecimal(byte[] data) {
        String binaryData = "";
        for (int i = data.length - 1; i >= 0; i--) {
            binaryData = binaryData + data[i];
        }
        return new BigInteger(binaryData.trim(), 2).byteValue();
    }

    /**
     * Index 0 holds bit 0, so 6 becomes {0,1,1,0,…} with 32 entries in total.
     */
    public static byte[] intToBinary(int alldata) {
        byte[] strall = new byte[32];
        for (int i = 0; i < 32; i++) {
            strall[i] = (byte) ((alldata >> i) & 1);
        }
        return strall;
    }

    /**
     * Writes the int big-endian, with the top byte at index 0. The masks pick out one byte each,
     * and the cast drops any bits left over from the arithmetic shift.
     */
    public static byte[] floatToBytes(int i) {
        byte[] data = new byte[4];
        data[0] = (byte) ((-16777216 & i) >> 24);
        data[1] = (byte) ((16711680 & i) >> 16);
        data[2] = (byte) ((65280 & i) >> 8);
        data[3] = (byte) (255 & i);
        return data;
    }

    public static int bytesToInt(byte[] data, int offset) {
        // Reads four bytes big-endian starting at offset. The masks are needed because each byte
        // is sign-extended when promoted to int. offset+3 must be inside the array.
        return ((data[offset] << 24) & -16777216) | ((data[offset + 1] << 16) & 16711680) | ((data[offset + 2] << 8) & 65280) | (255 & data[offset + 3]);
    }

    public static byte[] floatToBytes(float value) {
        return floatToBytes(Float.floatToIntBits(value));
    }

    /**
     * The decoded float is floored to two decimals, so bytes that decode to 1.239 come back as
     * 1.23.
     */
    public static float bytesToFloat(byte[] data, int offset) {
        float result = Float.intBitsToFloat(bytesToInt(data, offset));
        return keepPrecision(result, 2);
    }

    /**
     * The first pass totals the lengths so that the result can be allocated once. The second pass
     * copies the arrays in argument order. Calling it with no arguments gives an empty array.
     */
    public static byte[] combineBytes(byte[]... callBackData) {
        int allLength = 0;
        for (byte[] bs : callBackData) {
            allLength += bs.length;
        }
        byte[] cmdAllByte = new byte[allLength];
        int i = 0;
        for (byte[] bs2 : callBackData) {
            for (byte b : bs2) {
                cmdAllByte[i] = b;
                i++;
            }
        }
        return cmdAllByte;
    }

    /**
     * Little-endian: the lowest byte goes to index 0, and tmp is shifted right 8 bits each round.
     */
    public static byte[] longToByte(long number) {
        long tmp = number;
        byte[] b2 = new byte[8];
        int i = 0;
        while (i < 8) {
            b2[i] = new Long(255 & tmp).byteValue();
            tmp >>= 8;
            i++;
        }
        return b2;
    }

    /**
     * Treats b[0] as the most significant byte, so this inverts longToBytes. It reads only the
     * first 8 entries.
     */
    public static long byteToLongOfLittile(byte[] b) {
        return ((long) (b[7] & 255)) | (((long) (b[6] & 255)) << 8) | (((long) (b[5] & 255)) << 16) | (((long) (b[4] & 255)) << 24)
                | (((long) (b[3] & 255)) << 32) | (((long) (b[2] & 255)) << 40) | (((long) (b[1] & 255)) << 48)
                | (((long) (b[0] & 255)) << 56);
    }

    /**
     * Treats b[0] as the least significant byte, so this inverts longToByte.
     */
    public static long byteToLongOfLarge(byte[] b) {
        return ((long) (b[0] & 255)) | (((long) (b[1] & 255)) << 8) | (((long) (b[2] & 255)) << 16) | (((long) (b[3] & 255)) << 24)
                | (((long) (b[4] & 255)) << 32) | (((long) (b[5] & 255)) << 40) | (((long) (b[6] & 255)) << 48)
                | (((long) (b[7] & 255)) << 56);
    }

    /**
     * Unlike bytesToInt(data, offset), this reads b[0] as the least significant byte.
     */
    public static int bytesToInt(byte[] b) {
        return ((b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16)) | ((b[3] & 255) << 24);
    }

    /**
     * Big-endian: the high byte goes to index 0, matching bytesToShort.
     */
    public static byte[] shortToBytes(short value) {
        byte[] data = new byte[2];
        data[1] = (byte) (value & 255);
        data[0] = (byte) ((value >> 8) & 255);
        return data;
    }

    public static byte[] shortToBytesLittle(short value) {
        byte[] data = new byte[2];
        data[0] = (byte) (value & 255);
        data[1] = (byte) ((value >> 8) & 255);
        return data;
    }

    public static short bytesToShort(byte[] data) {
        return (short) ((data[1] & 255) | ((data[0] & 255) << 8));
    }

    public static byte[] intToBytes(int i) {
        byte[] result = new byte[4];
        for (int k = 0; k < 4; k++) {
            // The unsigned shift moves byte k (counting from the top) into the low 8 bits, and the
            // cast keeps only those bits. For 0x01020304 the result is {1,2,3,4}.
            result[k] = (byte) (i >>> (24 - (k * 8)));
        }
        return result;
    }

    public static int bytes2int(byte[] b) {
        int result = 0;
        for (int k = 0; k < 4; k++) {
            // Each step shifts the running value up one byte and ORs in the next byte, masked to
            // 0–255. This reverses intToBytes.
            result = (result << 8) | (b[k] & 255);
        }
        return result;
    }

    public static byte[] longToBytes(long sourceLong) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (sourceLong >>> (56 - (i * 8)));
        }
        return result;
    }

    public static int addToBuff(byte[] desBuff, int desPos, int length, byte[] src) {
        // Copies the first length bytes of src into desBuff at desPos. System.arraycopy throws
        // IndexOutOfBoundsException if either range overruns. Returning length lets a caller
        // advance its write position.
        System.arraycopy(src, 0, desBuff, desPos, length);
        return length;
    }

    public static byte[] getFromBuff(byte[] buff, int pos, int length) {
        byte[] data = new byte[length];
        System.arraycopy(buff, pos, data, 0, length);
        return data;
    }

    public static byte[] doubleToBytes_Little(double v) {
        long value = Double.doubleToLongBits(v);
        byte[] data = new byte[8];
        data[7] = (byte) ((value >> 56) & 255);
        data[6] = (byte) ((value >> 48) & 255);
        data[5] = (byte) ((value >> 40) & 255);
        data[4] = (byte) ((value >> 32) & 255);
        data[3] = (byte) ((value >> 24) & 255);
        data[2] = (byte) ((value >> 16) & 255);
        data[1] = (byte) ((value >> 8) & 255);
        data[0] = (byte) (value & 255);
        return data;
    }

    public static byte[] doubleToBytes_Big(double v) {
        long value = Double.doubleToLongBits(v);
        byte[] data = new byte[8];
        data[0] = (byte) ((value >> 56) & 255);
        data[1] = (byte) ((value >> 48) & 255);
        data[2] = (byte) ((value >> 40) & 255);
        data[3] = (byte) ((value >> 32) & 255);
        data[4] = (byte) ((value >> 24) & 255);
        data[5] = (byte) ((value >> 16) & 255);
        data[6] = (byte) ((value >> 8) & 255);
        data[7] = (byte) (value & 255);
        return data;
    }

    public static double bytesToDouble(byte[] data, boolean isLittleEndian) {
        // A ByteBuffer is big-endian by default, so the order is changed only for little-endian
        // input. data needs at least 8 bytes, and only the first 8 are read.
        ByteBuffer buf = ByteBuffer.wrap(data, 0, 8);
        if (isLittleEndian) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
        }
        return Double.longBitsToDouble(buf.getLong());
    }

    public static byte[] longToBytes_Little(long v) {
        long value = v;
        byte[] data = new byte[8];
        data[7] = (byte) ((value >> 56) & 255);
        data[6] = (byte) ((value >> 48) & 255);
        data[5] = (byte) ((value >> 40) & 255);
        data[4] = (byte) ((value >> 32) & 255);
        data[3] = (byte) ((value >> 24) & 255);
        data[2] = (byte) ((value >> 16) & 255);
        data[1] = (byte) ((value >> 8) & 255);
        data[0] = (byte) (value & 255);
        return data;
    }

    public static byte[] longToBytes_Big(long v) {
        long value = v;
        byte[] data = new byte[8];
        data[0] = (byte) ((value >> 56) & 255);
        data[1] = (byte) ((value >> 48) & 255);
        data[2] = (byte) ((value >> 40) & 255);
        data[3] = (byte) ((value >> 32) & 255);
        data[4] = (byte) ((value >> 24) & 255);
        data[5] = (byte) ((value >> 16) & 255);
        data[6] = (byte) ((value >> 8) & 255);
        data[7] = (byte) (value & 255);
        return data;
    }

    public static long bytesToLong(byte[] data, boolean isLittleEndian) throws Exception {
        // Unlike bytesToDouble, this demands exactly 8 bytes and throws otherwise.
        if (data.length != 8) {
            throw new Exception("参数错误，无法解析。");
        }
        ByteBuffer buf = ByteBuffer.wrap(data, 0, 8);
        if (isLittleEndian) {
            buf.order(ByteOrder.LITTLE_ENDIAN);
        }
        return buf.getLong();
    }

    public static byte[] intToBytes_Little(int i) {
        int num = i;
        return new byte[]{(byte) (num & 255), (byte) ((num >>> 8) & 255), (byte) ((num >>> 16) & 255), (byte) ((num >>> 24) & 255)};
    }

    public static byte[] intToBytes_Big(int i) {
        int num = i;
        return new byte[]{(byte) ((num >>> 24) & 255), (byte) ((num >>> 16) & 255), (byte) ((num >>> 8) & 255), (byte) (num & 255)};
    }

    public static int bytesToInt_Little(byte[] bytes) {
        // Any length other than 4 returns 0, which a caller cannot tell apart from a real zero
        // value.
        if (bytes.length == 4) {
            return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
        }
        return 0;
    }

    public static int bytesToInt_Big(byte[] bytes) {
        if (bytes.length == 4) {
            return ((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8) | (bytes[3] & 255);
        }
        return 0;
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 255 keeps negative bytes as two lowercase digits, so {0x0A, -1} becomes
            // "0aff".
            sb.append(String.format("%02x", Integer.valueOf(b & 255)));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Null or blank input gives an empty array. Input with surrounding spaces that is not
        // blank is parsed untrimmed, so a non-hex pair throws NumberFormatException.
        if (hex == null || hex.trim().equals("")) {
            return new byte[0];
        }
        // With an odd length the last character is ignored. Each pair parses to 0–255 and the cast
        // wraps it, so "ff" becomes -1.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

    public static short getUnsignedByte(byte data) {
        // The result is widened to short so that it can hold 0–255; a byte of -1 gives 255.
        return (short) (data & 255);
    }
}
