package xfkj.fitpro.activity;

import static org.junit.Assert.assertFalse;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.utils.LoginHelper;

/** Changing the password on its screen logs the user out; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aChangedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", host);

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.edt_old_psd)).setText("Abc123");
        ((EditText) modify.findViewById(R.id.edt_new_psd)).setText("Newer456");
        modify.findViewById(R.id.btn_ok).performClick();
        String changed = modify.getString(R.string.modify_passwd_success);
        waitFor(() -> changed.equals(toastText()));
        assertFalse(DBHelper.isLogin());

        LoginHelper.getInstance().loginOfEmail("me@mail.example", "Newer456", host);
        waitFor(DBHelper::isLogin);
    }
}
