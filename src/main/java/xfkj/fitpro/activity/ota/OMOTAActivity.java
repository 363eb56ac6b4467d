/*
 * Adapts the DfuAppActivity firmware-update screen to this app. It supplies the stored Bluetooth
 * address, the files found in the app's OTA directory and a file-to-Uri conversion. It turns the
 * base class's empty-file, success and failure callbacks into toasts and result codes. It also
 * intercepts back presses, so that once source files are loaded the user has to confirm before
 * leaving.
 */
package xfkj.fitpro.activity.ota;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.brabevan.omtoolbox.dfu.DfuAppActivity;

import java.io.File;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.BackPressHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

public class OMOTAActivity extends DfuAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBackPress();
    }

    @Override
    protected String getBleMacAddress() {
        return MySPUtils.getBluetoothAddress();
    }

    @Override
    protected List<File> getOtaFiles() {
        // Every file directly in the OTA directory is offered as a candidate, with no filtering by
        // name or extension here.
        return FileUtils.listFilesInDir(PathUtils.getOTADir());
    }

    @Override
    protected Uri file2Uri(File file) {
        return UriUtils.file2Uri(file);
    }

    @Override
    protected void fileIsEmpty() {
        ToastUtils.showShort(R.string.upgrade_ota_tips);
    }

    @Override
    protected void otaUpdateSucess() {
        ToastUtils.showShort(R.string.upgrade_success);
        // Result code 17 marks success and 18 marks failure for the caller's onActivityResult;
        // finishing right after setting it delivers the code.
        setResult(17);
        finish();
    }

    @Override
    protected void otaUpdateFailed() {
        ToastUtils.showShort(R.string.update_ota_failed_tips);
        setResult(18);
        finish();
    }

    /**
     * 注册返回键事件
     */
    private void registerBackPress() {
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // mSourceFiles comes from the base class; while it holds no files the back press
                // goes straight to the system.
                if (CollectionUtils.isEmpty(mSourceFiles)) {
                    BackPressHelper.passToSystem(this, OMOTAActivity.this);
                    return;
                }
                //升级中
                AlertDialog.Builder builder = new AlertDialog.Builder(OMOTAActivity.this);
                builder.setTitle(getString(R.string.warn));
                builder.setMessage(getString(R.string.upgradding_content));
                // The neutral button has no listener, so it only closes the dialog and the update
                // keeps running.
                builder.setNeutralButton(getString(R.string.cancel_txt), null);
                builder.setPositiveButton(getString(R.string.exit), (dialog, which) -> {
                    OMOTAActivity.this.finish();
                });
                builder.show();
            }
        };
        // Passing this activity as lifecycle owner binds the callback to the activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
}
