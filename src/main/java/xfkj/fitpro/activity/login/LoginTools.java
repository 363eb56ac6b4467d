/*
 * Checks an email registration form in a fixed order: email format, non-empty password, minimum
 * length, the PwdCheckUtils composition test, non-empty confirmation, then equality. The first
 * failing check shows a short toast and returns false. True comes back only when all six pass, so
 * callers need not show any message of their own.
 */
package xfkj.fitpro.activity.login;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.PwdCheckUtils;

public class LoginTools {
    public static boolean checkEmailPasswd(String email, String password, String imputPasswdAgin) {
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.please_input_pwd);
            return false;
        }
        // A five-character password such as "Ab1cd" stops here, so the composition check never
        // runs on it.
        if (password.length() < 6) {
            ToastUtils.showShort(R.string.please_passwd_short);
            return false;
        }
        if(!PwdCheckUtils.isContainAll(password)){
            ToastUtils.showShort("密码必须同时包含大小写字母及数字");
            return false;
        }
        if (StringUtils.isEmpty(imputPasswdAgin)) {
            ToastUtils.showShort(R.string.please_input_pwd_agin);
            return false;
        }
        if (!StringUtils.equals(password, imputPasswdAgin)) {
            ToastUtils.showShort(R.string.input_passwd_diff);
            return false;
        }
        return true;
    }
}
