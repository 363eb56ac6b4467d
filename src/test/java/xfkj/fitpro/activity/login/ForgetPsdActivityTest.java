package xfkj.fitpro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.utils.LoginHelper;

/** A forgotten password is reset by e-mail from the address typed on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPsdActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theMailedPasswordLogsIn() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
        register("me@mail.example", "Abc123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email_addr)).setText("me@mail.example");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!ForgetPsdActivity.class.getName().equals(forget.getComponent().getClassName())) {
            forget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ForgetPsdActivity reset = Robolectric.buildActivity(ForgetPsdActivity.class, forget).setup().get();
        assertEquals("me@mail.example", ((EditText) reset.findViewById(R.id.edt_email_addr)).getText().toString());
        reset.findViewById(R.id.btn_send_pwd).performClick();
        waitFor(() -> !reset.findViewById(R.id.btn_send_pwd).isEnabled());
        assertTrue(reset.findViewById(R.id.tv_already_send_psd).isShown());

        File mail = new File(backend.folder.getRoot(), "mail/me@mail.example.txt");
        String password = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8).replace("New password:", "").trim();
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        LoginHelper.getInstance().loginOfEmail("me@mail.example", password, host);
        waitFor(DBHelper::isLogin);
    }
}
