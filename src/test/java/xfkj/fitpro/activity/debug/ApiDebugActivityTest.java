package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** Calling backend endpoints by hand: the API debug screen's buttons against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiDebugActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        emptyDatabase();
    }

    @Test
    public void registerLoginAndUploadStepsButtonsReachTheServer() {
        ApiDebugActivity screen = Robolectric.buildActivity(ApiDebugActivity.class).setup().get();
        DebugWatchScreensTest.click(screen, "Register");
        DebugWatchScreensTest.click(screen, "Login");
        AccountTestSupport.waitFor(DBHelper::isLogin);
        assertEquals("user@mail.example", DBHelper.getUserInfo().getEmail());

        DBHelper.saveDetailsSport(new SportDetailsModel(40, 1, 1234, 900, 15, new Date()));
        DebugWatchScreensTest.click(screen, "Upload steps");
        AccountTestSupport.waitFor(() -> {
            AccountTestSupport.Recorder<BaseResponse<List<SportDetailsModel>>> loaded = new AccountTestSupport.Recorder<>();
            HttpHelper.getInstance().loadSteps(loaded);
            List<SportDetailsModel> steps = loaded.await().getData();
            return steps != null && steps.size() == 1 && steps.get(0).getStep() == 1234;
        });
    }
}
