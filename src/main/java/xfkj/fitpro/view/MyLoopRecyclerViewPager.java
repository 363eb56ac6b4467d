package xfkj.fitpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView that moves one page at a time: after a drag it settles on the next
 * page once more than the trigger offset (a share of the page width) has been dragged, else back
 * on the page it started from; flings are slowed by the fling factor.
 */
public class MyLoopRecyclerViewPager extends RecyclerView {
    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    private int mStartPosition = NO_POSITION;

    public MyLoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public MyLoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * mFlingFactor), (int) (velocityY * mFlingFactor));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (state == SCROLL_STATE_DRAGGING && mStartPosition == NO_POSITION) {
            mStartPosition = first;
        } else if (state == SCROLL_STATE_IDLE && first != NO_POSITION) {
            View page = layoutManager.findViewByPosition(first);
            if (page == null || page.getWidth() == 0) {
                return;
            }
            float scrolledAway = -page.getLeft() / (float) page.getWidth();
            boolean forward = mStartPosition == NO_POSITION || first >= mStartPosition;
            int target = forward
                    ? (scrolledAway > mTriggerOffset ? first + 1 : first)
                    : (1 - scrolledAway > mTriggerOffset ? first : first + 1);
            target = Math.min(target, getAdapter() == null ? first : getAdapter().getItemCount() - 1);
            mStartPosition = NO_POSITION;
            int dx = page.getLeft() + (target - first) * page.getWidth();
            if (dx != 0) {
                smoothScrollBy(dx, 0);
            }
        }
    }
}
