// Stand-in for UMeng share (not served): the share/sign-in service; it starts no sign-in, so it never has a sign-in result to deliver and grants nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Hands a platform app's answer to the sign-in that asked for it. No sign-in is ever started
     * here, so no answer is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
