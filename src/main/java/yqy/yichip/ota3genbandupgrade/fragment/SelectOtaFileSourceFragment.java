package yqy.yichip.ota3genbandupgrade.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import yqy.yichip.ota3genbandupgrade.R;

/**
 * Asks where the firmware comes from: 1 the server, 2 a local file.
 */
public class SelectOtaFileSourceFragment extends DialogFragment {

    public interface OnFileSourceSelectedListener {
        void onFileSourceSelected(int sourceType);

        void onSelectOtaFileFragmentDestroy();
    }

    private OnFileSourceSelectedListener listener;

    public static SelectOtaFileSourceFragment getInstance() {
        return new SelectOtaFileSourceFragment();
    }

    public void setListener(OnFileSourceSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.yichip_select_file_source)
                .setItems(R.array.yichip_file_sources, (dialog, which) -> {
                    if (listener != null) {
                        listener.onFileSourceSelected(which + 1);
                    }
                })
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onSelectOtaFileFragmentDestroy();
        }
    }
}
