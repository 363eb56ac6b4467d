package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.utils.gps.GpsStatusProxy;

@RunWith(RobolectricTestRunner.class)
public class SportMapActivityTest {

    @Before
    public void emptyWorkouts() throws Exception {
        // one database serves every test class of the run: start without workouts
        DBHelper.getDaoSession().getPathRecordDao().deleteAll();
        DBHelper.getDaoSession().getTrackModelDao().deleteAll();
        DBHelper.getDaoSession().clear();
        freshGpsProxy();
    }

    /** GpsStatusProxy keeps the location manager of the first test's application: let the next workout take this one's. */
    public static void freshGpsProxy() throws Exception {
        Field instance = GpsStatusProxy.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The last alert shown (other dialogs, e.g. the loading one, may come after it). */
    static AlertDialog latestAlert() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        throw new AssertionError("no alert shown");
    }

    @Test
    public void fixesAddUpDistanceButAWorkoutBelowTheMinimumIsRefusedAndExitDeletesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportMapActivity.class).putExtra("sport_type", 2);
        SportMapActivity activity = Robolectric.buildActivity(SportMapActivity.class, intent).setup().get();
        // the 3-2-1 countdown, then 20 s of running with one satellite in use and three fixes 100 m apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, true, false, 0, false, 0).build());
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.0 + i * 0.0009);
            fix.setLongitude(120.0);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        PathRecord record = DBHelper.getDaoSession().getPathRecordDao().loadAll().get(0);
        assertEquals(3, DBHelper.getTracksByRecodId(record.getId()).size());
        assertEquals(200, record.getDistance(), 5);

        activity.onMTvPauseClicked();
        AlertDialog dialog = latestAlert();
        assertEquals(activity.getString(R.string.track_is_short),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DBHelper.getDaoSession().getPathRecordDao().count());
        assertTrue(activity.isFinishing());
    }
}
