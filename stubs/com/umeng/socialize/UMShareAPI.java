// Stand-in for UMeng share (not served): the share/sign-in service; no platform app or account is reachable here, so every sign-in fails and grants nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Signs in with the platform and asks for the user's profile. No platform app or account is
     * reachable here, so the sign-in fails and grants nothing.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new UnsupportedOperationException(platform + " sign-in is not available"));
    }

    /**
     * Hands a platform app's answer to the sign-in that asked for it. No platform app is ever started
     * here, so no answer is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
