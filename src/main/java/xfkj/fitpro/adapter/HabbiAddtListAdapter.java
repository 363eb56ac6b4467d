package xfkj.fitpro.adapter;

import android.view.View;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.holder.HabbitAddListItemHolder;
import xfkj.fitpro.model.UserHabbitCustomModel;

/**
 * 添加习惯列表
 */
public class HabbiAddtListAdapter extends DefaultAdapter<UserHabbitCustomModel> {
    public HabbiAddtListAdapter(List<UserHabbitCustomModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<UserHabbitCustomModel> getHolder(View v, int viewType) {
        return new HabbitAddListItemHolder(this, v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_habbit_add_list;
    }
}
