/*
 * Lets the signed-in user change their password. Tapping OK reads both fields and passes them to
 * httpModifyPsd, which runs the local checks in check and only sends the update through HttpHelper
 * when they pass. The request's observer shows a progress dialog on subscribe and hides it when
 * the stream finishes or fails. A successful response shows a success toast and then calls
 * HttpHelper's loginOut. The forget-password link opens ForgetPsdActivity.
 */
package xfkj.fitpro.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.login.ForgetPsdActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;

public class ModifyPasswordActivity extends NewBaseActivity {

  EditText mEdtOldPsd;
  EditText mEdtNewPsd;

  @Override
  public void initData(Bundle savedInstanceState) {
    setTitle(R.string.modify_pwd);
  }

  @Override
  public void initListener() {
    findViewById(R.id.btn_ok).setOnClickListener(v -> onMBtnOkClicked());

    findViewById(R.id.tv_forget_psd).setOnClickListener(v -> onForgetPsdClicked());
  }

  public void onMBtnOkClicked() {
    // Both EditText fields are assigned in initViews, so this handler depends on initViews having
    // run before the button is tapped.
    String oldPsd = mEdtOldPsd.getText().toString();
    String newPsd = mEdtNewPsd.getText().toString();

    httpModifyPsd(oldPsd, newPsd);
  }

  public void onForgetPsdClicked() {
    ActivityUtils.startActivity(ForgetPsdActivity.class);
  }

  /**
   * Stops at the first rule broken and shows one toast for it: empty old password, empty new
   * password, or a new password shorter than 6 characters. The old password has no length rule,
   * e.g. old "abc" with new "12345" fails only on length.
   */
  private boolean check(String oldPsd, String newPsd) {
    if (StringUtils.isEmpty(oldPsd)) {
      ToastUtils.showShort(R.string.input_old_psd_null);
      return false;
    }

    if (StringUtils.isEmpty(newPsd)) {
      ToastUtils.showShort(R.string.input_new_psd_null);
      return false;
    }

    if (newPsd.length() < 6) {
      ToastUtils.showShort(R.string.please_passwd_short);
      return false;
    }

    return true;
  }

  /**
   * 修改密码
   */
  private void httpModifyPsd(String oldPsd, String newPsd) {
    if (check(oldPsd, newPsd)) {
      HttpHelper.getInstance()
        .updateUserPassword(oldPsd, newPsd, new Observer<BaseResponse<String>>() {
          @Override
          public void onSubscribe(Disposable d) {
            DialogHelper.showDialog(mContext, R.string.mofifying_psd);
          }

          @Override
          public void onNext(BaseResponse<String> response) {

            if (response.isSuccess()) {
              ToastUtils.showShort(R.string.modify_passwd_success);
              HttpHelper.getInstance().loginOut();
            } else {
              // A failed response is reported through HttpErrorTips and no logout happens.
              HttpErrorTips.showHttpError(response.getError());
            }
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "修改密码失败:" + e.toString());
            // RxJava calls either onError or onComplete, never both, so each one must hide the
            // dialog itself.
            DialogHelper.hideDialog();
            ToastUtils.showShort(R.string.modify_passwd_failed);
          }

          @Override
          public void onComplete() {
            DialogHelper.hideDialog();
          }
        });
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_modify_password;
  }

  Button mBtnRight;

  @Override
  protected void initViews() {
    super.initViews();
    mBtnRight = (Button) findViewById(R.id.btn_right);
    mEdtOldPsd = (EditText) findViewById(R.id.edt_old_psd);
    mEdtNewPsd = (EditText) findViewById(R.id.edt_new_psd);
  }

}
