package xfkj.fitpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.login.LoginTools;

/** The register rules: what a password must contain, and which check the register screen reports first. */
@RunWith(RobolectricTestRunner.class)
public class PwdCheckUtilsTest {

    @Test
    public void passwordsMixCasesAndDigitsInPlainAsciiOnly() {
        assertTrue(PwdCheckUtils.isContainAll("Abc123"));
        assertFalse(PwdCheckUtils.isContainAll("ABC123"));
        assertFalse(PwdCheckUtils.isContainAll("Abc 123"));
        // a full-width digit counts as a digit for Java but is not plain ASCII
        assertFalse(PwdCheckUtils.isContainAll("Abc\uFF11"));
        assertTrue(PwdCheckUtils.isLetterDigit("abc123"));
        assertFalse(PwdCheckUtils.isLetterDigit("abcdef"));
        assertFalse(PwdCheckUtils.isLetterOrDigit(""));
        assertFalse(PwdCheckUtils.isLetterOrDigit("abc_1"));
    }

    @Test
    public void eachFailedCheckShowsItsOwnTip() {
        assertFalse(LoginTools.checkEmailPasswd("runner@mail", "Abc123", "Abc123"));
        assertEquals(R.string.please_input_correct_email_addr, toast());
        assertFalse(LoginTools.checkEmailPasswd("runner@mail.example", "", ""));
        assertEquals(R.string.please_input_pwd, toast());
        assertFalse(LoginTools.checkEmailPasswd("runner@mail.example", "Ab1cd", "Ab1cd"));
        assertEquals(R.string.please_passwd_short, toast());
        assertFalse(LoginTools.checkEmailPasswd("runner@mail.example", "Abc123", ""));
        assertEquals(R.string.please_input_pwd_agin, toast());
        assertFalse(LoginTools.checkEmailPasswd("runner@mail.example", "Abc123", "Abc124"));
        assertEquals(R.string.input_passwd_diff, toast());
    }

    /** The string resource whose text the latest toast shows. */
    private static int toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        int[] tips = {R.string.please_input_correct_email_addr, R.string.please_input_pwd, R.string.please_passwd_short,
                R.string.please_input_pwd_agin, R.string.input_passwd_diff};
        for (int tip : tips) {
            if (RuntimeEnvironment.getApplication().getString(tip).equals(text)) return tip;
        }
        return 0;
    }
}
