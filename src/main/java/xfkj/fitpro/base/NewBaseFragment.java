package xfkj.fitpro.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.fitpro.utils.EventBusUtils;

/**
 * Fragment base: inflates getLayoutId into mInflate, then binds the views, fills them and attaches
 * the listeners. Receives EventBus events while its views exist (also under another screen, e.g. a
 * workout that posts SportUpdateEvent), handles mHandler's messages in
 * localHandleMessage, and applies its bar style whenever it is the shown fragment.
 */
public abstract class NewBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    public Context mContext;
    public View mInflate;
    private boolean isCreate = false;

    /**
     * Main-thread handler (LeReceiver feeds it); its messages go to localHandleMessage.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            localHandleMessage(msg);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflate = inflater.inflate(getLayoutId(), container, false);
        return mInflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData(savedInstanceState);
        initListener();
        isCreate = true;
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreate = false;
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract void initListener();

    protected void initViews() {
    }

    protected void localHandleMessage(Message msg) {
    }

    public View findViewById(int id) {
        return mInflate.findViewById(id);
    }

    /**
     * True once the views are bound and filled, until the view is destroyed.
     */
    public boolean isCreate() {
        return isCreate;
    }

    /**
     * Hands a value from the host (weather, a mode...) to the fragment.
     */
    public void setData(Object data) {
    }

    /**
     * Tells the fragment that the data it shows has changed.
     */
    public void notifyDataChange() {
    }

    public void initImmersionBar() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }
}
