package xfkj.fitpro.activity.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.toastText;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** A habit's details page: re-checking in one of the three previous days and signing today, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HabbitDetailsTest {

    private static final long HABBIT = 2001;

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        AccountTestSupport.register("habit@mail.example", "Abc123");
        AccountTestSupport.logIn("habit@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
        AccountTestSupport.Recorder<BaseResponse<UserHabbitCustomModel>> created = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().createUserHabbit(HABBIT, created);
        assertTrue(created.await().isSuccess());
        UserHabbitModel habbit = new UserHabbitModel();
        habbit.setHabbitId(HABBIT);
        DBHelper.saveHealthHabbit(habbit);
    }

    @Test
    public void reCheckInsWithinThreeDaysBuildTheStreakThatTodaysSignExtends() {
        HealthHabbitDetailsActivity details = Robolectric.buildActivity(HealthHabbitDetailsActivity.class,
                new Intent().putExtra("habbitId", HABBIT)).setup().get();
        TextView streak = details.findViewById(R.id.tv_continue_days);
        TextView total = details.findViewById(R.id.tv_total_days);

        reCheckIn(details, 4);   // too long ago
        assertEquals(details.getString(R.string.recard_failed_description), toastText());
        reCheckIn(details, 0);   // today goes through the sign button
        assertEquals(details.getString(R.string.recard_failed_description), toastText());

        reCheckIn(details, 2);
        AccountTestSupport.waitFor(() -> "1".equals(total.getText().toString()));
        assertEquals(details.getString(R.string.recard_success), toastText());
        assertEquals("0", streak.getText().toString());   // two days ago alone is no running streak
        reCheckIn(details, 1);
        AccountTestSupport.waitFor(() -> "2".equals(total.getText().toString()));
        assertEquals("2", streak.getText().toString());
        reCheckIn(details, 1);   // already marked
        assertEquals(details.getString(R.string.recard_failed_description), toastText());

        details.findViewById(R.id.btn_sgn).performClick();
        AccountTestSupport.waitFor(() -> "3".equals(streak.getText().toString()));
        assertFalse(details.findViewById(R.id.btn_sgn).isEnabled());
        UserHabbitModel stored = DBHelper.getHabbitByHabbitId(HABBIT);
        assertTrue(TimeUtils.isToday(stored.getLastSign()));
        assertEquals(3, stored.getTotalDays());
    }

    /** Taps the day some days ago on the calendar, then the re-check-in button. */
    private static void reCheckIn(HealthHabbitDetailsActivity details, int daysAgo) {
        ShadowToast.reset();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        MonthPager calendar = details.findViewById(R.id.calendar_view);
        ((CalendarViewAdapter) calendar.getAdapter()).onClickDate(new CalendarDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), 0);
        details.findViewById(R.id.btn_recard).performClick();
        AccountTestSupport.waitFor(() -> toastText() != null);
    }
}
