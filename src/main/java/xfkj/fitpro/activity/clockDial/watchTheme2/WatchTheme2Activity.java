/*
 * Shows the list of watch theme series. initData empties the local watch theme folder, stores the
 * "isDeviceChoicePic" extra in a static Constant flag, and binds an empty WatchTheme2Adapter to a
 * vertical list. initListener then asks the server for the series list and, on success, swaps it
 * into the adapter. Failed responses show HTTP error tips, and thrown errors show a toast.
 * initData relies on mList having already been found by initViews.
 */
package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.PathUtils;

public class WatchTheme2Activity extends WatchTheme2Basectivity {

    RecyclerView mList;
    private WatchTheme2Adapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Deletes previously downloaded theme files. The adapter later builds its IMG_<id>.bin
        // paths inside this same folder.
        FileUtils.deleteAllInDir(PathUtils.getWatchThemePath());
        setTitle(R.string.watch_theme_mannager);
        // Stored in a static field, so the value outlives this activity. It is false when the
        // extra is absent.
        Constant.isDeviceChoicePic = getIntent().getBooleanExtra("isDeviceChoicePic",false);
        mAdapter = new WatchTheme2Adapter(new ArrayList<>());
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initListener() {
        // Each returned WatchTheme2Model becomes one series row of mAdapter.
        HttpHelper.getInstance().queryWatchThemeList2(new Observer<BaseResponse<List<WatchTheme2Model>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<WatchTheme2Model>> listBaseResponse) {
                if(listBaseResponse.isSuccess()){
                    // Clearing before addAll makes a repeated response replace the rows instead of
                    // appending to them. notifyDataSetChanged then redraws every row.
                    mAdapter.getInfos().clear();
                    mAdapter.getInfos().addAll(listBaseResponse.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    HttpErrorTips.showHttpError(listBaseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mList = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2;
    }
}
