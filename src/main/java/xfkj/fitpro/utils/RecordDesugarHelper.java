/*
 * Static helpers that build hash codes and a bracketed name=value text for small value types.
 */
package xfkj.fitpro.utils;

// Hash and toString helpers used by the desugared records.
public final class RecordDesugarHelper {
    /**
     * Folds the five values in order with multiplier 31, i.e.
     * (((first·31+second)·31+third)·31+fourth)·31+fifth; overflow wraps silently.
     */
    public static int combineIntHash(final int first, final int second, final int third, final int fourth, final int fifth) {
        int hash = (((first * 31) + second) * 31) + third;
        return fifth + (((hash * 31) + fourth) * 31);
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false; first is weighted by 31.
     */
    public static int combineBooleanHash(final boolean first, final boolean second) {
        return Boolean.hashCode(second) + (Boolean.hashCode(first) * 31);
    }

    /**
     * names lists field names separated by semicolons; an empty string produces "TypeName[]"
     * without reading values.
     */
    public static String describeRecord(final Object[] values, final Class type, final String names) {
        String[] split;
        if (names.length() == 0) {
            split = new String[0];
        } else {
            split = names.split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(type.getSimpleName());
        sb.append("[");
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            // values needs at least one entry per name.
            sb.append(values[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
