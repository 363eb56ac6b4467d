/*
 * Decides from an ad item's style string whether its image is placed vertically or horizontally,
 * and derives an image height from a width using an aspect ratio chosen by that placement.
 */
package com.renrotor.sdk.constant;

import com.renrotor.sdk.dto.AdItem;

public class UnadContants {

    /**
     * @title: 广告的样式
     */
    public abstract static class AdStyles {
        /** 图片垂直放置 */
        public static boolean isVerticalImage(AdItem adItem) {
            if (adItem == null) return false;
            String style = adItem.getStyle();
            if (style == null) return false;
            return style.equals("imageTop") || style.equals("imageBottom");
        }

        /** 图片水平放置 */
        public static boolean isHorizontalImage(AdItem adItem) {
            if (adItem == null) return false;
            String style = adItem.getStyle();
            if (style == null) return false;
            return style.equals("imageLeft") || style.equals("imageRight");
        }

        /** 计算广告图片的高度 */
        public static int calcImageHeight(float imageWidth, AdItem adItem) {
            // Vertical styles divide the width by 4/3, and every other case divides it by 2.4,
            // including a null item or a null style. For example, a width of 500 with a
            // non-vertical style gives 208.33, which the int cast truncates to 208.
            return (int)(imageWidth / (isVerticalImage(adItem) ? 1.3333333333333333F : 2.4f));
        }
    }

}
