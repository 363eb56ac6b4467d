// Stand-in for the Tanx ad SDK: a feed video player.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

public interface ITanxFeedVideoPlayer {
    View getVideoAdView(ITanxFeedVideoAdListener listener);

    void mute();

    void pause();

    void play();

    void destroy();
}
