// Stand-in for Yichip's lib_common CacheUtil: the OTA manager only declares a field of this type.
package yqy.yichip.lib_common.util;

public class CacheUtil {
}
