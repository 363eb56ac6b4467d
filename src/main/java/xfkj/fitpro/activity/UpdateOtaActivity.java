package xfkj.fitpro.activity;

import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

/**
 * 没有专用升级页面的平台（瑞昱、LY、杰理及未识别的平台）的 OTA 页面：显示手表版本和升级文件，
 * 升级结果以 17（成功）/ 18（失败）返回。
 */
public class UpdateOtaActivity extends BaseActivity {

    private TextView tvVersion;
    private TextView tvStatus;
    private Button btnUpdate;

    private String filePath;

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_update_ota);
    }

    @Override
    protected void initValues() {
        filePath = getIntent().getStringExtra("path");
        // 没有传入文件时取 OTA 目录中服务器升级包的 app 文件
        if (StringUtils.isTrimEmpty(filePath)) {
            List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
            for (File file : files) {
                if (file.getName().toLowerCase(Locale.ROOT).contains("app")) {
                    filePath = file.getAbsolutePath();
                    break;
                }
            }
        }
    }

    @Override
    protected void initViews() {
        tvVersion = findViewById(R.id.tv_version);
        tvStatus = findViewById(R.id.tv_status);
        btnUpdate = findViewById(R.id.btn_update);
    }

    @Override
    protected void setViewsListener() {
        btnUpdate.setOnClickListener(v -> startUpgrade());
    }

    @Override
    protected void setViewsFunction() {
        tvVersion.setText(getString(R.string.ota_current_version, MySPUtils.getSoftVersion()));
        if (FileUtils.isFileExists(filePath)) {
            tvStatus.setText(getString(R.string.ota_firmware_file, FileUtils.getFileName(filePath)));
        } else {
            tvStatus.setText(R.string.upgrade_ota_tips);
        }
    }

    private void startUpgrade() {
        if (!FileUtils.isFileExists(filePath)) {
            ToastUtils.showShort(R.string.upgrade_ota_tips);
            return;
        }
        // 这些平台的 OTA 引擎不在这个版本中：固件没有写入手表，按失败返回
        tvStatus.setText(getString(R.string.ota_no_engine, MySPUtils.getPlarmType()));
        btnUpdate.setEnabled(false);
        setResult(18);
    }
}
