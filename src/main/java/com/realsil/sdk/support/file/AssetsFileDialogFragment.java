/*
 * Shows a dialog listing the asset files in the folder part of fileDir whose suffix equals
 * fileExtension, and reports the tapped entry to an OnFileSelectedListener. onCreate reads the
 * arguments from the Bundle; onCreateDialog then builds the list, fills FileInfoAdapter from
 * listAssetFiles and wires item clicks, which cancel the dialog before calling the listener.
 * AssetsFile holds only the folder path and the entry name.
 */
package com.realsil.sdk.support.file;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;

import java.io.IOException;
import java.util.ArrayList;

public final class AssetsFileDialogFragment extends DialogFragment {
    public static final String TAG = "AssetsFileDialogFragment";

    /**
     * Argument keys read in onCreate; a Bundle passed to getInstance(Bundle, listener) should
     * carry values under them.
     */
    public static final String EXTRA_KEY_FILE_DIR = "fileDir";
    public static final String EXTRA_KEY_FILE_EXTENSION = "fileExtension";

    /**
     * Set from the arguments in onCreate; they stay null when there is no Bundle or the key is
     * missing.
     */
    public String fileDir;
    public String fileExtension;

    public FileInfoAdapter mFileInfoAdapter;

    /**
     * Set only through getInstance(Bundle, listener) as a plain field and not stored in the
     * arguments, so a fragment the system recreates has no listener and a click then only closes
     * the dialog.
     */
    public OnFileSelectedListener fileSelectedListener;

    public AssetsFileDialogFragment() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fileDir = bundle.getString(EXTRA_KEY_FILE_DIR);
            fileExtension = bundle.getString(EXTRA_KEY_FILE_EXTENSION);
        }
    }

    /**
     * Sets an empty Bundle, so fileDir and fileExtension stay null; listAssetFiles then reads the
     * asset root, and because String.equals(null) is false no entry matches.
     */
    public static AssetsFileDialogFragment getInstance() {
        AssetsFileDialogFragment instance = new AssetsFileDialogFragment();
        Bundle bundle = new Bundle();

        instance.setArguments(bundle);
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_select_file);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.rtksdk_fragment_select_file, null);

        ListView listView = view.findViewById(android.R.id.list);
        // The empty view appears whenever the adapter count is zero, which also covers
        // listAssetFiles returning null.
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        mFileInfoAdapter = new FileInfoAdapter(getActivity());

        listView.setAdapter(mFileInfoAdapter);

        AlertDialog dialog = builder.setView(view).create();

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The null check covers null elements only; ListView passes positions that are in
            // range for the adapter.
            AssetsFile item = mFileInfoAdapter.getFileInfo(position);

            if (item == null) {
                return;
            }

            // The dialog is cancelled before the listener runs, so a listener that opens another
            // dialog is not shown under this one.
            dialog.cancel();
            if (fileSelectedListener != null) {
                fileSelectedListener.onItemClicked(position, item);
            }
        });

        // Assets are listed on the calling thread while the dialog is built, so the dialog opens
        // already filled.
        ArrayList<AssetsFile> fileList = listAssetFiles(fileDir, fileExtension);
        mFileInfoAdapter.setFile(fileList);

        return dialog;
    }

    public static AssetsFileDialogFragment getInstance(Bundle bundle, OnFileSelectedListener fileSelectedListener) {
        AssetsFileDialogFragment instance = new AssetsFileDialogFragment();
        // With a null Bundle no arguments are set, and onCreate leaves fileDir and fileExtension
        // null.
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        instance.fileSelectedListener = fileSelectedListener;
        return instance;
    }

    /**
     * list files in assets folder with filter
     *
     * @param fileDir
     * @param fileExtension
     * @return the matching asset files, or null if none were found
     */
    public final ArrayList<AssetsFile> listAssetFiles(String fileDir, String fileExtension) {
        AssetManager assetManager = getResources().getAssets();

        if (assetManager == null) {
            ZLogger.w("assetManager not supported");
            return null;
        }

        // Only the part before the last slash is used as the folder and the rest is dropped:
        // "a/b/c.bin" gives "a/b", while "c.bin" (no slash) or "/c.bin" (slash at index 0) keeps
        // the asset root "".
        String path = "";
        if (!TextUtils.isEmpty(fileDir)) {
            //asset folder is same line with system folder, do not need relative path
            int index = fileDir.lastIndexOf("/");
            if (index != -1) {
                if (index != 0) {
                    path = fileDir.substring(0, index);
                }
            }
        }

        if (path == null) {
            ZLogger.w("path is null");
            return null;
        }

        ZLogger.v("path=" + path);

        try {
            ArrayList<AssetsFile> list = new ArrayList<>();
            // AssetManager.list returns the names of the entries directly under path, not their
            // full paths.
            String[] tmp = assetManager.list(path);

            if (tmp != null && tmp.length > 0) {
                for (String name : tmp) {
                    String suffix = FileUtils.getSuffix(name);
                    // The suffix must equal fileExtension exactly, with case counted, and a null
                    // suffix never matches.
                    if (suffix != null && suffix.equals(fileExtension)) {
                        AssetsFile assetsFile = new AssetsFile(path, name);
                        list.add(assetsFile);
                    }
                }
            } else {
                // null is returned only when the folder has no entries at all; entries with no
                // match give an empty list instead, and both show the empty view.
                ZLogger.d("no asset file found");
                return null;
            }
            return list;
        } catch (IOException e) {
            // A failed listing falls through to the final return null, which the adapter shows as
            // an empty list.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the list shown in the dialog and builds one row per AssetsFile from
     * R.layout.rtksdk_file_item.
     */
    public class FileInfoAdapter extends BaseAdapter {
        public ArrayList<AssetsFile> files;
        public Context context;

        public FileInfoAdapter(Context context) {
            super();
            this.context = context;
            files = new ArrayList<>();
        }

        public void clear() {
            files.clear();
        }

        @Override
        public int getCount() {
            // files can be null after setFile(null), which happens when listAssetFiles finds
            // nothing, so the count then falls back to zero.
            if (files != null) {
                return files.size();
            }
            return 0;
        }

        public class ViewHolder {
            TextView fileNameView;
            TextView fileSizeView;
        }

        public AssetsFile getFileInfo(int location) {
            return files.get(location);
        }

        @Override
        public Object getItem(int location) {
            return files.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when ListView has none to reuse; the holder stored in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.rtksdk_file_item,
                        null);
                viewHolder.fileNameView = convertView.findViewById(R.id.file_name);
                viewHolder.fileSizeView = convertView.findViewById(R.id.file_size);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AssetsFile fileInfo = files.get(position);
            if (fileInfo != null) {
                // Only the name is written for a real entry; the size view is set only in the null
                // case.
                viewHolder.fileNameView.setText(fileInfo.name);
            } else {
                viewHolder.fileNameView.setText("NA");
                viewHolder.fileSizeView.setText("NA");
            }
            return convertView;
        }

        public void setFile(ArrayList<AssetsFile> list) {
            // Keeps the given list itself, possibly null, and notifyDataSetChanged makes the
            // ListView redraw from it.
            files = list;
            notifyDataSetChanged();
        }
    }

    /**
     * This listener allows you to define what to do when the user clicks an item.
     * It receives the clicked position and the selected asset file.
     */
    public interface OnFileSelectedListener {
        void onItemClicked(int position, AssetsFile assetsFile);
    }

    /**
     * encapsulate the file name and the path
     */
    public class AssetsFile {
        /**
         * The folder the entry was listed from, "" for the asset root; name is just the entry name
         * from AssetManager.list.
         */
        public String path;
        public String name;

        public AssetsFile(String thePath, String theName) {
            this.path = thePath;
            this.name = theName;
        }
    }
}
