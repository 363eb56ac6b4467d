package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.SportFragmentTest;
import xfkj.fitpro.fragment.sport.history.WeekFragment;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;

/** A stored workout reached from the Sport tab's run figure and this week's history row: its stats, share and back. */
@RunWith(RobolectricTestRunner.class)
public class SportTrackDetailsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private PathRecord record;

    @Before
    public void storeAWorkout() throws Exception {
        SportMapActivityTest.noWorkouts();
        SaveKeyValues.putIntValues("distance_unit", Constant.DISTANCE_UNIT_KM);
        AccountTestSupport.register("details@mail.example", "Abc123");
        long me = AccountTestSupport.logIn("details@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 7);
        today.set(Calendar.MINUTE, 15);
        record = new PathRecord(null, 5230, 3725, 427, 312, today.getTime(), 2, me);
        DBHelper.saveSportRecord(record);
        for (int i = 0; i < 5; i++) {
            TrackModel point = new TrackModel(record.getDate(), 30.0 + i * 0.001, 120.0);
            point.setKeyId(record.getId());
            DBHelper.saveTrackModel(point);
        }
        MyApplication.flag = 1;
    }

    /** Home, Sport tab, the run distance, then the first workout row of this week's history page. */
    private SportTrackDetailsMapActivity openFromTheSportTab() {
        SportTrackDetailsMapActivity opened = Robolectric.buildActivity(SportTrackDetailsMapActivity.class, tapTheRow()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** The details page that the history row asks for. */
    private Intent tapTheRow() {
        Application app = RuntimeEnvironment.getApplication();
        View tab = SportFragmentTest.sportTab(Robolectric.buildActivity(MenusActivity.class).setup().get()).getView();
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(R.id.tv_run_km).performClick();
        SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = null;
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeekFragment) pages = fragment.getView().findViewById(R.id.viewpager);
        }
        RecyclerView workouts = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.RecyclerView);
        AccountTestSupport.waitFor(() -> workouts.getChildCount() == 1);
        View row = workouts.getChildAt(0);
        // the page scrolls to the row, as the user's swipe does
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertOnScreen(row);
        row.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(record.getId(), (Long) details.getLongExtra("recordId", -1));
        return details;
    }

    private static void assertOnScreen(View view) {
        Rect seen = new Rect();
        assertTrue(view.isShown());
        assertTrue(view.getHeight() > 0);
        assertTrue(view.getGlobalVisibleRect(seen));
    }

    private static String text(SportTrackDetailsMapActivity activity, int id) {
        TextView figure = activity.findViewById(id);
        assertOnScreen(figure);
        return figure.getText().toString();
    }

    @Test
    public void aWorkoutGoneFromThePhoneBeforeItsPageOpensClosesThePage() {
        Intent details = tapTheRow();
        DBHelper.deletePathRecord(record);
        assertTrue(Robolectric.buildActivity(SportTrackDetailsMapActivity.class, details).setup().get().isFinishing());
    }

    @Test
    public void statsAreShownAndShareOffersTheInstalledAppsAndBackFinishes() {
        SportTrackDetailsMapActivity details = openFromTheSportTab();
        assertEquals(details.getString(R.string.run), ((TextView) details.findViewById(R.id.tv_mode)).getText().toString());
        assertEquals("5.23", text(details, R.id.total_km));
        assertEquals("01:02:05", text(details, R.id.tv_duration));
        assertEquals("07'07\"", text(details, R.id.tv_av_speed));
        assertEquals("312", text(details, R.id.tv_km_cal));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(record.getDate()),
                ((TextView) details.findViewById(R.id.tv_date)).getText().toString());
        // no app to share to: no share button
        assertEquals(View.GONE, details.findViewById(R.id.btn_share).getVisibility());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        details = openFromTheSportTab();
        details.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // the native map's screenshot never arrives here: go on as its callback does
        details.findViewById(R.id.shortcut).setVisibility(View.VISIBLE);
        details.share();
        AlertDialog board = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) board = (AlertDialog) dialog;
        }
        assertEquals(2, board.getListView().getCount()); // WeChat and its moments
        shadowOf(board).clickOnItem(0);
        board.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, details.findViewById(R.id.shortcut).getVisibility());

        // from a history row, back goes back to the history
        details.findViewById(R.id.btn_back).performClick();
        assertTrue(details.isFinishing());
    }
}
