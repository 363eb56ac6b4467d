/*
 * Passes the init manager's result back to one adapter load: failure goes straight to the
 * adapter's load-failure path, while success posts a PostInitRunnable so loadBannerAd runs with
 * the saved context.
 */
package com.torvolia.network.amazon;

import android.content.Context;

import com.torvolia.core.api.MediationInitCallback;

class BannerInitCallback implements MediationInitCallback {
    final AmazonTUBannerAdapter adapter;
    final Context context;

    BannerInitCallback(final AmazonTUBannerAdapter adapter, final Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public void onFail(final String string) {
        this.adapter.notifyATLoadFail("", string);
    }

    public void onSuccess() {
        this.adapter.postOnMainThread(new PostInitRunnable(this));
    }
}
