package xfkj.fitpro.utils.chat;

/**
 * Check code of a voice chunk sent to the watch.
 */
public class ChatHelper {

    /**
     * The sum of the chunk's bytes taken unsigned, as in the other file transfers to the watch.
     */
    public static int calCheckCode(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }
}
