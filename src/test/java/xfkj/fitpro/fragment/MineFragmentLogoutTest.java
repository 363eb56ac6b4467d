package xfkj.fitpro.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

/** Leaving the account from the Mine tab: logging out, and an export the backend refuses for an expired token. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentLogoutTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        Constant.BleState = 0;
    }

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreen() {
        String token = DBHelper.getUserToken();
        MineFragment mine = openMineTab();
        mine.getView().findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> !DBHelper.isLogin());
        assertTrue(startedLogin());
        // the server no longer takes the old session
        Recorder<ResponseBody> export = new Recorder<>();
        HttpHelper.getInstance().exportUserWatchData(token, "c0:11:22:33:44:55", export);
        try {
            assertTrue(export.await().string().contains("token"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static MineFragment openMineTab() {
        MenusActivity home = MineFragmentTest.openMineTab();
        MineFragment mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) mine = (MineFragment) fragment;
        }
        return mine;
    }

    /** Whether the login screen is among the screens started. */
    private static boolean startedLogin() {
        Application app = RuntimeEnvironment.getApplication();
        boolean login = false;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            login |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return login;
    }
}
