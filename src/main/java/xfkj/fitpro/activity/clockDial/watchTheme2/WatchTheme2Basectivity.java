package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.WatchThemeTools;

/**
 * 表盘市场页面基类：监听表盘安装进度，显示进度框和结果
 */
public abstract class WatchTheme2Basectivity extends NewBaseActivity implements WatchThemeTools.UpdateStatusChangeListener {
    private AlertDialog mUpgradeDialog;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WatchThemeTools.getInstance().addStatusChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        WatchThemeTools.getInstance().removeListener(this);
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onStartUpgrade() {
        runOnUiThread(() -> showProgressDialog(0));
    }

    @Override
    public void onStatusChange(int status) {
        runOnUiThread(() -> showProgressDialog(status));
    }

    @Override
    public void onUpgradeSuccess() {
        runOnUiThread(() -> {
            hideProgressDialog();
            ToastUtils.showShort(R.string.upgrade_success);
        });
    }

    @Override
    public void onUpgradeFailed(int errorCode) {
        runOnUiThread(() -> {
            hideProgressDialog();
            if (WatchThemeTools.ERROR_BLE_DISCONNECTED == errorCode) {
                ToastUtils.showShort(R.string.unconnected);
            } else if (WatchThemeTools.ERROR_BATTERY_LOW == errorCode) {
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if (WatchThemeTools.ERROR_CHARGE_BATTERY == errorCode) {
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else {
                ToastUtils.showShort(getString(R.string.upgrade_failed, errorCode));
            }
        });
    }

    /**
     * progress 为千分比
     */
    private void showProgressDialog(int progress) {
        if (isFinishing()) {
            return;
        }
        if (mUpgradeDialog == null) {
            mUpgradeDialog = new AlertDialog.Builder(mContext).setCancelable(false).create();
            mUpgradeDialog.show();
            mUpgradeDialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mProgressBar = mUpgradeDialog.findViewById(R.id.progressBar);
            mProgressBar.setMax(1000);
            mTvProgress = mUpgradeDialog.findViewById(R.id.tv_title);
        } else if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        mProgressBar.setProgress(progress);
        mTvProgress.setText(getString(R.string.upgradding) + "(" + progress / 10f + "%)");
    }

    private void hideProgressDialog() {
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }
}
