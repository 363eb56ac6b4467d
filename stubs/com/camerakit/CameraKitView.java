// Stand-in for camerakit (not served): the camera preview view; there is no camera here, so it shows an empty black preview.
package com.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraKitView extends FrameLayout {

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
