/*
 * Lists the user's custom habit entries of type 2 from DBHelper in a RecyclerView through
 * HabbiAddtListAdapter. initData performs each load, creating the adapter on the first non-empty
 * result and refilling it in place on later ones. notifyDataChange reruns that load only when
 * isCreate() reports true.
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

public class HabbitSportFragment extends NewBaseFragment {

    RecyclerView mHabbitSportList;


    HabbiAddtListAdapter mAdapter;

    public static NewBaseFragment newInstance() {

        return new HabbitSportFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_habbit_sport;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Executed on every reload, so the list gets a fresh LinearLayoutManager each time.
        mHabbitSportList.setLayoutManager(new LinearLayoutManager(mContext));
        List<UserHabbitCustomModel> datas = DBHelper.getUserCustomHabbitsByType(2);
        // A null or empty query empties any existing adapter and creates none.
        if (datas == null || datas.size() == 0) {
            Log.i(TAG, "没有数据");
            if (mAdapter != null) {
                mAdapter.getInfos().clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Reuse happens only when an adapter is kept and still attached. Its info list is then
        // cleared and refilled, so the list keeps one adapter instance across reloads.
        if (mAdapter == null || mHabbitSportList.getAdapter() == null) {
            mAdapter = new HabbiAddtListAdapter(datas);
            mHabbitSportList.setAdapter(mAdapter);
        } else {
            mAdapter.getInfos().clear();
            mAdapter.getInfos().addAll(datas);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void notifyDataChange() {
        // Reloading depends on isCreate() returning true; the log below runs either way.
        if (isCreate()) {
            initData(null);
        }
        Log.i(TAG, TAG + "=isCreate:" + isCreate());
    }

    @Override
    protected void initViews() {
        mHabbitSportList = (RecyclerView) findViewById(R.id.habbit_sport_list);
    }


    @Override
    public void initListener() {

    }
}
