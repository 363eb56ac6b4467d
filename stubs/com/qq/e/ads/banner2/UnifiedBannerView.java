// Stand-in for the GDT (Tencent ads) SDK: a banner that never fills (load answers onNoAD).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no fill")));
    }

    public void destroy() {
    }
}
