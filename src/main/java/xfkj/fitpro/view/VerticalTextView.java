package xfkj.fitpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label (android:text) above its value.
 */
public class VerticalTextView extends LinearLayout {
    private final TextView mTvBottom;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView top = new TextView(context);
        top.setTextSize(12);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        top.setText(ta.getText(0));
        ta.recycle();
        mTvBottom = new TextView(context);
        mTvBottom.setTextSize(16);
        addView(top);
        addView(mTvBottom);
    }

    public void setBottomFontText(String text) {
        mTvBottom.setText(text);
    }
}
