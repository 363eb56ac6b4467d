package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.renrotor.sdk.AdConfigHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.adv.ManualAdHelper;

/** With ads on and an ad server that never answers, the splash gives up after its timeout and opens the home page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTimeoutTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void splashAdThatNeverAnswersGoesHomeAfterTheTimeout() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adServer.createContext("/unad/config", exchange -> {
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
            answered.countDown();
        });
        adServer.start();
        System.setProperty(AdConfigHolder.SERVER_PROPERTY, "http://127.0.0.1:" + adServer.getAddress().getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            SaveKeyValues.putStringValues("show_adv", "0");
            AdManager.getInstance().setProvider(null);
            MySPUtils.firstLaunch();

            Robolectric.buildActivity(SplashActivity.class).setup();
            // Message 1 comes 2 s after the start and asks for the ad; the ad's 8 s run from there.
            shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertEquals(MenusActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());

            // the manual page asks for the ads while that load is still held: it hears how the load ends
            AtomicReference<String> manual = new AtomicReference<>();
            ManualAdHelper.ensureAdSdkForManual(app, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    manual.set("ready");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    manual.set("failed");
                }
            });
            release.countDown();
            AccountTestSupport.waitFor(() -> manual.get() != null);
            assertEquals("failed", manual.get());
        } finally {
            // Let the ad init end (in error) inside this test, so no later test finds it still running.
            release.countDown();
            answered.await(5, TimeUnit.SECONDS);
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            adServer.stop(0);
            System.clearProperty(AdConfigHolder.SERVER_PROPERTY);
        }
    }
}
