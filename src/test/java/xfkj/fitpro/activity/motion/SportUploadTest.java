package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** A finished workout uploaded while logged in; a retry after a failed upload sends the points once. */
@RunWith(RobolectricTestRunner.class)
public class SportUploadTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private long me;

    @Before
    public void setUp() throws Exception {
        SportMapActivityTest.noWorkouts();
        SportMapActivityTest.freshGpsProxy();
        AccountTestSupport.register("runner@mail.example", "Abc123");
        me = AccountTestSupport.logIn("runner@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Starts a run and feeds it 12 fixes 10 m apart, 6 s each (72 s): long enough to keep. */
    private SportMapActivity runAWorkout() {
        LocationManager lm = SportMapActivityTest.gpsOn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportMapActivity.class).putExtra("sport_type", 2);
        SportMapActivity activity = Robolectric.buildActivity(SportMapActivity.class, intent).setup().get();
        SportMapActivityTest.countdownThenASatellite(lm);
        for (int i = 0; i < 12; i++) {
            SportMapActivityTest.feed(lm, 30.0 + i * 0.00009, 6);
        }
        return activity;
    }

    private static AlertDialog alertSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView text = dialog.findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no alert saying " + message);
    }

    private static PathRecord uploaded(long id) {
        AccountTestSupport.Recorder<BaseResponse<PathRecord>> details = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().loadHistorySportDetails(id, details);
        return details.await().getData();
    }

    @Test
    public void aFinishedWorkoutReachesTheServerWithItsPointsAndIsMarkedAsMine() {
        SportMapActivity activity = runAWorkout();
        long id = activity.getPathRecod().getId();
        assertNull(activity.getPathRecod().getUserId());

        activity.findViewById(R.id.tv_pause).performClick();
        AccountTestSupport.waitFor(activity::isFinishing);

        PathRecord sent = uploaded(id);
        assertEquals(12, sent.getPosList().size());
        assertEquals(2, sent.getMode());
        assertTrue(sent.getDuration() > 60);
        DBHelper.getDaoSession().clear();
        assertEquals(me, (long) DBHelper.getPathRecordById(id).getUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportTrackDetailsMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("recordId", -1));

        // after an upload the details go back to that mode's history
        SportTrackDetailsMapActivity details = Robolectric.buildActivity(SportTrackDetailsMapActivity.class, next).setup().get();
        details.findViewById(R.id.btn_back).performClick();
        Intent history = shadowOf(details).getNextStartedActivity();
        assertEquals(SportHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getIntExtra("mode", 0));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aRetryAfterAFailedUploadSendsEachPointOnce() throws Exception {
        SportMapActivity activity = runAWorkout();
        long id = activity.getPathRecod().getId();
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + deadPort);
        activity.findViewById(R.id.tv_pause).performClick();
        String retry = activity.getString(R.string.resave_data);
        AccountTestSupport.waitFor(() -> {
            try {
                return alertSaying(retry) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertNull(DBHelper.getPathRecordById(id).getUserId());

        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + backend.server.getPort());
        alertSaying(retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSupport.waitFor(activity::isFinishing);
        assertEquals(12, uploaded(id).getPosList().size());
    }
}
