/*
 * Shows every theme of one series in a three-column grid. It reuses WatchTheme2Adapter's item
 * adapter, so taps load details and install exactly as in the series rows. The series arrives as
 * the Parcelable "data" extra set by the series title click, and its name becomes the page title.
 * initData relies on mList having been found by initViews.
 */
package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import xfkj.fitpro.R;
import xfkj.fitpro.view.SpaceItemDecoration;

public class WatchTheme2ListActivity extends WatchTheme2Basectivity {
    RecyclerView mList;
    WatchTheme2Adapter.WatchThemeItemAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        WatchTheme2Model data = getIntent().getParcelableExtra("data");
        setTitle(data.getName());
        mAdapter = new WatchTheme2Adapter.WatchThemeItemAdapter(data.getList(), data.getName());
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.addItemDecoration(new SpaceItemDecoration(1, 1, 1, 1));
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mList = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2_list;
    }
}
