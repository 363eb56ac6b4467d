package xfkj.fitpro.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbitListAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.LoginHelper;

/** Checking in from the habit list, as HealthHabbitListActivity shows it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HabbitListItemHolderTest {

    private static final long HABBIT = 1001;

    @Rule
    public BackendRule backend = new BackendRule();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Done<BaseResponse<RegisterOfEmail>> registered = new Done<>();
        HttpHelper.getInstance().registerOfEmail("habits@mail.example", "Abc123", registered);
        registered.await();
        LoginHelper.getInstance().loginOfEmail("habits@mail.example", "Abc123", activity);
        waitFor(DBHelper::isLogin);
        Done<BaseResponse<UserHabbitCustomModel>> created = new Done<>();
        HttpHelper.getInstance().createUserHabbit(HABBIT, created);
        created.await();
    }

    @Test
    public void checkInFromTheListExtendsTheStreakTheDetailsPageReads() {
        // yesterday re-checked in, as the details page does
        Done<BaseResponse<UserHabbitSignModel>> yesterday = new Done<>();
        HttpHelper.getInstance().signUserHabbit(HABBIT, new Date(System.currentTimeMillis() - 86400000L), yesterday);
        yesterday.await();
        UserHabbitModel habbit = new UserHabbitModel();
        habbit.setHabbitId(HABBIT);
        habbit.setContinueDays(1);
        habbit.setTotalDays(1);
        DBHelper.saveHealthHabbit(habbit);
        List<UserHabbitModel> list = new ArrayList<>();
        list.add(habbit);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new HabbitListAdapter(list));
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);

        recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_status).performClick();
        waitFor(() -> DBHelper.getHabbitByHabbitId(HABBIT).getLastSign() != null);

        UserHabbitModel stored = DBHelper.getHabbitByHabbitId(HABBIT);
        assertTrue(TimeUtils.isToday(stored.getLastSign()));
        assertEquals(2, stored.getContinueDays());
        assertEquals(2, stored.getTotalDays());
    }

    /** Waits for a call to finish; its answer must be a success. */
    private static class Done<T extends BaseResponse<?>> implements Observer<T> {
        boolean done;
        T value;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T o) {
            value = o;
        }

        @Override
        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        @Override
        public void onComplete() {
            done = true;
        }

        void await() {
            waitFor(() -> done);
            assertTrue(value.isSuccess());
        }
    }
}
