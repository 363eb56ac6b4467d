/*
 * Loads and shows one interstitial ad unit by choosing an ad source from the unit's config and
 * driving the matching network SDK. loadAD sets the loading flag. Once UNAD reports init success,
 * loadAdConfig finds the matching AdItem, applies the frequency limit, and picks a current source
 * plus a fallback list. dispatchSource then starts that network's load. Most load failures go
 * through onSourceFailed, which either tries the next fallback or reports to the listener. Each
 * network keeps its loaded ad in its own field, and show checks those fields in a fixed order and
 * uses the first usable one.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.renrotor.sdk.bidding.TanxBiddingManager;
import com.renrotor.sdk.core.adn.CsjInit;
import com.renrotor.sdk.core.adn.QumengInit;
import com.renrotor.sdk.core.adn.TakuInit;
import com.renrotor.sdk.core.adn.TanxInit;
import com.renrotor.sdk.core.adn.taku.ATAdSourceStatusListenerImpl;
import com.renrotor.sdk.core.adn.taku.ATInterstitialExListenerImpl;
import com.renrotor.sdk.core.adn.taku.AdRevenueListenerImpl;
import com.renrotor.sdk.core.manager.AdFrequencyLimiter;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;
import com.renrotor.sdk.listener.UNADDownloadConfirmListener;
import com.renrotor.sdk.utils.ClassAvailability;
import com.renrotor.sdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class UNADInterstitial extends AdBase {
	/**
	 * Config entry for this unit, set by loadAdConfig before any source is dispatched; the tencent
	 * and bytedance loaders read its fullScreen flag.
	 */
	private AdItem adItem;
	private String adUnitId;
	/**
	 * Copied from adItem when a tencent or bytedance load starts; show uses it to choose between
	 * the full-screen and the plain tencent show call, which must match the load call used.
	 */
	private boolean fullScreen=false;
	/**
	 * True from loadAD until a source delivers an ad, shows, closes or fails; while it is set,
	 * loadAD only logs instead of starting another load.
	 */
	private boolean loading=false;
	private boolean pending=false;
	private UnifiedInterstitialAD tencentAd;
	private KsInterstitialAd ksAd;
	private TTFullScreenVideoAd bytedanceAd;
	/**
	 * Shared across networks: set when a network reports its ad ready. For bytedance only the
	 * cache callback sets it, and show and isAdValid need it before using bytedanceAd. The tencent
	 * and kuaishou receive callbacks clear it, since their readiness is judged otherwise.
	 */
	private boolean adLoaded;
	private boolean sourceSwitching =false;
	/**
	 * Sources still to try after currentSource, each carrying its position in adItem's source
	 * list; loadNextSource takes from the front.
	 */
	private ArrayList fallbackSources =new ArrayList();
	/**
	 * Source being loaded. Its price, when present, is the floor for the octopus, qumeng and tanx
	 * bidding checks.
	 */
	private SourceVO currentSource;
	private UNADInterstitialListener listener;
	private ITanxTableScreenExpressAd tanxAd;
	private ITanxAdLoader tanxLoader;
	private ATInterstitial takuAd;
	private TTAdNative ttAdNative;
	private UNADDownloadConfirmListener downloadConfirmListener;
	private IMultiAdObject qumengAd;
	private InterstitialAd octopusAd;
	private boolean logEnabled=true;
	private boolean audioEnabled=true;
	/**
	 * Package-private so ReadyCallback can post the bytedance load onto this activity's UI thread.
	 */
	Activity activity;

	/**
	 * Only stores the arguments; nothing is requested until loadAD.
	 */
	public UNADInterstitial(Activity activity, String adId, UNADInterstitialListener interstitialListener) {
		this.activity= activity;
		this.adUnitId = adId;
		this.listener =interstitialListener;
	}

	/**
	 * Second step of loadAD: goes on to the config lookup only after UNAD init succeeded.
	 * Otherwise it clears loading, so a later loadAD can start again, and reports the error.
	 */
	private void load(){
		if (UNAD.isInitSuccess()) {
			onLoadStart();
			loadAdConfig();
		} else {
			loading = false;
			reportError("unadsdk", new UnadError("-1", "adgo sdk is not initialized"));
		}
	}

	/**
	 * Releases ads at show time so a new load can start. tencentAd is closed but kept, ksAd and
	 * takuAd are only dropped, and tanxAd is destroyed and cleared.
	 */
	public void close() {
		loading = false;
		if (this.tencentAd != null) {
			this.tencentAd.close();
		}
		if (this.ksAd != null) {
			this.ksAd = null;
		}
		if (this.tanxAd !=null){
			this.tanxAd.destroy();
			this.tanxAd =null;
		}
		if (this.tanxLoader!=null){
			this.tanxLoader.destroy();
		}
		if (this.takuAd != null) {
			this.takuAd =null;
		}
		//bytedanceAd不需要close
		//octopusAd 不需要close
	}


	/**
	 * Same as close, except that the tencent ad is destroyed instead of closed.
	 */
	public void destroy() {
		loading = false;
		if (this.tencentAd != null) {
			this.tencentAd.destroy();
		}
		if (this.ksAd != null) {
			this.ksAd = null;
		}
		if (this.tanxAd !=null){
			this.tanxAd.destroy();
			this.tanxAd =null;
		}
		if (this.tanxLoader!=null){
			this.tanxLoader.destroy();
		}
		if (this.takuAd != null) {
			this.takuAd =null;
		}
		//bytedanceAd不需要close

	}

	public void enableAudio(boolean isEnabled){
		this.audioEnabled=isEnabled;
	}

	/**
	 * Returns the result for the first network field that holds an ad, checked in a fixed order.
	 * kuaishou and qumeng count when non-null, octopus needs isLoaded, tanx also needs its loader,
	 * taku answers with isAdReady, and bytedance needs adLoaded.
	 */
	public boolean isAdValid() {
		return (this.tencentAd !=null && this.tencentAd.isValid()) ? true:
				(this.ksAd !=null)? true :
						(this.octopusAd != null && this.octopusAd.isLoaded()) ? true:
								(this.qumengAd != null) ? true :
										(this.tanxAd != null && this.tanxLoader != null) ? true :
												(this.takuAd != null) ? this.takuAd.isAdReady() :
														(this.bytedanceAd != null && adLoaded) ? true : false;

	}

	/**
	 * Public entry point. Apart from onLoadStart, a call while loading is set does nothing but
	 * log.
	 */
	public void loadAD() {
		onLoadStart();
		sourceSwitching = false;
		if (this.loading){
			Log.e("unadsdk", "已经打开误重复Load,请show或者close");
		}

		if (!this.loading){
			this.loading = true;
			load();
		}

	}

	//设置广告点击时 下载二次弹窗监听
	public void setDownloadConfirmListener(UNADDownloadConfirmListener listener){
		this.downloadConfirmListener=listener;
	}



	/**
	 * Shows the first usable ad in this order: tencent (if valid), bytedance (only after caching),
	 * octopus (if loaded), qumeng, tanx, taku, then kuaishou as the fallthrough, which does
	 * nothing when ksAd is null. Clearing loading first lets loadAD start again even if nothing is
	 * shown.
	 */
	public void show() {
		this.loading=false;
		if (tencentAd !=null && tencentAd.isValid()){
			if (fullScreen)
				tencentAd.showFullScreenAD(activity);
			else
				tencentAd.show();
		}else if (bytedanceAd!=null && adLoaded){
			bytedanceAd.showFullScreenVideoAd(activity);

		}else if (octopusAd != null && octopusAd.isLoaded()) {
			octopusAd.show(activity);
		}else if (qumengAd != null){
			showQumengInteraction();
		}else if (tanxAd !=null){
			showTanx(tanxAd);
		}else if (takuAd != null){
			// A taku ad that is not ready yet is skipped, and no other network is tried.
			if(takuAd.isAdReady()){
				ATShowConfig.Builder builder = new ATShowConfig.Builder();
				takuAd.show(activity, builder.build());
			}
		}else {
			showKuaishou();
		}
	}

	/**
	 * Removes the failed current source from the fallback list by matching its index, scanning
	 * from the end, then makes the list's head current and dispatches it. Example: fallbacks with
	 * indices [0,2,3] and current index 0 leave 2 current and [3] remaining.
	 */
	private void loadNextSource() {
		sourceSwitching =true;
		for (int i = fallbackSources.size() - 1; i >= 0; i--) {
			if (currentSource.getIndex() == ((SourceVO) fallbackSources.get(i)).getIndex()) {
				fallbackSources.remove(i);
				break;
			}
		}
		if (fallbackSources.size() > 0) {
			currentSource = (SourceVO) fallbackSources.get(0);
			fallbackSources.remove(0);
			dispatchSource();
		}
	}

	/**
	 * Routes currentSource by its source tag. bytedance goes through loadAfterInit so its SDK is
	 * initialized first, and an unknown tag counts as a source failure, so the next fallback is
	 * tried.
	 */
	private void dispatchSource() {
		if ("tencent".equals(currentSource.getSource())) {
			loadTencent(currentSource.getId());
		} else if ("kuaishou".equals(currentSource.getSource())) {
			loadKuaishou(currentSource.getId());
		} else if ("bytedance".equals(currentSource.getSource())) {
			loadAfterInit(currentSource.getId());
		} else if("octopus".equals(currentSource.getSource())) {
			loadOctopus(currentSource.getId());
		} else if("qumeng".equals(currentSource.getSource())) {
			loadQumeng(currentSource.getId());
		} else if("tanx".equals(currentSource.getSource())) {
			loadTanx(currentSource.getId());
		} else if("taku".equals(currentSource.getSource())) {
			loadTaku(currentSource.getId());
		} else {
			onSourceFailed("unadsdk", new UnadError("-1", "ad tag is error"));
		}
	}

	/**
	 * Checks that the class is on the classpath before touching the SDK; a missing class is
	 * treated as a source failure rather than a crash.
	 */
	private void loadOctopus(String adId) {
		try {
			if (!ClassAvailability.isClassAvailable("com.octopus.ad.InterstitialAd")) {
				onSourceFailed("octopus", new UnadError("-1", "没有合适的广告"));
				return;
			}
			// Cleared before the request, so show and isAdValid ignore an earlier ad while this
			// one loads.
			this.octopusAd=null;
			reportRequest(activity,adUnitId, "octopus", "2");
			octopusAd = new InterstitialAd(activity, adId, new InterstitialAdListener() {
				@Override
				public void onAdLoaded() {
					try {
						// A source price acts as a floor. An ad priced below it gets a loss notice
						// and counts as a failure; otherwise a win notice is sent. Example: floor
						// 300 against ad price 250 fails over, while against 400 it wins.
						if (currentSource.getPrice() != null) {
							int sourcePrice = Integer.parseInt(currentSource.getPrice());
							if (sourcePrice > octopusAd.getPrice()) {
								octopusAd.sendLossNotice(sourcePrice,"1002","CSJ");
								onSourceFailed("octopus", new UnadError("-1", "没有找到合适广告"));
								return;
							}
							octopusAd.sendWinNotice(sourcePrice);
						}

					} catch (Exception e) {

					}

					loading = false;
					adLoaded = true;
					if (listener != null) {
						listener.onADReceive();
					}
				}

				@Override
				public void onAdShown() {
					loading = false;
					if (listener != null) {
						listener.onADOpened();
					}
					if (listener != null) {
						listener.onADPresent();
					}
					reportExposure(activity,adUnitId, "octopus", "2");
				}

				@Override
				public void onAdClicked() {
					if (listener != null) {
						listener.onADClicked();
					}
					reportClick(activity,adUnitId, "octopus", "2");
				}

				@Override
				public void onAdClosed() {
					if (listener != null) {
						listener.onADClosed();
					}
					// Dropping octopusAd after close makes isAdValid and show ignore the used ad.
					loading = false;
					octopusAd=null;
				}

				@Override
				public void onAdFailedToLoad(int i) {
					onSourceFailed("octopus", new UnadError(i+"", "octo:errorCode" + i));
				}

				@Override
				public void onAdCacheLoaded(boolean s) {

				}
			});
			octopusAd.openAdInNativeBrowser(true);
			octopusAd.loadAd();

		} catch (Exception e) {
			e.printStackTrace();
			onSourceFailed("octopus", new UnadError("-1", "" + e.getMessage()));
		}
	}

	private void loadQumeng(String adId) {
		try {
			try{
				// Initializes the SDK on demand. An exception from this check is only logged, and
				// the request still goes ahead.
				if (!QumengInit.isInitialized() && !QumengInit.initQumeng(activity)) {
					onSourceFailed("qumeng", new UnadError("-1", "没有找到合适广告"));
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Cleared before the request so an earlier ad is not shown while this one loads.
			this.qumengAd=null;
			reportRequest(activity,adUnitId, "qumeng", "2");
			AdRequestParam adRequestParam = new AdRequestParam.Builder()
					.adslotID(adId)
					.adType(2)
					.adLoadListener(new AdRequestParam.ADLoadListener() {
						@Override
						public void onADLoaded(IMultiAdObject iMultiAdObject) {
							if (iMultiAdObject == null) {
								onSourceFailed("qumeng", new UnadError("-1", "qumeng ad is null"));
								return;
							}
							qumengAd = iMultiAdObject;
							try {
								// Same floor rule as octopus, compared against the ad's ECPM: a
								// higher floor sends a loss notice and fails over, otherwise a win
								// notice is sent.
								if (currentSource.getPrice() != null){
									int sourcePrice = Integer.parseInt(currentSource.getPrice());
									if (sourcePrice >qumengAd.getECPM()) {
										qumengAd.lossNotice(sourcePrice,"101","toutiao");
										onSourceFailed("qumeng", new UnadError("-1", "没有找到合适广告"));
										return;
									}
									qumengAd.winNotice(sourcePrice);
								}
							} catch (Exception e) {

							}
							// Reached for a delivered ad with no floor, with a won floor, or when
							// the floor check threw.
							loading = false;
							adLoaded = true;
							if (listener != null)
								listener.onADReceive();
						}

						@Override
						public void onAdFailed(String s) {
							onSourceFailed("qumeng", new UnadError("-1", "qumeng:" + s));
						}
					}).build();
			// createAdRequest may return null, which is reported as an uninitialized source.
			IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
			if (iMultiAdRequest != null) {
				iMultiAdRequest.invokeADV(adRequestParam);
			} else onSourceFailed("qumeng", new UnadError("-1", "qumeng is not init"));

		} catch (Exception error) {
			error.printStackTrace();
			onSourceFailed("qumeng", new UnadError("-1", "" + error.getMessage()));
		}
	}

	private void loadTaku(String adId) {
		try {
			// Initializes the SDK on demand with the Application. A failed init is a source
			// failure, so fallbacks still apply.
			if (!TakuInit.isInitialized() && !TakuInit.initTaku(activity.getApplication())){
				onSourceFailed("taku", new UnadError("-1", "loadTakuAd init failed"));
				return;
			}
			reportRequest(activity,adUnitId, "taku", "2");
			takuAd = new ATInterstitial(activity, adId);
			takuAd.setAdRevenueListener(new AdRevenueListenerImpl());
			// Each override calls super first to keep the base listener's behavior, then forwards
			// to this class's listener and reports the event.
			takuAd.setAdListener(new ATInterstitialExListenerImpl() {
				@Override
				public void onInterstitialAdClicked(ATAdInfo entity) {
					super.onInterstitialAdClicked(entity);
					if (listener != null) {
						listener.onADClicked();
					}
					reportClick(activity,adUnitId, "taku", "2");
				}

				@Override
				public void onInterstitialAdLoadFail(AdError adError) {
					super.onInterstitialAdLoadFail(adError);
					// Cleared before failing over so show and isAdValid do not pick the failed ad.
					takuAd=null;
					onSourceFailed("taku", new UnadError(adError.getCode(), adError.getDesc()));

				}

				@Override
				public void onInterstitialAdClose(ATAdInfo entity) {
					super.onInterstitialAdClose(entity);
					if (listener != null) {
						listener.onADClosed();
					}
					loading = false;
					takuAd =null;
				}

				@Override
				public void onInterstitialAdShow(ATAdInfo entity) {
					super.onInterstitialAdShow(entity);
					loading = false;
					if (listener != null) {
						listener.onADOpened();
					}
					if (listener != null) {
						listener.onADPresent();
					}
					reportExposure(activity,adUnitId, "taku", "2");
				}

				@Override
				public void onInterstitialAdLoaded() {
					super.onInterstitialAdLoaded();
					loading = false;
					adLoaded = true;
					if (listener != null) {
						listener.onADReceive();
					}
				}
			});
			takuAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
			takuAd.load();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			onSourceFailed("taku",new UnadError("-1", ">> taku init error" + e.getMessage()));
		}
	}

	private void loadTanx(String adId) {
		try {
			// Every tanx load failure goes through reportTanxError, which also clears tanxAd
			// before failing over.
			if (!TanxInit.isInitialized() && !TanxInit.initTanx(activity.getApplication())) {
				reportTanxError("没有找到合适的广告");
				return;
			}
			reportRequest(activity,adUnitId, "tanx", "2");
			TanxAdSlot adSlot = new TanxAdSlot.Builder()
					.pid(adId)
					.setClickAdClose(false)
					.build();

			// A new loader is created per request and replaces the previous one; close and destroy
			// release it.
			tanxLoader = TanxSdk.getSDKManager().createAdLoader(activity);
			tanxAd =null;
			tanxLoader.loadTableScreenAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
				@Override
				public void onError(TanxError tanxError) {
					reportTanxError("tanx:"+tanxError.getCode() + " >> " + tanxError.getMessage());
				}

				@Override
				public void onLoaded(List<ITanxTableScreenExpressAd> lis) {
					if (lis != null && !lis.isEmpty()) {
						reportLoaded(activity,adUnitId, "tanx", "2");
						// With a floor, the loaded list and the parsed price go to
						// TanxBiddingManager. Only when it returns true are the results sent back
						// through biddingResult, and the ad is then taken from the list that
						// callback returns. A bad price string lands in the catch and fails over.
						if (currentSource != null && currentSource.getPrice()!=null){
							//需要先设置bidding的ecpm值，如果通过bidding，在将bidding结果回传吐量ad-sdk对响应的请求中
							try{
								if(TanxBiddingManager.applyBiddingResults(lis,Integer.parseInt(currentSource.getPrice()))) {
									tanxLoader.biddingResult(lis,(List<ITanxTableScreenExpressAd> list)-> {
										if (list != null && !list.isEmpty()) {
											onTanxLoaded(list);
										}else {
											reportTanxError("tanx biding list is empty");
										}
									});
								}else {
									reportTanxError("tanx win biding list is null");
								}
							}catch (Exception e){
								e.printStackTrace();
								reportTanxError("tanx bidding exception"+e.getMessage());
							}
						}else {
							// Without a floor, the first loaded ad is used directly.
							onTanxLoaded(lis);
						}
					} else {
						reportTanxError("tanx load ad list is null");
					}
				}

				@Override
				public void onTimeOut() {
					reportTanxError("tanx load ad list timeout");
				}
			});
			return;
		} catch (Exception e) {
			e.printStackTrace();
			reportTanxError("tanx load exception"+e.getMessage());
		}
	}

	private void loadTencent(String adId){
		loadTencentAd(adId);
	}

	/**
	 * Order matters: the ad must exist before configureVideoOption sets its video option, and
	 * fullScreen is read before choosing between loadFullScreenAD and loadAD, the same flag show
	 * relies on.
	 */
	private void loadTencentAd(String adId){
		try {
				createTencentAd(adId);
				configureVideoOption();
				fullScreen = adItem.getFullScreen();
				reportRequest(activity,adUnitId, "tencent", "2");
				if (fullScreen)
					tencentAd.loadFullScreenAD();
				else
					tencentAd.loadAD();
		} catch (Exception e) {
			e.printStackTrace();
			onSourceFailed("tencent",new UnadError("-1", ""+e.getMessage()));
		}
	}



	/**
	 * Persists the rotation counter under "intersititial_index" so the next load starts from a
	 * later source; skipped when there is no activity.
	 */
	private void saveSourceIndex(String index) {
		if (activity != null) {
			new PrefsHelper(activity).putString(
					"intersititial_index", index);
		}
	}

	/**
	 * Clears tanxAd before failing over so show does not pick a stale tanx ad.
	 */
	private void reportTanxError(String msg){
		tanxAd =null;
		onSourceFailed("tanx",new UnadError("-1",msg));
	}

	/**
	 * Final error path: notifies the listener, then sends code#errorCode#message to the event
	 * reporter only when logging is enabled for this unit. Example: event "tanx", code -1 and
	 * message m become tanx#-1#m.
	 */
	private void reportError(String code,UnadError error){
		if (listener != null)
			listener.onADError(error);
		String errMsg = code + "#" + error.getCode() + "#" + error.getMessage();
		if (this.logEnabled) {
			AdEventReporter.getInstance().reportError(activity, adUnitId, errMsg,"2");
		}
	}

    private void loadAdConfig() {
		AdInfo adgoAdInfo = AdConfigHolder.adInfo;
		// Needs config status "0" and a non-empty unit list; anything else reports A002 and ends
		// the load.
		if (adgoAdInfo!=null && adgoAdInfo.getAdUnits() != null && adgoAdInfo.getAdUnits().size() > 0 && "0".equals(adgoAdInfo.getStatus())) {
			// If several Interstitial entries share this unit id, the last one wins.
			for (AdItem item : adgoAdInfo.getAdUnits()) {
				if("Interstitial".equals(item.getType())&& adUnitId.equals(item.getAdUnitId()))
					adItem=item;
			}

			if (adItem==null){
				reportError("unadsdk",new UnadError("A003",activity.getString(R.string.A003)));
				loading=false;
				return;
			}
			if (!adItem.isEnable()){
				reportError("unadsdk",new UnadError("A004",activity.getString(R.string.A004)));
				loading=false;
				return;
			}
			if (adItem.getAdSource() == null || adItem.getAdSource().isEmpty()){
				loading=false;
				reportError("unadsdk",new UnadError("A003",activity.getString(R.string.A003)));
				return;
			}

			// Numbers each source by its list position; loadNextSource later matches the failed
			// source by this index.
			for (int i = 0; i < adItem.getAdSource().size(); i++) {
				adItem.getAdSource().get(i).setIndex(i);
			}

			// If reading the flag throws, logEnabled keeps its previous value.
			try {
				//log开启与否
				this.logEnabled = adItem.isOpenLogs();
			}catch (Exception e){
			}

			if (activity ==null){
				loading=false;
				reportError("unadsdk",new UnadError("A001","context is null"));
				return;
			}
			// The limit is checked before the call is recorded, so a rejected attempt does not
			// count toward the limit.
			AdFrequencyLimiter f = AdFrequencyLimiter.getInstance(activity);
			if (!f.canCall(adItem.getAdUnitId(), adItem.getIntervalInt(), adItem.getLimit())){
				loading=false;
				reportError("unadsdk",new UnadError("A008",activity.getString(R.string.A008)));
				return;
			}
			f.recordCall(adItem.getAdUnitId());
			PrefsHelper config = new PrefsHelper(activity);

			// The stored counter rotates the starting source across loads, and SourceSelector
			// decides when it must restart at 0. Example: a stored 2 selects with 2 and then
			// stores 3.
			int stackInt=Integer.parseInt(config.getString("intersititial_index", "0"));
			if (SourceSelector.shouldResetIndex(adItem, stackInt)){
				stackInt=0;
			}
			currentSource = SourceSelector.selectSource(adItem, stackInt,activity);
			if (currentSource ==null){
				loading=false;
				reportError("unadsdk",new UnadError("A003",activity.getString(R.string.A003)));
				return;
			}
			// Fallbacks are computed before dispatch, because a failure raised synchronously
			// inside dispatch already needs them.
			fallbackSources = SourceSelector.getFallbackSources(adItem, currentSource);
			dispatchSource();
			// The counter is advanced once dispatch has started, whatever the outcome of the load.
			int nextIndex=stackInt+1;
			saveSourceIndex(""+nextIndex);
		}else {
			reportError("unadsdk",new UnadError("A002",activity.getString(R.string.A002)));
			loading = false;
		}
	}

	/**
	 * Keeps only the first ad; both callers pass a non-empty list.
	 */
	private void onTanxLoaded(List<ITanxTableScreenExpressAd> list) {
		tanxAd = list.get(0);
		if (listener != null)
			listener.onADReceive();
		loading = false;
	}

	/**
	 * Package-private so LoadTask can call it after CsjInit finishes. The native loader is created
	 * once and reused for later loads.
	 */
	final void loadBytedance(String adId) {
		try {
			if (ttAdNative ==null) {
				ttAdNative = UNAD.getTTAdManager().createAdNative(activity);
			}
			fullScreen = adItem.getFullScreen();
			reportRequest(activity,adUnitId, "bytedance", "2");
			AdSlot adSlot;
				adSlot = new AdSlot.Builder()
						.setCodeId(adId)
						.setExpressViewAcceptedSize(500, 500)
						.build();
			ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
				@Override
				public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
					bytedanceAd = ttFullScreenVideoAd;
					// Kept false until the video is cached, so show and isAdValid skip an uncached
					// ad even though bytedanceAd is already set.
					adLoaded=false;
					reportLoaded(activity,adUnitId, "bytedance", "2");
					bytedanceAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
						@Override
						public void onAdShow() {
							loading = false;
							if (listener != null) {
								listener.onADOpened();
							}
							if (listener != null) {
								listener.onADPresent();
							}
							reportExposure(activity,adUnitId, "bytedance", "2");
						}

						@Override
						public void onAdVideoBarClick() {
							if (listener != null) {
								listener.onADClicked();
							}
							reportClick(activity,adUnitId, "bytedance", "2");
						}

						@Override
						public void onAdClose() {
							if (listener != null) {
								listener.onADClosed();
							}
							// Dropped after close so the next show does not replay this ad.
							bytedanceAd = null;
							loading = false;
						}

						@Override
						public void onVideoComplete() {

						}

						@Override
						public void onSkippedVideo() {

						}
					});
				}

				@Override
				public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

				}

				// Only this no-argument overload marks the ad ready and raises onADReceive; the
				// overload that takes the ad does nothing.
				@Override
				public void onFullScreenVideoCached() {
					loading = false;
					adLoaded = true;
					if (listener != null) {
						listener.onADReceive();
					}
					if (logEnabled) {

					}
				}

				@Override
				public void onError(int i, String s) {
					// Cleared before failing over so a half-loaded ad is never shown.
					bytedanceAd = null;
					onSourceFailed("bytedance", new UnadError(i+"",s));
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			onSourceFailed("bytedance",new UnadError("-1",""+e.getMessage()));
		}
	}

	/**
	 * Show-time errors go straight to reportError and clear tanxAd; no fallback source is tried at
	 * this point.
	 */
	private void showTanx(ITanxTableScreenExpressAd expressAd) {
		if (expressAd == null) {
			return;
		}
		expressAd.showAd(activity, new TableScreenParam());
		expressAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
			@Override
			public void onAdShow(ITanxAd ad) {
				loading = false;
				if (listener != null) {
					listener.onADOpened();
				}
				if (listener != null) {
					listener.onADPresent();
				}
			}

			@Override
			public void onAdClicked(TanxAdView view, ITanxAd ad) {
				if (listener != null) {
					listener.onADClicked();
				}
			}

			@Override
			public void onAdClose() {
				if (listener != null) {
					listener.onADClosed();
				}
				loading = false;
			}

			@Override
			public void onError(TanxError tanxError) {
				reportError("tanx", new UnadError("-1","tanx:"+tanxError.getCode() + " >> " + tanxError.getMessage()));
				loading = false;
				tanxAd = null;
			}

			// A shake is treated as a click.
			@Override
			public void onAdShake() {
				if (listener != null) {
					listener.onADClicked();
				}
				reportClick(activity,adUnitId, "tanx", "2");
			}
			@Override
			public void onExposureCommitSuccess(ITanxAd ad) {
				reportExposure(activity,adUnitId, "tanx", "2");
			}
			@Override
			public void onClickCommitSuccess(ITanxAd ad) {
				reportClick(activity,adUnitId, "tanx", "2");
			}

		});
	}
	/**
	 * Central load-failure path: the listener hears onADError only when no fallback remains;
	 * otherwise the next source is loaded silently. Example: current a with fallbacks [b,c]: a
	 * failing loads b, b failing loads c, and only c failing reports, under c's event name.
	 */
	private void onSourceFailed(String eventName, UnadError error) {
		loading=false;
		if (fallbackSources ==null || fallbackSources.isEmpty()){
			reportError(eventName,error);
		}else {
			loadNextSource();
		}
	}

	private void loadKuaishou(String codeId){
		try {
			// The code id is parsed as a long for the scene, so a non-numeric id is a source
			// failure before any request is made.
			long appId=0;
			try{
				appId=Long.parseLong(codeId);
			}catch (NumberFormatException e){
				onSourceFailed("kuaishou",new UnadError("-1","adid NumberFormatException"));
				return;
			}
			// Cleared before the request so an earlier ad is not shown while this one loads.
			ksAd = null;
			reportRequest(activity,adUnitId, "kuaishou", "2");
			KsScene scene = new KsScene.Builder(appId)
							.setBackUrl("ksad://returnback")
							.build();
			KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
				@Override
				public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
					if(list!=null && list.size()>0){
						reportLoaded(activity,adUnitId, "kuaishou", "2");
						ksAd = list.get(0);
						if (listener != null)
							listener.onADReceive();
						// Cleared because kuaishou readiness is judged by a non-null ksAd alone.
						adLoaded=false;
						loading=false;
					}else{
						ksAd = null;
						onSourceFailed("unadsdk",new UnadError("-1","kuaisou adlist is null"));
					}

				}

				@Override
				public void onError(int i, String s) {
					onSourceFailed("kuaishou",new UnadError(i+"",s));
				}

				@Override
				public void onRequestResult(int i) {

				}
			});
		}catch (Exception e){
			e.printStackTrace();
			onSourceFailed("kuaishou",new UnadError("-1",""+e.getMessage()));
		}
	}





	/**
	 * Closes and destroys any earlier tencent ad before replacing it, so only one instance stays
	 * alive.
	 */
	private void createTencentAd(String adId) {
		if(tencentAd!=null){
			tencentAd.close();
			tencentAd.destroy();
		}
		tencentAd = new UnifiedInterstitialAD(activity, adId, new UnifiedInterstitialADListener() {
			@Override
			public void onRenderSuccess() {
			}

			@Override
			public void onRenderFail() {

			}

			@Override
			public void onADReceive() {
				// The media listener can only be attached once the ad has arrived.
				attachMediaListener();
				if (listener != null) {
					listener.onADReceive();
				}
				// Cleared because tencent readiness is judged by isValid, not adLoaded.
				adLoaded=false;
				loading=false;
				reportLoaded(activity,adUnitId, "tencent", "2");
			}

			@Override
			public void onVideoCached() {
				if (listener != null) {
					listener.onVideoCached();
				}
				// The download-confirm bridge is installed only when the app set a listener. It
				// passes the app's confirm or cancel choice back to the SDK callback, guarding
				// against a null callback, and any exception while installing it is ignored.
				if (downloadConfirmListener!=null && tencentAd!=null) {
					try {
						tencentAd.setDownloadConfirmListener(new DownloadConfirmListener() {
							@Override
							public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
								downloadConfirmListener.onDownloadConfirm(activity,i,s,new UNADDownloadConfirmCallBack() {
									@Override
									public void onConfirm() {
										if (downloadConfirmCallBack != null) {
											downloadConfirmCallBack.onConfirm();
										}
									}

									@Override
									public void onCancel() {
										if (downloadConfirmCallBack != null) {
											downloadConfirmCallBack.onCancel();
										}
									}
								});
							}
						});
					}catch (Exception e){

					}


				}

			}

			@Override
			public void onNoAD(com.qq.e.comm.util.AdError error) {
				// No fill counts as a source failure, so the next fallback is tried.
				onSourceFailed("tencent",new UnadError(error.getErrorCode()+"", error.getErrorMsg()));
			}

			@Override
			public void onADOpened() {

				if (listener != null) {
					listener.onADOpened();
				}
				loading = false;
			}

			@Override
			public void onADExposure() {

				if (listener != null) {
					listener.onADPresent();
				}
				reportExposure(activity,adUnitId, "tencent", "2");
			}

			@Override
			public void onADClicked() {
				if (listener != null) {
					listener.onADClicked();
				}
				reportClick(activity,adUnitId, "tencent", "2");
			}

			@Override
			public void onADLeftApplication() {

			}

			@Override
			public void onADClosed() {
				if (listener != null) {
					listener.onADClosed();
				}
				loading = false;
			}
		});
	}

	/**
	 * Called only from show after the qumengAd null check. A show failure is reported directly
	 * rather than as a source failure, and the ad is then closed and dropped.
	 */
	private void showQumengInteraction() {
		qumengAd.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {

			@Override
			public void onADExposed() {
				loading = false;
				if (listener != null) {
					listener.onADOpened();
				}
				if (listener != null) {
					listener.onADPresent();
				}
				reportExposure(activity,adUnitId, "qumeng", "2");
			}

			@Override
			public void onAdClick() {
				if (listener != null) {
					listener.onADClicked();
				}
				reportClick(activity,adUnitId, "qumeng", "2");
			}

			@Override
			public void onAdClose(Bundle bundle) {
				if (listener != null) {
					listener.onADClosed();
				}
				loading = false;
				qumengAd = null;
			}

			@Override
			public void onAdFailed(String s) {
				reportError("qumeng", new UnadError("-1", s));
				loading = false;
				AiClkAdManager.getInstance().closeInteractionAd(qumengAd);
				qumengAd = null;

			}
		});
	}


	/**
	 * Maps the audio setting to auto-play mute, so enableAudio(false) mutes auto-play. It must run
	 * after createTencentAd because it sets the option on tencentAd.
	 */
	private void configureVideoOption() {
		VideoOption.Builder builder = new VideoOption.Builder();
		builder.build();
		VideoOption videoOption =builder.setAutoPlayMuted(!audioEnabled)
				.setAutoPlayPolicy(1)
				.setDetailPageMuted(false)
				.build();
		tencentAd.setVideoOption(videoOption);
	}

	/**
	 * Landscape is requested when the activity's requested orientation is 0, the platform's
	 * landscape constant. Closing, dismissing or skipping each drop ksAd and notify onADClosed,
	 * while a play error drops ksAd without notifying the listener.
	 */
	private void showKuaishou() {
		if (ksAd != null) {
			KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
					.videoSoundEnable(audioEnabled)
					.showLandscape(activity.getRequestedOrientation()==0)
					.build();
			ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
				@Override
				public void onAdClicked() {
					if (listener != null) {
						listener.onADClicked();
					}
					reportClick(activity,adUnitId, "kuaishou", "2");
				}

				@Override
				public void onAdShow() {
					loading = false;
					if (listener != null) {
						listener.onADOpened();
					}
					if (listener != null) {
						listener.onADPresent();
					}
					reportExposure(activity,adUnitId, "kuaishou", "2");
				}

				@Override
				public void onAdClosed() {
					if (listener != null) {
						listener.onADClosed();
					}
					loading = false;
					ksAd = null;
				}

				@Override
				public void onPageDismiss() {
					ksAd = null;
					if (listener != null) {
						listener.onADClosed();
					}
					loading = false;
				}

				@Override
				public void onVideoPlayEnd() {

				}

				@Override
				public void onVideoPlayError(int i, int i1) {
					ksAd = null;
				}

				@Override
				public void onSkippedAd() {
					ksAd = null;
					if (listener != null) {
						listener.onADClosed();
					}
					loading = false;
				}

				@Override
				public void onVideoPlayStart() {

				}
			});
			ksAd.showInterstitialAd(activity, videoPlayConfig);
		}
	}


	/**
	 * Initializes CsjInit once and defers the load to ReadyCallback, which posts it to the UI
	 * thread; if already initialized, it loads directly. A finishing activity or failed UNAD init
	 * reports an error here without trying a fallback.
	 */
	private void loadAfterInit(final String codeId){
		if (activity !=null && !activity.isFinishing() && UNAD.isInitSuccess()) {
			if (!CsjInit.isInitialized()) {
				CsjInit.initCsj(activity, new ReadyCallback(this, codeId));
			} else {
				loadBytedance(codeId);
			}

		} else {
			reportError("unadsdk",new UnadError("-1","ad is not init"));
		}

	}

	/**
	 * Installs a media listener whose callbacks all do nothing.
	 */
	private void attachMediaListener() {
		if (tencentAd != null){
			tencentAd.setMediaListener(new UnifiedInterstitialMediaListener() {
				@Override
				public void onVideoInit() {;}

				@Override
				public void onVideoLoading() {;}

				@Override
				public void onVideoReady(long l) {;}

				@Override
				public void onVideoStart() {;}

				@Override
				public void onVideoPause() {;}

				@Override
				public void onVideoComplete() {;}

				@Override
				public void onVideoError(com.qq.e.comm.util.AdError adError) {

				}

				@Override
				public void onVideoPageOpen() {

				}

				@Override
				public void onVideoPageClose() {

				}
			});
		}
	}


/**
 * Callbacks this class raises to the app. onADError comes from config and init checks, from
 * show-time failures, and from load failures once no fallback remains. onVideoCached comes only
 * from the tencent source.
 */
public interface UNADInterstitialListener {
	//插屏广告加载成功
	void onADReceive();
	//插屏广告加载失败
	void onADError(UnadError error);
	//插屏view展示出来
	void onADPresent();
	//插屏view点击
	void onADClicked();
	//插屏view关闭,被动关闭
	void onADClosed();
	//插屏广告view被打开，主动打开，被点击打开
	void onADOpened();
	//插屏视频缓存成功
	void onVideoCached();
}
}
