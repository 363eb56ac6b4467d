package xfkj.fitpro.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import xfkj.fitpro.R;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;

/**
 * The workers MyWorkManager schedules: the reconnect worker comes back when the system stops it but not when the app does;
 * the foreground worker shows the connection state in the service's notification. Worker bodies are held until a test runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkersTest {

    private final List<Runnable> workerBodies = new ArrayList<>();
    private ExecutorService tasks;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tasks = Executors.newSingleThreadExecutor();
        ReflectionHelpers.setStaticField(MyWorkManager.class, "workManager", null);
        WorkManager.initialize(app, new Configuration.Builder()
                .setExecutor(workerBodies::add).setTaskExecutor(tasks).build());
    }

    @After
    public void tearDown() throws Exception {
        ConnectWorker.stop = true;
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        tasks.submit(() -> { }).get();
        tasks.shutdown();
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(MyWorkManager.class, "workManager", null);
        Constant.mService = null;
        Constant.BleState = 0;
    }

    @Test
    public void reconnectWorkerComesBackWhenTheSystemStopsItButNotWhenTheAppDoes() throws Exception {
        MyWorkManager.startConnectWorker();
        waitFor(() -> running("ConnectWorker").size() == 1);
        String first = running("ConnectWorker").get(0);

        // stopped from outside the app (the system, the notification's cancel action): the app's stop flag is off
        WorkManager.getInstance(app).cancelUniqueWork("ConnectWorker").getResult().get();
        waitFor(() -> running("ConnectWorker").size() == 1 && !running("ConnectWorker").contains(first));

        MyWorkManager.stopConnectWorker();
        waitFor(() -> running("ConnectWorker").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        tasks.submit(() -> { }).get();
        assertTrue("no worker comes back after the app stops it", running("ConnectWorker").isEmpty());
    }

    @Test
    public void foregroundWorkerShowsTheConnectionInTheServiceNotification() throws Exception {
        LeService service = Robolectric.buildService(LeService.class).get();
        Constant.mService = service;
        Constant.BleState = 1;
        MyWorkManager.starForegroundWorker();
        waitFor(() -> !workerBodies.isEmpty());
        workerBodies.remove(0).run();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(13691, shadowOf(service).getLastForegroundNotificationId());
        // steps follow when the store holds some
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(app.getString(R.string.connected)));
        waitFor(() -> states("ForegroundWorker").contains(WorkInfo.State.SUCCEEDED));
    }

    private List<WorkInfo> infos(String name) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<WorkInfo.State> states(String name) {
        return infos(name).stream().map(WorkInfo::getState).collect(Collectors.toList());
    }

    private List<String> running(String name) {
        return infos(name).stream().filter(info -> !info.getState().isFinished())
                .map(info -> info.getId().toString()).collect(Collectors.toList());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
