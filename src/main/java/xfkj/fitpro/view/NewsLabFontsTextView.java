package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text in the condensed face used for the figures of the sport and home cards.
 */
public class NewsLabFontsTextView extends AppCompatTextView {

    public NewsLabFontsTextView(Context context) {
        this(context, null);
    }

    public NewsLabFontsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NewsLabFontsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    }
}
