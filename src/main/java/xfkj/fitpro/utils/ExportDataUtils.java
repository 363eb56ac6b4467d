/*
 * Saves a server response body as a zip file with a time-based name in the download directory,
 * then hands that file to an email app as an attachment. downloadAndSendExportData checks its
 * arguments on the calling thread and copies the stream on a new background thread. Every callback
 * after those checks runs through ViewUtils.runOnUiThread. On success it calls onSuccess first and
 * then sendEmailWithAttachment with the stored user email, which builds a send intent and wraps it
 * in a chooser.
 */
package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;

/**
 * Static helpers only; no state is kept between calls, because each export uses its own local
 * streams and file.
 */
public class ExportDataUtils {
    private static final String TAG = "ExportDataUtils";

    /**
     * Receives the outcome of an export. A null body or null context is reported synchronously on
     * the caller's thread; every later result is delivered through ViewUtils.runOnUiThread.
     */
    public interface ExportDataCallback {
        void onSuccess(File zipFile, String userEmail);

        void onFailed(String errorMsg);
    }

    /**
     * Returns immediately and the copy happens on a new thread, so the caller must not close or
     * reuse body afterwards, because the worker closes it in its finally block. callback may be
     * null, in which case results are only logged.
     */
    public static void downloadAndSendExportData(ResponseBody body, Context context, ExportDataCallback callback) {
        if (body == null) {
            Log.e(TAG, "ResponseBody为空");
            if (callback != null) {
                callback.onFailed("ResponseBody为空");
            }
            return;
        }

        if (context == null) {
            Log.e(TAG, "Context为空");
            if (callback != null) {
                callback.onFailed("Context为空");
            }
            return;
        }
        // Network reads and disk writes run off the calling thread; every exit path below, early
        // returns included, ends in the finally block.
        new Thread(()->{
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            File outputFile = null;

            try {
                // The current time in milliseconds names the file; for example, a clock value of
                // 12345 gives personal_data_export_12345.zip.
                String fileName = "personal_data_export_" + TimeUtils.getNowMills() + ".zip";
                // No separator is inserted here, so the string from PathUtils.getDownloadDir must
                // already end with one for the file to land inside that directory.
                String outputPath = PathUtils.getDownloadDir() + fileName;
                outputFile = new File(outputPath);

                // Creates missing parent directories; if mkdirs fails, the export ends with
                // onFailed before any bytes are read.
                File outputDir = outputFile.getParentFile();
                if (outputDir != null && !outputDir.exists()) {
                    if (!outputDir.mkdirs()) {
                        String errorMsg = "创建导出目录失败: " + outputDir.getAbsolutePath();
                        Log.e(TAG, errorMsg);
                        if (callback != null) {
                            ViewUtils.runOnUiThread(() -> callback.onFailed(errorMsg));
                        }
                        return;
                    }
                }

                // A leftover file with the same name is removed first; if deletion fails, the
                // export stops instead of writing into it.
                if (outputFile.exists()) {
                    if (!outputFile.delete()) {
                        String errorMsg = "删除导出文件失败: " + outputFile.getAbsolutePath();
                        Log.e(TAG, errorMsg);
                        if (callback != null) {
                            ViewUtils.runOnUiThread(() -> callback.onFailed(errorMsg));
                        }
                        return;
                    }
                }
                byte[] buffer = new byte[4096];
                // Used only in the log message; OkHttp reports -1 when the length is unknown, and
                // the copy loop does not depend on it.
                long total = body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);
                int bytesRead;

                // Copies in 4096-byte chunks until read returns -1; a 10000-byte body takes two
                // full chunks and one of 1808 bytes.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();

                Log.i(TAG, "个人数据导出文件保存成功: " + outputPath + ", 大小: " + total);
                // The recipient comes from the locally stored user record; a missing record or an
                // empty email leaves userEmail null, so no recipient is prefilled later.
                QueryDataReponse userInfo = DBHelper.getUserInfo();
                String userEmail = null;
                if (userInfo != null && userInfo.getEmail() != null && !StringUtils.isEmpty(userInfo.getEmail())) {
                    userEmail = userInfo.getEmail();
                }
                Log.i(TAG, "文件保存成功, 用户邮箱: " + (userEmail != null ? userEmail : "未设置"));
                // Effectively final copies, so the lambda below can capture them.
                String finalUserEmail = userEmail;
                File finalOutputFile = outputFile;
                // onSuccess runs before the email intent is built, and the intent is sent even
                // when callback is null.
                ViewUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onSuccess(finalOutputFile, finalUserEmail);
                    }
                    sendEmailWithAttachment(context, finalOutputFile, finalUserEmail);
                });

            } catch (IOException e) {
                Log.e(TAG, "保存导出文件失败: " + e.getMessage(), e);
                if (callback != null) {
                    ViewUtils.runOnUiThread(()->callback.onFailed("保存导出文件失败: " + e.getMessage()));
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "关闭输入流失败: " + e.getMessage());
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "关闭文件流失败: " + e.getMessage());
                }
                body.close();
            }
        }).start();
    }

    /**
     * Reports problems only through logs and toasts, never through a callback, and returns
     * nothing, so the caller cannot tell whether an email app opened.
     */
    public static void sendEmailWithAttachment(Context context, File zipFile, String userEmail) {
        if (context == null) {
            Log.e(TAG, "Context为空，无法发送邮件");
            return;
        }

        if (zipFile == null || !zipFile.exists()) {
            Log.e(TAG, "发送邮件失败: zip文件不存在");
            ToastUtils.showShort(context.getString(R.string.network_error) + ": 文件不存在");
            return;
        }

        // An empty email is not an error; the intent simply goes out without EXTRA_EMAIL.
        if (StringUtils.isEmpty(userEmail)) {
            Log.w(TAG, "用户邮箱为空，将提示用户手动填写收件人");
        }

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type asks the system for email-capable apps instead of every app
            // that accepts a share.
            emailIntent.setType("message/rfc822");

            // A null Uri aborts with a toast; otherwise the Uri goes into EXTRA_STREAM with a read
            // grant, so the receiving app can open the zip.
            Uri fileUri = UriUtils.file2Uri(zipFile);
            if (fileUri == null) {
                Log.e(TAG, "获取文件URI失败");
                ToastUtils.showShort(context.getString(R.string.send_email_failed) + ": 无法访问文件");
                return;
            }

            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (!StringUtils.isEmpty(userEmail)) {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmail});
                Log.i(TAG, "预填收件人: " + userEmail);
            }
            String emailSubject = context.getString(R.string.export_personal_data);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            Log.i(TAG, "预填邮件主题: " + emailSubject);
            String emailContent = context.getString(R.string.export_personal_data_email_content);
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent);
            Log.i(TAG, "预填邮件内容: " + emailContent);
            // NEW_TASK is set on both the inner intent and the chooser, even though only an
            // Activity context reaches startActivity below.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooserIntent = Intent.createChooser(emailIntent, context.getString(R.string.send_email));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Only an Activity context launches the chooser; any other context only gets a failure
            // toast. When reached from downloadAndSendExportData, onSuccess has already fired by
            // this point.
            if (context instanceof Activity) {
                try {
                    context.startActivity(chooserIntent);
                    Log.i(TAG, "已打开邮件应用选择器，收件人: " + (userEmail != null ? userEmail : "需手动填写") + ", 主题: " + emailSubject + ", 附件: " + zipFile.getName());
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "未找到邮件应用: " + e.getMessage(), e);
                    ToastUtils.showShort(context.getString(R.string.no_email_app));
                } catch (Exception e) {
                    Log.e(TAG, "启动邮件应用失败: " + e.getMessage(), e);
                    ToastUtils.showShort(context.getString(R.string.send_email_failed) + ": " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Context不是Activity，无法启动邮件应用");
                ToastUtils.showShort(context.getString(R.string.send_email_failed));
            }
        } catch (Exception e) {
            Log.e(TAG, "发送邮件失败: " + e.getMessage(), e);
            ToastUtils.showShort(context.getString(R.string.send_email_failed) + ": " + e.getMessage());
        }
    }
}
