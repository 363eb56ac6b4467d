package com.fenrozo.android.adlib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.BannerAdListener;
import com.fenrozo.android.adlib.listener.NativeAdListener;
import com.fenrozo.android.adlib.listener.SplashAdListener;
import com.fenrozo.android.adlib.provider.UNADChinaProvider;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.utils.adv.AdConfigProviderImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The facade with the China provider and the app's ad config against a local UNAD config server: init, ad loads that
 * end in no fill (every network is a stand-in), the frequency limit and event reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static final String CONFIG = "{\"status\":\"0\",\"appname\":\"fitpro\",\"tencent\":\"1101\","
            + "\"kuaishou\":\"9001\",\"tanx\":\"a1#k1\",\"adUnits\":["
            + "{\"type\":\"Feed\",\"adUnitId\":\"mine_feed\",\"enable\":true,"
            + "\"adSource\":[{\"source\":\"tencent\",\"id\":\"t1\"},{\"source\":\"kuaishou\",\"id\":\"77\"}]},"
            + "{\"type\":\"Banner\",\"adUnitId\":\"banner\",\"enable\":true,\"interval\":600,"
            + "\"adSource\":[{\"source\":\"tencent\",\"id\":\"t2\"}]},"
            + "{\"type\":\"Splash\",\"adUnitId\":\"splash\",\"enable\":true,"
            + "\"adSource\":[{\"source\":\"tanx\",\"id\":\"p1\"}]}]}";

    private HttpServer server;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private Activity activity;
    private final int[] failure = new int[1];
    private final String[] failureMsg = new String[1];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/unad/config", exchange -> answer(exchange, CONFIG));
        server.createContext("/unad/report", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                reports.add(body.toString("UTF-8"));
            }
            answer(exchange, "{}");
        });
        server.start();
        System.setProperty(AdConfigHolder.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(AdConfigHolder.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void mineFeedTriesEverySourceAndEndsInNoFill() {
        AdManager manager = initialized();
        manager.loadMineFeed(activity, new FrameLayout(activity), new NativeAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                failure[0] = errorCode;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        waitFor(() -> failure[0] != 0);
        // The Kuaishou stand-in's no-fill code: the feed fell through from Tencent to Kuaishou.
        assertEquals(40003, failure[0]);
    }

    @Test
    public void secondBannerWithinTheIntervalIsRefusedAndEventsAreReported() throws Exception {
        AdManager manager = initialized();
        loadBanner(manager);
        waitFor(() -> failureMsg[0] != null);
        assertEquals("no fill", failureMsg[0]);
        failureMsg[0] = null;
        loadBanner(manager);
        waitFor(() -> failureMsg[0] != null);
        assertEquals(activity.getString(com.renrotor.sdk.R.string.A008), failureMsg[0]);
        String batch = reports.poll(5, TimeUnit.SECONDS);
        assertTrue(batch, batch.contains("\"event\":\"request\"") && batch.contains("\"adUnitId\":\"banner\""));
    }

    @Test
    public void splashEndsInNoFillSoTheAppMovesOn() {
        AdManager manager = initialized();
        manager.loadSplash(activity, new FrameLayout(activity), new SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                failureMsg[0] = errorMessage;
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        }, new IAdProvider.SplashAdConfig());
        waitFor(() -> failureMsg[0] != null);
        assertEquals("tanx:no fill", failureMsg[0]);
    }

    private void loadBanner(AdManager manager) {
        manager.loadSportTrackDetailsBanner(activity, new FrameLayout(activity), new BannerAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                failureMsg[0] = errorMessage;
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private AdManager initialized() {
        AdManager manager = AdManager.getInstance();
        if (!manager.isInitialized()) {
            manager.setConfigProvider(new AdConfigProviderImpl());
            manager.setProvider(new UNADChinaProvider());
            final boolean[] done = new boolean[2];
            manager.initialize(activity, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                    done[1] = UNAD.isInitSuccess();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
            waitFor(() -> done[0]);
            // A load started from the success callback finds the SDK ready.
            assertTrue(done[1]);
        }
        return manager;
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
