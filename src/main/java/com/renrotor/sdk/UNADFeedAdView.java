package com.renrotor.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.anythink.nativead.api.ATNativeView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qumeng.advlib.core.IMultiAdObject;

/**
 * The view a feed ad is shown in, whichever network filled it. The app adds it to its layout and
 * then calls render(), which draws the network's ad inside it.
 */
public class UNADFeedAdView extends FrameLayout {

    private final Activity activity;
    private NativeExpressADView gdtView;
    private TTNativeExpressAd ttAd;
    private ITanxAdLoader tanxLoader;
    private IMultiAdObject qumengAd;
    private IMultiAdObject.ADEventListener qumengListener;
    private NativeAdResponse octopusAd;
    private NativeAdEventListener octopusListener;
    private com.anythink.nativead.api.NativeAd takuAd;

    public UNADFeedAdView(Activity activity, NativeExpressADView view) {
        super(activity);
        this.activity = activity;
        this.gdtView = view;
        setView(view);
    }

    public UNADFeedAdView(Activity activity, View view) {
        super(activity);
        this.activity = activity;
        setView(view);
    }

    public UNADFeedAdView(Activity activity, IMultiAdObject.ADEventListener listener, IMultiAdObject adObject) {
        super(activity);
        this.activity = activity;
        this.qumengListener = listener;
        this.qumengAd = adObject;
    }

    public UNADFeedAdView(Activity activity, ITanxAdLoader loader, View view) {
        super(activity);
        this.activity = activity;
        this.tanxLoader = loader;
        setView(view);
    }

    public UNADFeedAdView(Activity activity, NativeAdEventListener listener, NativeAdResponse response) {
        super(activity);
        this.activity = activity;
        this.octopusListener = listener;
        this.octopusAd = response;
    }

    public UNADFeedAdView(Activity activity, TTNativeExpressAd ad) {
        super(activity);
        this.activity = activity;
        this.ttAd = ad;
    }

    public UNADFeedAdView(Activity activity, com.anythink.nativead.api.NativeAd nativeAd) {
        super(activity);
        this.activity = activity;
        this.takuAd = nativeAd;
    }

    /** Shows the given ad view in place of the current content. */
    public void setView(View view) {
        removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Draws the ad: express ads render themselves, the others are bound to this view. */
    public void render() {
        if (gdtView != null) {
            gdtView.render();
        } else if (ttAd != null) {
            ttAd.render();
        } else if (qumengAd != null) {
            qumengAd.bindEvent(this, qumengListener);
        } else if (octopusAd != null) {
            octopusAd.bindView(this, octopusListener);
        } else if (takuAd != null) {
            ATNativeView nativeView = new ATNativeView(activity);
            takuAd.renderAdContainer(nativeView, null);
            setView(nativeView);
        }
    }

    public void destroy() {
        removeAllViews();
        if (gdtView != null) {
            gdtView.destroy();
        }
        if (ttAd != null) {
            ttAd.destroy();
        }
        if (tanxLoader != null) {
            tanxLoader.destroy();
        }
        if (takuAd != null) {
            takuAd.destroy();
        }
    }
}
