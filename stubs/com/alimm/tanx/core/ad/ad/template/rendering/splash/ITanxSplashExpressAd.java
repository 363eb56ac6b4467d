// Stand-in for the Tanx ad SDK: a template splash ad (never created, as nothing fills).
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxSplashExpressAd extends INewTanxExpressAd {
    interface OnSplashAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdFinish();

        void onShowError(TanxError error);

        void onAdShake();

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);

        void onAdRender(ITanxSplashExpressAd ad);

        void onAdClosed();
    }

    View getAdView(Activity activity);

    void setOnSplashAdListener(OnSplashAdListener listener);

    void destroy();
}
