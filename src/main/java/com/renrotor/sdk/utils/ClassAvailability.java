package com.renrotor.sdk.utils;

/**
 * Tells whether a network's SDK is part of the app.
 */
public class ClassAvailability {

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
