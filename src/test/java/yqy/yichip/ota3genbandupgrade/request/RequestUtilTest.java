package yqy.yichip.ota3genbandupgrade.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The firmware list download: the names in the server's answer reach the caller. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @Test
    public void firmwareNamesReachTheCallback() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/firmware/", exchange -> {
            byte[] body = "{\"code\":0,\"msg\":\"ok\",\"result\":[\"band_v1.dat\",\"band_v2.dat\"]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        List<String> received = new ArrayList<>();
        try {
            RequestUtil.RequestGson("http://localhost:" + server.getAddress().getPort() + "/firmware/",
                    new RequestCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            received.addAll(result);
                        }

                        @Override
                        public void onFailure(String message) {
                            received.add("failure: " + message);
                        }
                    });
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("[band_v1.dat, band_v2.dat]", received.toString());
    }
}
