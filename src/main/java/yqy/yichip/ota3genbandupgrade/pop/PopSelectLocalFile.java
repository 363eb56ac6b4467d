package yqy.yichip.ota3genbandupgrade.pop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yqy.yichip.lib_pro_common.listener.OnFileSelectedListener;
import yqy.yichip.ota3genbandupgrade.R;

/**
 * Lists the .dat firmware files in the app's external files folder; a tap hands the file on.
 */
public class PopSelectLocalFile {
    private final Activity activity;
    private final OnFileSelectedListener listener;

    public PopSelectLocalFile(Activity activity, OnFileSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showPop() {
        File dir = activity.getExternalFilesDir(null);
        List<File> files = new ArrayList<>();
        File[] found = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".dat"));
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        View view = activity.getLayoutInflater().inflate(R.layout.yichip_pop_select_local_file, null);
        ListView listView = view.findViewById(R.id.lv_local_files);
        TextView emptyView = view.findViewById(R.id.tv_local_files_empty);
        emptyView.setText(activity.getString(R.string.yichip_no_local_file, dir == null ? "" : dir.getPath()));
        listView.setEmptyView(emptyView);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            popupWindow.dismiss();
            listener.onFileSelected(files.get(position).getAbsolutePath());
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
    }
}
