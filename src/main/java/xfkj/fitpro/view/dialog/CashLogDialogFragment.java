package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.ProjectUtils;
import xfkj.fitpro.utils.ShareUtils;

/**
 * Lists the files of a folder (the crash logs unless another folder is given) and shares them
 * all.
 */
public class CashLogDialogFragment extends BaseDialogFragment {
    RecyclerView mList;
    private final String mDir;
    private List<File> mFiles;

    public CashLogDialogFragment() {
        this(ProjectUtils.LOG);
    }

    public CashLogDialogFragment(String dir) {
        mDir = dir;
    }

    @Override
    protected Builder builder() {
        return new Builder().canceledOnTouchOutside(true).gravity(Gravity.CENTER)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_cash_log;
    }

    @Override
    protected void initViews() {
        mList = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void create(Bundle savedInstanceState, View rootView) {
        mFiles = FileUtils.listFilesInDir(mDir);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView name = new TextView(parent.getContext());
                name.setPadding(24, 16, 24, 16);
                return new RecyclerView.ViewHolder(name) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mFiles.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return mFiles.size();
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_share).setOnClickListener(v -> onClickShare());
    }

    void onClickShare() {
        ShareUtils.shareFile(mFiles);
    }
}
