package xfkj.fitpro.adapter;

import android.view.View;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.holder.RankListStepsItemHolder;
import xfkj.fitpro.model.sever.reponse.QueryStepsRankResponse;

/**
 * 步数排行榜（第四名起）
 */
public class RankListStepsAdapter extends DefaultAdapter<QueryStepsRankResponse> {
    public RankListStepsAdapter(List<QueryStepsRankResponse> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<QueryStepsRankResponse> getHolder(View v, int viewType) {
        return new RankListStepsItemHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_rank_list;
    }
}
