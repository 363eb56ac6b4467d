package xfkj.fitpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A value in large type followed by its label (android:text) in small type, on one line.
 */
public class BigSmallTextView extends LinearLayout {
    protected final TextView mTvBig;
    protected final TextView mTvSmall;

    public BigSmallTextView(Context context) {
        this(context, null);
    }

    public BigSmallTextView(Context context, AttributeSet attrs) {
        this(context, attrs, HORIZONTAL);
    }

    protected BigSmallTextView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        setGravity(orientation == HORIZONTAL ? Gravity.BOTTOM : Gravity.CENTER_HORIZONTAL);
        mTvBig = new TextView(context);
        mTvBig.setTextSize(22);
        mTvSmall = new TextView(context);
        mTvSmall.setTextSize(12);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvSmall.setText(ta.getText(0));
        ta.recycle();
        addView(mTvBig);
        addView(mTvSmall);
    }

    public void setBigFontText(String text) {
        mTvBig.setText(text);
    }
}
