// Stand-in for the Tanx ad SDK: a template table-screen (interstitial) ad (never created, as nothing fills).
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxTableScreenExpressAd extends INewTanxExpressAd {
    interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(TanxAdView view, ITanxAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onAdShake();

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);
    }

    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    void showAd(Activity activity, TableScreenParam param);

    void showAd(Activity activity, TableScreenParam param, boolean b);

    void destroy();
}
