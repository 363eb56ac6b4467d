/*
 * Shows a web page of manufacturer-specific permission instructions and lets that page open the
 * system Settings screen. The page address is built from the device manufacturer and the app name,
 * and JavaScript is enabled so the page can call the DeviceHandle bridge.
 */
package xfkj.fitpro.activity.keeplive;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;

public class PermissionSettingsGuideActivity extends NewBaseActivity {
    WebView mWebview;


    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_settings_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.system_perm_settings));
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Lowercasing with Locale.ROOT keeps the path segment the same whatever the user's
        // language, avoiding locale-specific case rules such as Turkish dotted and dotless i.
        String url = "https://app.vendor.example/h5/#/pages/zh/" + DeviceUtils.getManufacturer().toLowerCase(Locale.ROOT) + "?appName=" + AppUtils.getAppName();
        mWebview.loadUrl(url);
        // Page scripts reach this object under the name "DeviceHandle", and only its
        // @JavascriptInterface methods can be called.
        mWebview.addJavascriptInterface(new DeviceHandle(), "DeviceHandle");
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        mWebview = (WebView) findViewById(R.id.webview);
    }

    private class DeviceHandle {

        /**
         * Opens the general system Settings screen; bridge calls arrive on a WebView background
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void toSettings() {
            ActivityUtils.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
