package xfkj.fitpro.adapter;

import android.view.View;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.holder.RankListHabbitsItemHolder;
import xfkj.fitpro.model.HabbitRankModel;

/**
 * 习惯排行榜，绑定到当前用户那一行时通知 SearchCurrentUserListener
 */
public class RankListHabbitsAdapter extends DefaultAdapter<HabbitRankModel> {
    private SearchCurrentUserListener mSearchCurrentUserListener;

    public RankListHabbitsAdapter(List<HabbitRankModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<HabbitRankModel> getHolder(View v, int viewType) {
        return new RankListHabbitsItemHolder(this, v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_rank_list;
    }

    public SearchCurrentUserListener getSearchCurrentUserListener() {
        return mSearchCurrentUserListener;
    }

    public void setSearchCurrentUserListener(SearchCurrentUserListener listener) {
        this.mSearchCurrentUserListener = listener;
    }

    public interface SearchCurrentUserListener {
        void searched(HabbitRankModel model, int position);
    }
}
