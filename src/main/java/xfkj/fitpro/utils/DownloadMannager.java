package xfkj.fitpro.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import xfkj.fitpro.api.HttpHelper;

/**
 * 文件下载
 * Downloads a file to a path through the backend client; the listener hears on the main thread.
 */
public class DownloadMannager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DownLoadListener mDownLoadListener;

    public interface DownLoadListener {
        void onStartDownload(String url);

        void onSuccess(String url, String filePath);

        void onFailed(String url, String msg);
    }

    public void setDownLoadListener(DownLoadListener listener) {
        mDownLoadListener = listener;
    }

    public void startDownLoad(String url, String storePath) {
        if (mDownLoadListener != null) {
            mDownLoadListener.onStartDownload(url);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            failed(url, e.toString());
            return;
        }
        HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(url, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        failed(url, r.code() + " " + r.message());
                        return;
                    }
                    File file = new File(storePath);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (InputStream in = r.body().byteStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    mMainHandler.post(() -> {
                        if (mDownLoadListener != null) {
                            mDownLoadListener.onSuccess(url, storePath);
                        }
                    });
                } catch (IOException e) {
                    failed(url, e.toString());
                }
            }
        });
    }

    private void failed(String url, String msg) {
        mMainHandler.post(() -> {
            if (mDownLoadListener != null) {
                mDownLoadListener.onFailed(url, msg);
            }
        });
    }
}
