/*
 * Shows the user's custom habit entries of type 4 from DBHelper in a RecyclerView through
 * HabbiAddtListAdapter. initData reloads from the database, creating the adapter on first data and
 * refilling it afterwards. notifyDataChange reruns initData only when isCreate() is true. The
 * empty case clears the kept adapter only while it is still attached to the list.
 */
package xfkj.fitpro.fragment.habbits;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbiAddtListAdapter;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.UserHabbitCustomModel;

public class HabbitSleepFragment extends NewBaseFragment {

    RecyclerView mHabbitOtherSleep;


    HabbiAddtListAdapter mAdapter;

    public static NewBaseFragment newInstance() {

        return new HabbitSleepFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habbit_sleep;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // A new LinearLayoutManager is installed on each load, including reloads.
        mHabbitOtherSleep.setLayoutManager(new LinearLayoutManager(mContext));
        List<UserHabbitCustomModel> datas = DBHelper.getUserCustomHabbitsByType(4);
        // A null or empty query empties an attached adapter and otherwise leaves the list untouched.
        if (datas == null || datas.size() == 0) {
            Log.i(TAG, "没有数据");
            if (mAdapter != null && mHabbitOtherSleep.getAdapter() != null) {
                mAdapter.getInfos().clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // A new adapter is built when none is kept or the list has none attached. Otherwise the
        // same adapter is cleared, refilled with the query result and told the whole data set
        // changed.
        if (mAdapter == null || mHabbitOtherSleep.getAdapter() == null) {
            mAdapter = new HabbiAddtListAdapter(datas);
            mHabbitOtherSleep.setAdapter(mAdapter);
        } else {
            mAdapter.getInfos().clear();
            mAdapter.getInfos().addAll(datas);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void notifyDataChange() {
        // Only reloads when isCreate() returns true; the log line runs regardless.
        if (isCreate()) {
            initData(null);
        }
        Log.i(TAG, TAG + "=isCreate:" + isCreate());
    }

    @Override
    protected void initViews() {
        mHabbitOtherSleep = (RecyclerView) findViewById(R.id.habbit_other_sleep);

    }

    @Override
    public void initListener() {

    }
}
