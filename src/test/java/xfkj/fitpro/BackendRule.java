package xfkj.fitpro;

import static org.junit.Assert.assertEquals;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.BackendServer;
import xfkj.fitpro.api.HttpHelper;

/** Starts the backend replacement on a free port, in a folder of its own, and points the app at it for one test. */
public class BackendRule extends ExternalResource {
    /** The server's folder (its "mail" among others). */
    public final TemporaryFolder folder = new TemporaryFolder();
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
        folder.delete();
    }

    /** Posts this JSON to the server's path (a catalogue entry of /api/admin/...), which must take it. */
    public void post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Posts a catalogue entry of /api/admin/... with its file, as a form of the entry's json and the file. */
    public void post(String path, String json, String fileName, byte[] file, String mediaType) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("json", json)
                .addFormDataPart("file", fileName, RequestBody.create(file, MediaType.get(mediaType)))
                .build();
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:" + server.getPort() + path).post(body).build()).execute().close();
    }
}
