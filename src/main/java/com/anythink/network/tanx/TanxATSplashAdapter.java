/*
 * Adapts the Tanx SDK's splash express ad to the mediation's custom splash contract. A load or
 * bidding request parses the placement id and initializes the SDK through TanxATInitManager. On
 * success, loadAd requests one splash ad with mFetchAdTimeout as the timeout, and onLoaded stores
 * it, fills networkInfoMap and reports it through the init manager's cache-loaded helper. show
 * fetches the ad view, attaches a listener that maps SDK events onto mImpressionListener, and adds
 * the view full size to the given container.
 */
package com.anythink.network.tanx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdLoadType;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TanxATSplashAdapter extends CustomSplashAdapter {
    static final String TAG = TanxATSplashAdapter.class.getSimpleName();

    /**
     * Read from the "pid" server extra; an empty value fails the load before SDK init.
     */
    String placementId;

    /**
     * First ad of the last successful load; while it is non-null, isAdReady reports true and show
     * proceeds.
     */
    ITanxSplashExpressAd splashAd;
    ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd> adLoadListener;

    /**
     * Loader from the latest loadAd, passed to the init manager once an ad arrives.
     */
    private ITanxAdLoader adLoader;

    /**
     * Recreated by every parse and filled with ad data after a load.
     */
    Map<String, Object> networkInfoMap;

    /**
     * Set by startBiddingRequest and forwarded to the cache-loaded helper together with both
     * listeners.
     */
    boolean isBidding;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return TanxATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // Detaches the splash listener before destroying the ad, so no further show events reach
        // this adapter; the load listener is dropped as well.
        if (splashAd != null) {
            splashAd.setOnSplashAdListener(null);
            splashAd.destroy();
        }

        adLoadListener = null;
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
    }

    @Override
    public String getNetworkName() {
        return TanxATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return TanxATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return splashAd != null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        parseParams(serviceExtras, localExtras);

        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", " pid is empty.");
            return;
        }

        final Context appContext = context.getApplicationContext();
        // Unlike the rewarded adapter, this init callback loads directly on whatever thread calls
        // it, using the application context.
        TanxATInitManager.getInstance().initSDK(appContext, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd(appContext);
            }

            @Override
            public void onFail(String s) {
                notifyATLoadFail("", s);
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // Show is skipped silently when no ad was loaded; no failure is reported in that case.
        if (splashAd != null) {
            showSplashView(activity, viewGroup);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Flags bidding before taking the shared load path, and returns true even if the load
        // fails at once.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    private void parseParams(Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        placementId = ATInitMediation.getStringFromMap(serviceExtras, "pid");
        networkInfoMap = new HashMap<>();
    }

    private void loadAd(final Context context) {
        // The slot uses the placement id with load type LOAD; the timeout is passed separately to
        // loadSplashAd.
        TanxAdSlot slot = new TanxAdSlot.Builder().pid(placementId).setLoadType(TanxAdLoadType.LOAD).build();

        adLoader = TanxSdk.getSDKManager().createAdLoader(context);
        adLoadListener = new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
            @Override
            public void onError(TanxError tanxError) {
                tanxError.toString();
                notifyATLoadFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxSplashExpressAd> list) {
                // Keeps only the first ad, assigned inside the condition; an empty list or a null
                // first element is a load failure.
                if (list == null || list.size() == 0 || (splashAd = list.get(0)) == null) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }

                TanxATInitManager.getInstance().fillExtraData(networkInfoMap, splashAd);
                // All splash ads report through the cache-loaded helper, whereas rewarded ads
                // split by ad type.
                TanxATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, adLoader, splashAd, mBiddingListener, mLoadListener);
            }

            @Override
            public void onTimeOut() {
                notifyATLoadFail("", "Tanx: callback onTimeOut()");
            }
        };

        adLoader.loadSplashAd(slot, adLoadListener, mFetchAdTimeout);
    }

    private void showSplashView(Activity activity, ViewGroup viewGroup) {
        // The view is fetched with the showing activity. A null view becomes a show failure
        // followed by a dismiss, both under error 4006.
        View adView = splashAd.getAdView(activity);
        if (adView != null) {
            splashAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
                @Override
                public void onAdShow() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShow();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onAdFinish() {
                    // Finishing maps to onSplashAdDismiss, as do closing and show errors.
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onShowError(TanxError tanxError) {
                    // Dismiss type 99 is recorded before the show failure, which wraps the SDK's
                    // code and message under 4006; the splash is then dismissed.
                    mDismissType = 99;
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", String.valueOf(tanxError.getCode()), tanxError.getMessage()));
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdShake() {
                    // A shake is reported to the mediation as a click.
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onExposureCommitSuccess(ITanxAd iTanxAd) {

                }

                @Override
                public void onClickCommitSuccess(ITanxAd iTanxAd) {

                }

                @Override
                public void onAdRender(ITanxSplashExpressAd iTanxSplashExpressAd) {
                }

                @Override
                public void onAdClosed() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdDismiss();
                    }
                }
            });

            // The ad view fills the container in both dimensions, and the listener is attached
            // before the view is added.
            viewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Log.e(TAG, "onAdFailed: ad view is null");
            // Same 4006 failure path as onShowError, but with an empty SDK code and a fixed
            // message.
            mDismissType = 99;
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "ad view is null"));
                mImpressionListener.onSplashAdDismiss();
            }
        }
    }

}
