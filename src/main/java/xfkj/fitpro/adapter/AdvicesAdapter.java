package xfkj.fitpro.adapter;

import android.view.View;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.holder.AdvicesListItemHolder;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;

/**
 * The list of my feedback tickets: one row per ticket with its date, content and status.
 */
public class AdvicesAdapter extends DefaultAdapter<AdviceResponse> {

    public AdvicesAdapter(List<AdviceResponse> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AdviceResponse> getHolder(View v, int viewType) {
        return new AdvicesListItemHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_advices_list;
    }
}
