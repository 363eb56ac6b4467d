package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog base: the subclass names its layout and window (builder: gravity, width, cancel on
 * outside touch); the views are bound, handed to create, then given their listeners.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        create(savedInstanceState, view);
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        Builder builder = builder();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = builder.gravity;
            params.width = builder.width;
            window.setAttributes(params);
        }
    }

    protected abstract Builder builder();

    public abstract int getLayoutId();

    public abstract void create(Bundle savedInstanceState, View rootView);

    protected void initViews() {
    }

    protected void initListener() {
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * The dialog window's settings.
     */
    public static class Builder {
        private boolean canceledOnTouchOutside = true;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }
    }
}
