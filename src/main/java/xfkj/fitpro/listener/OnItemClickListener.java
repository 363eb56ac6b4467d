/*
 * Callback for item clicks, passing an id and one int parameter.
 */
package xfkj.fitpro.listener;

/**
 * 条目点击的监听
 */
public interface OnItemClickListener {
    void onItemClick(int id, int param);
}
