package xfkj.fitpro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import xfkj.fitpro.R;

/**
 * Activity base for screens built from one layout: binds the views, fills them, then attaches the
 * listeners. A subclass names its layout by getLayoutId, or by its view binding type
 * (NewBaseActivity&lt;XxxBinding&gt;), which is inflated into binding. A toolbar_back view closes the
 * screen and setTitle shows in toolbar_title.
 */
public abstract class NewBaseActivity<VB extends ViewBinding> extends BaseFrameActivity {
    protected final String TAG = getClass().getSimpleName();
    protected VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        initViews();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * The layout of a screen that names no binding type.
     */
    public int getLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    protected void initViews() {
        View back = findViewById(R.id.toolbar_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        View titleView = findViewById(R.id.toolbar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * Inflates the binding type given to NewBaseActivity by the subclass; null when none is given.
     */
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != NewBaseActivity.class) {
            cls = cls.getSuperclass();
        }
        if (cls == null) {
            return null;
        }
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            return (VB) ((Class<?>) arg).getMethod("inflate", android.view.LayoutInflater.class)
                    .invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + arg, e);
        }
    }
}
