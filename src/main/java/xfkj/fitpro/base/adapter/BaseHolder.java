/*
 * Base RecyclerView holder that makes the whole item view clickable and passes each click, with
 * the holder's position, to an optional listener; subclasses bind items in setData.
 */
package xfkj.fitpro.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    protected OnViewClickListener mOnViewClickListener = null;
    protected final String TAG = getClass().getSimpleName();

    public BaseHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract void setData(T data, int position);

    protected void onRelease() {}

    @Override
    public void onClick(View v) {
        if(mOnViewClickListener != null) {
            // The position is read when the click happens, not when the data was bound.
            mOnViewClickListener.onViewClick(v, getPosition());
        }
    }

    public void setOnItemClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }
}
