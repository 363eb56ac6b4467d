package xfkj.fitpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * A coloured mark followed by a text (android:text), as a legend entry; the text view is open to
 * callers (highlighting the current range).
 */
public class HLabelTextView extends LinearLayout {
    private final TextView mTvContent;

    public HLabelTextView(Context context) {
        this(context, null);
    }

    public HLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.color});
        int size = (int) (getResources().getDisplayMetrics().density * 8);
        View mark = new View(context);
        mark.setBackgroundColor(ta.getColor(1, ContextCompat.getColor(context, R.color.progress_fill)));
        LayoutParams markParams = new LayoutParams(size, size);
        markParams.setMarginEnd(size / 2);
        addView(mark, markParams);
        mTvContent = new TextView(context);
        mTvContent.setText(ta.getText(0));
        ta.recycle();
        addView(mTvContent);
    }

    public TextView getTvContent() {
        return mTvContent;
    }
}
