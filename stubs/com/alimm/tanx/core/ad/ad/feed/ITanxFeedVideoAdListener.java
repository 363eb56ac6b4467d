// Stand-in for the Tanx ad SDK: feed video callbacks.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener {
    void onVideoLoad(ITanxFeedAd ad);

    void onVideoAdStartPlay(ITanxFeedAd ad);

    void onVideoAdPaused(ITanxFeedAd ad);

    void onVideoComplete();

    void onVideoError(TanxPlayerError error);

    void onError(TanxError error);

    void onProgressUpdate(long current, long total);

    View onCustomPlayIcon();

    View onCustomLoadingIcon();
}
