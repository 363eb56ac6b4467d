package xfkj.fitpro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Comparator;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.UserProtocolActivity;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;

/** Logging in from the login screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
        register("runner@mail.example", "Abc123");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void emailLoginOpensTheHomeScreen() {
        type("runner@mail.example", "Abc123");
        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(DBHelper::isLogin);
        assertEquals("runner@mail.example", DBHelper.getUserInfo().getEmail());
        assertTrue(homeStarted());
    }

    @Test
    public void aRefusedLoginIsShownAndNothingIsSent() {
        type("runner@mail.example", "Abc999");
        login.findViewById(R.id.btn_login).performClick();
        // without the agreement ticked nothing goes to the server
        assertEquals("请阅读并同意隐私政策再登录!", toastText());

        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "wrong password".equals(toastText()));
        assertFalse(DBHelper.isLogin());
        assertFalse(homeStarted());
    }

    /** Whether the home screen is among the screens started. */
    private static boolean homeStarted() {
        Application app = RuntimeEnvironment.getApplication();
        boolean home = false;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            home |= MenusActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return home;
    }

    @Test
    public void aFailedPlatformSignInGrantsNothing() {
        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        login.findViewById(R.id.img_btn_login_wechat).performClick();
        assertEquals(login.getString(R.string.network_error), toastText());
        assertFalse(DBHelper.isLogin());
        assertFalse(homeStarted());
    }

    @Test
    public void qqWeiboAndFacebookSignInsGrantNothing() {
        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        for (int button : new int[]{R.id.img_btn_login_qq, R.id.img_btn_login_sina, R.id.img_btn_login_fb}) {
            ShadowToast.reset();
            assertTrue(login.findViewById(button).isShown());
            // its placeholder picture says which platform it is
            assertNotNull(((ImageButton) login.findViewById(button)).getDrawable());
            login.findViewById(button).performClick();
            assertEquals(login.getString(R.string.network_error), toastText());
        }
        assertFalse(DBHelper.isLogin());
        assertFalse(homeStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementAndThePrivacyLinksOpenTheirOwnPages() {
        TextView links = login.findViewById(R.id.tv_user_private_procity);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, spans.length);

        UserProtocolActivity agreement = open(links, spans[0]);
        assertEquals(login.getString(R.string.user_protocol), ((TextView) agreement.findViewById(R.id.toolbar_title)).getText().toString());
        // the pages come from the server the app is pointed at
        String server = "http://localhost:" + backend.server.getPort();
        assertEquals(server + "/user_protocol_cn.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        UserProtocolActivity privacy = open(links, spans[1]);
        assertEquals(login.getString(R.string.private_protocol), ((TextView) privacy.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(server + "/privacy_cn.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // and the server has each page, under its title
        assertTrue(MyApplication.getRequset(server + "/user_protocol_cn.html").contains("<title>" + login.getString(R.string.user_protocol) + "</title>"));
        assertTrue(MyApplication.getRequset(server + "/privacy_cn.html").contains("<title>" + login.getString(R.string.private_protocol) + "</title>"));
    }

    /** Taps the link and starts the page it asks for. */
    private static UserProtocolActivity open(TextView links, ClickableSpan link) {
        link.onClick(links);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
    }

    @Test
    public void skippingOpensTheHomeScreenWithoutAnAccount() {
        login.findViewById(R.id.tv_skip).performClick();
        assertTrue(homeStarted());
        assertFalse(DBHelper.isLogin());
    }

    private void type(String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email_addr)).setText(email);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
    }
}
