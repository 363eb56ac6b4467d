// Stand-in for the Tanx ad SDK: a template rewarded video (never created, as nothing fills).
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

public interface ITanxRewardExpressAd extends INewTanxExpressAd {
    interface OnRewardAdListener {
        void onAdShow(ITanxRewardVideoAd ad);

        void onExposureCommitSuccess(ITanxRewardVideoAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onAdClicked(TanxAdView view, ITanxRewardVideoAd ad);

        void onClickCommitSuccess(ITanxRewardVideoAd ad);

        void onSkippedVideo();

        void onRewardArrived(boolean result, int rewardType, Map<String, Object> extraInfo);
    }

    int getAdType();

    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity, VideoParam param);

    void showAd(Activity activity, VideoParam param, boolean b);

    void destroy();
}
