/*
 * Wraps one material item from a JADNative load as a self-render native ad for the framework. The
 * constructor copies title, images, video data and logos from the material right away, so the
 * getters need no SDK calls later. prepare attaches the ad to the app's view tree through the SDK:
 * it finds an Activity and a set of clickable views, then turns SDK click, exposure, close and
 * countdown events into framework notifications.
 */
package com.anythink.network.jingdong;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.ATShakeViewListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeSplashInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;

import java.util.ArrayList;
import java.util.List;

public class JADATNativeAd extends CustomNativeAd {
    private static final String TAG = JADATNativeAd.class.getSimpleName();
    private Context context;
    private JADNative nativeAd;
    private JADMaterialData materialData;
    /**
     * Built once from the SDK's logo bitmap; each call to getAdIconView returns this same view.
     */
    private ImageView iconView;
    /**
     * Decides in prepare whether the splash listener, which has a countdown, or the plain listener
     * is registered.
     */
    private int unitType;
    private Bitmap logo;


    public JADATNativeAd(Context context, JADNative nativeAd, JADMaterialData jadMaterialData, int unitType) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.materialData = jadMaterialData;
        this.unitType = unitType;
        fillFromMaterial();
    }

    private void fillFromMaterial() {


        logo = JADNativeWidget.getLogo(context);
        Bitmap bitmap = JADNativeWidget.getJDLogo(context);
        iconView = new ImageView(context);
        iconView.setImageBitmap(bitmap);

        List<String> imageUrls = materialData.getImageUrls();
        // Main image fields are set only when the material has at least one URL; the first URL
        // becomes the main image.
        if(imageUrls != null && imageUrls.size() > 0){
            setImageUrlList(imageUrls);
            setMainImageUrl(imageUrls.get(0));
            setMainImageWidth(materialData.getImageWidth());
            setMainImageHeight(materialData.getImageHeight());
        }

        setTitle(materialData.getTitle());
        setDescriptionText(materialData.getDescription());

        setAdFrom(materialData.getResource());

        materialData.getMediaStyle();

        setVideoUrl(materialData.getVideoUrl());
        setVideoDuration(materialData.getVideoDuration());
        setVideoWidth(materialData.getVideoResolutionWidth());
        setVideoHeight(materialData.getVideoResolutionHeight());
    }


    @Override
    public void destroy() {
        super.destroy();
        if(nativeAd != null){
            nativeAd.destroy();
        }
    }

    @Override
    public View getAdIconView() {
        return iconView;
    }


    @Override
    public View getShakeView(int width, int height, ATShakeViewListener shakeViewListener) {
        return JADNativeWidget.getShakeAnimationView(context);
    }

    @Override
    public View getSlideView(int width, int height, int direction, ATShakeViewListener shakeViewListener) {
        return JADNativeWidget.getSwipeAnimationView(context);
    }

    @Override
    public Bitmap getAdLogo() {
        return logo;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        Activity activity = null;
        // The Activity comes from the construction context, or else from the prepared view's
        // context; with neither, registration is skipped and only a log line is written.
        if(context instanceof Activity){
            activity = (Activity)context;
        }
        if(activity == null){
            Context parentContext = view.getContext();
            if(parentContext instanceof Activity){
                activity = (Activity) parentContext;
            }
        }
        if(activity == null){
            Log.e(TAG,"JADATNativeAd context must be activity.");
            return;
        }

        // The SDK registration needs a ViewGroup container, so a plain View is refused.
        if(!(view instanceof ViewGroup)){
            Log.e(TAG,"view must be ViewGroup.");
            return;
        }

        List<View> clickViewList = nativePrepareInfo.getClickViewList();
        // When the caller names no click views, every leaf view under the container becomes
        // clickable.
        if(clickViewList == null || clickViewList.size() ==0){
            clickViewList = new ArrayList<View>();
            collectViews(view, clickViewList);
        }
        // Holds at most the one close view from the prepare info, and is empty otherwise.
        List<View> closeViewList = new ArrayList<>();
        View closeView = nativePrepareInfo.getCloseView();
        if(closeView != null){
            closeViewList.add(closeView);
        }
        if(nativeAd != null){
            if(unitType == JADATInitManager.SELF_RENDER_SPLASH_TYPE){
                nativeAd.registerNativeView(activity, (ViewGroup) view, clickViewList, closeViewList, new JADNativeSplashInteractionListener() {
                    @Override
                    public void onClick(View view) {
                        notifyAdClicked();
                    }

                    // A splash close is not forwarded, whereas the feed listener below reports
                    // close as a dislike click.
                    @Override
                    public void onClose(View view) {

                    }

                    @Override
                    public void onExposure() {
                        notifyAdImpression();
                    }

                    @Override
                    public void onCountdown(int i) {
                        // The SDK's countdown value is passed on unchanged.
                        notifyCountDown(i);
                    }
                });
            }else{
                nativeAd.registerNativeView(activity, (ViewGroup) view, clickViewList, closeViewList, new JADNativeInteractionListener() {
                    @Override
                    public void onClick(View view) {
                        notifyAdClicked();
                    }

                    @Override
                    public void onClose(View view) {
                        notifyAdDislikeClick();
                    }

                    @Override
                    public void onExposure() {
                        notifyAdImpression();
                    }
                });
            }
        }

    }
    /**
     * Depth-first walk that adds only non-container views: a FrameLayout holding a TextView and a
     * LinearLayout with one ImageView yields [TextView, ImageView], and the groups themselves are
     * left out.
     */
    private void collectViews(View child, List<View> views){
        if(child instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) child;
            for(int i=0;i<viewGroup.getChildCount();i++){
                View innerChild = viewGroup.getChildAt(i);
                collectViews(innerChild, views);
            }
        }else{
            views.add(child);
        }
    }
}
