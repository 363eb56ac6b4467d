// Stand-in for camerakit (not served): the camera preview view; there is no camera here, so it shows an empty black preview.
package com.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends FrameLayout {

    private static final int FACING_BACK = 0;
    private static final int FACING_FRONT = 1;

    private int facing = FACING_BACK;

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void toggleFacing() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
    }

    /**
     * Hands on a JPEG of what the preview shows.
     */
    public void captureImage(ImageCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        post(() -> callback.onImage(this, out.toByteArray()));
    }

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }
}
