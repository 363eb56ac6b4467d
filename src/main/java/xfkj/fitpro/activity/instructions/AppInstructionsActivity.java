/*
 * Shows an instructions web page from the intent's "url" extra, or an empty-state text when there
 * is none. An ad on/off parameter is added to that URL. The flag applied is kept in
 * lastShowAdvApplied. On each resume, and after the ad SDK's single init attempt ends,
 * refreshManualAdsIfNeeded compares the flag with the current setting. On a change it rewrites the
 * URL, resets the web view's ad registration and reloads. A banner container is handled alongside,
 * but shouldShowManualInstructionsBanner returns false, so each path that checks it hides the
 * container.
 */
package xfkj.fitpro.activity.instructions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.iwellfitness.urllib.ManualUrlUtils;
import com.iwellfitness.urllib.WebViewActivity;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.BannerAdListener;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.adv.ManualAdHelper;

public class AppInstructionsActivity extends WebViewActivity {

    private static final String TAG = "AppInstructionsActivity";

    private String url;
    private FrameLayout manualBannerContainer;
    /**
     * Guards the SDK init so it is tried at most once per activity instance, whether it succeeds
     * or fails.
     */
    private boolean adSdkInitAttempted;
    /** 最近一次 webview URL 上应用的 adv 是否开启；onResume 时用于检测变化 */
    private boolean lastShowAdvApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.apply(this, true, true);

        initListener();

        // 允许广告但 SDK 尚未初始化时，先初始化 SDK，再刷新手动广告
        tryEnsureAdSdkAndRefreshManualAds();
        initImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a change in the ad setting made while this screen was in the background.
        refreshManualAdsIfNeeded();
    }

    @Override
    protected void initViews() {
        appInstructionsWebview = (WebView) this.findViewById(R.id.app_instructions_webview);
        noInstructionsTextView = (TextView) this.findViewById(R.id.no_instructions_textview);
        manualBannerContainer = (FrameLayout) findViewById(R.id.app_instructions_manual_banner_container);
    }

    @Override
    public void initListener() {
        View toolbar = findViewById(R.id.app_instructions_title);
        ImageView imgBack = (ImageView) toolbar.findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String intentUrl = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        if (title != null && !title.isEmpty()){
            setTitle(title);
        }
        else{
            setTitle(getString(R.string.instraction));
        }

        // Without a url the field stays null, and refreshManualAdsIfNeeded then returns early on
        // every call.
        if (intentUrl != null) {
            // Recorded before building the URL so later comparisons start from the value actually
            // applied to the page.
            lastShowAdvApplied = ManualAdHelper.resolveShowAdvForManual();
            this.url = ManualUrlUtils.applyAdvParam(intentUrl, lastShowAdvApplied);
            showUrl();
        } else {
            showEmpty();
        }

        Log.i(TAG, "allowAdv=" + CommonUtils.isAllowAdvApplication()
                + ", unadInit=" + AdManager.getInstance().isInitialized()
                + ", isShowAdv=" + CommonUtils.isShowAdv()
                + ", DEBUG=false"
                + ", advStatus=" + MySPUtils.getShowAdvStatus()
                + ", show_adv=" + SaveKeyValues.getStringValues("show_adv", "1") );
    }

    @Override
    protected boolean shouldRegisterWebViewAds() {
        // Uses the same resolver as the URL parameter, so ad registration and the page parameter
        // agree.
        return ManualAdHelper.resolveShowAdvForManual();
    }

    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(isDarkFont());
        immersionBar.navigationBarEnable(getNavigationBarEnable());
        immersionBar.init();
    }

    /**
     * 是否使用深色字体（黑色）
     */
    protected boolean isDarkFont(){
        return getResources().getBoolean(R.bool.isDarkFont);
    }

    /**
     * 导航栏是否生效
     */
    protected boolean getNavigationBarEnable() {
        return getResources().getBoolean(R.bool.navigationBarEnable);
    }

    private void showUrl() {
        noInstructionsTextView.setVisibility(View.GONE);
        appInstructionsWebview.setVisibility(View.VISIBLE);
        applyManualNativeAdsVisibility();
    }

    private void showEmpty() {
        noInstructionsTextView.setVisibility(View.VISIBLE);
        appInstructionsWebview.setVisibility(View.GONE);
        if (manualBannerContainer != null) {
            manualBannerContainer.setVisibility(View.GONE);
        }
    }

    private void applyManualNativeAdsVisibility() {
        // With the banner disabled this branch is always taken, hiding the container.
        if (!shouldShowManualInstructionsBanner()) {
            if (manualBannerContainer != null) {
                manualBannerContainer.setVisibility(View.GONE);
            }
            return;
        }
        initManualInstructionsBanner();
    }

    /**
     * 允许广告且 SDK 未初始化时（只尝试一次），初始化 SDK，完成后刷新手动广告。
     */
    private void tryEnsureAdSdkAndRefreshManualAds() {
        // Returns in four cases: ads not allowed for the app, ads switched off, SDK already
        // initialised, or an attempt already made.
        if (!CommonUtils.isAllowAdvApplication()
                || !CommonUtils.isShowAdv()
                || AdManager.getInstance().isInitialized()
                || adSdkInitAttempted) {
            return;
        }
        // Set before the asynchronous call, so a second call while init is pending does not start
        // another.
        adSdkInitAttempted = true;
        ManualAdHelper.ensureAdSdkForManual(this, new AdInitCallback() {
            @Override
            public void onSuccess() {
                refreshManualAdsIfNeeded();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "Ad SDK init failed for manual: " + errorMsg);
                // The refresh also runs on failure, so the page still matches whatever the
                // resolver now returns.
                refreshManualAdsIfNeeded();
            }
        });
    }

    /**
     * adv 变化时：更新 URL 的 adv 参数、重置 webview 广告注册并重新加载。
     * 开启 → tryRegisterWebViewAds 并处理横幅显示；关闭 → 销毁并隐藏横幅。
     */
    private void refreshManualAdsIfNeeded() {
        if (url == null || appInstructionsWebview == null) {
            return;
        }
        boolean showAdv = ManualAdHelper.resolveShowAdvForManual();
        // Example: the page loaded with ads on and the setting is now off. The URL gets the off
        // parameter, the registration is reset, the page reloads, and the banner is destroyed and
        // hidden.
        if (showAdv == lastShowAdvApplied) {
            return;
        }
        lastShowAdvApplied = showAdv;
        // Applied to the current URL, which already carries the previous parameter value.
        url = ManualUrlUtils.applyAdvParam(url, showAdv);
        // The reset comes before the reload, and re-registration comes after it when ads are on.
        resetWebViewAdRegistration();
        reloadWebViewUrl();
        if (showAdv) {
            tryRegisterWebViewAds();
            applyManualNativeAdsVisibility();
        } else {
            if (manualBannerContainer != null) {
                AdManager.getInstance().destroyBanner(manualBannerContainer);
                manualBannerContainer.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "Manual ads refreshed, showAdv=" + showAdv);
    }

    private void initManualInstructionsBanner() {
        if (manualBannerContainer == null) {
            return;
        }
        try {
            manualBannerContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = manualBannerContainer.getLayoutParams();
            if (layoutParams != null) {
                int defaultHeightDp = 50;
                // The minimum height of 50 dp is converted to pixels by screen density and
                // truncated by the cast; a density of 2.0 gives 100 px.
                int defaultHeightPx = (int) (getResources().getDisplayMetrics().density * defaultHeightDp);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                manualBannerContainer.setMinimumHeight(defaultHeightPx);
                manualBannerContainer.setLayoutParams(layoutParams);
            }
            // Posting to the container's message queue defers loading until after the new
            // visibility and layout params are handled.
            manualBannerContainer.post(this::loadManualInstructionsBannerInternal);
        } catch (Exception e) {
            Log.e(TAG, "initManualInstructionsBanner", e);
        }
    }

    private void loadManualInstructionsBannerInternal() {
        // State is rechecked because the activity may be finishing, or the field nulled in
        // onDestroy, by the time the posted call runs.
        if (manualBannerContainer == null
                || isFinishing()
                || !shouldShowManualInstructionsBanner()) {
            if (manualBannerContainer != null) {
                manualBannerContainer.setVisibility(View.GONE);
            }
            return;
        }
        AdManager.getInstance().loadManualInstructionsBanner(this, manualBannerContainer, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                if (manualBannerContainer != null && shouldShowManualInstructionsBanner()) {
                    manualBannerContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                Log.d(TAG, "Manual instructions banner failed: code=" + errCode + ", msg=" + errMsg);
                // Only these two error codes hide the container; other failures leave its
                // visibility unchanged.
                if (manualBannerContainer != null && (errCode == 3 || errCode == -1)) {
                    manualBannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                if (manualBannerContainer != null) {
                    manualBannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdPresent() {
            }
        });
    }

    @Override
    public WebView getWebView() {
        return appInstructionsWebview;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed and the field nulled before super.onDestroy, so later ad
        // callbacks see null and do nothing.
        if (manualBannerContainer != null) {
            AdManager.getInstance().destroyBanner(manualBannerContainer);
            manualBannerContainer = null;
        }
        super.onDestroy();
    }

    /**
     * 手动说明页横幅广告当前不展示
     */
    private boolean shouldShowManualInstructionsBanner() {
        return false;
    }

    /**
     * Bound in initViews; refreshManualAdsIfNeeded checks it for null before reloading.
     */
    WebView appInstructionsWebview;
    TextView noInstructionsTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_instructions;
    }

}
