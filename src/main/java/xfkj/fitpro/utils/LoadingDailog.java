package xfkj.fitpro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import xfkj.fitpro.R;

/**
 * 加载框：转圈和一行文字
 */
public class LoadingDailog extends Dialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoDismiss = this::dismiss;

    public LoadingDailog(Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mAutoDismiss);
        if (isShowing()) {
            super.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param show            创建后立即显示
         * @param autoDismissTime 大于 0 时，显示这么多毫秒后自动关闭
         */
        public LoadingDailog create(boolean show, long autoDismissTime) {
            LoadingDailog dialog = new LoadingDailog(context);
            dialog.setContentView(R.layout.layout_loading_dialog);
            TextView tvMessage = dialog.findViewById(R.id.tv_loading_message);
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (show && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog.show();
                if (autoDismissTime > 0) {
                    dialog.mHandler.postDelayed(dialog.mAutoDismiss, autoDismissTime);
                }
            }
            return dialog;
        }
    }
}
