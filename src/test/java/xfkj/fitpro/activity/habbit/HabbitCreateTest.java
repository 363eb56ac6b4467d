package xfkj.fitpro.activity.habbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** Creating a custom habit by name against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HabbitCreateTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        AccountTestSupport.register("custom@mail.example", "Abc123");
        AccountTestSupport.logIn("custom@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void anEmptyNameIsRefusedAndANamedHabitIsKeptHereAndOnTheServer() {
        HealthHabbitCreateActivity create = Robolectric.buildActivity(HealthHabbitCreateActivity.class).setup().get();
        create.findViewById(R.id.tv_finish).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(create.getString(R.string.habbit_name_not_isempty),
                ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.edt_input_hname)).setText("Stretch");
        create.findViewById(R.id.tv_finish).performClick();
        AccountTestSupport.waitFor(create::isFinishing);
        assertEquals(17, shadowOf(create).getResultCode());
        assertEquals("Stretch", DBHelper.getHabbitList().get(0).getHabbitName());

        AccountTestSupport.Recorder<BaseResponse<List<UserHabbitModel>>> mine = new AccountTestSupport.Recorder<>();
        HttpHelper.getInstance().queryUserHabbitList(mine);
        assertEquals("Stretch", mine.await().getData().get(0).getHabbitName());
    }
}
