// Stand-in for the Tanx ad SDK: init completes; its loaders fetch nothing.
package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class TanxSdk {
    /** 0 before init, 2 once init has completed. */
    public static final AtomicInteger mIsInit = new AtomicInteger(0);

    public static void init(Application application, TanxConfig config, TanxInitListener listener) {
        mIsInit.set(2);
        if (listener != null) {
            listener.succ();
        }
    }

    public static TanxCoreSdk.SdkManager getSDKManager() {
        return TanxCoreSdk.getSDKManager();
    }
}
