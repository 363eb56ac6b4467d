package xfkj.fitpro.base;

import android.os.Bundle;

/**
 * Activity base with a fixed start-up order: layout, title, values, views, listeners, then the
 * screen's own work.
 */
public abstract class BaseActivity extends BaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutToView();
        setActivityTitle();
        initValues();
        initViews();
        setViewsListener();
        setViewsFunction();
    }

    protected abstract void getLayoutToView();

    protected void setActivityTitle() {
    }

    protected abstract void initValues();

    protected abstract void initViews();

    protected abstract void setViewsListener();

    protected abstract void setViewsFunction();
}
