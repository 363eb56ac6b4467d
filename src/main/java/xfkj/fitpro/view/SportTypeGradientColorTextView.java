package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * Text painted with a left-to-right gradient (the sport type on the start button).
 */
public class SportTypeGradientColorTextView extends AppCompatTextView {

    public SportTypeGradientColorTextView(Context context) {
        this(context, null);
    }

    public SportTypeGradientColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SportTypeGradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            getPaint().setShader(new LinearGradient(0, 0, w, 0,
                    ContextCompat.getColor(getContext(), R.color.sport_gradient_start),
                    ContextCompat.getColor(getContext(), R.color.sport_gradient_end),
                    Shader.TileMode.CLAMP));
        }
    }
}
