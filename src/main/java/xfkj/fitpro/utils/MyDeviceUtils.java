/*
 * Declares an empty utility class with no fields or methods.
 */
package xfkj.fitpro.utils;

public class MyDeviceUtils {
}
