package xfkj.fitpro.utils.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits what is sent to the watch into packets of a fixed size; the last one holds the rest.
 */
public class ListSplitUtil {

    /**
     * For example 25 users in groups of 10 give groups of 10, 10 and 5. An empty or null list gives
     * no group.
     */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    /**
     * For example 320 bytes in chunks of 150 give chunks of 150, 150 and 20.
     */
    public static byte[][] splitBytes(byte[] data, int size) {
        if (data == null) {
            return new byte[0][];
        }
        byte[][] result = new byte[(data.length + size - 1) / size][];
        for (int i = 0; i < result.length; i++) {
            result[i] = Arrays.copyOfRange(data, i * size, Math.min((i + 1) * size, data.length));
        }
        return result;
    }
}
