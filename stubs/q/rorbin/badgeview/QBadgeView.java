// Stand-in for badgeview (not served): draws a red number badge at the top-right corner of its target, in the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends Drawable implements Badge {
    private final float mDensity;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTargetView;
    private int mBadgeNumber;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mHidden;

    public QBadgeView(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * mDensity);
        mOffsetX = mOffsetY = 1 * mDensity;
    }

    /**
     * A number above 0 is shown (above 99 as "99+"); 0 or less hides the badge.
     */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        mHidden = false;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    /**
     * Moves the badge in from the target's top-right corner by these amounts.
     */
    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? offsetX * mDensity : offsetX;
        mOffsetY = isDpValue ? offsetY * mDensity : offsetY;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (mTargetView != null) {
            mTargetView.getOverlay().remove(this);
        }
        mTargetView = targetView;
        setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        targetView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                setBounds(0, 0, right - left, bottom - top));
        targetView.getOverlay().add(this);
        return this;
    }

    @Override
    public void hide(boolean animate) {
        mHidden = true;
        invalidateSelf();
    }

    private String getBadgeText() {
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mHidden || mBadgeNumber <= 0) {
            return;
        }
        String text = getBadgeText();
        float height = mTextPaint.getTextSize() + 4 * mDensity;
        float width = Math.max(height, mTextPaint.measureText(text) + 8 * mDensity);
        float right = getBounds().right - mOffsetX;
        float top = getBounds().top + mOffsetY;
        canvas.drawRoundRect(right - width, top, right, top + height, height / 2, height / 2, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, right - width / 2, top + height / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBackgroundPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBackgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
