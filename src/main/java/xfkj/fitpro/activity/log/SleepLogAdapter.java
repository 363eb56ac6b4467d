/*
 * Renders each SleepDetailsModel as a single text row for the sleep log. Every row uses the same
 * layout and holder, so viewType has no effect.
 */
package xfkj.fitpro.activity.log;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.model.SleepDetailsModel;

public class SleepLogAdapter extends DefaultAdapter<SleepDetailsModel> {
    public SleepLogAdapter(List<SleepDetailsModel> sleepDetailsModels) {
        super(sleepDetailsModels);
    }

    @Override
    public BaseHolder<SleepDetailsModel> getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sleep_log_layout;
    }

    class MyHolder extends BaseHolder<SleepDetailsModel> {

        TextView tvContent;

        public MyHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(SleepDetailsModel data, int position) {
            // The row shows whatever the model's toString returns, so changing that method changes
            // what the log displays.
            tvContent.setText(data.toString());
        }
    }


}
