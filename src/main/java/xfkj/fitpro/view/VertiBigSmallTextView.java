package xfkj.fitpro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A value in large type above its label (android:text) in small type.
 */
public class VertiBigSmallTextView extends BigSmallTextView {

    public VertiBigSmallTextView(Context context) {
        this(context, null);
    }

    public VertiBigSmallTextView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }
}
