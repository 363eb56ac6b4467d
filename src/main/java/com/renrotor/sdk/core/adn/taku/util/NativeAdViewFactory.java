package com.renrotor.sdk.core.adn.taku.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdInfo;
import com.renrotor.sdk.R;
import com.renrotor.sdk.core.adn.taku.view.NativeAdViewHolder;

/**
 * Builds the self-rendered view of a Taku native ad (banner and feed): title, text and button.
 */
public class NativeAdViewFactory {

    public static View createAdView(Context context, ATNativeAdInfo adInfo, ATAdInfo atAdInfo, boolean mix) {
        View root = LayoutInflater.from(context).inflate(R.layout.unad_feed_view_taku, null);
        NativeAdViewHolder holder = new NativeAdViewHolder(root);
        if (holder.selfRenderView != null && adInfo != null) {
            ((TextView) holder.selfRenderView.findViewById(R.id.native_ad_title)).setText(adInfo.getTitle());
            ((TextView) holder.selfRenderView.findViewById(R.id.native_ad_desc)).setText(adInfo.getDescriptionText());
            ((TextView) holder.selfRenderView.findViewById(R.id.native_ad_install_btn)).setText(adInfo.getCallToActionText());
        }
        return root;
    }
}
