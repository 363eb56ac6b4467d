// Stand-in for com.example.bluetoothlibrary's TypeConversion: hex text to bytes.
package com.example.bluetoothlibrary.utils;

public class TypeConversion {

    /**
     * "A1B2" gives {0xA1, 0xB2}; an odd last digit is dropped.
     *
     * @throws NumberFormatException on a character that is not a hex digit
     */
    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
