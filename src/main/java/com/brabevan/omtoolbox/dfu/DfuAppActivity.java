package com.brabevan.omtoolbox.dfu;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brabevan.omtoolbox.BaseActivity;
import com.brabevan.omtoolbox.R;

import java.io.File;
import java.util.List;

import butterknife.Unbinder;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Upgrades the watch with a local OTA file over Nordic DFU. Subclasses give the watch's address,
 * the OTA files and what to do when the upgrade ends.
 */
public abstract class DfuAppActivity extends BaseActivity {

    Toolbar toolbar;
    TextView tv_device_name;
    TextView tv_device_address;
    RadioButton rb_net;
    RelativeLayout rl_chip_model;
    EditText et_chip_model;
    Button btn_sure;
    RelativeLayout rl_dfu_file;
    TextView tv_dfu_file_name;
    ImageView iv_file_expload;
    TextView tv_update_desc;
    RadioButton rb_local;
    TableLayout tl_file;
    TextView tv_file_name;
    TextView tv_file_size;
    TextView tv_file_status;
    Button btn_select_file;
    Button btn_update;
    ProgressBar mProgressBar;
    TextView mTvProgress;

    protected List<File> mSourceFiles;
    private File mSelectedFile;
    private Unbinder mUnbinder;

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
                                      int currentPart, int partsTotal) {
            mProgressBar.setProgress(percent);
            mTvProgress.setText(percent + "%");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            tv_file_status.setText(R.string.omtoolbox_file_status_done);
            otaUpdateSucess();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            tv_file_status.setText(R.string.omtoolbox_file_status_failed);
            otaUpdateFailed();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            tv_file_status.setText(R.string.omtoolbox_file_status_failed);
            otaUpdateFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omtoolbox_activity_dfu_app);
        mUnbinder = new DfuAppActivity_ViewBinding(this);
        tv_device_address.setText(getBleMacAddress());
        // Only local files are offered here: the firmware is taken from getOtaFiles().
        rb_local.setChecked(true);
        rb_net.setEnabled(false);
        rl_chip_model.setVisibility(View.GONE);
        rl_dfu_file.setVisibility(View.GONE);
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);

        mSourceFiles = getOtaFiles();
        if (mSourceFiles == null || mSourceFiles.isEmpty()) {
            fileIsEmpty();
        } else {
            selectFile(mSourceFiles.get(0));
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_select_file) {
            chooseFile();
        } else if (id == R.id.btn_update) {
            startUpdate();
        } else if (id == R.id.iv_file_expload) {
            tv_update_desc.setVisibility(tv_update_desc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void chooseFile() {
        if (mSourceFiles == null || mSourceFiles.isEmpty()) {
            fileIsEmpty();
            return;
        }
        String[] names = new String[mSourceFiles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mSourceFiles.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> selectFile(mSourceFiles.get(which)))
                .show();
    }

    private void selectFile(File file) {
        mSelectedFile = file;
        tv_file_name.setText(file.getName());
        tv_file_size.setText(Formatter.formatFileSize(this, file.length()));
        tv_file_status.setText(R.string.omtoolbox_file_status_ready);
    }

    private void startUpdate() {
        if (mSelectedFile == null) {
            fileIsEmpty();
            return;
        }
        btn_update.setEnabled(false);
        btn_select_file.setEnabled(false);
        tv_file_status.setText(R.string.omtoolbox_file_status_updating);
        new DfuServiceInitiator(getBleMacAddress())
                .setKeepBond(true)
                .setZip(file2Uri(mSelectedFile), mSelectedFile.getPath())
                .setForeground(false)
                .setDisableNotification(true)
                .start(this, DfuService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        mUnbinder.unbind();
    }

    protected abstract String getBleMacAddress();

    protected abstract List<File> getOtaFiles();

    protected abstract Uri file2Uri(File file);

    protected abstract void fileIsEmpty();

    protected abstract void otaUpdateSucess();

    protected abstract void otaUpdateFailed();
}
