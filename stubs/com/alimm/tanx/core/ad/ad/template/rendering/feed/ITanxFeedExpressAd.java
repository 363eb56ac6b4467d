// Stand-in for the Tanx ad SDK: a template feed ad (never created, as nothing fills).
package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;

public interface ITanxFeedExpressAd extends INewTanxExpressAd {
    interface OnFeedAdListener {
        void onAdShow(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onAdClose(ITanxAd ad);

        void onError(String message);

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);
    }

    View getAdView(Activity activity);

    void setOnFeedAdListener(OnFeedAdListener listener);

    void destroy();
}
