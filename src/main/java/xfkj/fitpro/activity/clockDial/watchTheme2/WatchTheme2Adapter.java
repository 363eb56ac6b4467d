/*
 * Binds watch theme series rows, each showing the series name above a three-column grid of at most
 * three theme previews. Tapping the title opens WatchTheme2ListActivity with the whole series.
 * Tapping a preview or its install button loads that theme's details by id into the static fields
 * mCurData and mImgBinLocalPath. enterDetailsPageOrUpgrade reads those fields, and so does the
 * single static download listener. Custom themes open WatchTheme2DetailsActivity. Other themes go
 * straight to WatchThemeHelper's install flow when the device is connected, and the shared
 * DownloadMannager's success callback hands each downloaded file back to WatchThemeHelper.
 */
package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.WatchThemeHelper;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.UIHelper;
import xfkj.fitpro.utils.glide.GlideUitls;
import xfkj.fitpro.view.SpaceItemDecoration;

public class WatchTheme2Adapter extends DefaultAdapter<WatchTheme2Model> {
    public static String TAG = WatchTheme2Adapter.class.getSimpleName();
    /**
     * Created once in the static block and shared by every adapter instance. Its success callback
     * always pairs the finished file with the current mCurData, so the latest loaded details
     * decide what the download is applied to.
     */
    private static DownloadMannager mImgDownloadMannager;
    /**
     * Details of the most recently loaded theme, overwritten by each successful details request.
     */
    private static WatchThemeDetailsResponse mCurData;
    /**
     * Local file path for the last requested theme id, inside the watch theme folder.
     */
    private static String mImgBinLocalPath;

    static {
        mImgDownloadMannager = new DownloadMannager();
        mImgDownloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String apiurl) {
                // The listener is static and has no context of its own, so the dialog attaches to
                // whichever activity is on top when the download starts.
                DialogHelper.showDialog(ActivityUtils.getTopActivity(), UIHelper.getString(R.string.loadding_data));
            }

            @Override
            public void onSuccess(String apiurl, String filepath) {
                DialogHelper.hideDialog();
                // Hands the downloaded file, the shared details and the same manager to
                // WatchThemeHelper, using the current top activity.
                WatchThemeHelper.handleDownloadWatchThmeFile(getActivity(), mCurData, mImgDownloadMannager, apiurl, filepath, true);
            }

            @Override
            public void onFailed(String apiurl, String filepath) {
                ToastUtils.showShort(UIHelper.getString(R.string.loading_failed) + ":" + apiurl);
                DialogHelper.hideDialog();
            }
        });
    }

    public WatchTheme2Adapter(List<WatchTheme2Model> infos) {
        super(infos);

    }

    @Override
    public BaseHolder<WatchTheme2Model> getHolder(View v, int viewType) {
        return new MyHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_layout_watch_theme2;
    }

    public class MyHolder extends BaseHolder<WatchTheme2Model> {
        TextView mTvTitle;
        RecyclerView mItemList;
        Context mContext;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mItemList = (RecyclerView) itemView.findViewById(R.id.item_list);
            mContext = itemView.getContext();
        }

        @Override
        public void setData(WatchTheme2Model data, int position) {
            String seriesName = data.getName();
            // the series row previews at most three themes
            List<WatchThemeResponse> list = CollectionUtils.size(data.getList())
                    >3 ? data.getList().subList(0, 3):data.getList();

            // A new item adapter is built on every bind, so a recycled row never keeps another
            // series' themes. For example, a series of 5 themes passes subList(0, 3), a view of
            // its first three, while a series of 2 passes its list unchanged.
            WatchThemeItemAdapter itemAdapter = new WatchThemeItemAdapter(list
                    , seriesName);
            mItemList.setAdapter(itemAdapter);
            mItemList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mTvTitle.setText(seriesName);
            mItemList.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Holders are recycled, so the decoration is added only when none exists; otherwise
            // the spacing would stack up on each rebind.
            if (mItemList.getItemDecorationCount() == 0) {
                mItemList.addItemDecoration(new SpaceItemDecoration(1, 1, 1, 1));
            }

            mTvTitle.setOnClickListener(v->{
                Intent intent = new Intent(mContext, WatchTheme2ListActivity.class);
                // Passes the full series, not the trimmed preview list. WatchTheme2ListActivity
                // reads it back with getParcelableExtra.
                intent.putExtra("data", data);
                ActivityUtils.startActivity(intent);
            });
        }
    }
    /**
     * Static and public so that WatchTheme2ListActivity can reuse it for the full series grid. The
     * series name it holds is forwarded to the details page.
     */
    public static class WatchThemeItemAdapter extends DefaultAdapter<WatchThemeResponse> {
        private final String mSeriesName;

        public WatchThemeItemAdapter(List<WatchThemeResponse> infos, String seriesName) {
            super(infos);
            mSeriesName = seriesName;
        }

        @Override
        public BaseHolder<WatchThemeResponse> getHolder(View v, int viewType) {
            return new WatchThme2ItemHolder(v);
        }

        // prefers a gif material, then PREVIEW.png, else the first one
        private WatchThemeResponse.MaterialListBean findBgImgUrlData(List<WatchThemeResponse.MaterialListBean> ds) {
            // Example: for names [a.png, PREVIEW.PNG, b.gif], b.gif wins because the gif pass runs
            // first; for [a.png, b.png], a.png is returned. An empty list reaches ds.get(0), which
            // throws IndexOutOfBoundsException.
            for (WatchThemeResponse.MaterialListBean d : ds) {
                if(d.getName().toLowerCase(Locale.ROOT).contains("gif")){
                    return d;
                }
            }
            for (WatchThemeResponse.MaterialListBean d : ds) {
                if(StringUtils.equalsIgnoreCase(d.getName().toLowerCase(Locale.ROOT), "PREVIEW.png")){
                    return d;
                }
            }

            return ds.get(0);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_layout_watchtheme_sub;
        }

        public class WatchThme2ItemHolder extends BaseHolder<WatchThemeResponse> {
                ImageView mImgPreview;
                Button mBtnInstall;
                View mFrmPreview;
                private Context mContext;

                public WatchThme2ItemHolder(View itemView) {
                    super(itemView);
                    mImgPreview = itemView.findViewById(R.id.img_preview);
                    mBtnInstall = itemView.findViewById(R.id.btn_install);
                    mFrmPreview = itemView.findViewById(R.id.frm_preview);
                    mContext = itemView.getContext();
                    // Derives the frame height from its layout width with
                    // WatchThemeHelper.getConvertHeight. The cast requires the frame's parent to
                    // be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrmPreview.getLayoutParams();
                    layoutParams.height = (int) WatchThemeHelper.getConvertHeight(layoutParams.width);
                    mFrmPreview.setLayoutParams(layoutParams);
                }

                @Override
                public void setData(WatchThemeResponse data, int position) {
                    WatchThemeResponse.MaterialListBean bgdata = findBgImgUrlData(data.getMaterialList());
                    // The last argument is true only when the stored clock dial info reports
                    // screen type 1.
                    GlideUitls.loadLocal(mContext, bgdata.getUrl(), mImgPreview, DBHelper.getClockDialInfo().getScreenType() == 1);
                    // The preview and the install button do the same thing: they fetch details for
                    // this theme id.
                    mFrmPreview.setOnClickListener(v->{
                        loadDetailsData(mContext, data.getId(), mSeriesName);
                    });
                    mBtnInstall.setOnClickListener(v ->{
                                loadDetailsData(mContext, data.getId(), mSeriesName);
                    });

                }
            }
    }
    private static void loadDetailsData(Context context, long id, String seriesName) {
        // The same id always yields the same file name; for example, id 42 gives IMG_42.bin in the
        // watch theme folder.
        mImgBinLocalPath = PathUtils.getWatchThemePath() + "IMG_" + id + ".bin";
        HttpHelper.getInstance().queryWatchThemeDetails(id, new Observer<BaseResponse<WatchThemeDetailsResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe, and either onComplete or onError closes
                // it.
                DialogHelper.showLoadDialog(context);
            }

            @Override
            public void onNext(BaseResponse<WatchThemeDetailsResponse> watchThemeDetailsResponseBaseResponse) {
                if (watchThemeDetailsResponseBaseResponse.isSuccess()) {
                    // Stored statically so that enterDetailsPageOrUpgrade and the download
                    // listener work on the same details.
                    mCurData = watchThemeDetailsResponseBaseResponse.getData();
                    mImgBinLocalPath = PathUtils.getWatchThemePath() + "IMG_" + id + ".bin";
                    Log.e(TAG, mCurData.toString());
                    enterDetailsPageOrUpgrade(context, seriesName);
                } else {
                    ToastUtils.showShort(watchThemeDetailsResponseBaseResponse.getError().toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.toString());
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    // custom themes open the details page, others are installed directly
    private static void enterDetailsPageOrUpgrade(Context context, String seriesName) {
        if(WatchThemeHelper.isCustomWatchTheme(mCurData)){
            Intent intent = new Intent(context, WatchTheme2DetailsActivity.class);
            intent.putExtra("data", mCurData);
            intent.putExtra("seriesName", seriesName);
            ActivityUtils.startActivity(intent);
        } else {
            // Installing needs a connected device. The local IMG_<id>.bin path is set on the
            // details first, so it travels with them into handleClickInstallWatchTheme.
            if(SDKCmdMannager.isConnected()){
                mCurData.setPicBinpath(mImgBinLocalPath);
                WatchThemeHelper.handleClickInstallWatchTheme(getActivity(), mCurData, mImgDownloadMannager, DBHelper.getClockDialInfo(), true);
            } else {
                ToastUtils.showShort(R.string.unconnected);
            }
        }
    }

    /**
     * The static code holds no activity reference, so the top activity is used; the cast assumes
     * it is an AppCompatActivity.
     */
    private static AppCompatActivity getActivity() {
        return (AppCompatActivity) ActivityUtils.getTopActivity();
    }
}
