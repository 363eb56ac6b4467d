// Stand-in for Yichip's lib_pro_common: the events of a tips dialog.
package yqy.yichip.lib_pro_common.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public interface OnTipsDialogListener {

    void onDialogShow(AlertDialog dialog);

    void onPositiveButtonClick(DialogInterface dialog);

    void onNegativeButtonClick(DialogInterface dialog);
}
