/*
 * Shows a full-screen game page in a WebView and serves rewarded video ads for it. onCreate reads
 * the AdItem extra, loads the first game's URL, registers a local broadcast receiver and builds a
 * rewarded ad from that game's first ad entry. The page calls back through the "android"
 * JavaScript interface: "playVideoAd" shows or reloads the ad, and "wxLogin" starts a login whose
 * code later arrives by local broadcast and is passed to the page's wxLoginCallback. After a
 * reward the page's nativeCall gets "videoOver"; after a close or an error the ad is loaded again.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.renrotor.sdk.download.DownloadConfirmHelper;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.GameDTO;
import com.renrotor.sdk.dto.GameItemDTO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.jsbridge.JsInteration;

import org.json.JSONObject;

import java.util.Map;

public class GameAdActivity extends Activity {



    /**
     * Set by initRewardAd from the first ad of the first game and passed to the UNADRewarded
     * constructor.
     */
    private String adUnitId = "";
    private UNADRewarded rewardAd;
    private String logTag = "UNAD_SDK";
    /**
     * Read from the "adItem" intent extra in onCreate; initWebView and initRewardAd both index
     * games at 0, so an empty games list throws there.
     */
    private AdItem adItem;


    private WebView webView;
    private FrameLayout frameLayout;

    private WxLoginReceiver wxLoginReceiver;


    /**
     * Runs on the UI thread when the page asks for a video ad: with no ad object it builds one and
     * starts loading instead of showing, a valid ad is shown, and otherwise a new load starts.
     */
    public void playRewardAd(){

        // Skips all work once the activity is finishing, so nothing is shown over a closing
        // screen.
        if(isFinishing()){
            return;
        }

        if(rewardAd == null){
            initRewardAd();
            return;
        }

        if(rewardAd.isAdValid()){
            rewardAd.show(this);
        }else{
            rewardAd.loadAD();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.unad_game);
        frameLayout = findViewById(R.id.frameLayoutLl);
        // getExtras() must be non-null here and carry the AdItem under "adItem".
        adItem = (AdItem) getIntent().getExtras().getSerializable("adItem");
        // The WebView is set up before the receiver and the ad, because both of their callbacks
        // call webView.loadUrl.
        initWebView();




        //wx login
        wxLoginReceiver = new WxLoginReceiver();
        IntentFilter wxloginfilter = new IntentFilter();
        // Login codes arrive as local broadcasts with this action, delivered only within this
        // app's process.
        wxloginfilter.addAction("com.renrotor.adbroadcast");
        registerLocalReceiver(wxLoginReceiver, wxloginfilter);


        initRewardAd();



    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached before destroy; the child-count check skips this when onKeyDown
        // already removed and destroyed it on back.
        if (webView != null && frameLayout != null && frameLayout.getChildCount() > 0) {
            webView.onPause();
            frameLayout.removeAllViews();
            webView.destroy();
        }
        if( null != wxLoginReceiver){
            unregisterLocalReceiver(wxLoginReceiver);
        }

        if(null != rewardAd){
            rewardAd.destroy();
        }

    }


    /**
     * 按返回键操作并不会退出浏览器，而是在当前页面中，查看之前是否有浏览过的页面，如果有则在此回退网页。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听webView是否可以回退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView!=null && webView.canGoBack()) {
            //返回上一个页面
            webView.goBack();
            return false;
        }else {
            // On back with no page history the WebView is torn down here, and the super call then
            // handles back, which by default finishes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && frameLayout != null && frameLayout.getChildCount() > 0) {
                webView.onPause();
                frameLayout.removeAllViews();
                webView.destroy();
            }

            return super.onKeyDown(keyCode, event);
        }
    }



    private void initRewardAd() {
        // Converts the first ad entry of the first game into an AdItem by a Gson round trip
        // (serialize the GameItemDTO, parse it as AdItem), so fields with matching JSON names
        // carry over and the rest keep their defaults.
        GameDTO gameDTO = adItem.getGames().get(0);
        GameItemDTO gameItemDTO = gameDTO.getAds().get(0);
        Gson gson = new Gson();
        String strItem = gson.toJson(gameItemDTO);
        AdItem item = gson.fromJson(strItem,AdItem.class);
        adUnitId = item.getAdUnitId();

        // Keeps one ad object per activity; if it already exists, only a new load starts below.
        if (rewardAd == null) {

            rewardAd = new UNADRewarded(GameAdActivity.this, adUnitId, new UNADRewarded.UNADRewardedListener() {
                @Override
                public void onADReceive() {}

                @Override
                public void onVideoComplete() {}

                @Override
                public void onADPresent() {}

                @Override
                public void onClose() {
                    // Closing starts a fresh load for the next playRewardAd call.
                    if(null != rewardAd){
                        rewardAd.loadAD();
                    }
                }

                @Override
                public void onADClicked() {}
                @Override
                public void onReward(Map info) {
                    // Tells the page the video earned its reward by calling its nativeCall
                    // function with "videoOver".
                    webView.loadUrl("javascript:nativeCall('videoOver')");
                }
                @Override
                public void onADError(UnadError error) {
                    // On error a new load starts, as on close.
                    if(null != rewardAd){
                        rewardAd.loadAD();
                    }
                }

            });

            rewardAd.setADDate(item);
            rewardAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }

        if(null != rewardAd){
            rewardAd.loadAD();
        }
    }

    class WxLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "code" string extra are ignored.
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString("code") != null) {
                String code = intent.getExtras().getString("code");
                // quote the code as a JS string literal so it cannot break out of the call
                webView.loadUrl("javascript:wxLoginCallback(" + JSONObject.quote(code) + ")");
            }
        }
    }
    //注册广播
    public  void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    //注销广播
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initWebView() {

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        JsInteration jsInteration = new JsInteration();
        jsInteration.setListener(new JsInteration.OnJSCallListener() {
            // Posted to the UI thread because ad and WebView calls must run there.
            @Override public void onJSCall(final String name) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Names other than these two are ignored.
                        if (name.equals("playVideoAd")) {
                            playRewardAd();
                        }else if(name.equals("wxLogin")){
                            UNADGameAdLoader.wxLogin();
                        }
                    }
                });
            }
        });

        // Page scripts reach jsInteration as window.android.
        webView.addJavascriptInterface(jsInteration,"android");

        // Compatibility mode lets an https page load some http content, such as images.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes back while there is page history; otherwise returns false so the key
                // reaches onKeyDown.
                if (keyCode == KeyEvent.KEYCODE_BACK&& webView.canGoBack()) {
                    webView.goBack(); //goBack()表示返回WebView的上一页面
                    return true;
                }
                return false;
            }
        });

        // The page URL comes from the first game only; any later games are not used.
        GameDTO gameDTO = adItem.getGames().get(0);
        String url  = gameDTO.getUrl();

        webView.loadUrl(url);
    }


}
