package xfkj.fitpro.activity.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbitListAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** The habit list shows my habits from the server; the swipe menu's delete removes one here and there. */
@RunWith(RobolectricTestRunner.class)
public class HabbitListTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsMyHabitsAndSwipeDeleteRemovesOneLocallyAndOnServer() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.register("list@mail.example", "Abc123");
        AccountTestSupport.logIn("list@mail.example", "Abc123", login);
        for (long id : new long[]{1001, 2001}) {
            AccountTestSupport.Recorder<BaseResponse<UserHabbitCustomModel>> created = new AccountTestSupport.Recorder<>();
            HttpHelper.getInstance().createUserHabbit(id, created);
            assertTrue(created.await().isSuccess());
        }

        HealthHabbitListActivity screen = Robolectric.buildActivity(HealthHabbitListActivity.class).setup().get();
        SwipeMenuRecyclerView list = screen.findViewById(R.id.habbit_list);
        AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        HabbitListAdapter adapter = (HabbitListAdapter) list.getAdapter();
        assertEquals(1001, adapter.getItem(0).getHabbitId());
        assertEquals(2, DBHelper.getHabbitList().size());

        // The stand-in fires its listener with a right-menu bridge when a row is swiped past its menu.
        Field f = SwipeMenuRecyclerView.class.getDeclaredField("mSwipeMenuItemClickListener");
        f.setAccessible(true);
        Constructor<SwipeMenuBridge> c = SwipeMenuBridge.class.getDeclaredConstructor(
                SwipeMenuRecyclerView.class, int.class, int.class, int.class);
        c.setAccessible(true);
        ((SwipeMenuItemClickListener) f.get(list)).onItemClick(
                c.newInstance(list, SwipeMenuRecyclerView.RIGHT_DIRECTION, 0, 0));

        AccountTestSupport.waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(2001, adapter.getItem(0).getHabbitId());
        assertNull(DBHelper.getHabbitByHabbitId(1001));
        AccountTestSupport.Recorder<BaseResponse<List<UserHabbitModel>>> mine = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().queryUserHabbitList(mine);
        List<UserHabbitModel> left = mine.await().getData();
        assertEquals(1, left.size());
        assertEquals(2001, left.get(0).getHabbitId());
    }
}
