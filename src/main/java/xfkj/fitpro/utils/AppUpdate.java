/*
 * Checks a version endpoint, downloads a newer APK through the system DownloadManager and hands it
 * to the installer, showing a dialog on the top activity at each step. CheckUpdate parses the
 * response from MyApplication.getRequset. When an update is offered, it stores the download URL
 * and target APK path in fields. Five seconds later, on Constant.mHandler, it either offers the
 * download or, if the file already exists, offers the install. Accepting the download enqueues the
 * request and registers DownloadCompleteReceiver, which installs from the same mApkPath when a
 * completion broadcast arrives. The fields carry state between these steps, so the whole flow must
 * run on one instance.
 */
package xfkj.fitpro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;

import org.json.JSONObject;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;

public class AppUpdate {

    DownloadManager manager;
    DownloadCompleteReceiver receiver;
    /**
     * Template for the saved APK: the app's external download directory, a file name substituted
     * for %1$s, then .apk.
     */
    String mPathFormatter = com.blankj.utilcode.util.PathUtils.getExternalAppDownloadPath()+"%1$s.apk";
    String mApkPath = "";
    private String downloadUrl = "";
    /**
     * Local version name, used only to build the path of a saved APK that is deleted when no
     * update is offered.
     */
    String version = Constant.getLocalVersionName(MyApplication.getContext());
    /**
     * Substituted into check_version_url so the server can compare against the installed build.
     */
    private int versionCode = AppUtils.getAppVersionCode();

    public void CheckUpdate() {
        // Returns at once unless the package name matches one of the values listed here.
        if (!AppUtils.getAppPackageName().equals("")
                &&!AppUtils.getAppPackageName().equals("com.fenrozo.superband.watch")
        ){
            return;
        }

        // Builds from the googleplay channel skip the check entirely.
        if (ChannelUtils.getChannelName().equals("googleplay")){
            return;
        }

        // An empty or whitespace-only URL turns the check off.
        if (!StringUtils.isTrimEmpty(Constant.check_version_url)){
            final String dataurl = String.format(Constant.check_version_url,versionCode);
            String response = MyApplication.getRequset(dataurl);
            MyApplication.Logdebug("UpdateService",response);
            try {
                // The response is read as errCode (0 = success), a boolean update flag, and, when
                // true, a data object with downloadUrl, versionDesc and version. A missing key or
                // an unparsable body throws into the catch below, and nothing is shown.
                JSONObject jsonObject = new JSONObject(response);
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    boolean newUpgrade = jsonObject.getBoolean("update");
                    if (newUpgrade) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        downloadUrl = dataObject.getString("downloadUrl");
                        String versionDesc = dataObject.getString("versionDesc");
                        String versionName = dataObject.getString("version");
                        String fileName;
                        // An empty version name falls back to a fixed file name so the path stays
                        // valid. For example, version "2.1" gives .../2.1.apk.
                        if (StringUtils.isEmpty(versionName)){
                             fileName = "firpro";
                        }else {
                            fileName = versionName;
                        }
                        mApkPath = String.format(mPathFormatter,fileName);
                        // Deferred by 5000 ms on the shared handler. The lambda reads mApkPath and
                        // downloadUrl from the fields when it runs, not when it is posted.
                        Constant.mHandler.postDelayed(() -> {
                            final File file = new File(mApkPath);
                            // An APK already saved at this path skips the download and goes
                            // straight to the install prompt.
                            if (!file.exists()) {
                                showDownloadDialog(versionDesc);
                            }else {
                                DownloadComplete();
                            }

                        }, 5000);
                    }else {
                        // With no update offered, any APK saved under the running version's name
                        // is removed.
                        DeleteFileUtil.deleteFile(String.format(mPathFormatter,version));
                        //发现没必要升级
                    }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showDownloadDialog(String  mVersionDesc) {
        Activity activity = getCurActiveActivity();
        // The dialog needs a live activity window; without one the prompt is dropped and this
        // check does not show it again.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_update);
        builder.setCancelable(false);//设置提示框不可取消
        builder.setMessage(mVersionDesc);
        /** 更新 */
        DialogInterface.OnClickListener ensureListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // initDownManager runs on a new thread instead of the click handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initDownManager(downloadUrl);

                    }
                }).start();

            }
        };
        builder.setPositiveButton(R.string.update,ensureListener);

        /** 稍后更新 */
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Postponing clears Constant.isUpdateTips before the dialog closes.
                Constant.isUpdateTips=false;
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(R.string.cancel,cancelListener);
        builder.show();
    }

    private void initDownManager(String downloadUrl) {

        // Each call creates a fresh DownloadManager reference and a fresh receiver instance, which
        // is registered after the request is enqueued.
        manager = (DownloadManager) MyApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();

        //创建下载任务,downloadUrl就是下载链接
        Uri uri = Uri.parse(downloadUrl);
        // The request saves to mApkPath, the same path CheckUpdate tests and installApkNew reads,
        // over mobile or Wi-Fi, with a visible notification. The receiver registered afterwards
        // installs on any ACTION_DOWNLOAD_COMPLETE broadcast, since the download id is not
        // compared.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //指定下载网络
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //指定下载过程中通知栏显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //指定下载文件的保存路径
        request.setDestinationUri(Uri.fromFile(new File(mApkPath)));
        //在系统下载管理界面中可见
        request.setVisibleInDownloadsUi(true);

        //添加请求 开始下载
        manager.enqueue(request);

        //注册下载广播
        MyApplication.getContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Install prompt for an APK already at mApkPath: the positive button installs at once, and the
     * negative one clears isUpdateTips like the download dialog does.
     */
    private void DownloadComplete() {
        Activity activity = getCurActiveActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_already_finish);
        builder.setCancelable(false);//设置提示框不可取消
        builder.setMessage(R.string.install_once);
        /** 更新 */
        DialogInterface.OnClickListener ensureListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApkNew();
            }
        };
        builder.setPositiveButton(R.string.install_update,ensureListener);

        /** 稍后更新 */
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constant.isUpdateTips=false;
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(R.string.cancel,cancelListener);
        builder.show();
    }

    /**
     * 8.0以上检查是否允许安装未知来源
     */
    public void checkIsAndroidO() {
        // canRequestPackageInstalls exists from API 26. When it is allowed the APK is installed
        // directly; otherwise a dialog offers this app's unknown-sources settings page.
        if (MyApplication.getContext().getPackageManager().canRequestPackageInstalls()) {
            installApkNew();
        } else {
            Activity activity = getCurActiveActivity();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.unkown_source);
            builder.setCancelable(false);
            builder.setMessage(R.string.allow_install);
            // The settings screen is started for a result with request code 10101; its result goes
            // to that activity, and nothing in this class acts on it.
            DialogInterface.OnClickListener ensureListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //申请未知应用安装权限
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())), 10101);
                }
            };
            builder.setPositiveButton(R.string.settings,ensureListener);

            /** 取消*/
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            builder.setNegativeButton(R.string.cancel,cancelListener);
            builder.show();
        }
    }

    public void installApkNew() {
        // Constant.mService is closed, when present, before the APK is handed to the system
        // installer.
        if (Constant.mService!=null){
            Constant.mService.close();
        }

        File file = new File(mApkPath);
        AppUtils.installApp(file);
    }



    //下载完成接收广播
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            // The receiver was registered for this action only, so the check just guards against
            // other actions.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                installApkNew();
            }
        }
    }

    /**
     * Returns the top activity only when it exists and is not destroyed; callers treat null as no
     * window to show a dialog in.
     */
    private Activity getCurActiveActivity(){

        Activity activity = ActivityUtils.getTopActivity();

        if (activity == null || activity.isDestroyed()){
            return null;
        }

        return activity;
    }
}
