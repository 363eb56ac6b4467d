package yqy.yichip.ota3genbandupgrade.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import yqy.yichip.ota3genbandupgrade.R;

/**
 * A spinner with a message, shown while a file is read or rewritten.
 */
public class LoadingDialogFragment extends DialogFragment {
    private String msg;
    private boolean touchOutside;
    private TextView tvMsg;

    public LoadingDialogFragment setMsg(String msg) {
        this.msg = msg;
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
        return this;
    }

    public LoadingDialogFragment setOnTouchOutside(boolean touchOutside) {
        this.touchOutside = touchOutside;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.yichip_dialog_loading, null);
        tvMsg = view.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        Dialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        dialog.setCanceledOnTouchOutside(touchOutside);
        return dialog;
    }

    /**
     * Closes the dialog at once if it is showing or about to be shown, so it can be shown
     * again straight away; otherwise does nothing.
     */
    @Override
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }
}
