package xfkj.fitpro.activity.clockDial.watchTheme1;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Adapter;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Basectivity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Model;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.PathUtils;

/**
 * 第一版表盘市场：不分系列，所有表盘排成一张表
 */
public class ClockDialListActivity extends WatchTheme2Basectivity {
    RecyclerView mList;
    private final List<WatchThemeResponse> mThemes = new ArrayList<>();
    private WatchTheme2Adapter.WatchThemeItemAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        FileUtils.deleteAllInDir(PathUtils.getWatchThemePath());
        setTitle(R.string.watch_theme_mannager);
        Constant.isDeviceChoicePic = getIntent().getBooleanExtra("isDeviceChoicePic", false);
        mAdapter = new WatchTheme2Adapter.WatchThemeItemAdapter(mThemes, null);
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        HttpHelper.getInstance().queryWatchThemeList2(new Observer<BaseResponse<List<WatchTheme2Model>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<WatchTheme2Model>> response) {
                if (response.isSuccess()) {
                    mThemes.clear();
                    for (WatchTheme2Model series : response.getData()) {
                        if (series.getList() != null) mThemes.addAll(series.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getLocalizedMessage();
                ToastUtils.showShort(msg != null ? msg : e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mList = findViewById(R.id.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2_list;
    }
}
