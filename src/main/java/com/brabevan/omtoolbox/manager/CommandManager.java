/*
 * Builds fixed byte arrays for device commands, held by one lazily created process-wide instance.
 * Each method returns a new array, so callers may change the result without affecting later calls.
 */
package com.brabevan.omtoolbox.manager;

import android.content.Context;

public class CommandManager {

    /**
     * Holds the application context rather than the caller's, so a short-lived context passed in
     * is not kept alive by this static field.
     */
    private static Context mContext;

    private static CommandManager instance;

    private static final String TAG = "CommandManager";

    private CommandManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; after that the context
     * argument is ignored.
     */
    public static synchronized CommandManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommandManager(context);
        }
        return instance;
    }

    public byte[] enterOta() {
        // Only the first byte is set; the other three stay zero.
        byte[] bytes = new byte[4];
        bytes[0] = (byte)0x64;
        return bytes;
    }

    public byte[] getIspMac() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)0x63;
        return bytes;
    }

    public byte[] getChipInfo() {
        // Bytes 6 through 11 are never assigned and stay zero because Java zero-fills new arrays.
        byte[] bytes = new byte[15];
        bytes[0] = (byte)0x10;
        bytes[1] = (byte)0x2;
        bytes[2] = (byte)0x10;
        bytes[3] = (byte)0x10;
        bytes[4] = (byte)0x7;
        bytes[5] = 1;
        bytes[12] = (byte)0x10;
        bytes[13] = (byte)0x3;
        bytes[14] = (byte)0x16;

        return bytes;
    }

    private void broadcastData(byte[] data) {
    }
}
