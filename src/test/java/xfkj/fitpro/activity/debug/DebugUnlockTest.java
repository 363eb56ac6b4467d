package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.home.MenusActivity;

/** The debug menu behind the Device tab's hidden unlock (utils/DebugLockHelper). */
@RunWith(RobolectricTestRunner.class)
public class DebugUnlockTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void sevenQuickTapsOnTheStatusOpenTheDebugMenuThenOneTapDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MenusActivity home = WatchTestBase.openDeviceTab();
        View status = home.findViewById(R.id.tv_status);
        shadowOf(app).clearNextStartedActivities();

        // six quick taps, a pause longer than 600 ms, six more: the count starts again, nothing opens
        tap(status, 6);
        pause(700);
        tap(status, 6);
        assertNull(debugStarted(app));

        tap(status, 1);
        assertEquals(DebugFunctionActivity.class.getName(), debugStarted(app));

        // once passed, a single tap enters directly
        tap(status, 1);
        assertEquals(DebugFunctionActivity.class.getName(), debugStarted(app));
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The helper reads the wall clock: wait on it (and on the looper's, should that be the one read). */
    private static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String debugStarted(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !DebugFunctionActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }
}
