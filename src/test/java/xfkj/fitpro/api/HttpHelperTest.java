package xfkj.fitpro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import server.BackendServer;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LoginHelper;

/** HttpHelper against the running backend replacement, as the login, upload and error paths use it. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static final String EMAIL = "runner@mail.example";
    private static final String PASSWORD = "Abc123";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Recorder<BaseResponse<RegisterOfEmail>> registered = new Recorder<>();
        HttpHelper.getInstance().registerOfEmail(EMAIL, PASSWORD, registered);
        assertTrue(registered.await().isSuccess());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void aRefusedPasswordChangeShowsTheServersMessage() {
        LoginHelper.getInstance().loginOfEmail(EMAIL, PASSWORD, activity);
        waitFor(DBHelper::isLogin);
        Recorder<BaseResponse<String>> changed = new Recorder<>();
        HttpHelper.getInstance().updateUserPassword("NotMine1", "Newer123", changed);
        BaseResponse<String> response = changed.await();
        assertFalse(response.isSuccess());
        // as ModifyPasswordActivity does with a refused change
        HttpErrorTips.showHttpError(response.getError());
        waitFor(() -> toastText() != null);
        assertEquals("wrong password", toastText());
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper (where HttpHelper hands its answers) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Recorder<T> implements Observer<T> {
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        T await() {
            waitFor(() -> done);
            if (error != null) throw new AssertionError(error);
            return value;
        }
    }
}
