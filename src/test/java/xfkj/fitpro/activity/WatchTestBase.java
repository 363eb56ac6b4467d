package xfkj.fitpro.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import watch.WatchStandIn;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.service.BaseLeService;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

/**
 * The watch stand-in, found and connected through LeService before each test of a device screen.
 */
public abstract class WatchTestBase {

    protected static final String ADDRESS = "C0:11:22:33:44:66";
    protected WatchStandIn watch;

    protected void startLink(boolean bound) throws ReflectiveOperationException {
        startLink(bound, "1111110110001");
    }

    /**
     * @param functions the function switch string the watch reports
     */
    protected void startLink(boolean bound, String functions) throws ReflectiveOperationException {
        // The link refuses a new connect within 15 s of the last one; each test starts a new link.
        Field lastConnectTime = BaseLeService.class.getDeclaredField("lastConnectTime");
        lastConnectTime.setAccessible(true);
        lastConnectTime.setLong(null, 0);
        Application app = RuntimeEnvironment.getApplication();
        DBModule.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CommandPool.setSendSpaceDuraion(1);
        MyApplication.flag = 1;
        Constant.BleState = 0;
        // a loading dialog left by an earlier test's screen belongs to a window that is gone
        Constant.dialog = null;
        // the stores outlive a test here (SPUtils keeps them): no watch is remembered from an earlier test
        MySPUtils.clearConnectionHistory(ADDRESS);
        watch = newWatch(functions);
        MySPUtils.setBluetoothAddress(bound ? ADDRESS : "");
        if (bound) {
            watch.advertise();
        }
        Robolectric.buildService(LeService.class).create();
        if (bound) {
            waitFor(() -> Constant.BleState == 1 && indexOf(SendData.getSetInfoByKey((byte) 0x0A)) >= 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The watch of the test, reporting these function switches; a test of another kind of watch gives its own. */
    protected WatchStandIn newWatch(String functions) {
        return new WatchStandIn(ADDRESS, "FitWatch", "V1.0.0", functions, 80);
    }

    @After
    public void stopCommandPool() throws Exception {
        // the pool's thread outlives the test: stopped, it writes no late frame whose ack reaches the next test
        Field poolField = BaseLeService.class.getDeclaredField("mCommandPool");
        poolField.setAccessible(true);
        CommandPool pool = Constant.mService == null ? null : (CommandPool) poolField.get(Constant.mService);
        if (pool != null) {
            pool.stop();
            Field thread = CommandPool.class.getDeclaredField("mThread");
            thread.setAccessible(true);
            Thread running = (Thread) thread.get(pool);
            if (running != null) {
                running.join(2000);
            }
        }
    }

    /**
     * EventBus outlives a test: its main-thread poster waits for ever for a message the test's looper dropped,
     * so a test (and the class after it) starts with a new bus.
     */
    protected static void dropEventBus() throws ReflectiveOperationException {
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Home, then the tab of this button (R.id.rad_1 to rad_4). */
    public static MenusActivity openTab(int tabButton) {
        MyApplication.flag = 1;
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(tabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Home, then its Device tab. */
    public static MenusActivity openDeviceTab() {
        return openTab(R.id.rad_2);
    }

    /** The next activity the app started that is of this class, or null (others, and intents naming no class, started before it are passed over). */
    protected static Intent nextStarted(Class<?> page) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !page.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue("waited for the watch", condition.getAsBoolean());
    }

    protected int indexOf(byte[] frame) {
        List<byte[]> frames = watch.getReceivedFrames();
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (Arrays.equals(frames.get(i), frame)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The last frame the phone wrote with this command and key, or null.
     */
    protected byte[] last(int cmd, int key) {
        List<byte[]> frames = watch.getReceivedFrames();
        for (int i = frames.size() - 1; i >= 0; i--) {
            byte[] frame = frames.get(i);
            if ((frame[0] & 0xFF) == 0xCD && frame[3] == (byte) cmd && frame[5] == (byte) key) {
                return frame;
            }
        }
        return null;
    }
}
