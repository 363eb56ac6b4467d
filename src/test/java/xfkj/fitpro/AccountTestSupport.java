package xfkj.fitpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import org.greenrobot.greendao.database.Database;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.db.build.DaoMaster;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.LoginHelper;

/** Waiting on the main looper, the latest toast, an empty database, and registering and logging in against the backend replacement. */
public class AccountTestSupport {

    /** One database serves every test of the run (DBModule keeps the first session): this empties all its tables. */
    public static void emptyDatabase() {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        Database db = DBHelper.getDaoSession().getDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        DBHelper.getDaoSession().clear();
    }

    public static void waitFor(BooleanSupplier condition) {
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

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static void register(String email, String password) {
        Recorder<BaseResponse<RegisterOfEmail>> registered = new Recorder<>();
        HttpHelper.getInstance().registerOfEmail(email, password, registered);
        assertTrue(registered.await().isSuccess());
    }

    /** Logs in as the registered account (leaving any other first); returns the user id. */
    public static long logIn(String email, String password, Activity activity) {
        DBHelper.clearUserData();
        LoginHelper.getInstance().loginOfEmail(email, password, activity);
        waitFor(DBHelper::isLogin);
        return DBHelper.getUserId();
    }

    public static class Recorder<T> implements Observer<T> {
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

        public T await() {
            waitFor(() -> done);
            if (error != null) throw new AssertionError(error);
            return value;
        }
    }
}
