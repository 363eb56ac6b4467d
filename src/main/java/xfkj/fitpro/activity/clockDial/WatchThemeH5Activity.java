/*
 * Hosts the in-app web watch-face market and turns its install requests into an install flow for
 * the device. While the screen is started, an event-bus subscriber takes each
 * H5WatchThemeResultEvent and looks up the face's details by id. A custom face opens a details
 * screen. Any other face is handed to WatchThemeHelper with a local .bin path and the shared
 * download manager. The manager's listener later passes each finished file, together with
 * mCurData, back to WatchThemeHelper.
 */
package xfkj.fitpro.activity.clockDial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.pelvovio.inpay.event.H5WatchThemeResultEvent;
import cn.pelvovio.inpay.h5.BaseWebActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2DetailsActivity;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.UIHelper;

public class WatchThemeH5Activity extends BaseWebActivity {

    private final String TAG = WatchThemeH5Activity.class.getSimpleName();
    private Context mContext;
    /**
     * Details from the latest successful lookup. The download success callback reads this field,
     * so a newer install event replaces what an earlier pending download will use.
     */
    private WatchThemeDetailsResponse mCurData;
    /**
     * Built as the watch-theme directory plus "IMG_<id>.bin", so id 42 gives "...IMG_42.bin". Only
     * non-custom faces receive it.
     */
    private String mImgBinLocalPath;
    private DownloadMannager mImgDownloadManager;

    /**
     * 启动内置 h5 表盘市场
     */
    public static void startH5(Context context, String openUrl) {
        context.startActivity(new Intent(context, WatchThemeH5Activity.class).putExtra("h5_url", openUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initDownloadManager();
    }

    private void initDownloadManager() {
        mImgDownloadManager = new DownloadMannager();
        mImgDownloadManager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String url) {
                // Uses the top activity rather than this screen, so the dialog appears on
                // whichever screen is in front when the download starts.
                DialogHelper.showDialog(ActivityUtils.getTopActivity(), UIHelper.getString(R.string.loadding_data));
            }

            @Override
            public void onSuccess(String url, String filePath) {
                DialogHelper.hideDialog();
                // The final true matches the flag passed at the install call in onMessageEvent.
                WatchThemeHelper.handleDownloadWatchThmeFile((AppCompatActivity) ActivityUtils.getTopActivity(), mCurData, mImgDownloadManager, url, filePath, true);
            }

            @Override
            public void onFailed(String url, String msg) {
                ToastUtils.showShort(UIHelper.getString(R.string.loading_failed) + ":" + url);
                DialogHelper.hideDialog();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means install events reach this
        // screen only while it is visible.
        EventBusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    /**
     * Receives every posted event type on the main thread and ignores all but the web bridge's
     * install result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object eventMessage) {
        //h5 安装表盘的桥接事件
        if (eventMessage instanceof H5WatchThemeResultEvent) {
            //查询当前是否已有表盘信息
            if (DBHelper.getClockDialInfo() != null) {
                //开始安装表盘
                // 下载img到本地
                String watchId = ((H5WatchThemeResultEvent) eventMessage).getWatchId();
                mImgBinLocalPath = PathUtils.getWatchThemePath() + "IMG_" + watchId + ".bin";
                // Long.valueOf throws NumberFormatException for a non-numeric id, before any
                // loading dialog is shown.
                HttpHelper.getInstance().queryWatchThemeDetails(Long.valueOf(watchId), new Observer<BaseResponse<WatchThemeDetailsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //显示加载中
                        DialogHelper.showLoadDialog(mContext);
                    }

                    @Override
                    public void onNext(BaseResponse<WatchThemeDetailsResponse> response) {
                        if (response.isSuccess()) {

                            //开始继续走流程 下载img
                            mCurData = response.getData();
                            // Custom faces skip the connection check and the local path and go
                            // straight to the details screen with the data.
                            if (WatchThemeHelper.isCustomWatchTheme(mCurData)) {
                                mCurData.setCutomTheme(true);
                                Intent intent = new Intent(mContext, WatchTheme2DetailsActivity.class);
                                intent.putExtra("data", mCurData);
                                ActivityUtils.startActivity(intent);
                            } else {
                                mCurData.setCutomTheme(false);
                                // Installation needs a live device connection; without one only a
                                // toast is shown.
                                if (SDKCmdMannager.isConnected()) {
                                    mCurData.setPicBinpath(mImgBinLocalPath);
                                    WatchThemeHelper.handleClickInstallWatchTheme((AppCompatActivity) mContext, mCurData, mImgDownloadManager, DBHelper.getClockDialInfo(), true);
                                } else {
                                    ToastUtils.showShort(R.string.unconnected);
                                }
                            }
                        } else {
                            // On a failed response only a toast is shown; onComplete still hides
                            // the loading dialog.
                            ToastUtils.showShort(response.getError().toString());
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

            } else {
                // Without stored dial info, this call's result picks between a not-connected toast
                // and a "dial info does not exist" dialog.
                if (!SDKCmdMannager.getClockDialInfo()) {
                    ToastUtils.showShort(R.string.unconnected);
                } else {
                    DialogHelper.showDialog(mContext, "表盘信息不存在", false);
                }
            }
        }
    }

    /**
     * Each call logs the user out with loginOut(false) as a side effect, then returns the login
     * screen class.
     */
    public Class<? extends AppCompatActivity> getLoginActivity() {
        HttpHelper.getInstance().loginOut(false);
        return LoginActivity.class;
    }
}
