/*
 * Loads native ads from the JAD SDK for the mediation framework, in one of two forms chosen by the
 * server-supplied unit type. Each load first waits for the shared init manager to start the SDK.
 * It then reads the slot id and unit type, builds a JADSlot and requests ads. The express feed
 * type goes through JADATNativeExpressAd, which reports one rendered ad; every other type uses
 * JADNative and wraps each returned material item in a JADATNativeAd. Results go to the init
 * manager, which sends them to the bidding listener or the load listener depending on whether
 * startBiddingRequest set the bidding flag.
 */
package com.anythink.network.jingdong;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JADATAdapter extends CustomNativeAdapter {

    /**
     * Kept after the request so the success callback can read its data list and extra; set only on
     * the non-express path.
     */
    private JADNative nativeAd;
    /**
     * Set only by startBiddingRequest; once true, loaded ads are reported as a client-side bid
     * instead of a plain cache load.
     */
    private boolean bidding;
    /**
     * Read from serverExtra on each load; buildSlot and every JADATNativeAd created here depend on
     * it.
     */
    private int unitType;
    private String placementId;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return JADATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public String getNetworkName() {
        return JADATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return JADATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Loading waits for SDK init; a failed init becomes a load failure with an empty code and
        // the init message, and no ad request is made.
        JADATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadNativeAd(context, serverExtra, localExtra);
            }

            @Override
            public void onFail(String errorMsg) {
                notifyATLoadFail("", errorMsg);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // The flag must be set before loading starts, because the loaded-ad callback reads it to
        // choose the bidding route.
        bidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }


    @Override
    public void destory() {

    }

    private void loadNativeAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // placementId and unitType are stored in fields before buildSlot runs, because buildSlot
        // reads both from these fields rather than from its arguments.
        placementId = ATInitMediation.getStringFromMap(serverExtra, JADATInitManager.SLOT_ID_KEY);
        unitType = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.UNIT_TYPE_KEY);
        JADSlot slot = buildSlot(context, serverExtra, localExtra);
        if (unitType == JADATInitManager.EXPRESS_FEED_TYPE) {
            // The express ad gets the application context, while the self-render path below keeps
            // the caller's context so JADATNativeAd.prepare can use it as an Activity.
            final Context applicationContext = context.getApplicationContext();
            final JADATNativeExpressAd expressAd = new JADATNativeExpressAd(applicationContext, slot);
            expressAd.loadAD(new JADATNativeExpressLoadListener() {
                @Override
                public void onAdLoadError(String code, String message) {
                    notifyATLoadFail(code, message);
                }

                @Override
                public void onAdLoaded(CustomNativeAd... customNativeAds) {

                    // The price comes from the feed's extra, which exists only after loadAD has
                    // created the feed.
                    JADATInitManager.getInstance().handleAdLoadedCallback(bidding, expressAd.getJADExtra(),mBiddingListener, mLoadListener, customNativeAds);
                }
            });
        } else {
            nativeAd = new JADNative(slot);
            nativeAd.loadAd(new JADNativeLoadListener() {
                @Override
                public void onLoadFailure(int i, String s) {
                    notifyATLoadFail(String.valueOf(i), s);
                }

                @Override
                public void onLoadSuccess() {
                    if(nativeAd != null){
                        List<JADMaterialData> dataList = nativeAd.getDataList();
                        // A null or empty list is turned into a load failure, so the framework is
                        // never handed zero ads.
                        if(dataList != null && dataList.size() > 0){

                            List<CustomNativeAd> list = new ArrayList<>();
                            for( int i=0; i<dataList.size();i++){
                                JADMaterialData materialData = dataList.get(i);
                                // Every material item shares the same JADNative, so destroying any
                                // one wrapped ad destroys that shared instance.
                                JADATNativeAd ad = new JADATNativeAd(context, nativeAd, materialData, unitType);
                                list.add(ad);
                            }
                            // toArray fills this array, producing the BaseAd varargs the init
                            // manager expects; when bidding, only the first element is attached to
                            // the bid.
                            BaseAd[] result = new BaseAd[list.size()];

                            JADATInitManager.getInstance().handleAdLoadedCallback(bidding, nativeAd.getJADExtra(),mBiddingListener, mLoadListener, list.toArray(result));
                        }else{
                            notifyATLoadFail("", "dataList is empty.");
                        }
                    }
                }
            });
        }
    }

    private JADSlot buildSlot(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Width and height come from localExtra in pixels and are converted to dp below.
        int width = ATInitMediation.getIntFromMap(localExtra, "key_width");
        int height = ATInitMediation.getIntFromMap(localExtra, "key_height");
        // A value of 1 under the show-close key hides the close button; only the express slot uses
        // it.
        int showPoweredBy = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SHOW_CLOSE_KEY);
        int skipTime = ATInitMediation.getIntFromMap(serverExtra, JADATInitManager.SKIP_TIME_KEY);

        int showWidth = JADATInitManager.px2dip(context, width);
        int showHeight = JADATInitManager.px2dip(context, height);
        JADSlot slot = null;
        // Self-render types set an image size and an ad type, while the express type sets a plain
        // size and the close-button flag.
        switch (unitType) {
            case JADATInitManager.EXPRESS_FEED_TYPE:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setSize(showWidth, showHeight)
                        .setCloseButtonHidden(showPoweredBy == 1)
                        .build();
                break;
            case JADATInitManager.SELF_RENDER_FEED_TYPE:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(showWidth, showHeight)
                        .setAdType(JADATInitManager.SELF_RENDER_FEED_TYPE)
                        .build();
                break;
            case JADATInitManager.SELF_RENDER_SPLASH_TYPE:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(showWidth, showHeight)
                        .setSkipTime(skipTime)
                        .setAdType(1)
                        .build();
                break;
            case JADATInitManager.SELF_RENDER_INTERSTITIAL_TYPE:
                // With no width given, the interstitial takes the screen width and a 9:16 height;
                // for example, a 1080px-wide screen at density 3 gives 360dp, and 360/9*16 = 640dp
                // tall.
                if(showWidth == 0){
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    showWidth = JADATInitManager.px2dip(context,widthPixels);
                    showHeight = showWidth/9*16;
                }
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(showWidth, showHeight)
                        .setAdType(JADATInitManager.SELF_RENDER_INTERSTITIAL_TYPE)
                        .build();
                break;
            // Any unit type not matched above gets an image-size slot with ad type 2.
            default:
                slot = new JADSlot.Builder()
                        .setSlotID(placementId)
                        .setImageSize(showWidth, showHeight)
                        .setAdType(2)
                        .build();
                break;
        }

        return slot;
    }
}
