// Stand-in for recyclerview-swipe (served only for the old support library): rows swipe left over their right menu; a swipe past the menu picks its first item.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        new ItemTouchHelper(new MenuCallback()).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    void closeMenu(int adapterPosition) {
        if (getAdapter() != null && adapterPosition >= 0 && adapterPosition < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(adapterPosition);
        }
    }

    private List<SwipeMenuItem> rightMenu(int viewType) {
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        if (mSwipeMenuCreator != null) {
            mSwipeMenuCreator.onCreateMenu(left, right, viewType);
        }
        return right.getMenuItems();
    }

    private class MenuCallback extends ItemTouchHelper.SimpleCallback {
        MenuCallback() {
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull ViewHolder holder) {
            return rightMenu(holder.getItemViewType()).isEmpty() ? 0 : ItemTouchHelper.LEFT;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder holder, @NonNull ViewHolder target) {
            return false;
        }

        @Override
        public float getSwipeThreshold(@NonNull ViewHolder holder) {
            List<SwipeMenuItem> items = rightMenu(holder.getItemViewType());
            return Math.min(1f, (float) items.get(0).width / Math.max(1, holder.itemView.getWidth()));
        }

        @Override
        public void onSwiped(@NonNull ViewHolder holder, int direction) {
            int position = holder.getAdapterPosition();
            if (mSwipeMenuItemClickListener != null) {
                mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this, RIGHT_DIRECTION, position, 0));
            } else {
                closeMenu(position);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull ViewHolder holder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View item = holder.itemView;
            List<SwipeMenuItem> items = rightMenu(holder.getItemViewType());
            if (dX < 0 && !items.isEmpty()) {
                SwipeMenuItem menu = items.get(0);
                int left = (int) (item.getRight() + dX);
                if (menu.background != null) {
                    menu.background.setBounds(left, item.getTop(), item.getRight(), item.getBottom());
                    menu.background.draw(c);
                }
                if (menu.text != null) {
                    mTextPaint.setColor(menu.textColor);
                    c.drawText(menu.text, item.getRight() - Math.min(-dX, menu.width) / 2f,
                            (item.getTop() + item.getBottom()) / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
                }
            }
            super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
