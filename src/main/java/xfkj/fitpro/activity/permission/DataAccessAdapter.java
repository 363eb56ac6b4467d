/*
 * Binds a list of DataAccessModel entries to RecyclerView rows. Every row uses the same layout
 * whatever the view type. The nested Holder looks up its title and content TextViews once, in its
 * constructor, and setData copies the model's title and content into them on each bind.
 */
package xfkj.fitpro.activity.permission;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;

public class DataAccessAdapter extends DefaultAdapter<DataAccessModel>
{


    public DataAccessAdapter(List<DataAccessModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<DataAccessModel> getHolder(View v, int viewType) {
        return new Holder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_layout_data_accesss;
    }


    class Holder extends BaseHolder<DataAccessModel> {
        TextView mTvTitle;
        TextView mTvContent;
        public Holder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(DataAccessModel data, int position) {
            mTvTitle.setText(data.getTitle());
            mTvContent.setText(data.getContent());
        }

    }
}
