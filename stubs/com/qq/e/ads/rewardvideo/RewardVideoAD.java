// Stand-in for the GDT (Tencent ads) SDK: a rewarded video that never fills (load answers onError; no reward).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "no fill")));
    }

    public boolean isValid() {
        return false;
    }

    public void showAD(Activity activity) {
    }
}
