// Stand-in for Yichip's lib_pro_common: how a file picker hands back the chosen OTA file.
package yqy.yichip.lib_pro_common.listener;

public interface OnFileSelectedListener {

    void onFileSelected(String localFileAbsolutePath);

    void onServiceFileSelected(String selectedFileName);

    void onServiceFileDownloaded(String localFileAbsolutePath);
}
