/*
 * Gives the ad SDK its provider type, app ID, per-placement ad unit IDs and a foreign flag, mostly
 * read from Android string resources. Most getters first call getProviderType and branch on the
 * type it returns, so the choice made there decides which resource names are read. Placement IDs
 * fall back to the shared banner ID from getBannerAdUnitId when their own resource is missing or
 * empty, while several ADMOB branches fall back to fixed literal IDs instead. Failures are caught
 * and turned into empty strings rather than thrown, and the class keeps no state beyond its log
 * tag.
 */
package xfkj.fitpro.utils.adv;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrozo.android.adlib.config.AdConfigProvider;
import com.fenrozo.android.adlib.core.AdProviderType;

import xfkj.fitpro.R;

/**
 * 廣告系統SDK配置提供者實現
 * 
 * 配置優先級：
 * 1. 從 string 資源讀取
 * 2. 使用默认值
 */
public class AdConfigProviderImpl implements AdConfigProvider {
    
    private static final String TAG = "AdConfigProviderImpl";

    @Override
    public AdProviderType getProviderType() {
        try {
            // The name is a fixed literal: "UNAD" upper-cases to "UNAD", matches the UNAD case and
            // yields UNAD_CHINA. An unrecognised name reaches the same result through default, and
            // so do an empty name and any exception.
            String providerName = "UNAD";
            if (TextUtils.isEmpty(providerName)) {
                return AdProviderType.UNAD_CHINA;
            }
            
            // 轉換為大寫進行匹配
            String upperName = providerName.toUpperCase();
            // Matching ignores case because of the upper-casing above, and both IRON_SOURCE and
            // IRONSOURCE map to the same type.
            switch (upperName) {
                case "ADMOB":
                    return AdProviderType.ADMOB;
                case "IRON_SOURCE":
                case "IRONSOURCE":
                    return AdProviderType.IRON_SOURCE;
                case "UNAD":
                default:
                    return AdProviderType.UNAD_CHINA;
            }
        } catch (Exception e) {
            return AdProviderType.UNAD_CHINA;
        }
    }

    @Override
    public String getAppId(Context context) {
        // IRON_SOURCE has no app ID resource and gets an empty string. Both UNAD types and any
        // other type share the adgo app ID resource. If getString throws, the catch returns an
        // empty string.
        final AdProviderType type = getProviderType();
        
        try {
            switch (type) {
                case ADMOB:
                    return context.getString(R.string.gmod_adv_appid);
                case IRON_SOURCE:
                    return "";
                case UNAD_CHINA:
                    return context.getString(R.string.adgo_unad_appid);
                case UNAD_GLOBAL:
                    return context.getString(R.string.adgo_unad_appid);
                default:
                    return context.getString(R.string.adgo_unad_appid);
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isForeign() {
        // Returns false whatever provider type is chosen.
        return false;
    }

    @Override
    public String getBannerAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        String source = "";
        
        try {
            switch (type) {

                case ADMOB:
                    // getStringResource returns an empty string when no string of this name is
                    // defined, so an app without this resource gets the literal test banner ID
                    // below. source is used only in the log line.
                    adId = getStringResource(context, "admob_banner_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) {
                        adId = "ca-app-pub-3940256099942544/9214589741"; // test Adaptive Banner
                        source = "test default (adaptive banner)";
                    } else {
                        source = "admob_banner_ad_unit_id";
                    }
                    Log.d(TAG, "[Banner] getBannerAdUnitId => " + adId + " (provider=ADMOB, source=" + source + ")");
                    break;

                case IRON_SOURCE:
                    // Unlike ADMOB there is no literal fallback, so a missing resource returns an
                    // empty string to the caller.
                    adId = getStringResource(context, "ironsource_banner_ad_unit_id");
                    Log.d(TAG, "[Banner] getBannerAdUnitId => " + adId + " (provider=IRON_SOURCE)");
                    return adId;
                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    // This reads through the compiled R field rather than by name, so the resource
                    // must exist when the app is built. The fixed provider name in getProviderType
                    // leads here.
                    adId = context.getString(R.string.adgo_banner_adv_id);
                    Log.d(TAG, "[Banner] getBannerAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
            // Only the ADMOB case reaches this line, because it uses break where the other cases
            // return directly. Code added after the switch therefore runs for ADMOB alone.
            return adId;
        } catch (Exception e) {
            // Other placement getters use this method as their last fallback, so an empty result
            // here passes on to them.
            Log.e(TAG, "[Banner] getBannerAdUnitId exception", e);
            return "";
        }
    }

    @Override
    public String getMineBannerAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        String source = "";
        try {
            switch (type) {
                case ADMOB:
                    adId = getStringResource(context, "admob_mine_banner_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) {
                        adId = "ca-app-pub-3940256099942544/9214589741"; // test Adaptive Banner
                        source = "test default (mine banner, same as adaptive banner test ID)";
                    } else {
                        source = "admob_mine_banner_ad_unit_id";
                    }
                    Log.d(TAG, "[MineBanner] getMineBannerAdUnitId => " + adId + " (provider=ADMOB, source=" + source + ")");
                    break;
                case IRON_SOURCE:
                    // 用共用 banner，沒有則 getBannerAdUnitId
                    adId = getStringResource(context, "ironsource_banner_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) {
                        adId = getBannerAdUnitId(context);
                    }
                    Log.d(TAG, "[MineBanner] getMineBannerAdUnitId => " + adId + " (provider=IRON_SOURCE)");
                    return adId;
                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    // adgo_mine_banner_adv_id，沒有則 getBannerAdUnitId
                    adId = getStringResource(context, "adgo_mine_banner_adv_id");
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[MineBanner] getMineBannerAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
            return adId;
        } catch (Exception e) {
            Log.e(TAG, "[MineBanner] getMineBannerAdUnitId exception", e);
            return "";
        }
    }

    @Override
    public String getSportTrackDetailsBannerAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        try {
            switch (type) {
                case ADMOB:
                    // Unlike the mine banner, ADMOB falls back to the shared banner ID here. That
                    // ID in turn falls back to the literal test banner ID when its own resource is
                    // empty.
                    adId = getStringResource(context, "admob_sport_track_details_banner_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[SportTrackDetailsBanner] getSportTrackDetailsBannerAdUnitId => " + adId + " (provider=ADMOB)");
                    break;
                case IRON_SOURCE:
                    // 沒有則 getBannerAdUnitId
                    adId = getStringResource(context, "ironsource_sport_track_details_banner_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[SportTrackDetailsBanner] getSportTrackDetailsBannerAdUnitId => " + adId + " (provider=IRON_SOURCE)");
                    return adId;
                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    // adgo_sport_track_details_banner_adv_id，沒有則 getBannerAdUnitId
                    adId = getStringResource(context, "adgo_sport_track_details_banner_adv_id");
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[SportTrackDetailsBanner] getSportTrackDetailsBannerAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
            return adId;
        } catch (Exception e) {
            Log.e(TAG, "[SportTrackDetailsBanner] getSportTrackDetailsBannerAdUnitId exception", e);
            return "";
        }
    }

    @Override
    public String getManualInstructionsBannerAdUnitId(Context context) {
        // The instructions page shows the shared banner.
        return getBannerAdUnitId(context);
    }

    @Override
    public String getMineFeedAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        String source = "";
        try {
            switch (type) {
                case ADMOB:
                    // When this resource is empty, the result is a literal native test ID rather
                    // than any banner ID.
                    adId = getStringResource(context, "admob_mine_native_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) {
                        adId = "ca-app-pub-3940256099942544/2247696110"; // test Native
                        source = "test default (native)";
                    } else {
                        source = "admob_mine_native_ad_unit_id";
                    }
                    Log.d(TAG, "[MineFeed] getMineFeedAdUnitId => " + adId + " (provider=ADMOB, source=" + source + ")");
                    break;
                case IRON_SOURCE:
                    // 沒有 native id 則用 banner
                    adId = getStringResource(context, "ironsource_native_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[MineFeed] getMineFeedAdUnitId => " + adId + " (provider=IRON_SOURCE)");
                    return adId;
                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    // 依序回退：feed id -> mine banner id -> banner
                    adId = getStringResource(context, "adgo_mine_feed_adv_id");
                    // Each step runs only when the previous one gave an empty value. A string
                    // resource that is defined but empty therefore also moves on to the next
                    // fallback.
                    if (TextUtils.isEmpty(adId)) { adId = getStringResource(context, "adgo_mine_banner_adv_id"); }
                    if (TextUtils.isEmpty(adId)) { adId = getBannerAdUnitId(context); };
                    Log.d(TAG, "[MineFeed] getMineFeedAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
            return adId;
        } catch (Exception e) {
            Log.e(TAG, "[MineFeed] getMineFeedAdUnitId exception", e);
            return "";
        }
    }

    @Override
    public String getInterstitialAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        String source = "";
        try {
            switch (type) {

                case ADMOB:
                    // ADMOB returns straight from this case, so nothing after the switch runs for
                    // any type.
                    adId = getStringResource(context, "admob_interstitial_ad_unit_id");
                    if (TextUtils.isEmpty(adId)) {
                        adId = "ca-app-pub-3940256099942544/1033173712"; // AdMob interstitial test ad unit
                        source = "test default";
                    } else {
                        source = "admob_interstitial_ad_unit_id";
                    }
                    Log.d(TAG, "[Interstitial] getInterstitialAdUnitId => " + adId + " (provider=ADMOB, source=" + source + ")");
                    return adId;

                case IRON_SOURCE:
                    adId = getStringResource(context, "ironsource_interstitial_ad_unit_id");
                    Log.d(TAG, "[Interstitial] getInterstitialAdUnitId => " + adId + " (provider=IRON_SOURCE)");
                    return adId;

                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    // The R field read is tried first. If it throws, the same name is looked up by
                    // identifier under the package of the R class.
                    try {
                        adId = context.getString(R.string.adgo_interstitial_adv_id);
                    } catch (Exception e) {
                        adId = getStringResourceWithRPackage(context, "adgo_interstitial_adv_id");
                    }
                    // This handles a resource that exists but is empty by trying the by-name
                    // lookup again.
                    if (TextUtils.isEmpty(adId)) { adId = getStringResourceWithRPackage(context, "adgo_interstitial_adv_id"); }
                    // If both lookups give an empty value, the literal UNAD_TEST_UNIT_ID is
                    // returned. The UNAD path can then end with an empty string only if the outer
                    // catch fires.
                    adId = TextUtils.isEmpty(adId) ? "UNAD_TEST_UNIT_ID" : adId;
                    Log.d(TAG, "[Interstitial] getInterstitialAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
        } catch (Exception e) {
            Log.e(TAG, "[Interstitial] getInterstitialAdUnitId exception", e);
            return "";
        }
    }

    @Override
    public String getSplashAdUnitId(Context context) {
        final AdProviderType type = getProviderType();
        String adId = "";
        try {
            switch (type) {
                case ADMOB:
                    adId = getStringResource(context, "admob_splash_ad_unit_id");
                    // A non-empty resource returns at once, and only an empty or missing one
                    // reaches the literal ID below.
                    if (!TextUtils.isEmpty(adId)) {
                        Log.d(TAG, "[Splash] getSplashAdUnitId => " + adId + " (provider=ADMOB, source=admob_splash_ad_unit_id (must be App Open / 應用程式開啟頁面 in AdMob))");
                        return adId;
                    }
                    adId = "ca-app-pub-3940256099942544/1033173712"; // test Interstitial
                    Log.d(TAG, "[Splash] getSplashAdUnitId => " + adId + " (provider=ADMOB, source=test default (Interstitial))");
                    return adId;
                case IRON_SOURCE:
                    // 回傳空字串代表不請求 Splash
                    Log.d(TAG, "[Splash] getSplashAdUnitId => (empty, IRON_SOURCE)");
                    return "";
                case UNAD_CHINA:
                case UNAD_GLOBAL:
                default:
                    adId = context.getString(R.string.adgo_splash_adv_id);
                    Log.d(TAG, "[Splash] getSplashAdUnitId => " + adId + " (provider=UNAD)");
                    return adId;
            }
        } catch (Exception e) {
            // The catch retries the UNAD splash resource whatever the provider type was, so a
            // failure in another branch can still return the UNAD ID. Only when that read also
            // fails is the first exception logged and an empty string returned.
            try {
                adId = context.getString(R.string.adgo_splash_adv_id);
            } catch (Exception e2) {
                Log.e(TAG, "[Splash] getSplashAdUnitId exception", e);
                return "";
            }
            Log.d(TAG, "[Splash] getSplashAdUnitId => " + adId + " (fallback after exception)");
            return adId;
        }
    }

    private String getStringResource(Context context, String resourceName) {
        try {
            // getIdentifier looks the name up at run time in the app's package and returns 0 when
            // no string has that name. That case and any exception both give an empty string,
            // which callers test with TextUtils.isEmpty to pick their fallbacks.
            int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    /** 以 R 類所在的包名查找字串資源 */
    private String getStringResourceWithRPackage(Context context, String resourceName) {
        try {
            // This is the Java package of the generated R class. Unlike context.getPackageName(),
            // it does not follow the installed application ID when the two differ.
            String rPackage = R.class.getPackage().getName();
            int resId = context.getResources().getIdentifier(resourceName, "string", rPackage);
            if (resId != 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }
}
