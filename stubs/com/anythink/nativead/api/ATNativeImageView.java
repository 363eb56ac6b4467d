// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: an image view that loads a URL (no images are fetched here).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
    }
}
