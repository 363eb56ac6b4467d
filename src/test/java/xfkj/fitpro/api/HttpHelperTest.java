package xfkj.fitpro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LoginHelper;

/** HttpHelper against the running backend replacement, as the login, upload and error paths use it. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static final String EMAIL = "runner@mail.example";
    private static final String PASSWORD = "Abc123";

    @Rule
    public BackendRule backend = new BackendRule();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        Recorder<BaseResponse<RegisterOfEmail>> registered = new Recorder<>();
        HttpHelper.getInstance().registerOfEmail(EMAIL, PASSWORD, registered);
        assertTrue(registered.await().isSuccess());
    }

    @Test
    public void aRefusedPasswordChangeShowsTheServersMessage() {
        LoginHelper.getInstance().loginOfEmail(EMAIL, PASSWORD, activity);
        waitFor(DBHelper::isLogin);
        Recorder<BaseResponse<String>> changed = new Recorder<>();
        HttpHelper.getInstance().updateUserPassword("NotMine1", "Newer123", changed);
        BaseResponse<String> response = changed.await();
        assertFalse(response.isSuccess());
        // as ModifyPasswordActivity does with a refused change
        HttpErrorTips.showHttpError(response.getError());
        waitFor(() -> toastText() != null);
        assertEquals("wrong password", toastText());
    }
}
