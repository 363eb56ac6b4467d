/*
 * Finds the ad container inside an inflated layout, and the self-render view inside that
 * container. hasAdView reports whether something usable was found.
 */
package com.renrotor.sdk.core.adn.taku.view;

import android.view.View;

import com.anythink.nativead.api.ATNativeView;
import com.renrotor.sdk.R;

public class NativeAdViewHolder {

    public ATNativeView nativeView;

    public View selfRenderView;

    private View rootView;

    public NativeAdViewHolder(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            nativeView = rootView.findViewById(R.id.ad_container);
        } else {
            // With a null root, both view fields stay null unless set later through the public
            // fields.
            return;
        }
        if (nativeView != null) {
            // Only looked up inside the container, never directly under the root.
            selfRenderView = nativeView.findViewById(R.id.self_render_view);
        }
    }

    public boolean hasAdView() {
        if (rootView != null && nativeView != null) {
            return true;
        }
        if (selfRenderView != null) {
            return true;
        }
        return false;
    }

}
