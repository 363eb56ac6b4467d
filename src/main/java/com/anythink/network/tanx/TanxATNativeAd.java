/*
 * Wraps one Tanx feed ad as a self-rendered native ad for the mediation layer. The constructor
 * copies the creative's texts, image URLs and sizes into the base class. For the two video ad
 * types, it also creates a video player and applies the mute setting. prepare does nothing until
 * getCustomAdContainer has supplied a TanxAdView, and its automatic click-view search skips
 * whatever getAdMediaView built. It then binds the ad to that container with click and close views
 * and forwards Tanx events to the base notify methods; destroy releases the ad and the player.
 */
package com.anythink.network.tanx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoPlayer;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxATNativeAd extends CustomNativeAd {
    static final String logTag = "TanxATNativeAd";

    /**
     * Always the application context, set once in the constructor.
     */
    Context context;

    ITanxFeedAd feedAd;
    /**
     * Built lazily by getAdMediaView for video ads, and excluded from automatically collected
     * click views.
     */
    View mediaView;
    /**
     * Non-null only for ad types 11 and 13, and only when the SDK returns a player.
     */
    ITanxFeedVideoPlayer videoPlayer;
    /**
     * Replaced on each getCustomAdContainer call; prepare binds to the latest one.
     */
    TanxAdView adContainer;
    /**
     * A null value means no per-ad choice has been made, so the global mute setting decides.
     */
    Boolean videoMuted = null;
    ITanxFeedInteractionListener interactionListener;


    public TanxATNativeAd(Context context, ITanxFeedAd ad, Map<String, Object> networkInfo) {
        // Stored before fillAdData runs, because fillAdData needs it to create the video player.
        this.context = context.getApplicationContext();
        this.feedAd = ad;
        setNetworkInfoMap(networkInfo);
        fillAdData();
    }


    private void fillAdData() {

        // Every field below comes from this single creative item of the bid info.
        CreativeItem creativeItem = feedAd.getBidInfo().getCreativeItem();

        setTitle(creativeItem.getTitle());
        setDescriptionText(creativeItem.getDescription());
        setCallToActionText(creativeItem.getActionText());
        setIconImageUrl(creativeItem.getImgSm());
        setMainImageUrl(creativeItem.getImageUrl());

        // Width and height arrive as strings; a missing or unparseable value leaves the size
        // unset.
        try {
            setMainImageWidth(Integer.parseInt(creativeItem.getImageWidth()));
        } catch (Throwable e) {
        }

        try {
            setMainImageHeight(Integer.parseInt(creativeItem.getImageHeight()));
        } catch (Throwable e) {
        }

        setAdChoiceIconUrl(creativeItem.getAdvLogo());
        setAdFrom(creativeItem.getAdvName());
        // The ad type picks mAdSourceType: 10 and 12 give "2", 11 and 13 give "1" and get a
        // player, and any other value gives "0". getAdMediaView builds a view only for "1".
        switch (feedAd.getAdType()) {
            case 10:
            case 12:
                mAdSourceType = "2";
                break;
            case 11:
            case 13:
                // video ad types
                mAdSourceType = "1";
                videoPlayer = feedAd.getITanxVideoView(context);
                if (videoPlayer != null) {
                    // Because this runs from the constructor, videoMuted is still null here, so
                    // only ATSDKGlobalSetting.isGlobalMute can mute at this point; later choices
                    // go through setVideoMute.
                    if (videoMuted != null && videoMuted) {
                        videoPlayer.mute();
                    } else {
                        Boolean globalMute = ATSDKGlobalSetting.isGlobalMute;
                        if (globalMute != null && globalMute) {
                            videoPlayer.mute();
                        }
                    }
                }

                setVideoInfo(creativeItem);
                break;
            default:
                mAdSourceType = "0";
                break;
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the feed ad and the video player are destroyed.
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
        }

        if (videoPlayer != null) {
            videoPlayer.destroy();
        }

        interactionListener = null;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // The view is built once and cached, so later calls return the same mediaView; non-video
        // ads get null.
        if (mediaView == null && videoPlayer != null && TextUtils.equals(mAdSourceType, "1")) {
            mediaView = videoPlayer.getVideoAdView(new ITanxFeedVideoAdListener() {
                @Override
                public void onVideoAdStartPlay(ITanxFeedAd ad) {
                    notifyAdVideoStart();
                }

                @Override
                public void onVideoAdPaused(ITanxFeedAd ad) {

                }

                @Override
                public void onVideoComplete() {
                    notifyAdVideoEnd();
                }

                @Override
                public void onVideoError(TanxPlayerError tanxPlayerError) {
                    // Player errors and general errors are both reported as video play failures,
                    // with the code as a string.
                    notifyAdVideoVideoPlayFail(String.valueOf(tanxPlayerError.getCode()), tanxPlayerError.getMessage());
                }

                @Override
                public void onError(TanxError tanxError) {
                    notifyAdVideoVideoPlayFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
                }

                @Override
                public void onVideoLoad(ITanxFeedAd ad) {

                }

                @Override
                public void onProgressUpdate(long current, long total) {

                }

                @Override
                public View onCustomPlayIcon() {
                    return null;
                }

                @Override
                public View onCustomLoadingIcon() {
                    return null;
                }
            });
        }
        return mediaView;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // A new container is created on each call, and prepare binds whichever one was returned
        // last.
        adContainer = new TanxAdView(context);
        return adContainer;
    }

    @Override
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        // Needs a loaded ad, a container from getCustomAdContainer and a ViewGroup root; otherwise
        // nothing is bound and no events fire.
        if (feedAd == null || adContainer == null || !(view instanceof ViewGroup)) {
            return;
        }


        List<View> clickViewList = nativePrepareInfo.getClickViewList();
        // When the caller gives no click views, every leaf view under the root except the media
        // view becomes clickable.
        if (clickViewList == null || clickViewList.isEmpty()) {
            clickViewList = new ArrayList<>();
            collectClickViews(clickViewList, view);
        }

        View closeView = nativePrepareInfo.getCloseView();

        interactionListener = new ITanxFeedInteractionListener() {
            @Override
            public void onAdShow(ITanxFeedAd ad) {
                notifyAdImpression();
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd ad) {
                notifyAdClicked();
            }

            @Override
            public void onAdDislike() {
                notifyAdDislikeClick();
            }

            @Override
            public void onAdClose() {
                // Closing is reported the same way as a dislike.
                notifyAdDislikeClick();
            }

            @Override
            public void onExposureCommitSuccess(ITanxFeedAd ad) {

            }

            @Override
            public void onClickCommitSuccess(ITanxFeedAd ad) {

            }
        };

        // The container is taken out of its parent for the bind and added back afterwards, which
        // places it last among the parent's children.
        ViewParent parent = adContainer.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(adContainer);
        }

        feedAd.bindFeedAdView(adContainer, clickViewList, closeView, interactionListener);

        if (parent != null) {
            ((ViewGroup) parent).addView(adContainer);
        }

    }

    @Override
    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        // The choice is stored even when no player exists; passing false stores it but does not
        // unmute the player.
        this.videoMuted = isMute;
        if (videoPlayer != null) {
            if (videoMuted) {
                videoPlayer.mute();
            }
        }
    }

    private void setVideoInfo(CreativeItem creativeData) {
        try {
            String videoDuration = creativeData.getVideoDuration();
            if (!TextUtils.isEmpty(videoDuration)) {
                // The duration string is divided by 1000, so "15000" becomes 15.0; an empty or
                // unparseable string leaves it unset.
                setVideoDuration(Double.parseDouble(videoDuration) / 1000);
            }
        } catch (Throwable e) {
        }
        try {
            String videoWidth = creativeData.getVideoWidth();
            if (!TextUtils.isEmpty(videoWidth)) {
                setVideoWidth(Integer.parseInt(videoWidth));
            }
        } catch (Throwable e) {
        }
        try {
            String videoHeight = creativeData.getVideoHeight();
            if (!TextUtils.isEmpty(videoHeight)) {
                setVideoHeight(Integer.parseInt(videoHeight));
            }
        } catch (Throwable e) {
        }
    }


    private void collectClickViews(List<View> list, View itemView) {
        // Recurses through groups and collects only leaf views, skipping the media view and its
        // whole subtree. For example, a root holding a TextView and a FrameLayout with an
        // ImageView and the media view yields the TextView and the ImageView.
        if (itemView instanceof ViewGroup && itemView != mediaView) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                collectClickViews(list, child);
            }
        } else {
            // A leaf that is the media view itself is skipped as well.
            if (itemView == mediaView) {
                return;
            }
            list.add(itemView);
        }
    }
}
