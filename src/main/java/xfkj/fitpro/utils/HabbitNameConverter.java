/*
 * Maps a numeric habit id to the string resource that holds its display name, or to -1 when the id
 * is not known. A single switch does the lookup, so adding a habit means adding both a case here
 * and a matching habbitname string resource.
 */
package xfkj.fitpro.utils;

import xfkj.fitpro.R;

/**
 * 习惯名称转换工具类
 */
public class HabbitNameConverter {
    /**
     * The known ids fall into five groups: 1001–1010, 2001–2009, 3001–3003, 4001–4003 and
     * 9001–9010, 35 ids in all, each mapped to the resource named after it.
     */
    public static int getHabbitNameByHabbitId(long habbitId) {
        // The long is narrowed to int first, which keeps only the low 32 bits, so 4294968297 (2^32
        // + 1001) maps the same as 1001.
        switch ((int)habbitId) {
            case 1001:
                return R.string.habbitname_1001;
            case  1002:
                return R.string.habbitname_1002;
            case  1003:
                return R.string.habbitname_1003;
            case  1004:
                return R.string.habbitname_1004;
            case  1005:
                return R.string.habbitname_1005;
            case  1006:
                return R.string.habbitname_1006;
            case  1007:
                return R.string.habbitname_1007;
            case  1008:
                return R.string.habbitname_1008;
            case  1009:
                return R.string.habbitname_1009;
            case  1010:
                return R.string.habbitname_1010;
            case  2001:
                return R.string.habbitname_2001;
            case  2002:
                return R.string.habbitname_2002;
            case  2003:
                return R.string.habbitname_2003;
            case  2004:
                return R.string.habbitname_2004;
            case  2005:
                return R.string.habbitname_2005;
            case  2006:
                return R.string.habbitname_2006;
            case  2007:
                return R.string.habbitname_2007;
            case  2008:
                return R.string.habbitname_2008;
            case  2009:
                return R.string.habbitname_2009;
            case  3001:
                return R.string.habbitname_3001;
            case  3002:
                return R.string.habbitname_3002;
            case  3003:
                return R.string.habbitname_3003;
            case  4001:
                return R.string.habbitname_4001;
            case  4002:
                return R.string.habbitname_4002;
            case  4003:
                return R.string.habbitname_4003;
            case  9001:
                return R.string.habbitname_9001;
            case  9002:
                return R.string.habbitname_9002;
            case  9003:
                return R.string.habbitname_9003;
            case  9004:
                return R.string.habbitname_9004;
            case  9005:
                return R.string.habbitname_9005;
            case  9006:
                return R.string.habbitname_9006;
            case  9007:
                return R.string.habbitname_9007;
            case  9008:
                return R.string.habbitname_9008;
            case  9009:
                return R.string.habbitname_9009;
            case  9010:
                return R.string.habbitname_9010;
            // -1 is not a valid resource id, so callers must check for it before resolving the
            // name; any unlisted id, such as 1011 or 0, lands here.
            default:
                return -1;
        }
    }
}
