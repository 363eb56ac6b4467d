// Stand-in for the JD ad SDK: express feed loader; a load answers onLoadFailure (no fill).
package com.jd.ad.sdk.feed;

import android.content.Context;

import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADFeed {
    public JADFeed(Context context, JADSlot slot) {
    }

    public void loadAd(JADFeedListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onLoadFailure(-1, "no fill"));
    }

    public IJADExtra getExtra() {
        return null;
    }

    public void destroy() {
    }
}
