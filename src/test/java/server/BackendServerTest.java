package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A habit's run of days: consecutive signs count up, a day signs once. */
public class BackendServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, folder.getRoot());
        post("/api/user/register", "email=a@b.example&password=Abc123");
        token = post("/api/user/login", "email=a@b.example&password=Abc123")
                .getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
        post("/api/habbit/create", "habbitId=2001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void consecutiveSignsMakeARunAndADaySignsOnce() throws Exception {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        post("/api/habbit/sign", "habbitId=2001&date=" + yesterday + "+08:00:00");
        JsonObject today = post("/api/habbit/sign", "habbitId=2001").getAsJsonObject("data");
        assertEquals(2, today.get("continueDays").getAsInt());
        assertEquals(2, today.get("totalDays").getAsInt());
        assertFalse(post("/api/habbit/sign", "habbitId=2001").get("success").getAsBoolean());
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
