// Stand-in for Yichip's lib_common GenerateRandomUtil: random names and hex bytes.
package yqy.yichip.lib_common.util;

import java.security.SecureRandom;
import java.util.Locale;

public class GenerateRandomUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Letters and digits, length characters.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * count random bytes, each as two upper-case hex digits.
     */
    public static String[] getRandomHexArrByInput(int count) {
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = String.format(Locale.US, "%02X", RANDOM.nextInt(256));
        }
        return result;
    }
}
