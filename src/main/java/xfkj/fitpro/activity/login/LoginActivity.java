/*
 * Entry screen for signing in by e-mail and password or with a social account, with links to
 * register, reset the password, skip signing in and read the agreements. initData turns the
 * agreement sentence into two tappable links and hides two social buttons when CommonUtils.isCN
 * holds. Every login button goes through onLoginClick, which refuses until the agreement box is
 * ticked and then picks a LoginHelper call by view id. Registration is started for a result so a
 * new account's e-mail can be filled back in, and every activity result is also passed to the
 * social sharing API so its sign-in flows can finish.
 */
package xfkj.fitpro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.UserProtocolActivity;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.LoginHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.view.PasswordEditText;
import xfkj.fitpro.view.XEditText;

public class LoginActivity extends NewBaseActivity {
    XEditText mEdtEmailAddr;
    PasswordEditText mEdtPwd;
    ImageButton mImgBtnLoginWechat;
    TextView mTvUserPrivateProcity;
    CheckBox mCxProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_of_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        enableImmersionBar();
        setUserPriateSpanStyle();
        showOrHide();
    }

    private void showOrHide() {
        // Only the Facebook and Sina buttons are hidden; the WeChat and QQ buttons stay visible
        // either way.
        if (CommonUtils.isCN(this)) {
            findViewById(R.id.img_btn_login_fb).setVisibility(View.GONE);
            findViewById(R.id.img_btn_login_sina).setVisibility(View.GONE);
        }
    }

    /**
     * 用户协议与隐私政策的可点击样式
     */
    private void setUserPriateSpanStyle() {
        // Wrapping the titles in 《》 makes each search string identical to the text inserted into
        // the formatted sentence, so indexOf finds the exact link text.
        String userProtocolStr = "《" + getString(R.string.user_protocol) + "》";
        String privateProtocolStr = "《" + getString(R.string.private_protocol) + "》";
        SpannableString ss = new SpannableString(getString(R.string.private_procity_user_protocol, userProtocolStr, privateProtocolStr));
        int userProtoStart = ss.toString().indexOf(userProtocolStr);
        int userProtoEnd = userProtoStart + userProtocolStr.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, UserProtocolActivity.class);
                // The user agreement link sends isUserProtocol true with type 1; the privacy link
                // below sends false with type 0.
                intent.putExtra("isUserProtocol", true);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the default link styling such as the underline, and only the colour
                // is then replaced.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.privacy_txt_color2));
            }
        }, userProtoStart, userProtoEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int privateProtoStart = ss.toString().indexOf(privateProtocolStr);
        int privateProtoEnd = privateProtoStart + privateProtocolStr.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, UserProtocolActivity.class);
                intent.putExtra("isUserProtocol", false);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.privacy_txt_color2));
            }
        }, privateProtoStart, privateProtoEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvUserPrivateProcity.setText(ss);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        mTvUserPrivateProcity.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_forget_pwd).setOnClickListener(view -> onMTvForgetPwdClicked());
        // All five login buttons share onLoginClick, so the agreement check guards each of them.
        findViewById(R.id.btn_login).setOnClickListener(view -> onLoginClick(view));
        findViewById(R.id.img_btn_login_fb).setOnClickListener(view -> onLoginClick(view));
        findViewById(R.id.img_btn_login_sina).setOnClickListener(view -> onLoginClick(view));
        findViewById(R.id.img_btn_login_qq).setOnClickListener(view -> onLoginClick(view));
        mImgBtnLoginWechat.setOnClickListener(view -> onLoginClick(view));
        findViewById(R.id.tv_register).setOnClickListener(view -> onMTvRegisterClicked());
        findViewById(R.id.tv_skip).setOnClickListener(view -> onMTvSkipClicked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that ends here returns its e-mail, ready to log in with.
        if (resultCode == 0x11 && data != null) {
            mEdtEmailAddr.setText(data.getStringExtra("email"));
        }
        // Results are forwarded whatever the request code, so social sign-ins started through
        // LoginHelper receive theirs here.
        UMShareAPI api = UMShareAPI.get(this);
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onMTvForgetPwdClicked() {
        Intent intent = new Intent(mContext, ForgetPsdActivity.class);
        // The text is passed even when it is not an e-mail; ForgetPsdActivity uses it only when it
        // is a valid address.
        intent.putExtra("acount", mEdtEmailAddr.getText().toString().trim());
        ActivityUtils.startActivity(intent);
    }

    /**
     * 邮箱登录
     */
    public void loginOfEmail() {
        final String email = mEdtEmailAddr.getText().toString();
        final String password = mEdtPwd.getText().toString();
        // LoginHelper is called only after checkEmailPasswd passes, which shows a toast for the
        // first failing field.
        if (checkEmailPasswd(email, password)) {
            LoginHelper.getInstance().loginOfEmail(email, password, this);
        }
    }

    /**
     * 微信
     */
    public void loginOfWechat() {
        LoginHelper.getInstance().loginOfWX(this);
    }

    /**
     * QQ
     */
    public void loginOfQQ() {
        LoginHelper.getInstance().loginOfQQ(this);
    }

    /**
     * 新浪
     */
    public void loginOfSina() {
        LoginHelper.getInstance().loginOfSina(this);
    }

    public void loginOfFB() {
        LoginHelper.getInstance().loginOfFB(this);
    }

    public void onLoginClick(View view) {
        // An unticked box shows a long toast asking the user to read and accept the privacy
        // policy, and no login starts.
        if (!mCxProtocol.isChecked()) {
            ToastUtils.showLong("请阅读并同意隐私政策再登录!");
            return;
        }
        int id = view.getId();
        // Only the five login ids are handled; any other view id does nothing.
        switch (id) {
            case R.id.btn_login:
                loginOfEmail();
                break;
            case R.id.img_btn_login_fb:
                loginOfFB();
                break;
            case R.id.img_btn_login_wechat:
                loginOfWechat();
                break;
            case R.id.img_btn_login_qq:
                loginOfQQ();
                break;
            case R.id.img_btn_login_sina:
                loginOfSina();
                break;
        }
    }

    public void onMTvRegisterClicked() {
        // Uses request code 0x11; onActivityResult then looks for result code 0x11 to read back
        // the e-mail.
        startActivityForResult(new Intent(mContext, RegisterActivity.class), 0x11);
    }

    public void onMTvSkipClicked() {
        // Closing every activity first leaves the main menu as the only screen, and the stored
        // skip flag records that signing in was skipped.
        ActivityUtils.finishAllActivities();
        ActivityUtils.startActivity(MenusActivity.class);
        MySPUtils.setSkip(true);
    }

    private void enterProtocol(boolean isUserProtocol) {
        Intent intent = new Intent(mContext, UserProtocolActivity.class);
        intent.putExtra("isUserProtocol", isUserProtocol);
        ActivityUtils.startActivity(intent);
    }


    private boolean checkEmailPasswd(String email, String password) {
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
            return false;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.please_input_pwd);
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEdtEmailAddr = (XEditText) findViewById(R.id.edt_email_addr);
        mEdtPwd = (PasswordEditText) findViewById(R.id.edt_pwd);
        mImgBtnLoginWechat = (ImageButton) findViewById(R.id.img_btn_login_wechat);
        mTvUserPrivateProcity = (TextView) findViewById(R.id.tv_user_private_procity);
        mCxProtocol = (CheckBox) findViewById(R.id.cx_protocol);
    }
}
