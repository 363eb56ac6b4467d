package xfkj.fitpro.activity.ecg;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.build.ECGRecordModelDao;
import xfkj.fitpro.holder.ECGListItemHolder;
import xfkj.fitpro.model.ECGRecordModel;

/**
 * 心电测量记录，最新的在前，点击"报告"查看心电图
 */
public class ECGHistoryActivity extends NewBaseActivity {
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecg_history;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = findViewById(R.id.recycler);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.hr_el_record);
        List<ECGRecordModel> records = DBHelper.getDaoSession().getECGRecordModelDao().queryBuilder()
                .orderDesc(ECGRecordModelDao.Properties.Date).list();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new DefaultAdapter<ECGRecordModel>(records) {
            @Override
            public BaseHolder<ECGRecordModel> getHolder(View v, int viewType) {
                return new ECGListItemHolder(v);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_ecg_list;
            }
        });
    }

    @Override
    public void initListener() {

    }
}
