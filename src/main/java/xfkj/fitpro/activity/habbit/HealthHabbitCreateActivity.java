/*
 * Lets the user name a custom habit and save it on the server. Tapping finish rejects an empty
 * name, otherwise the name is sent through saveUserHabbit. On success, the returned id and name
 * are stored locally through DBHelper, and the screen closes with result 17, which
 * HealthHabbitAddActivity passes on to its own caller.
 */
package xfkj.fitpro.activity.habbit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.view.XEditText;

public class HealthHabbitCreateActivity extends NewBaseActivity {

    TextView mTvFinish;
    XEditText mEdtInputHname;


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.create_habbit);
        mTvFinish.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        mTvFinish.setOnClickListener(v -> {
            String habbitName = mEdtInputHname.getText().toString();
            // StringUtils.isEmpty is true for null or zero length only, so a name made of spaces
            // passes and is sent as is.
            if (StringUtils.isEmpty(habbitName)) {
                ToastUtils.showShort(R.string.habbit_name_not_isempty);
                return;
            }
            addUserHabbit(habbitName);
        });
    }

    private void addUserHabbit(final String habbitName) {
        // The progress dialog opens on subscribe and is hidden in every callback; onNext hides it
        // too, so it is gone before finish() closes the screen.
        HttpHelper.getInstance().saveUserHabbit(habbitName, new Observer<BaseResponse<UserHabbitCustomModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.adding_user_habbit);
            }

            @Override
            public void onNext(BaseResponse<UserHabbitCustomModel> responseBaseResponse) {
                DialogHelper.hideDialog();
                if (responseBaseResponse.isSuccess()) {
                    // Only the habit id and name from the server reply are copied into the locally
                    // stored model.
                    UserHabbitModel model = new UserHabbitModel();
                    UserHabbitCustomModel temp = responseBaseResponse.getData();
                    model.setHabbitId(temp.getHabbitId());
                    model.setHabbitName(temp.getHabbitName());
                    DBHelper.saveHealthHabbit(model);
                    // 17 is the result code the add screen checks for before passing success on.
                    setResult(17);
                    finish();
                } else {
                    HttpErrorTips.showHttpError(responseBaseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On network failure the dialog just closes and the screen stays open with the
                // typed name, so the user can tap finish again.
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mEdtInputHname = (XEditText) findViewById(R.id.edt_input_hname);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_habbit_create;
    }
}
