/*
 * Confirmation screen shown after registerMethod1 succeeds. It reads the email and password
 * extras, shows a message with the email set in colored HTML, and offers two actions. Start logs
 * in through LoginHelper with the same credentials. Resend calls registerOfEmail again and reports
 * the outcome in a toast, showing a progress dialog while the request runs.
 */
package xfkj.fitpro.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.RegisterOfEmail;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LoginHelper;

public class RegisterFinishActivity extends NewBaseActivity {

    TextView mTvContent;
    /**
     * Both values come only from the launching intent and are null if an extra is absent.
     */
    private String mEmail;
    private String mPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        mEmail  = getIntent().getStringExtra("email");
        mPassword = getIntent().getStringExtra("password");
        String content = getString(R.string.registered_finish_label1);
        // The email is placed inside a font tag so that Html.fromHtml renders it in color between
        // the two label strings.
        String part1 = content + String.format("<font color='#0014bb98'>%1$s</font>,\n", mEmail);
        content = part1 + getString(R.string.registered_finish_label2);
        mTvContent.setText(Html.fromHtml(content));
    }
    @Override
    public void initListener(){
        findViewById(R.id.btn_start).setOnClickListener(v -> {onBtnStart();});
        findViewById(R.id.tv_resend).setOnClickListener(v -> {onViewResend();});
    }

    public void onBtnStart() {
        // Logs in with the credentials just registered and passes this activity to LoginHelper.
        LoginHelper.getInstance().loginOfEmail(mEmail, mPassword, this);
    }

    public void onViewResend() {
        // Resending reuses the registration endpoint with the same credentials; a successful
        // response is reported as "email sent".
        HttpHelper.getInstance().registerOfEmail(mEmail, mPassword, new Observer<BaseResponse<RegisterOfEmail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(RegisterFinishActivity.this.mContext, R.string.resendding_email);
            }

            @Override
            public void onNext(BaseResponse<RegisterOfEmail> registerOfEmailResponse) {
                if (!registerOfEmailResponse.isSuccess()) {
                    HttpErrorTips.showHttpError(registerOfEmailResponse.getError());
                }else{
                    ToastUtils.showShort(R.string.email_already_send);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden before the network-error toast; on normal completion
                // onComplete hides it instead.
                DialogHelper.hideDialog();
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvContent = (TextView) findViewById(R.id.tv_email_register_finish);
    }
}
