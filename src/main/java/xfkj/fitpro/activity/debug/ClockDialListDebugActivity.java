package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Basectivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.WatchThemeTools;

/**
 * 调试：显示手表表盘信息，列出表盘目录里的 bin 文件，点击即作为固定表盘安装
 */
public class ClockDialListDebugActivity extends WatchTheme2Basectivity {
    TextView mTvInfo;
    ListView mListFiles;
    private final List<File> mFiles = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.watch_theme_mannager);
        mTvInfo.setText(CommonUtils.convertJson(DBHelper.getClockDialInfo()));
        List<File> files = FileUtils.listFilesInDir(PathUtils.getWatchThemePath());
        if (files != null) mFiles.addAll(files);
        List<String> names = new ArrayList<>();
        for (File file : mFiles) names.add(file.getName());
        mListFiles.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void initListener() {
        mListFiles.setOnItemClickListener((parent, view, position, id) -> {
            WatchThemeDetailsResponse model = new WatchThemeDetailsResponse();
            model.setPicBinpath(mFiles.get(position).getAbsolutePath());
            WatchThemeTools.getInstance().startFile(model);
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvInfo = findViewById(R.id.tv_info);
        mListFiles = findViewById(R.id.list_files);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_dial_list_debug;
    }
}
