package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.sport.history.WeekFragment;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** A workout left by a killed app, uploaded from the home screen and counted in this week's history page; the history periods. */
@RunWith(RobolectricTestRunner.class)
public class SportHistoryTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        SportMapActivityTest.noWorkouts();
        AccountTestSupport.register("sport@mail.example", "Abc123");
        AccountTestSupport.logIn("sport@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static PathRecord record(String when, int mode, Long userId) throws Exception {
        PathRecord record = new PathRecord(null, 1500, 600, 400, 90,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when), mode, userId);
        DBHelper.saveSportRecord(record);
        return record;
    }

    @Test
    public void anUnsavedOldWorkoutIsUploadedFromHomeAndShownInThisWeeksHistory() throws Exception {
        PathRecord lost = record(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 6 * 3600000L)), 2, null);
        for (int i = 0; i < 11; i++) {
            TrackModel point = new TrackModel(new Date(), 30.0 + i * 0.0001, 120.0);
            point.setKeyId(lost.getId());
            DBHelper.saveTrackModel(point);
        }
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = SportMapActivityTest.latestAlert();
        assertEquals(home.getString(R.string.no_upload_path_tips),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSupport.waitFor(home::isFinishing);

        AccountTestSupport.Recorder<BaseResponse<PathRecord>> uploaded = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().loadHistorySportDetails(lost.getId(), uploaded);
        assertEquals(11, uploaded.await().getData().getPosList().size());
        assertEquals(DBHelper.getUserId(), (long) DBHelper.getAllSportRecordForMode(2).get(0).getUserId());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SportHistoryActivity.class.getName(), next.getComponent().getClassName());
        SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class, next).setup().get();
        RecyclerView pages = null;
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeekFragment) pages = fragment.getView().findViewById(R.id.viewpager);
        }
        TextView times = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sport_times);
        AccountTestSupport.waitFor(() -> "1".equals(times.getText().toString()));
        assertTrue(times.isShown() && times.getHeight() > 0);
        // the tabs name the pages: week, month, year
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Week", tabs.getTabAt(0).getText().toString());
        assertEquals("Month", tabs.getTabAt(1).getText().toString());
        assertEquals("Year", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void weeksStartOnMondayAndMonthsAndYearsEndBeforeTheNextOne() throws Exception {
        long me = DBHelper.getUserId();
        record("2026-03-02 10:00", 1, me);   // Monday
        record("2026-03-08 23:30", 1, me);   // Sunday, same week
        record("2026-03-09 00:10", 1, me);   // next Monday
        record("2026-03-31 23:00", 1, me);
        record("2026-04-01 00:30", 1, me);
        record("2025-12-31 22:00", 1, me);
        record("2026-03-03 10:00", 2, me);   // another mode
        record("2026-03-04 10:00", 1, me + 1); // another user
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        assertEquals(2, DBHelper.getSportRecordForWeek(day.parse("2026-03-02"), 1).size());
        assertEquals(4, DBHelper.getSportRecordForMonth(1, day.parse("2026-03-01")).size());
        assertEquals(5, DBHelper.getSportRecordForYear(1, day.parse("2026-01-01")).size());
        assertEquals(1, DBHelper.getSportRecordForOneDay(1, day.parse("2026-03-08")).size());

        // logged out, the workouts kept on the phone alone (no user id) are the ones counted
        DBHelper.clearUserData();
        record("2026-03-05 10:00", 1, null);
        assertEquals(1, DBHelper.getSportRecordForWeek(day.parse("2026-03-02"), 1).size());
    }
}
