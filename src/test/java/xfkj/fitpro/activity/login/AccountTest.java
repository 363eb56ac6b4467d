package xfkj.fitpro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void theEmailARegistrationReturnsIsReadyToLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());

        shadowOf(login).receiveResult(started, 0x11, new Intent().putExtra("email", "new@mail.example"));
        assertEquals("new@mail.example", ((EditText) login.findViewById(R.id.edt_email_addr)).getText().toString());
    }
}
