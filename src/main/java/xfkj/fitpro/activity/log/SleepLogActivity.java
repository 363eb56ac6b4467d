/*
 * Lists every stored SleepDetailsModel record in a RecyclerView, newest date first, with one row
 * per record rendered by SleepLogAdapter.
 */
package xfkj.fitpro.activity.log;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.build.SleepDetailsModelDao;
import xfkj.fitpro.model.SleepDetailsModel;

public class SleepLogActivity extends NewBaseActivity {
    RecyclerView recycler;
    SleepLogAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_log;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("睡眠日志");
        SleepDetailsModelDao sleepDetailsModelDao = DBHelper.getDaoSession().getSleepDetailsModelDao();
        QueryBuilder<SleepDetailsModel> queryBuilder = sleepDetailsModelDao.queryBuilder();
        // The greenDAO query sorts by Date in descending order, and list() loads all matching rows
        // into memory at once.
        List<SleepDetailsModel> models = queryBuilder.orderDesc(SleepDetailsModelDao.Properties.Date).list();
        // CollectionUtils.isEmpty is true for both null and empty, so the adapter always gets a
        // non-null list; an empty table gives an empty screen.
        List<SleepDetailsModel> modelList = CollectionUtils.isEmpty(models) ? new ArrayList<>() : models;
        mAdapter = new SleepLogAdapter(modelList);
        // A LinearLayoutManager gives a single vertical column; mContext comes from the base
        // activity.
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {

    }


    @Override
    protected void initViews() {
        super.initViews();
        recycler = (RecyclerView) findViewById(R.id.recycler);
    }
}
