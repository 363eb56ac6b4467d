package xfkj.fitpro.activity.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** The add screen loads the predefined habits into its five tabs and adds one on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class HabbitAddTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void fiveTabsListPredefinedHabitsAndAddingOneReachesServer() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.register("add@mail.example", "Abc123");
        AccountTestSupport.logIn("add@mail.example", "Abc123", login);

        HealthHabbitAddActivity screen = Robolectric.buildActivity(HealthHabbitAddActivity.class).setup().visible().get();
        AccountTestSupport.waitFor(() -> DBHelper.getHabbitConfigs() != null && DBHelper.getHabbitConfigs().size() > 0);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        int[] lists = {R.id.habbit_eat_list, R.id.habbit_sport_list, R.id.habbit_drink_list,
                R.id.habbit_other_sleep, R.id.habbit_other_list};
        int[] counts = {10, 9, 3, 3, 10};   // the backend replacement's predefined habits per type
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            RecyclerView list = screen.findViewById(lists[i]);
            assertNotNull(list);
            final int want = counts[i];
            AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == want);
        }

        pager.setCurrentItem(1, false);
        RecyclerView sport = screen.findViewById(R.id.habbit_sport_list);
        layOut(sport);
        View add = sport.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgbtn_add_habbit);
        add.performClick();
        AccountTestSupport.waitFor(() -> DBHelper.getHabbitByHabbitId(2001) != null);
        layOut(sport);
        AccountTestSupport.waitFor(() -> sport.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imgbtn_add_habbit).isSelected());
        AccountTestSupport.Recorder<BaseResponse<List<UserHabbitModel>>> mine = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().queryUserHabbitList(mine);
        List<UserHabbitModel> habits = mine.await().getData();
        assertEquals(1, habits.size());
        assertEquals(2001, habits.get(0).getHabbitId());
    }
}
