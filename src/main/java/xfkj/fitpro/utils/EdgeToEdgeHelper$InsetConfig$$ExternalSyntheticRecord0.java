package xfkj.fitpro.utils;

// Hash and toString helpers used by the desugared records.
public final class EdgeToEdgeHelper$InsetConfig$$ExternalSyntheticRecord0 {
    public static int combineIntHash(final int i, final int i2, final int i3, final int i4, final int i5) {
        // This is a 31-based polynomial over five ints. For example, (1,0,0,0,0) gives 923521.
        int hash = (((i * 31) + i2) * 31) + i3;
        return i5 + (((hash * 31) + i4) * 31);
    }

    public static int combineBooleanHash(final boolean z, final boolean z2) {
        // (true,false) gives 1231*31+1237 = 39398.
        return Boolean.hashCode(z2) + (Boolean.hashCode(z) * 31);
    }

    public static String describeRecord(final Object[] objArr, final Class cls, final String str) {
        String[] split;
        // "".split(";") yields one empty name, so an empty string is special-cased to give
        // "Name[]".
        if (str.length() == 0) {
            split = new String[0];
        } else {
            split = str.split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(cls.getSimpleName());
        sb.append("[");
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            // objArr needs at least one entry per name.
            sb.append(objArr[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
