// Stand-in for the Qumeng ad SDK: a loaded ad (never created, as nothing fills).
package com.qumeng.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public interface IMultiAdObject {
    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String reason);
    }

    interface ADStateListener {
        void onAdEvent(int what, Bundle extras);
    }

    int getECPM();

    void winNotice(int price);

    void lossNotice(int price, String reason, String winner);

    void setADStateListener(ADStateListener listener);

    void bindEvent(ViewGroup container, ADEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);
}
