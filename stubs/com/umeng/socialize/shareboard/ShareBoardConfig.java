// Stand-in for UMeng share (not served): the settings of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    OnDismissListener mDismissListener;

    public ShareBoardConfig setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    public OnDismissListener getOnDismissListener() {
        return mDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
