/*
 * Shows sport history by month in a horizontal paging list whose pages come from a
 * HistoryDetailsAdapter built in MONTH mode. initViews looks up the MyLoopRecyclerViewPager and
 * initData then configures it, so initViews has to run first or the field is still null. Later
 * setData calls pass an integer mode through to the adapter's switchMode.
 */
package xfkj.fitpro.fragment.sport.history;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HistoryDetailsAdapter;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.view.MyLoopRecyclerViewPager;

public class MonthFragment extends NewBaseFragment {

    @Override
    public void initData(Bundle bundle) {
        initViewPager();
    }

    @Override
    public void setData(Object obj) {
        // Updates that arrive before isCreate() is true or before the pager is found are dropped,
        // and so is any adapter that is not a HistoryDetailsAdapter; the value is cast to Integer
        // and given to switchMode as is.
        if (isCreate() && mRecyclerViewPager != null) {
            RecyclerView.Adapter adapter = mRecyclerViewPager.getAdapter();
            if (adapter instanceof HistoryDetailsAdapter) {
                ((HistoryDetailsAdapter) adapter).switchMode((Integer) obj);
            }
        }
    }

    public static NewBaseFragment newInstance() {
        MonthFragment sportUpdateEvent = new MonthFragment();
        return sportUpdateEvent;
    }

    @Override
    public void initListener() {

    }

    /**
     * Pages are laid out side by side, left to right; the trigger offset and fling factor match
     * those of the week and year fragments, so all three pagers swipe alike.
     */
    protected void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewPager.setTriggerOffset(0.15f);
        mRecyclerViewPager.setFlingFactor(0.25f);

        mRecyclerViewPager.setLayoutManager(layoutManager);
        mRecyclerViewPager.setAdapter(new HistoryDetailsAdapter(mContext, HistoryDetailsAdapter.DATE_TYPE.MONTH, this));
        // Tells RecyclerView that its own size does not depend on the items, so adapter changes do
        // not force a relayout of the whole list.
        mRecyclerViewPager.setHasFixedSize(true);
        mRecyclerViewPager.setLongClickable(true);
    }

    @Override
    public void initImmersionBar() {
        // The three booleans come from resources, so each resource configuration can set its own
        // status bar behaviour.
        ImmersionBar.with(this)
                .fitsSystemWindows(getResources().getBoolean(R.bool.fitsSystemWindows))    //使用该属性,必须指定状态栏颜色  不写默认为白色
                .statusBarDarkFont(getResources().getBoolean(R.bool.isDarkFontHistorySport)) //状态栏字体是深色，不写默认为亮色
                .barColor(R.color.bar_color_history_sport)                       //必须指定状态栏颜色
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable)).init();
    }

    MyLoopRecyclerViewPager mRecyclerViewPager;

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerViewPager = (MyLoopRecyclerViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public int getLayoutId() {
        // All three history fragments inflate this layout, which must hold a
        // MyLoopRecyclerViewPager with the id viewpager.
        return R.layout.include_sport_history_details;
    }
}
