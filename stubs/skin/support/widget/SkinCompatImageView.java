// Stand-in for skin-support (not served): a skinnable ImageView; with no skin loaded its drawables are the app's own.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        // The default skin keeps the background and source set from the layout.
    }
}
