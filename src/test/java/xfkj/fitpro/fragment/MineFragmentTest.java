package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.toastText;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import server.BackendServer;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.instructions.AppInstructionsActivity;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;

/** The Mine tab: profile header, this week's summary, and exporting personal data. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final String EMAIL = "mine@mail.example";
    private static final String PASSWORD = "Abc123";

    @Rule
    public BackendRule backend = new BackendRule();
    private long userId;

    @Before
    public void setUp() throws Exception {
        DBHelper.clearUserData();
        AccountTestSupport.register(EMAIL, PASSWORD);
        userId = AccountTestSupport.logIn(EMAIL, PASSWORD, Robolectric.buildActivity(Activity.class).create().get());
    }

    @After
    public void tearDown() {
        Constant.BleState = 0;
        Constant.mService = null;
    }

    @Test
    public void theHeaderAndThisWeeksStepsComeFromSavedData() {
        long monday = MyTimeUtils.getCurWeekFirtDay().getTime();
        long hour = 3600_000L;
        DBHelper.saveDetailsSport(new SportDetailsModel(0, 0, 3000, 2000, 0, new Date(monday + 2 * hour)));
        DBHelper.saveDetailsSport(new SportDetailsModel(0, 0, 1000, 500, 0, new Date(monday + 3 * hour)));
        DBHelper.saveDetailsSport(new SportDetailsModel(0, 0, 3500, 1500, 0, new Date(monday + 26 * hour)));
        DBHelper.saveDetailsSport(new SportDetailsModel(0, 0, 9999, 9999, 0, new Date(monday - 2 * hour)));

        MenusActivity home = openMineTab();
        TextView weekSteps = home.findViewById(R.id.tv_week_steps);
        AccountTestSupport.waitFor(() -> "7500".equals(weekSteps.getText().toString()));
        assertEquals("4000", ((TextView) home.findViewById(R.id.tv_best_steps)).getText().toString());
        assertEquals("4.0", ((TextView) home.findViewById(R.id.week_km)).getText().toString());
        assertEquals("ID: " + userId, ((TextView) home.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_modify_pwd).getVisibility());
    }

    @Test
    public void anExportRefusedForAnExpiredTokenLogsOutToTheLoginPage() throws Exception {
        // the server restarts and no longer knows the session
        backend.server.stop();
        backend.server = BackendServer.start(0, backend.folder.newFolder());
        System.setProperty("fitpro.server", "http://localhost:" + backend.server.getPort());
        MySPUtils.setBluetoothAddress("C0:11:22:33:44:55");
        // connected: a watch service that takes the commands the tabs send
        Constant.mService = new LeService() {
            @Override
            public void commandPoolWrite(byte[] value, String description) {
            }
        };
        Constant.BleState = 1;

        MenusActivity home = openMineTab();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_export_personal_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AccountTestSupport.waitFor(() -> app.getString(R.string.please_login_again).equals(toastText()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(DBHelper.isLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExportedArchiveIsOfferedByEmailToTheUsersAddress() {
        MySPUtils.setBluetoothAddress("C0:11:22:33:44:55");
        Constant.mService = new LeService() {
            @Override
            public void commandPoolWrite(byte[] value, String description) {
            }
        };
        Constant.BleState = 1;
        MenusActivity home = openMineTab();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_export_personal_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the confirm dialog asks its question on words the user can read
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.export_personal_data_confirm), ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.cancel), ((TextView) confirm.findViewById(R.id.btn_cancel)).getText().toString());
        assertEquals(app.getString(R.string.confirm_txt), ((TextView) confirm.findViewById(R.id.btn_confirm)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        AccountTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.export_personal_data_success), toastText());
    }

    @Test
    public void theWatchInstructionsNeedAKnownVersionAndTheManualAndFaqOpenInTheWebPage() {
        MySPUtils.saveSoftVersion("");
        MenusActivity home = openMineTab();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_app_instructions).performClick();
        assertEquals(app.getString(R.string.unconnected), toastText());

        MySPUtils.saveSoftVersion("V1.2.3");
        home.findViewById(R.id.tv_app_instructions).performClick();
        assertTrue(openedUrl(app).contains("/manual/device?") && lastUrl.contains("version=V1.2.3"));
        home.findViewById(R.id.tv_app_manual).performClick();
        assertTrue(openedUrl(app).startsWith("http://localhost:" + backend.server.getPort() + "/manual/app?package="));
        home.findViewById(R.id.tv_faq).performClick();
        assertTrue(openedUrl(app).startsWith("http://localhost:" + backend.server.getPort() + "/faq?package="));
    }

    private static String lastUrl;

    /** The url handed to the instructions web page last started (kept for a second look). */
    private static String openedUrl(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            assertEquals(AppInstructionsActivity.class.getName(), next.getComponent().getClassName());
            lastUrl = next.getStringExtra("url");
        }
        return lastUrl;
    }

    /** Opens the Me tab of the home screen. */
    public static MenusActivity openMineTab() {
        return WatchTestBase.openTab(R.id.rad_4);
    }
}
