/*
 * Lets the user request a password reset e-mail. initData fills the address from the stored user
 * when there is one, locking the field and disabling its clear control, or else from the "acount"
 * extra when that is a valid e-mail; then it sets up a countdown and the back handler. Tapping
 * send checks the address and calls resetPasswordOfEmail; on success the form is frozen, a sent
 * notice appears, the countdown starts and a logged-in session is logged out. The back handler
 * uses isLoginEnter and the login state that flow leaves behind to choose where back goes.
 */
package xfkj.fitpro.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.utils.BackPressHelper;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.view.XEditText;

public class ForgetPsdActivity extends NewBaseActivity {

    XEditText mEdtEmailAddr;
    Button mBtnSendPwd;
    /**
     * True only when the address came from the stored user; when neither source applies the field
     * stays empty and this stays false.
     */
    private boolean isLoginEnter;
    private CountDownTimerUtils mCountDownTimerUtils;
    TextView mTvAlreadySendPsd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        QueryDataReponse userDB = DBHelper.getUserInfo();

        String acount = getIntent().getStringExtra("acount");
        if (userDB != null) {
            mEdtEmailAddr.setText(userDB.getEmail());
            mEdtEmailAddr.setEnabled(false);
            mEdtEmailAddr.setDisableClear(true);
            isLoginEnter = true;
        } else if (acount != null && RegexUtils.isEmail(acount)) {
            mEdtEmailAddr.setText(acount);
            mEdtEmailAddr.setSelection(acount.length());
            isLoginEnter = false;
        }
        mCountDownTimerUtils = CountDownTimerUtils.getCountDownTimer();
        // 10050 ms at 1000 ms steps gives about ten one-second ticks after start; what each tick
        // shows is up to CountDownTimerUtils.
        mCountDownTimerUtils.setMillisInFuture(10050);
        mCountDownTimerUtils.setCountDownInterval(1000);

        registerBackPress();
    }

    private void registerBackPress() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A user who entered while logged in and is no longer logged in, for example after
                // the logout that follows a successful reset, has every activity closed and goes
                // to the login screen; all other cases get the normal back behaviour through
                // BackPressHelper.
                if (isLoginEnter && !DBHelper.isLogin()) {
                    ActivityUtils.finishAllActivities();
                    ActivityUtils.startActivity(LoginActivity.class);
                } else {
                    BackPressHelper.passToSystem(this, ForgetPsdActivity.this);
                }
            }
        });
    }

    @Override
    public void initListener() {
        mBtnSendPwd.setOnClickListener(view -> onViewClicked());
    }

    public void onViewClicked() {
        // Trimming keeps stray spaces from failing the e-mail check; an invalid address shows a
        // toast and sends no request.
        String email = mEdtEmailAddr.getText().toString().trim();
        if (RegexUtils.isEmail(email)) {
            HttpHelper.getInstance().resetPasswordOfEmail(email, new Observer<BaseResponse<String>>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // The dialog opens at subscription and is hidden in both onError and
                    // onComplete, the two terminal Observer events, so it closes however the call
                    // ends.
                    DialogHelper.showDialog(mContext, getString(R.string.resetting_pwd));
                }

                @Override
                public void onNext(@NonNull BaseResponse<String> stringBaseResponse) {

                    if (stringBaseResponse.isSuccess()) {
                        // Disabling and fading the button to 0.8 alpha keeps the same request from
                        // being sent again from this screen.
                        mBtnSendPwd.setEnabled(false);
                        mTvAlreadySendPsd.setVisibility(View.VISIBLE);
                        mBtnSendPwd.setAlpha(0.8f);
                        mEdtEmailAddr.setTextColor(getResources().getColor(R.color.gray));
                        mCountDownTimerUtils.start();
                        //重置密码后需要从新登录
                        if (DBHelper.isLogin()) {
                            HttpHelper.getInstance().loginOut();
                        }
                    } else {
                        // A reply with isSuccess false is a server-side refusal; its error is
                        // shown and onComplete still hides the dialog.
                        HttpErrorTips.showHttpError(stringBaseResponse.getError());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    DialogHelper.hideDialog();
                    ToastUtils.showShort(R.string.reset_pwd_failed);
                }

                @Override
                public void onComplete() {
                    DialogHelper.hideDialog();
                }
            });
        } else {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEdtEmailAddr = (XEditText) findViewById(R.id.edt_email_addr);
        mBtnSendPwd = (Button) findViewById(R.id.btn_send_pwd);
        mTvAlreadySendPsd = (TextView) findViewById(R.id.tv_already_send_psd);
    }

}
