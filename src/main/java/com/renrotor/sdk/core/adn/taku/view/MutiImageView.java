/*
 * Lays out a horizontal row of ad images, one equal-weight ATNativeImageView per URL with 5dp
 * padding. Each image's height is the screen width split by the image count, then scaled either by
 * the given width/height ratio or by a default 600:1024 ratio.
 */
package com.renrotor.sdk.core.adn.taku.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.anythink.nativead.api.ATNativeImageView;
import com.renrotor.sdk.core.adn.taku.util.DensityUtil;

import java.util.List;

public class MutiImageView extends LinearLayout {

    int padding;

    public MutiImageView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Computed once from the construction context, so the padding stays fixed for later
        // setImages calls.
        padding = DensityUtil.dp2px(context, 5.0F);
    }

    public void setImages(List<String> images, int width, int height) {
        // Clears the previous images so repeated calls replace the row instead of adding to it.
        removeAllViews();
        int imageSize = images.size();
        for (String url : images) {

            int windowsWidth = getResources().getDisplayMetrics().widthPixels;
            ATNativeImageView imageView = new ATNativeImageView(getContext());
            imageView.setImage(url);
            imageView.setPadding(padding, padding, padding, padding);

            // Multiplies before dividing to limit integer truncation: with a 1080px screen and 2
            // images, 600*1080/2/1024 gives 316px. An empty list never reaches this line, so the
            // count is never zero here.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 600 * windowsWidth / imageSize / 1024);
            if (width > 0 && height > 0) {
                // With a 1200x600 image on a 1080px screen and 2 images, 600*1080/2/1200 gives
                // 270px.
                params.height = height * windowsWidth / imageSize / width;
            }
            params.weight = 1;
            addView(imageView, params);
        }

    }

}
