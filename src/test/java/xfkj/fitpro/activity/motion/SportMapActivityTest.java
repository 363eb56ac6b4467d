package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class SportMapActivityTest {

    @Test
    public void aWorkoutFinishedBeforeTheMinimumIsRefusedAndExitDeletesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportMapActivity.class).putExtra("sport_type", 2);
        SportMapActivity activity = Robolectric.buildActivity(SportMapActivity.class, intent).setup().get();
        // the 3-2-1 countdown, then 20 s of running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertEquals(1, DBHelper.getDaoSession().getPathRecordDao().count());

        activity.onMTvPauseClicked();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.track_is_short),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, DBHelper.getDaoSession().getPathRecordDao().count());
        assertTrue(activity.isFinishing());
    }
}
