// Stand-in for UMeng share (not served): shows the share board and shares; no platform app or account is reachable here, so a share ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.ShareBoardlistener;
import com.umeng.socialize.shareboard.SnsPlatform;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private UMImage mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        if (mCallback == null) {
            return;
        }
        mCallback.onStart(mPlatform);
        if (mMedia == null) {
            mCallback.onError(mPlatform, new IllegalStateException("nothing to share"));
        } else {
            mCallback.onError(mPlatform, new UnsupportedOperationException(mPlatform + " is not available"));
        }
    }

    /**
     * Shows the board of the display list; a tap on an entry goes to the board callback.
     */
    public void open(ShareBoardConfig config) {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = new SnsPlatform(mDisplayList[i]).mShowWord;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setItems(names, (d, which) -> {
                    if (mBoardListener != null) {
                        mBoardListener.onclick(new SnsPlatform(mDisplayList[which]), mDisplayList[which]);
                    }
                })
                .create();
        if (config != null && config.getOnDismissListener() != null) {
            dialog.setOnDismissListener(d -> config.getOnDismissListener().onDismiss());
        }
        dialog.show();
    }
}
