/*
 * Edits one profile field per launch, chosen by the integer extra EXTAL_PERSONAL (0 signature, 1
 * nickname, 2 phone, 3 sex, 4 height, 5 age, 6 weight). initData loads the stored user record.
 * switchSubInfoFunc then saves that number in code, hides the field panels and shows the one for
 * that field with its current value. Text fields 0–2 are returned by onMBtnRightClicked as a
 * String under EXTAL_PERSONAL. Fields 3–6 are returned by resultUserInfoData as an int under
 * infoData. Both paths pass code as the result code and finish.
 */
package xfkj.fitpro.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.view.WheelView;
import com.torvenex.tapelibrary.TapeView;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.UnitConvertUtils;

public class PersonalInfoSubActivity extends NewBaseActivity {


    WheelView mWheelView;
    Button mBtnRight;
    TextView mToolbarTitle;
    TextView mTvFinish;
    AppCompatEditText mEdtPhone;
    AppCompatEditText mEdtNickname;
    EditText mEdtSign;
    LinearLayout mLlSign;
    TextView mTvSex;
    RadioGroup mRadioGroup;
    RadioButton mRadiobtnMan;
    RadioButton mRadiobtnWman;
    LinearLayout mLlSex;
    TextView mTvHeight;
    TapeView mTapeHeight;
    LinearLayout mLlHeight;
    TextView mTvWeight;
    TapeView mTapeWeight;
    LinearLayout mLlWeight;
    TextView mTvDate;
    LinearLayout mLlBirthday;

    /**
     * Selected field number. It doubles as the result code, so 0 for the signature is the same
     * value as Activity.RESULT_CANCELED.
     */
    private int code;
    private QueryDataReponse mUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info_sub;
    }


    @Override
    public void initData(Bundle bundle) {
        mUserInfo = DBHelper.getUserInfo();
        // A missing extra falls back to 0, which opens the signature editor.
        int intExtra = getIntent().getIntExtra("EXTAL_PERSONAL", 0);
        switchSubInfoFunc(intExtra);
    }

    @Override
    public void initListener() {
        // The labels follow the tapes live. The value is truncated to whole units before
        // formatting, so 172.6 shows as 172.
        mTapeHeight.setOnValueChangeListener(value -> {
            mTvHeight.setText(UnitConvertUtils.getConvertHeight((int)value));
        });
        mTapeWeight.setOnValueChangeListener(value -> {
            mTvWeight.setText(UnitConvertUtils.getConvertWeight((int)value));
        });

        // All four confirm buttons share one handler; what is returned depends only on code, not
        // on which button was pressed.
        findViewById(R.id.btn_sex_ok).setOnClickListener(view -> onUserInfoClicked(view));
        findViewById(R.id.btn_height_ok).setOnClickListener(view -> onUserInfoClicked(view));
        findViewById(R.id.btn_weight_ok).setOnClickListener(view -> onUserInfoClicked(view));
        findViewById(R.id.btn_birthday_ok).setOnClickListener(view -> onUserInfoClicked(view));

        mTvFinish.setOnClickListener(view -> onMBtnRightClicked());
        mBtnRight.setOnClickListener(view -> onMBtnRightClicked());
    }

    public void onUserInfoClicked(View view) {
        resultUserInfoData();
    }

    private void resultUserInfoData() {
        // rvalue stays 0 for any code outside 3–6, so such a call still returns infoData 0.
        int rvalue = 0;
        if (code == 3) {
            // Man maps to 1 and anything else to 0, matching the getGender() == 1 check that
            // presets the radio buttons.
            rvalue = mRadiobtnMan.isChecked() ? 1 : 0;
        } else if (code == 5) {
            // The wheel's adapter holds Integer ages 6 to 149, so the current item unboxes to the
            // age itself. For example, item 19 gives 6 + 19 = 25.
            rvalue = (int) mWheelView.getAdapter().getItem(mWheelView.getCurrentItem());
        } else if (code == 6) {
            rvalue = (int) mTapeWeight.getValue();
        } else if (code == 4) {
            rvalue = (int) mTapeHeight.getValue();
        }

        Intent userInfoData = new Intent();
        userInfoData.putExtra("infoData", rvalue);
        setResult(code, userInfoData);
        finish();
    }


    /**
     * Handles both the toolbar button and the finish text. For codes 3–6 the switch adds nothing,
     * and an empty Intent is returned with that code.
     */
    public void onMBtnRightClicked() {
        Intent intent = new Intent();
        switch (code) {
            case 0:
                //个性签名
                intent.putExtra("EXTAL_PERSONAL", mEdtSign.getText().toString());
                break;
            case 1:
                //修改昵称
                if (StringUtils.isEmpty(mEdtNickname.getText().toString())) {
                    ToastUtils.showLong(R.string.nickname_not_empty);
                    return;
                }
                intent.putExtra("EXTAL_PERSONAL", mEdtNickname.getText().toString());
                break;
            case 2:
                //修改手机号
                String phone = mEdtPhone.getText().toString();
                // The empty test runs first, then RegexUtils.isMobileSimple checks the format.
                // Either failure shows the error toast and keeps the screen open.
                if (phone.equals("") || !RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort(R.string.http_errror_8);
                    return;
                }
                intent.putExtra("EXTAL_PERSONAL", mEdtPhone.getText().toString());
                break;
        }
        setResult(code, intent);
        finish();
    }

    private void initTimePicker() {
        // Builds the age wheel from the values 6 through 149 inclusive (144 entries), cycling at
        // the ends.
        mWheelView.setCyclic(true);
        List<Integer> strings = new ArrayList<>();
        for (int i = 6; i < 150; i++) {
            strings.add(i);
        }
        // indexOf matches the stored age against the boxed list. A stored 30 gives index 24, while
        // an age outside 6–149 gives -1, so the wheel starts on the first entry, 6.
        int index = strings.indexOf(MySPUtils.getAge());
        mWheelView.setCurrentItem(index == -1 ? 0 : index);
        mWheelView.setAdapter(new ArrayWheelAdapter<Integer>(strings));
        mWheelView.setTextColorCenter(ColorUtils.getColor(R.color.personinfo_page2_wheel_center_color));
        // The label shows the age at the selected index of the same list.
        mWheelView.setOnItemSelectedListener(index1 -> mTvDate.setText(String.valueOf(strings.get(index1))));
    }


    private void switchSubInfoFunc(int num) {
        // Both result methods branch on code, so it must be set before any save handler runs.
        code = num;
        hideAll();
        String string = "";
        switch (num) {
            case 0:
                mLlSign.setVisibility(View.VISIBLE);
                string = getString(R.string.a_sign);
                mBtnRight.setVisibility(View.VISIBLE);
                mEdtSign.setText(mUserInfo.getSign());
                break;
            case 1:
                mEdtNickname.setVisibility(View.VISIBLE);
                string = getString(R.string.modify_nickname);
                mTvFinish.setVisibility(View.VISIBLE);
                break;
            case 2:
                mEdtPhone.setVisibility(View.VISIBLE);
                string = getString(R.string.phone_num);
                mBtnRight.setVisibility(View.VISIBLE);
                mEdtPhone.setText(mUserInfo.getMobile());
                break;
            case 3:
                //性别
                string = getString(R.string.sex);
                mLlSex.setVisibility(View.VISIBLE);
                // Only a stored gender of 1 checks the man button; any other value checks the
                // woman button.
                if (MySPUtils.getGender() == 1) mRadiobtnMan.setChecked(true);
                else mRadiobtnWman.setChecked(true);

                break;
            case 4:
                //身高
                mLlHeight.setVisibility(View.VISIBLE);
                string = getString(R.string.height);
                // A stored height of 100 or less is replaced by 164, so a stored 90 starts the
                // tape at 164 and a stored 172 starts it at 172. The label is set directly from
                // the tape so it shows a value before any change.
                mTapeHeight.setValue(MySPUtils.getHeight() > 100 ? MySPUtils.getHeight() : 164, 100, 230, 1, 10);
                mTvHeight.setText(UnitConvertUtils.getConvertHeight((int) mTapeHeight.getValue()));
                break;
            case 5:
                //年龄
                mLlBirthday.setVisibility(View.VISIBLE);
                string = getString(R.string.age);
                initTimePicker();
                break;
            case 6:
                //体重
                mLlWeight.setVisibility(View.VISIBLE);
                string = getString(R.string.weight);
                // Likewise, a stored weight of 40 or less falls back to 90, so a stored 35 starts
                // the tape at 90.
                mTapeWeight.setValue(MySPUtils.getWeight() > 40 ? MySPUtils.getWeight() : 90, 20, 200, 1, 10);
                mTvWeight.setText(UnitConvertUtils.getConvertWeight((int) mTapeWeight.getValue()));
                break;

        }
        // A number outside 0–6 matches no case, so the title is set to an empty string.
        setTitle(string);
    }

    private void hideAll() {
        mLlSign.setVisibility(View.GONE);
        mEdtNickname.setVisibility(View.GONE);
        mEdtPhone.setVisibility(View.GONE);
        mLlHeight.setVisibility(View.GONE);
        mLlBirthday.setVisibility(View.GONE);
        mLlWeight.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        mUserInfo = null;
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Every view field is bound here, and initData and initListener read them, so this must
        // run before both.
        super.initViews();
        mWheelView = (WheelView) findViewById(R.id.wheelview);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mEdtPhone = (AppCompatEditText) findViewById(R.id.edt_phone);
        mEdtNickname = (AppCompatEditText) findViewById(R.id.tv_nickname);
        mEdtSign = (EditText) findViewById(R.id.edt_sign);
        mLlSign = (LinearLayout) findViewById(R.id.ll_sign);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mTvHeight = (TextView) findViewById(R.id.tvHeight);
        mTapeHeight = (TapeView) findViewById(R.id.tapeHeight);
        mLlHeight = (LinearLayout) findViewById(R.id.ll_height);
        mTvWeight = (TextView) findViewById(R.id.tvWeight);
        mTapeWeight = (TapeView) findViewById(R.id.tapeWeight);
        mLlWeight = (LinearLayout) findViewById(R.id.ll_weight);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLlBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        mRadiobtnMan = (RadioButton) findViewById(R.id.radiobtn_man);
        mRadiobtnWman = (RadioButton) findViewById(R.id.radiobtn_wman);
        mLlSex = (LinearLayout) findViewById(R.id.ll_sex);
    }

}
