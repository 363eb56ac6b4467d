package xfkj.fitpro.adapter;

import android.view.View;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.holder.AdvicesListDetailsItemHolder;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;

/**
 * The replies to one feedback ticket, each with its text, date and images.
 */
public class AdvicesReplyAdapter extends DefaultAdapter<AdviceResponse.ReplyListBean> {

    public AdvicesReplyAdapter(List<AdviceResponse.ReplyListBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AdviceResponse.ReplyListBean> getHolder(View v, int viewType) {
        return new AdvicesListDetailsItemHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_advices_reply;
    }
}
