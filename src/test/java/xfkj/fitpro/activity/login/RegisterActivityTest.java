package xfkj.fitpro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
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

/** Registering by e-mail on the register screen (this channel's variant), the activation mail, and starting from the finish screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        DBHelper.clearUserData();
    }

    @Test
    public void aNewAccountGetsItsActivationMailAgainAndStartsFromTheFinishScreenThenCannotRegisterTwice() throws Exception {
        RegisterActivity register = fill();
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        Intent finish = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterFinishActivity.class.getName(), finish.getComponent().getClassName());

        RegisterFinishActivity done = Robolectric.buildActivity(RegisterFinishActivity.class, finish).setup().get();
        // the activation mail was sent, and the finish page sends it again
        File mail = new File(backend.folder.getRoot(), "mail/new@mail.example.txt");
        assertTrue(new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8).startsWith("Activate"));
        assertTrue(mail.delete());
        done.findViewById(R.id.tv_resend).performClick();
        waitFor(() -> done.getString(R.string.email_already_send).equals(toastText()));
        assertTrue(mail.exists());

        done.findViewById(R.id.btn_start).performClick();
        waitFor(DBHelper::isLogin);
        assertEquals("new@mail.example", DBHelper.getUserInfo().getEmail());

        RegisterActivity again = fill();
        again.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "e-mail already registered".equals(toastText()));
        assertFalse(again.isFinishing());
    }

    private static RegisterActivity fill() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edt_email_addr)).setText("new@mail.example");
        ((EditText) register.findViewById(R.id.edt_pwd)).setText("Abc123");
        ((EditText) register.findViewById(R.id.edt_pwd_agin)).setText("Abc123");
        ((CheckBox) register.findViewById(R.id.cx_protocol)).setChecked(true);
        return register;
    }
}
