package xfkj.fitpro.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import xfkj.fitpro.api.Api;
import xfkj.fitpro.api.HttpHelper;

/**
 * 七牛云上传
 * Uploads a file with an upload token to the upload host (Api.QI_NIU_YUN, or the server the
 * HttpHelper setting points at); the handler hears the stored key on the main thread.
 */
public class QiLiuYunUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface UpCompletionHandler {
        void complete(String key, ResponseInfo info, JSONObject response);
    }

    public static class ResponseInfo {
        public final int statusCode;
        public final String error;

        ResponseInfo(int statusCode, String error) {
            this.statusCode = statusCode;
            this.error = error;
        }

        public boolean isOK() {
            return statusCode == 200 && error == null;
        }

        @Override
        public String toString() {
            return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
        }
    }

    public static void uploadAvatarFile(File file, String token, UpCompletionHandler handler, Map<String, String> params) {
        upload(file, "avatar/" + System.currentTimeMillis() + "_" + file.getName(), token, handler, params);
    }

    public static void uploadAdviceFile(File file, String token, UpCompletionHandler handler, Map<String, String> params) {
        upload(file, "advice/" + System.currentTimeMillis() + "_" + file.getName(), token, handler, params);
    }

    private static void upload(File file, String key, String token, UpCompletionHandler handler, Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(Api.QI_NIU_YUN).post(body.build()).build();
        HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> handler.complete(key, new ResponseInfo(-1, e.toString()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    JSONObject json = new JSONObject(r.body().string());
                    JSONObject data = json.optJSONObject("data");
                    String error = json.optBoolean("success") ? null
                            : json.optJSONObject("error") != null ? json.getJSONObject("error").optString("message") : r.message();
                    String stored = data != null ? data.optString("key", key) : key;
                    MAIN.post(() -> handler.complete(stored, new ResponseInfo(r.code(), error), data));
                } catch (JSONException | IOException e) {
                    MAIN.post(() -> handler.complete(key, new ResponseInfo(response.code(), e.toString()), null));
                }
            }
        });
    }
}
