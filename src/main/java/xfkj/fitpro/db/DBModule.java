package xfkj.fitpro.db;

import android.app.Application;
import android.util.Log;

import xfkj.fitpro.db.build.DaoMaster;
import xfkj.fitpro.db.build.DaoSession;

/**
 * Opens the app's SQLite database once and keeps its greenDAO session.
 */
public class DBModule {
    private static final String TAG = "DBModule";
    private static final String DB_NAME = "fitpro.db";
    private static DBModule instance;
    private DaoSession mDaoSession;

    public static synchronized DBModule getInstance() {
        if (instance == null) {
            instance = new DBModule();
        }
        return instance;
    }

    /**
     * A failure leaves no session; the caller checks getDaoSession() for null.
     */
    public void init(Application application) {
        if (mDaoSession != null) {
            return;
        }
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        } catch (Exception e) {
            Log.e(TAG, "open database failed:" + e);
        }
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
