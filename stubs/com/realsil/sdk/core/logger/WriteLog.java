// Stand-in for Realtek's core SDK file log: it keeps the retention setting; no log files are written here.
package com.realsil.sdk.core.logger;

public class WriteLog {
    private static final WriteLog INSTANCE = new WriteLog();

    private int retentionDays = -1;

    public static WriteLog getInstance() {
        return INSTANCE;
    }

    /**
     * @param days how long log files are kept, -1 for ever
     */
    public void setRetentionDays(int days) {
        retentionDays = days;
    }
}
