package xfkj.fitpro.activity.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** The ranking of people keeping a habit: most days first, medals for the top three, my place in the header. */
@RunWith(RobolectricTestRunner.class)
public class HabbitRankTest {

    private static final long HABBIT = 3001;

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Registers and logs in a user who has kept the habit for the given number of days, up to today. */
    private static void keeper(String name, int days, Activity activity) {
        AccountTestSupport.register(name + "@mail.example", "Abc123");
        AccountTestSupport.logIn(name + "@mail.example", "Abc123", activity);
        AccountTestSupport.Recorder<BaseResponse<UserHabbitCustomModel>> created = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().createUserHabbit(HABBIT, created);
        assertTrue(created.await().isSuccess());
        for (int i = 0; i < days; i++) {
            AccountTestSupport.Recorder<BaseResponse<UserHabbitSignModel>> signed = new AccountTestSupport.Recorder<>();
            HttpHelper.getInstance().signUserHabbit(HABBIT, new Date(System.currentTimeMillis() - i * 86400000L), signed);
            assertTrue(signed.await().isSuccess());
        }
    }

    @Test
    public void mostDaysKeptComeFirstAndMyPlaceIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        keeper("steady", 3, activity);
        keeper("sometimes", 1, activity);
        keeper("me", 2, activity);
        UserHabbitModel mine = new UserHabbitModel();
        mine.setHabbitId(HABBIT);
        mine.setTotalDays(2);
        DBHelper.saveHealthHabbit(mine);

        HealthHabbitRankListActivity rank = Robolectric.buildActivity(HealthHabbitRankListActivity.class,
                new Intent().putExtra("habbitId", HABBIT)).setup().get();
        TextView myPlace = rank.findViewById(R.id.tv_cur_rank_num);
        AccountTestSupport.waitFor(() -> "2".equals(myPlace.getText().toString()));

        RecyclerView list = rank.findViewById(R.id.rankList);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String[] order = {"steady", "me", "sometimes"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(order[i], ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_medal).getVisibility());
        }
    }
}
