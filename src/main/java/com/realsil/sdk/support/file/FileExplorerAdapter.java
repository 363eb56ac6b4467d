package com.realsil.sdk.support.file;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.realsil.sdk.support.R;

/**
 * The file browsers offered when no app can pick a file; row i goes with entry i of
 * R.array.rtk_app_file_browser_action.
 */
public class FileExplorerAdapter extends ArrayAdapter<String> {

    public FileExplorerAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice,
                context.getResources().getStringArray(R.array.rtk_app_file_browser_name));
    }
}
