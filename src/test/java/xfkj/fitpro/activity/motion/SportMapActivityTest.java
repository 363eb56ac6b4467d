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
import android.view.MotionEvent;
import android.view.View;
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
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.utils.gps.GpsStatusProxy;
import xfkj.fitpro.view.slidelock.SlideLockView;

@RunWith(RobolectricTestRunner.class)
public class SportMapActivityTest {

    @Before
    public void emptyWorkouts() throws Exception {
        noWorkouts();
        freshGpsProxy();
    }

    /** One database serves every test class of the run: this leaves no workouts and no track points in it. */
    public static void noWorkouts() {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.getDaoSession().getPathRecordDao().deleteAll();
        DBHelper.getDaoSession().getTrackModelDao().deleteAll();
        DBHelper.getDaoSession().clear();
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
        LocationManager lm = gpsOn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportMapActivity.class).putExtra("sport_type", 2);
        SportMapActivity activity = Robolectric.buildActivity(SportMapActivity.class, intent).setup().get();
        // the 3-2-1 countdown, then 20 s of running with one satellite in use and three fixes 100 m apart
        countdownThenASatellite(lm);
        for (int i = 0; i < 3; i++) {
            feed(lm, 30.0 + i * 0.0009, 5);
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

    @Test
    public void slidingPausesTimeAndDistanceAndContinueResumesThem() {
        LocationManager lm = gpsOn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportMapActivity.class).putExtra("sport_type", 1);
        SportMapActivity activity = Robolectric.buildActivity(SportMapActivity.class, intent).setup().get();
        countdownThenASatellite(lm);
        feed(lm, 30.0, 5);
        feed(lm, 30.0009, 5);

        SlideLockView slide = activity.findViewById(R.id.slideLock);
        float end = slide.getWidth();
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, end, 1, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, end, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_continue_pause).getVisibility());
        PathRecord record = activity.getPathRecod();
        long seconds = record.getDuration();
        double metres = record.getDistance();
        String shownTime = ((TextView) activity.findViewById(R.id.cm_passtime)).getText().toString();
        String shownKm = ((TextView) activity.findViewById(R.id.tvMileage)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        feed(lm, 30.0018, 5);
        assertEquals(seconds, record.getDuration());
        assertEquals(metres, record.getDistance(), 0);
        assertEquals(shownTime, ((TextView) activity.findViewById(R.id.cm_passtime)).getText().toString());
        assertEquals(shownKm, ((TextView) activity.findViewById(R.id.tvMileage)).getText().toString());
        assertEquals(2, DBHelper.getTracksByRecodId(record.getId()).size());

        activity.findViewById(R.id.tv_continue).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_continue_pause).getVisibility());
        feed(lm, 30.0027, 5);
        assertTrue(record.getDuration() > seconds);
        assertTrue(record.getDistance() > metres);
    }

    /** Location allowed and GPS switched on, as a workout needs them; the location manager to feed. */
    public static LocationManager gpsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    /** The 3-2-1 countdown of a workout just opened, then one satellite in use. */
    public static void countdownThenASatellite(LocationManager lm) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, true, false, 0, false, 0).build());
    }

    /** One fix at the given latitude, then that many seconds. */
    public static void feed(LocationManager lm, double latitude, int seconds) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(120.0);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
