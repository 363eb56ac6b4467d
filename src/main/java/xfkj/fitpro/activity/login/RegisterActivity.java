/*
 * Runs email registration: the user must tick the agreement box, then the three fields go through
 * LoginTools.checkEmailPasswd. The channel decides which of two server calls is made.
 * registerMethod1 moves forward to RegisterFinishActivity on success. registerMethod2 returns the
 * email to the calling screen as a result and closes. Both show a progress dialog while the
 * request runs and hide it on error or completion. The agreement text carries two clickable spans
 * that open UserProtocolActivity.
 */
package xfkj.fitpro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.UserProtocolActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.sever.Register2Response;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;

/**
 * 这里使用邮箱进行注册
 */
public class RegisterActivity extends NewBaseActivity {
    /**
     * View fields are bound in initViews and stay null until then.
     */
    EditText mEdtEmailAddr;
    EditText mEdtPwd;
    EditText mEdtPwdAgin;
    TextView mTvUserPrivateProcity;
    CheckBox mCxProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        setUserPriateSpanStyle();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_register).setOnClickListener(v -> RegisterActivity.this.onMBtnRegisterClicked());
    }

    /**
     * The agreement box is checked first, so an unticked box blocks the request before any field
     * validation toast can appear.
     */
    public void onMBtnRegisterClicked() {
        if(!mCxProtocol.isChecked()){
            ToastUtils.showLong("请阅读并同意隐私政策!");
            return;
        }
        String email = mEdtEmailAddr.getText().toString();
        String password = mEdtPwd.getText().toString();
        String passwdAgin = mEdtPwdAgin.getText().toString();
        // On failure checkEmailPasswd has already shown its own toast, so nothing else is done
        // here.
        if (LoginTools.checkEmailPasswd(email, password, passwdAgin)) {
            if(ChannelUtils.isFitPro()){
                registerMethod1(email, password);
            }else{
                registerMethod2(email, password);
            }
        }
    }

    /**
     * Registers through registerOfEmail2 and, on success, hands the email back to the caller
     * instead of opening a follow-up screen.
     */
    private void registerMethod2(String email, String password) {
        HttpHelper.getInstance().registerOfEmail2(email, password, new Observer<BaseResponse<Register2Response>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opens on subscription and is hidden in onError or onComplete,
                // whichever ends the stream.
                DialogHelper.showDialog(mContext, R.string.registering);
            }

            @Override
            public void onNext(BaseResponse<Register2Response> registerOfEmailResponse) {
                if (registerOfEmailResponse.isSuccess()) {
                    ToastUtils.showShort(R.string.register_success);
                    Intent intent = new Intent();
                    // Reads the field's current text rather than the validated email argument.
                    String emailAddr = mEdtEmailAddr.getText().toString();
                    intent.putExtra("email", emailAddr);
                    // Result code 0x11 (17) together with the "email" extra is what the caller's
                    // onActivityResult receives.
                    setResult(0x11, intent);
                    finish();
                } else {
                    // A response that arrives but is not successful is passed to HttpErrorTips,
                    // and the screen stays open.
                    HttpErrorTips.showHttpError(registerOfEmailResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Registers through registerOfEmail and, on success, opens RegisterFinishActivity with both
     * email and password. That screen needs both values to log in or to resend.
     */
    private void registerMethod1(String email, String password) {
        HttpHelper.getInstance().registerOfEmail(email, password, new Observer<BaseResponse<RegisterOfEmail>>() {

            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.registering);
            }

            @Override
            public void onNext(BaseResponse<RegisterOfEmail> registerOfEmailResponse) {
                if (registerOfEmailResponse.isSuccess()) {
                    ToastUtils.showShort(R.string.register_success);
                    Intent intent = new Intent(RegisterActivity.this.mContext, RegisterFinishActivity.class);
                    intent.putExtra("email",mEdtEmailAddr.getText().toString());
                    intent.putExtra("password", password);
                    RegisterActivity.this.startActivity(intent);
                    // Finishing removes the form from the back stack, so Back from the finish
                    // screen does not return here.
                    finish();
                } else {
                    HttpErrorTips.showHttpError(registerOfEmailResponse.getError());
                }
            }
            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Wraps each title in 《》, places both into the formatted template, and finds each title's
     * start with indexOf. If "《Terms》" starts at index 10, its span covers indexes 10 to 17,
     * exclusive of 17.
     */
    private void setUserPriateSpanStyle() {
        String userProtocol = "《" + getString(R.string.user_protocol) + "》";
        String privateProtocol = "《" + getString(R.string.private_protocol) + "》";
        String origin = getString(R.string.private_procity_user_protocol, userProtocol, privateProtocol);
        SpannableString spannableString = new SpannableString(origin);
        int indexOfUserProtocol = spannableString.toString().indexOf(userProtocol);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this.mContext, UserProtocolActivity.class);
                intent.putExtra("isUserProtocol", true);
                // The two spans open the same activity and differ only in their extras: here
                // isUserProtocol is true and type is 1, while the privacy span sends false and 0.
                intent.putExtra("type",1);
                ActivityUtils.startActivity(intent);
            }
        },indexOfUserProtocol,indexOfUserProtocol + userProtocol.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        int indexOfprivateprotocol = spannableString.toString().indexOf(privateProtocol);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this.mContext, UserProtocolActivity.class);
                intent.putExtra("isUserProtocol", false);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            }
        },indexOfprivateprotocol,indexOfprivateprotocol+ privateProtocol.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvUserPrivateProcity.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTvUserPrivateProcity.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEdtEmailAddr = (EditText) findViewById(R.id.edt_email_addr);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtPwdAgin = (EditText) findViewById(R.id.edt_pwd_agin);
        mTvUserPrivateProcity = (TextView) findViewById(R.id.tv_user_private_procity);
        mCxProtocol = (CheckBox) findViewById(R.id.cx_protocol);
    }
}
