package com.renrotor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.renrotor.sdk.core.adn.TanxInit;
import com.renrotor.sdk.core.manager.AdFrequencyLimiter;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash ad of a "Splash" unit: picks the start source like the other formats, tries the others
 * on failure, and gives up with A002 when nothing fills within FETCH_TIMEOUT_MS. The received ad
 * is drawn into the container by showAD().
 */
public class UNADSplashAdLoader extends AdBase {

    static final long FETCH_TIMEOUT_MS = 5000;
    private static final String INDEX_KEY = "splash_index";

    public interface UNADSplashADListener {
        void onADTick(long millisUntilFinished);

        void onADDismissed();

        void onADPresent();

        void onADClicked();

        void onADReceive(long expireMillis);

        void onADError(UnadError error);
    }

    private final Activity activity;
    private final String adUnitId;
    private final ViewGroup container;
    private final UNADSplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = () -> finishWithError(new UnadError("A002", "splash fetch timeout"));
    private ArrayList<SourceVO> pendingSources = new ArrayList<>();
    private ITanxAdLoader tanxLoader;
    private ITanxSplashExpressAd tanxAd;
    private boolean finished;

    public UNADSplashAdLoader(Activity activity, String adUnitId, ViewGroup container, int logoResId,
                              boolean centerLogo, int logoHeight, int backgroundResId, UNADSplashADListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        this.listener = listener;
        if (container != null && backgroundResId > 0) {
            container.setBackgroundResource(backgroundResId);
        }
    }

    public void loadAD() {
        finished = false;
        onLoadStart();
        if (container == null) {
            finishWithError(new UnadError("A006", activity.getString(R.string.A006)));
            return;
        }
        if (!UNAD.isInitSuccess()) {
            finishWithError(new UnadError("-1", "adgo sdk is not initialized"));
            return;
        }
        AdInfo adInfo = AdConfigHolder.adInfo;
        if (adInfo == null || adInfo.getAdUnits() == null || !"0".equals(adInfo.getStatus())) {
            finishWithError(new UnadError("A002", activity.getString(R.string.A002)));
            return;
        }
        AdItem adItem = null;
        for (AdItem item : adInfo.getAdUnits()) {
            if ("Splash".equals(item.getType()) && adUnitId.equals(item.getAdUnitId())) {
                adItem = item;
            }
        }
        if (adItem == null || adItem.getAdSource() == null || adItem.getAdSource().isEmpty()) {
            finishWithError(new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        if (!adItem.isEnable()) {
            finishWithError(new UnadError("A004", activity.getString(R.string.A004)));
            return;
        }
        AdFrequencyLimiter limiter = AdFrequencyLimiter.getInstance(activity);
        if (!limiter.canCall(adItem.getAdUnitId(), adItem.getIntervalInt(), adItem.getLimit())) {
            finishWithError(new UnadError("A008", activity.getString(R.string.A008)));
            return;
        }
        limiter.recordCall(adItem.getAdUnitId());
        PrefsHelper prefs = new PrefsHelper(activity);
        int index = Integer.parseInt(prefs.getString(INDEX_KEY, "0"));
        if (SourceSelector.shouldResetIndex(adItem, index)) {
            index = 0;
        }
        SourceVO source = SourceSelector.selectSource(adItem, index, activity);
        pendingSources = SourceSelector.getFallbackSources(adItem, source);
        prefs.putString(INDEX_KEY, String.valueOf(index + 1));
        handler.postDelayed(timeoutTask, FETCH_TIMEOUT_MS);
        loadSource(source);
    }

    private void loadSource(SourceVO source) {
        if ("tanx".equals(source.getSource())) {
            loadTanx(source.getId());
        } else {
            onSourceError(new UnadError("-1", "no ads"));
        }
    }

    private void onSourceError(UnadError error) {
        if (finished) {
            return;
        }
        if (pendingSources.isEmpty()) {
            finishWithError(error);
        } else {
            loadSource(pendingSources.remove(0));
        }
    }

    private void loadTanx(String pid) {
        if (!TanxInit.isInitialized() && !TanxInit.initTanx(activity.getApplication())) {
            onSourceError(new UnadError("-1", "tanx init failed"));
            return;
        }
        reportRequest(activity, adUnitId, "tanx", "1");
        tanxLoader = TanxSdk.getSDKManager().createAdLoader(activity);
        TanxAdSlot slot = new TanxAdSlot.Builder().adCount(1).pid(pid).build();
        tanxLoader.loadSplashAd(slot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
            @Override
            public void onError(TanxError error) {
                onSourceError(new UnadError("-1", "tanx:" + error.getMessage()));
            }

            @Override
            public void onLoaded(List<ITanxSplashExpressAd> list) {
                if (finished) {
                    return;
                }
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    onSourceError(new UnadError("-1", "tanx: no ads"));
                    return;
                }
                tanxAd = list.get(0);
                handler.removeCallbacks(timeoutTask);
                reportLoaded(activity, adUnitId, "tanx", "1");
                if (listener != null) {
                    listener.onADReceive(FETCH_TIMEOUT_MS);
                }
            }

            @Override
            public void onTimeOut() {
                onSourceError(new UnadError("-1", "tanx: timeout"));
            }
        }, FETCH_TIMEOUT_MS);
    }

    /** Draws the received ad into the container; nothing happens before onADReceive. */
    public void showAD() {
        if (tanxAd == null || container == null) {
            return;
        }
        tanxAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
            @Override
            public void onAdShow() {
                reportExposure(activity, adUnitId, "tanx", "1");
                if (listener != null) {
                    listener.onADPresent();
                }
            }

            @Override
            public void onAdClicked() {
                reportClick(activity, adUnitId, "tanx", "1");
                if (listener != null) {
                    listener.onADClicked();
                }
            }

            @Override
            public void onAdFinish() {
                dismiss();
            }

            @Override
            public void onShowError(TanxError error) {
                finishWithError(new UnadError("-1", "tanx:" + error.getMessage()));
            }

            @Override
            public void onAdShake() {
            }

            @Override
            public void onExposureCommitSuccess(ITanxAd ad) {
            }

            @Override
            public void onClickCommitSuccess(ITanxAd ad) {
            }

            @Override
            public void onAdRender(ITanxSplashExpressAd ad) {
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }
        });
        View view = tanxAd.getAdView(activity);
        container.removeAllViews();
        if (view != null) {
            container.addView(view);
        }
    }

    /** Tanx may end a splash both by finishing and by closing; the listener hears it once. */
    private void dismiss() {
        if (tanxAd != null && listener != null) {
            listener.onADDismissed();
        }
        destroy();
    }

    private void finishWithError(UnadError error) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeoutTask);
        AdEventReporter.getInstance().reportError(activity, adUnitId, "unadsdk#" + error.getCode() + "#" + error.getMessage(), "1");
        if (listener != null) {
            listener.onADError(error);
        }
    }

    public void destroy() {
        finished = true;
        handler.removeCallbacks(timeoutTask);
        if (tanxAd != null) {
            tanxAd.destroy();
            tanxAd = null;
        }
        if (tanxLoader != null) {
            tanxLoader.destroy();
            tanxLoader = null;
        }
    }
}
