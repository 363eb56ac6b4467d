/*
 * Lets a subclass pick a file through the system chooser and turns the result into either a file
 * path in mFilePath or a stream Uri in mFileStreamUri, then signals onFileLoadedSuccess or
 * onFileLoadedError. openFileChooser launches the chooser for REQUEST_CODE_SELECT_FILE, and when
 * no app can handle it a dialog points the user to a file browser app. onActivityResult handles
 * file and content schemes directly; other schemes are queried through a CursorLoader, and
 * onLoadFinished takes the path from the first row. Both fields are kept across recreation by
 * onSaveInstanceState and onCreate, and maskUri hides URI details in the logs.
 */
package com.realsil.sdk.support.file;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;

public abstract class BaseFileExplorerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * 37 is not one of the codes that BaseActivity's onActivityResult acts on, so only the switch
     * in this class reacts to it.
     */
    public static final int REQUEST_CODE_SELECT_FILE = 37;

    /**
     * Key under which the picked Uri travels in the loader Bundle from onActivityResult to
     * onCreateLoader.
     */
    public static final String EXTRA_URI = "uri";
    public static final String DATA_FILE_PATH = "file_path";
    public static final String DATA_FILE_STREAM = "file_stream";

    /**
     * On success at least one field is set in the file and content cases: mFilePath for a resolved
     * path, mFileStreamUri when no path could be found.
     */
    public abstract void onFileLoadedSuccess();

    public abstract void onFileLoadedError();

    public String mFilePath;
    public Uri mFileStreamUri;

    /**
     * Masks a Uri for logging: for phone, sip, sms and mail schemes every character except '-',
     * '@' and '.' becomes 'x', so "tel:+1-555" gives "tel:xx-xxx"; http, https and ftp keep only
     * host and port and replace the rest with "/..."; any other scheme is rebuilt unchanged as
     * scheme, ':' and the scheme-specific part.
     */
    public final String maskUri(@NonNull final Uri uri) {
        final String scheme = uri.getScheme();
        String ssp = uri.getSchemeSpecificPart();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase("tel")
                    || scheme.equalsIgnoreCase("sip")
                    || scheme.equalsIgnoreCase("sms")
                    || scheme.equalsIgnoreCase("smsto")
                    || scheme.equalsIgnoreCase("mailto")) {
                final StringBuilder builder = new StringBuilder(64);
                builder.append(scheme);
                builder.append(':');
                if (ssp != null) {
                    // Only the separators stay, so the shape of the number or address shows while
                    // its characters are hidden.
                    for (int i = 0; i < ssp.length(); i++) {
                        char c = ssp.charAt(i);
                        if (c == '-' || c == '@' || c == '.') {
                            builder.append(c);
                        } else {
                            builder.append('x');
                        }
                    }
                }
                return builder.toString();
            } else if (scheme.equalsIgnoreCase("http")
                    || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("ftp")) {
                final StringBuilder builder = new StringBuilder(64);
                // Builds the replacement scheme-specific part, which the shared code below joins
                // back to the scheme; the path and query are dropped.
                builder.append("//");
                builder.append(uri.getHost() != null ? uri.getHost() : "");
                builder.append(uri.getPort() != -1 ? ":" + uri.getPort() : "");
                builder.append("/...");
                ssp = builder.toString();
            }
        }
        final StringBuilder builder = new StringBuilder(64);
        if (scheme != null) {
            builder.append(scheme);
            builder.append(':');
        }
        if (ssp != null)
            builder.append(ssp);
        return builder.toString();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        // The parent runs first; for code 37 it only reaches its default case and passes the
        // result on to AppCompatActivity.
        super.onActivityResult(requestCode, resultCode, result);

        switch (requestCode) {
            case REQUEST_CODE_SELECT_FILE:
                if (resultCode == RESULT_OK) {
                    // Both fields are cleared first, so values from an earlier pick cannot mix
                    // with this result.
                    mFilePath = null;
                    mFileStreamUri = null;
                    // On RESULT_OK the result Intent is expected to carry a data Uri, since its
                    // scheme is read without a null check.
                    final Uri uri = result.getData();
                    final String scheme = uri.getScheme();
                    ZLogger.d(maskUri(uri));
                    ZLogger.d("scheme=" + scheme);
                    // A file Uri already holds the path, so success is reported without querying
                    // any provider.
                    if ("file".equals(scheme)) {
                        mFilePath = uri.getPath();
                        ZLogger.d("mFilePath= " + mFilePath);
                        onFileLoadedSuccess();
                    } else if ("content".equals(scheme)) {

                        // When no path can be resolved, the URI is kept as a stream instead.
                        mFilePath = FileUtils.getPath(this, uri);
                        if (mFilePath == null) {
                            mFileStreamUri = uri;
                        }
                        ZLogger.d("mFilePath= " + mFilePath);
                        onFileLoadedSuccess();

                    } else {
                        // Other schemes keep the Uri as a stream, or the EXTRA_STREAM value if the
                        // Intent has one, and also try a path; the loader below then runs, and
                        // onLoadFinished replaces mFilePath and reports success.
                        mFileStreamUri = uri;
                        mFilePath = FileUtils.getPath(this, uri);

                        Bundle extras = result.getExtras();
                        if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                            mFileStreamUri = extras.getParcelable(Intent.EXTRA_STREAM);
                        }
                        ZLogger.d(maskUri(mFileStreamUri));
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable(EXTRA_URI, uri);
                        // restartLoader with id 37 drops any earlier loader, so each pick queries
                        // its own Uri rather than reusing an old cursor.
                        getSupportLoaderManager().restartLoader(REQUEST_CODE_SELECT_FILE, bundle, this);
                    }
                } else {
                    onFileLoadedError();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the last pick after recreation; both values are written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString(DATA_FILE_PATH);
            mFileStreamUri = savedInstanceState.getParcelable(DATA_FILE_STREAM);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // args always comes from the Bundle built in onActivityResult, which holds the picked Uri
        // under EXTRA_URI.
        Uri mUri = args.getParcelable(EXTRA_URI);
        // A provider may lack some of these columns, which is why onLoadFinished checks the DATA
        // index before reading it.
        String[] projection = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE};
        return new CursorLoader(this, mUri, projection, null, null, null);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // A reset clears the current pick and is reported as a failure to the subclass.
        mFilePath = null;
        mFileStreamUri = null;
        onFileLoadedError();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Only the first row is read; an empty cursor reports nothing, neither success nor error.
        if (data.moveToNext()) {
            final String fileName = data.getString(data.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // The size is read as an int and is used only for logging.
            final int fileSize = data.getInt(data.getColumnIndex(OpenableColumns.SIZE));

            int dataIndex = data.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            String filePath = null;
            // The path is read only if the provider returns a DATA column; without one mFilePath
            // ends up null and success is still reported, with mFileStreamUri keeping the value
            // set in onActivityResult.
            if (dataIndex != -1) {
                filePath = data.getString(dataIndex);
            }

            String mimeType = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

            ZLogger.d("onLoadFinished: MIME_TYPE=" + mimeType);
            ZLogger.d("onLoadFinished:fileName=" + fileName + "fileSize=" + fileSize + "filePath=" + filePath + "dataIndex=" + dataIndex);

            // Overwrites the path found earlier in onActivityResult, even with null.
            mFilePath = filePath;
            ZLogger.d("mFilePath= " + mFilePath);
            onFileLoadedSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the pick if the activity is recreated while the
        // subclass is using it.
        outState.putString(DATA_FILE_PATH, mFilePath);
        outState.putParcelable(DATA_FILE_STREAM, mFileStreamUri);
    }

    public void openFileChooser(final String type) {
        // Uses ACTION_GET_CONTENT; type is a MIME type pattern passed to Intent.setType.
        openFileChooser(Intent.ACTION_GET_CONTENT, type);
    }

    public void openFileChooser(final String action, final String type) {
        final Intent intent = new Intent(action);
        intent.setType(type);
        // CATEGORY_OPENABLE limits the result to Uris that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        final PackageManager packageManager = getPackageManager();
        // A null from resolveActivity means no installed app handles the request, so the fallback
        // dialog is shown instead.
        if (intent.resolveActivity(packageManager) != null)
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        else {
            final View view = getLayoutInflater().inflate(R.layout.rtk_file_explorer_view, null);
            final ListView listView = view.findViewById(android.R.id.list);
            listView.setAdapter(new FileExplorerAdapter(this));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The first row is checked in advance, so pressing OK works without a tap.
            listView.setItemChecked(0, true);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.rtk_alert_no_filebrowser_title)
                    .setView(view)
                    .setNegativeButton(R.string.rtk_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.rtk_ok, (dialog, which) -> {
                        // The checked row indexes R.array.rtk_app_file_browser_action, so the
                        // adapter rows and that array must stay in the same order and length.
                        final int position = listView.getCheckedItemPosition();
                        if (position >= 0) {
                            final String[] values = getResources().getStringArray(R.array.rtk_app_file_browser_action);
                            final String name = values[position];
                            final Intent visitIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
                            // Opens the chosen Uri only if some app can view it; otherwise a short
                            // toast is shown.
                            if (visitIntent.resolveActivity(packageManager) != null)
                                startActivity(visitIntent);
                            else
                                showShortToast(R.string.rtk_alert_no_download_view_find_please_download_one);
                        }
                    }).show();
        }
    }
}
