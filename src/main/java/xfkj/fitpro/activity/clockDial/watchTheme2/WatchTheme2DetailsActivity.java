package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.WatchThemeHelper;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.UIHelper;
import xfkj.fitpro.view.dialog.WatchThemePosPickerDialog;

/**
 * 自定义表盘详情：选择时间位置、安装
 */
public class WatchTheme2DetailsActivity extends WatchTheme2Basectivity {
    TextView mTvPos;
    Button mBtnPos;
    Button mBtnInstall;
    private WatchThemeDetailsResponse mData;
    private DownloadMannager mDownloadMannager;

    @Override
    public void initData(Bundle savedInstanceState) {
        mData = (WatchThemeDetailsResponse) getIntent().getSerializableExtra("data");
        String seriesName = getIntent().getStringExtra("seriesName");
        setTitle(StringUtils.isEmpty(seriesName) ? getString(R.string.watch_theme_mannager) : seriesName);
        mData.setCutomTheme(true);
        if (StringUtils.isTrimEmpty(mData.getPicBinpath())) {
            mData.setPicBinpath(PathUtils.getWatchThemePath() + "IMG_custom_" + System.currentTimeMillis() + ".bin");
        }
        showPosition();
        mDownloadMannager = new DownloadMannager();
        mDownloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String url) {
                DialogHelper.showDialog(mContext, UIHelper.getString(R.string.loadding_data));
            }

            @Override
            public void onSuccess(String url, String filePath) {
                DialogHelper.hideDialog();
                WatchThemeHelper.handleDownloadWatchThmeFile((AppCompatActivity) mContext, mData, mDownloadMannager, url, filePath, true);
            }

            @Override
            public void onFailed(String url, String msg) {
                DialogHelper.hideDialog();
                ToastUtils.showShort(UIHelper.getString(R.string.loading_failed) + ":" + url);
            }
        });
    }

    private void showPosition() {
        String[] positions = getResources().getStringArray(R.array.watch_theme_positions);
        int pos = mData.getFontPosition();
        mTvPos.setText(pos >= 0 && pos < positions.length ? positions[pos] : String.valueOf(pos));
    }

    @Override
    public void initListener() {
        mBtnPos.setOnClickListener(v -> new WatchThemePosPickerDialog(mData.getFontPosition(), position -> {
            mData.setFontPosition(position);
            showPosition();
        }).show(getSupportFragmentManager(), "pos"));
        mBtnInstall.setOnClickListener(v -> {
            if (!SDKCmdMannager.isConnected()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            WatchThemeHelper.handleClickInstallWatchTheme(this, mData, mDownloadMannager, DBHelper.getClockDialInfo(), true);
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvPos = findViewById(R.id.tv_pos);
        mBtnPos = findViewById(R.id.btn_pos);
        mBtnInstall = findViewById(R.id.btn_install);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2_details;
    }
}
