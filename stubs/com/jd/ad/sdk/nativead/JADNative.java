// Stand-in for the JD ad SDK: native loader; a load answers onLoadFailure (no fill).
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.ArrayList;
import java.util.List;

public class JADNative {
    public JADNative(JADSlot slot) {
    }

    public void loadAd(JADNativeLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onLoadFailure(-1, "no fill"));
    }

    public List<JADMaterialData> getDataList() {
        return new ArrayList<>();
    }

    public IJADExtra getJADExtra() {
        return null;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   JADNativeInteractionListener listener) {
    }

    public void destroy() {
    }
}
