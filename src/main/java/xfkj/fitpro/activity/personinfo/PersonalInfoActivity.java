/*
 * Shows the user's profile and fitness targets and lets each one be edited, keeping values in
 * local preferences, in the stored user record, on the server and, when connected, on the paired
 * watch. initData builds the option lists and fills the rows, then builds every picker. For steps,
 * sport time, stand time, distance unit and the body fields returned by the sub-screen, the chosen
 * number goes into val, and setUserinfo stores it under the key picked by mType and writes the
 * matching command to the watch. The other pickers only save locally or send their own command.
 * The watch's reply reaches mHandler through LeReceiver, which closes the shared loading dialog
 * and reports success or failure. Text fields and the avatar go to the server instead:
 * uploadAvatar fetches a token, uploads the file and stores the URL, then updateUserInfo saves the
 * record once the server accepts it.
 */
package xfkj.fitpro.activity.personinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SystemAlbumResultHandler;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.event.UpgradeUsrInfoEvent;
import xfkj.fitpro.model.sever.body.UpdateUserInfoBody;
import xfkj.fitpro.model.sever.reponse.AvatarTokenResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.UpdateUserInfoResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LoadingDailog;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PictureSelectorUtils;
import xfkj.fitpro.utils.QiLiuYunUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.UnitConvertUtils;
import xfkj.fitpro.utils.WeatherProxy;
import xfkj.fitpro.utils.glide.GlideUitls;

public class PersonalInfoActivity extends NewBaseActivity {

    /**
     * Intent extra key: startActivity(int) sends the field code under it, and the sub-screen's
     * string results for sign, phone and nickname are read back under it.
     */
    public static final String EXTAL_PERSONAL = "EXTAL_PERSONAL";
    /**
     * Field codes passed to PersonalInfoSubActivity as request codes; onActivityResult matches the
     * same values against the result code to learn which field came back.
     */
    public static final int A_LINE_SIGN = 0, NICK_NAME = 1, PHONE_NUM = 2, SEX = 3, HEIGHT = 4, BIRTHDAY = 5, WEIGHT = 6;
    final int REQUEST_ALBUM = 101;
    /**
     * Media returned for request code 188; each entry is uploaded as the avatar.
     */
    private List<LocalMedia> selectList;
    /**
     * Target-calorie row and its text; looked up only when ChannelUtils.isHiWatchPlus() and null
     * when the layout lacks them, so every use checks for null.
     */
    private TextView mTvTargetCalorie;
    private LinearLayout mLlTargetCalorie;

    @Override
    protected void initViews() {
        super.initViews();
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mBtnRight = findViewById(R.id.btn_right);
        mCircleHeader = findViewById(R.id.circle_header);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvALineSign = findViewById(R.id.tv_a_line_sign);
        mTvPhoneNum = findViewById(R.id.tv_phone_num);
        mTvSex = findViewById(R.id.tv_sex);
        mTvBirthday = findViewById(R.id.tv_birthday);
        mTvHeight = findViewById(R.id.tv_height);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvTargetSteps = findViewById(R.id.tv_target_steps);
        mTvTargetSportTime = findViewById(R.id.tv_target_sport_time);
        mTvTargetSleep = findViewById(R.id.tv_target_sleep);
        mTvNoMoveWarn = findViewById(R.id.tv_no_move_warn);
        mTvDisUnit = findViewById(R.id.tv_dis_unit);
        mTvWeightUnit = findViewById(R.id.tv_weight_unit);
        mTvHeightUnit = findViewById(R.id.tv_height_unit);
        mBtnRecmt = findViewById(R.id.btn_recmt);
        mLlNickname = findViewById(R.id.ll_nickname);
        mLlHeader = findViewById(R.id.ll_header);
        mLlTargetSteps = findViewById(R.id.ll_target_steps);
        mLlTargetSportTime = findViewById(R.id.ll_target_sport_time);
        mSpace = findViewById(R.id.space);
        mLlDisUnit = findViewById(R.id.ll_dis_unit);
        mLlWeightUnit = findViewById(R.id.ll_weight_unit);
        mLlHeightUnit = findViewById(R.id.ll_height_unit);
        mTvTempUnit = findViewById(R.id.tv_temp_unit);
        mLlTempUnit = findViewById(R.id.ll_temp_unit);
        mBtnUnregister = findViewById(R.id.btn_unregister);
        mLlTargetStandTime = findViewById(R.id.ll_target_stand_time);
        mTvTargetStandTime = findViewById(R.id.tv_target_stand_time);
        // The calorie and distance rows are kept only for this channel and only if the layout
        // contains them; otherwise the fields stay null and the rest of the class skips those
        // rows.
        if (ChannelUtils.isHiWatchPlus()) {
            View calorie = findViewById(R.id.ll_target_calorie);
            if (calorie != null) {
                mLlTargetCalorie = (LinearLayout) calorie;
                mTvTargetCalorie = findViewById(R.id.tv_target_calorie);
            }
            View distance = findViewById(R.id.ll_target_distance);
            if (distance != null) {
                mLlTargetDistance = (LinearLayout) distance;
                mTvTargetDistance = findViewById(R.id.tv_target_distance);
            }
        }
    }

    CircleImageView mCircleHeader;
    LinearLayout mLlNickname;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.user_profile_txt);
        // The receiver is given mHandler, so watch replies arrive as messages in
        // mHandler.handleMessage; it is registered in onResume and unregistered in onPause.
        leReceiver = new LeReceiver(mContext, mHandler);

        // Avatar, nickname, sign and phone come from the stored user record, which is read only
        // while someone is logged in.
        if (DBHelper.isLogin()) {
            GlideUitls.loadLocal(this, getLocalUserInfo().getAvatar(), mCircleHeader);
            mTvNickname.setText(getLocalUserInfo().getNickname());
            mTvALineSign.setText(getLocalUserInfo().getSign());
            mTvPhoneNum.setText(getLocalUserInfo().getMobile());
        }

        mTvSex.setText(getSex());
        // The birthday row shows the stored age as a plain number, and a BIRTHDAY result from the
        // sub-screen writes a number back into the same row.
        mTvBirthday.setText(MySPUtils.getAge() + "");
        // The long-sit threshold falls back to 150 minutes when nothing is stored; 150 is one of
        // the entries built by initNoMoveWarnTime, so the picker can land on it.
        mTvNoMoveWarn.setText(getString(R.string._n_min, SaveKeyValues.getIntValues("longsit_threshold", 150)));
        mTvHeight.setText(getConvertHeight());
        mTvWeight.setText(getConvertWeight());
        mTvTargetSteps.setText(MySPUtils.getTargetSteps() + getString(R.string.step));
        // Sport-time and stand-time rows are made visible only when isShowLongSitTime() is false;
        // otherwise they keep the visibility set in the layout.
        if (!MySPUtils.isShowLongSitTime()) {
            mLlTargetSportTime.setVisibility(View.VISIBLE);
            mLlTargetStandTime.setVisibility(View.VISIBLE);
            mTvTargetSportTime.setText(MySPUtils.getTargetSportTime() + getString(R.string.min));
            mTvTargetStandTime.setText(MySPUtils.getTargetStandTime() + getString(R.string.hour));
        }
        // The option lists must exist before initPicekerView, because initListener hands each list
        // to its picker when the picker is built. The calorie and distance lists are built only
        // for HiWatchPlus, and initListener skips those two pickers when the lists are null.
        initTargetSteps();
        initTargetSportTime();
        initTargetStandTime();
        initTargetSleeps();
        initNoMoveWarnTime();

        // 表盘项目初始化对应数据
        if (ChannelUtils.isHiWatchPlus()) {
            initTargetCalories();
            initTargetDistances();
        }

        initPicekerView();

        // isMeasure turns the screen into the health-score test form: only the body fields stay
        // visible, and the measure button returns result code 17 to the caller.
        boolean isMeasure = getIntent().getBooleanExtra("isMeasure", false);
        // Any stored unit other than the kg or cm constant shows the second option, pound or inch.
        mTvWeightUnit.setText(MySPUtils.getWeightUnit() == Constant.WEIGHT_UNIT_KG ? R.string.kg : R.string.pound);
        mTvHeightUnit.setText(MySPUtils.getHeightUnit() == Constant.HEIGHT_UNIT_CM ? R.string.cm : R.string.inch);
        mTvTempUnit.setText(getConvertTempUnite());
        mTvDisUnit.setText(getDisUnitStr());
        // 初始化显示目标热量和目标距离
        if (ChannelUtils.isHiWatchPlus()) {
            if (mTvTargetCalorie != null) {
                mTvTargetCalorie.setText(MySPUtils.getTargetCalorie() + getString(R.string.kcary_txt));
            }
            if (mTvTargetDistance != null) {
                // updateTargetDistanceDisplay会根据单位设置显示公里或英里
                updateTargetDistanceDisplay();
            }
        }

        if (isMeasure) {
            mLlNickname.setVisibility(View.GONE);
            mLlHeader.setVisibility(View.GONE);
            mLlTargetSteps.setVisibility(View.GONE);
            mBtnRecmt.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.GONE);
            mLlDisUnit.setVisibility(View.GONE);
            mLlWeightUnit.setVisibility(View.GONE);
            mLlHeightUnit.setVisibility(View.GONE);
            mBtnUnregister.setVisibility(View.GONE);
            // 运动目标、站立目标隐藏
            mLlTargetSportTime.setVisibility(View.GONE);
            mLlTargetStandTime.setVisibility(View.GONE);
            mLlTempUnit.setVisibility(View.GONE);
            // 测量界面也隐藏目标热量和目标距离
            if (ChannelUtils.isHiWatchPlus()) {
                if (mLlTargetCalorie != null) mLlTargetCalorie.setVisibility(View.GONE);
                if (mLlTargetDistance != null) mLlTargetDistance.setVisibility(View.GONE);
            }
            setTitle(R.string.health_score_test);
        } else {
            // Outside the measure form, the distance-unit row hides when distance is unsupported,
            // the temperature row follows weather support, and the unregister button needs a
            // logged-in user.
            if (!MySPUtils.isSurpportDistance()) {
                mLlDisUnit.setVisibility(View.GONE);
            }

            if (MySPUtils.isSupportWeather()) {
                mLlTempUnit.setVisibility(View.VISIBLE);
            } else {
                mLlTempUnit.setVisibility(View.GONE);
            }
            mBtnUnregister.setVisibility(DBHelper.isLogin() ? View.VISIBLE : View.GONE);
            // 表盘项目：显示目标热量和目标距离
            if (ChannelUtils.isHiWatchPlus()) {
                if (mLlTargetCalorie != null) mLlTargetCalorie.setVisibility(View.VISIBLE);
                if (mLlTargetDistance != null) mLlTargetDistance.setVisibility(View.VISIBLE);
            } else {
                // 普通项目隐藏目标热量和目标距离
                if (mLlTargetCalorie != null) mLlTargetCalorie.setVisibility(View.GONE);
                if (mLlTargetDistance != null) mLlTargetDistance.setVisibility(View.GONE);
            }
        }

        // 延迟检查是否需要自动显示目标步数弹窗，确保界面和数据已初始化
        mHandler.postDelayed(() -> {
            // 确保 Activity 仍然有效
            if (!isDestroyed() && getIntent().getBooleanExtra("isShowTargetStep", false)) {
                // 显示目标步数弹窗
                onMLlTargetStepsClicked();
            }
        }, 300); // 延迟300ms，确保界面已完全显示
    }

    /**
     * 更新目标距离显示（根据单位设置显示公里或英里）
     * @param km 公里数（如果传入-1，则使用MySPUtils中当前保存的值）
     */
    private void updateTargetDistanceDisplay(int km) {
        // Does nothing when the distance row was not found in the layout.
        if (mTvTargetDistance == null) {
            return;
        }

        // 如果传入-1，使用MySPUtils中当前保存的值
        if (km == -1) {
            // -1 is the sentinel for reading the stored target, which is kept in kilometres
            // whatever unit is shown.
            km = MySPUtils.getTargetDistance();
        }

        int distance = km;
        String unit;
        if (MySPUtils.getDistanceUnit() == Constant.DISTANCE_UNIT_KM) {
            // 公里单位：直接显示公里数
            unit = getString(R.string.km);
            mTvTargetDistance.setText(distance + unit);
        } else {
            // 英里单位：将公里转换为英里显示，保持整数显示
            int miles = (int) Math.round(UnitConvertUtils.km2Mi(distance));
            unit = getString(R.string.mi);
            mTvTargetDistance.setText(miles + unit);
        }
    }

    /**
     * 更新目标距离显示（使用MySPUtils中当前保存的值）
     */
    private void updateTargetDistanceDisplay() {
        updateTargetDistanceDisplay(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leReceiver != null) {
            // Registered only while the screen is in the foreground, so watch replies reach
            // mHandler only then; onPause undoes it.
            leReceiver.registerLeReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    LinearLayout mLlHeader, mLlTargetSteps, mLlTargetSportTime, mLlDisUnit, mLlWeightUnit, mLlHeightUnit, mLlTempUnit;

    @Override
    public void initListener() {
        // 久坐提醒选择器
        mNoMovePickerView = initCustomOptionPicker(getString(R.string.min), v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mNoMovePickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mNoMovePickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // The long-sit threshold is saved under longsit_threshold and on the user
                    // record without going through setUserinfo, so no loading dialog opens and
                    // mType and val are untouched; it is written to the watch only when BleState
                    // is 1.
                    int MinuteNum = mNoWarnTimes.get(options1);
                    mTvNoMoveWarn.setText(getString(R.string._n_min, MinuteNum));
                    if (DBHelper.isLogin()) getLocalUserInfo().setSit_remind(MinuteNum);
                    SaveKeyValues.putIntValues("longsit_threshold", MinuteNum);
                    if (Constant.BleState == 1) {
                        Constant.mService.commandPoolWrite(SendData.getSetLongSitValue(), "设置久坐提醒");
                    }
                    mNoMovePickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mNoWarnTimes, true);

        mTargetStepsPickerView = initCustomOptionPicker(getString(R.string.step), v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetStepsPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetStepsPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // val carries the choice into setUserinfo. onMLlTargetStepsClicked set mType
                    // to the steps row before the picker opened, and mType selects the step
                    // command and the step key.
                    val = mTargetSteps.get(options1);
                    mTvTargetSteps.setText(val + getString(R.string.step));
                    setUserinfo();
                    mTargetStepsPickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mTargetSteps, true);

        mTargetSportTimePickerView = initCustomOptionPicker(getString(R.string.min), v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetSportTimePickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetSportTimePickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Without a connection the choice is dropped with a toast. The steps picker
                    // differs: it still saves locally through setUserinfo.
                    if (SDKCmdMannager.isConnected()) {
                        val = mTargetSportTime.get(options1);
                        mTvTargetSportTime.setText(val + getString(R.string.min));
                        setUserinfo();
                    } else {
                        ToastUtils.showShort(R.string.unconnected);
                    }
                    mTargetSportTimePickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mTargetSportTime, true);

        mTargetSleepPickerView = initCustomOptionPicker(getString(R.string.hour), v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetSleepPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetSleepPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // The sleep target is stored locally only; nothing is written to the watch
                    // here.
                    int sleepH = mTargetSleeps.get(options1);
                    mTvTargetSleep.setText(getString(R.string._n_h, String.valueOf(mTargetSleeps.get(options1))));
                    MySPUtils.setTargetSleep(sleepH);
                    mTargetSleepPickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mTargetSleeps, true);
        mDisUnitPickerView = initCustomOptionPicker("", v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mDisUnitPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mDisUnitPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Distance units are stored 1-based, so list index 0 becomes 1 in val. mType
                    // is set here because no click handler sets it for this row; it makes
                    // returnResult file val under distance_unit, and setUserinfo then sends the
                    // full user-info command.
                    mTvDisUnit.setText(mDisUnitList.get(options1));
                    mDisUnitPickerView.dismiss();
                    mType = R.id.ll_dis_unit;
                    val = options1 + 1;
                    setUserinfo();
                    // 单位切换时，表盘项目刷新目标距离显示
                    if (ChannelUtils.isHiWatchPlus() && mTvTargetDistance != null) {
                        // 使用updateTargetDistanceDisplay会根据单位设置自动转换显示
                        updateTargetDistanceDisplay();
                    }
                }, (options1, options2, options3) -> {
                }, mDisUnitList, false);
        // Preselects the stored unit, turning the 1-based value back into a list index.
        mDisUnitPickerView.setSelectOptions(MySPUtils.getDistanceUnit() - 1);

        mHeightUnitPickerView = initCustomOptionPicker("", v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mHeightUnitPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mHeightUnitPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Height unit is stored 1-based and kept on the phone only; the height row is
                    // rebuilt so the same stored centimetres show in the new unit.
                    mTvHeightUnit.setText(mHeightUnitList.get(options1));
                    MySPUtils.setHeightUnit(options1 + 1);
                    mTvHeight.setText(getConvertHeight());
                    mHeightUnitPickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mHeightUnitList, false);
        mHeightUnitPickerView.setSelectOptions(MySPUtils.getHeightUnit() - 1);

        mWeightUnitPickerView = initCustomOptionPicker("", v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mWeightUnitPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mWeightUnitPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Same scheme as the height unit: a 1-based value, stored locally only, and
                    // the row redrawn from the stored weight.
                    mTvWeightUnit.setText(mWeightUnitList.get(options1));
                    MySPUtils.setWeightUnit(options1 + 1);
                    mTvWeight.setText(getConvertWeight());
                    mWeightUnitPickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mWeightUnitList, false);
        mWeightUnitPickerView.setSelectOptions(MySPUtils.getWeightUnit() - 1);

        mTempUnitPickerView = initCustomOptionPicker("", v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTempUnitPickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTempUnitPickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Temperature unit uses the list index itself, sent as a one-byte payload,
                    // rather than index plus one; that is why the preselection further down passes
                    // the stored value without subtracting.
                    if (SDKCmdMannager.isConnected()) {
                        byte[] data = new byte[1];
                        data[0] = (byte) options1;
                        SDKCmdMannager.setTempUnite(SendData.getTempUniteValue(data));
                        MySPUtils.setTemptUnit(options1);
                        mTvTempUnit.setText(getConvertTempUnite());
                        WeatherProxy.syncWeatherInfo();
                    } else {
                        ToastUtils.showShort(R.string.unconnected);
                    }
                    mTempUnitPickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mTempUnitList, false);
        mTargetStandTimePickerView = initCustomOptionPicker(getString(R.string.hour), v -> {
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetStandTimePickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetStandTimePickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // Same rule as the sport-time picker: it needs a connection, and
                    // onMLlTargetStandTimeClicked set mType from the row's id.
                    if (SDKCmdMannager.isConnected()) {
                        val = mTargetStandTime.get(options1);
                        mTvTargetStandTime.setText(val + getString(R.string.hour));
                        setUserinfo();
                    } else {
                        ToastUtils.showShort(R.string.unconnected);
                    }
                    mTargetStandTimePickerView.dismiss();
                }, (options1, options2, options3) -> {
                }, mTargetStandTime, true);
        mTempUnitPickerView.setSelectOptions(MySPUtils.getTemptUnit());

        // 表盘项目初始化对应的选择器
        if (ChannelUtils.isHiWatchPlus() && mTargetCalories != null && mTargetDistances != null) {
            // Both pickers exist only for HiWatchPlus, and only when initData built their lists.
            mTargetCaloriePickerView = initCustomOptionPicker(
                    getString(R.string.kcary_txt),
                    v -> {
                        v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetCaloriePickerView.returnData());
                        v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetCaloriePickerView.dismiss());
                    },
                    (options1, options2, options3, v) -> {
                        // 确保索引有效
                        if (mTargetCalories != null && options1 >= 0 && options1 < mTargetCalories.size()) {
                            // Calories are stored locally with MySPUtils and are not sent to the
                            // watch from here.
                            int calories = mTargetCalories.get(options1);
                            if (mTvTargetCalorie != null) {
                                mTvTargetCalorie.setText(calories + getString(R.string.kcary_txt));
                            }
                            MySPUtils.setTargetCalorie(calories);
                        }
                        if (mTargetCaloriePickerView != null) {
                            mTargetCaloriePickerView.dismiss();
                        }
                    }, (options1, options2, options3) -> {
                    }, mTargetCalories, true);

            // This picker is labelled in kilometres and stores the picked number as kilometres;
            // onMLlTargetDistanceClicked replaces it with a picker labelled in the current unit
            // each time the row opens.
            mTargetDistancePickerView = initCustomOptionPicker(
                    getString(R.string.km),
                    v -> {
                        v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetDistancePickerView.returnData());
                        v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetDistancePickerView.dismiss());
                    },
                    (options1, options2, options3, v) -> {
                        // 确保索引有效
                        if (mTargetDistances != null && options1 >= 0 && options1 < mTargetDistances.size()) {
                            int distance = mTargetDistances.get(options1);
                            if (mTvTargetDistance != null) {
                                updateTargetDistanceDisplay(distance);
                            }
                            MySPUtils.setTargetDistance(distance);
                        }
                        if (mTargetDistancePickerView != null) {
                            mTargetDistancePickerView.dismiss();
                        }
                    }, (options1, options2, options3) -> {
                    }, mTargetDistances, true);
        }

        // Rows are wired by id. The sex, birthday, height and weight handlers receive the clicked
        // view, so its id becomes mType.
        findViewById(R.id.ll_a_line_sign).setOnClickListener(v -> this.onMLlALineSignClicked());
        findViewById(R.id.ll_phone_num).setOnClickListener(v -> this.onMLlPhoneNumClicked());
        mBtnRecmt.setOnClickListener(v -> this.onViewClicked());

        findViewById(R.id.ll_taget_sleep).setOnClickListener(v -> this.onMLlTagetSleepClicked());
        findViewById(R.id.ll_no_move_warn).setOnClickListener(v -> this.onMLlNoMoveWarnClicked());
        mLlDisUnit.setOnClickListener(v -> this.onMLlDisUnitClicked());
        mLlWeightUnit.setOnClickListener(v -> this.onMLlWeightUnitClicked());
        mLlHeightUnit.setOnClickListener(v -> this.onMLlHeightUnitClicked());
        mLlTempUnit.setOnClickListener(v -> this.onMLlTempUnitClicked());
        mCircleHeader.setOnClickListener(v -> this.onEnterPictureSelector());
        mLlNickname.setOnClickListener(v -> this.onMLlNicknameClicked());
        findViewById(R.id.ll_sex).setOnClickListener(v -> this.onMLlSexClicked(v));
        findViewById(R.id.ll_birthday).setOnClickListener(v -> this.onMLlBirthdayClicked(v));
        findViewById(R.id.ll_height).setOnClickListener(v -> this.onMLlHeightClicked(v));
        findViewById(R.id.ll_weight).setOnClickListener(v -> this.onMLlWeightClicked(v));
        mLlTargetSteps.setOnClickListener(v -> this.onMLlTargetStepsClicked());
        mLlTargetSportTime.setOnClickListener(v -> this.onMLlTargetSportTimeClicked(v));
        mLlTargetStandTime.setOnClickListener(v -> this.onMLlTargetStandTimeClicked(v));
        mBtnUnregister.setOnClickListener(v -> this.onMBtnUnregisterClicked(v));

        // 表盘项目添加点击监听器
        if (ChannelUtils.isHiWatchPlus()) {
            // Fresh lookups of the rows found in initViews, so a row missing from the layout gets
            // no listener.
            View calorieView = findViewById(R.id.ll_target_calorie);
            if (calorieView != null) {
                calorieView.setOnClickListener(v -> this.onMLlTargetCalorieClicked());
            }
            View distanceView = findViewById(R.id.ll_target_distance);
            if (distanceView != null) {
                distanceView.setOnClickListener(v -> this.onMLlTargetDistanceClicked());
            }
        }
    }

    private void initPicekerView() {
        // Unit names come from string arrays, and their order must match the stored codes: index 0
        // is unit 1 for distance, height and weight, and index 0 is code 0 for temperature.
        mDisUnitList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dis_unite)));
        mHeightUnitList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.height_unite)));
        mWeightUnitList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.weight_unite)));
        mTempUnitList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.temp_unite)));
        // initListener is reached from here, after the unit lists exist, because the unit pickers
        // are built from them.
        initListener();
    }

    private OptionsPickerView initCustomOptionPicker(String label, CustomListener layoutListener, OnOptionsSelectListener selectListener,
                                                     OnOptionsSelectChangeListener changeListener, List options, boolean isCycle) {
        // Builds a single-column picker on the shared custom layout. The label shows after the
        // first column, only that column wraps around when isCycle is true, and the centre item
        // uses the theme colour.
        OptionsPickerView build = new OptionsPickerBuilder(this, selectListener)
                .setLayoutRes(R.layout.pickerview_custom_single, layoutListener)
                .setTextColorCenter(getResources().getColor(R.color.theme_color))
                .setLabels(label, "", "")
                .setCyclic(isCycle, false, false)
                .setOptionsSelectChangeListener(changeListener)
                .build();
        // The list is untyped here; each caller reads the chosen index back from the list it
        // passed in.
        build.setPicker(options);
        return build;
    }

    private OptionsPickerView mNoMovePickerView, mTargetStepsPickerView, mTargetSportTimePickerView, mTargetSleepPickerView, mDisUnitPickerView, mHeightUnitPickerView, mWeightUnitPickerView, mTempUnitPickerView, mTargetStandTimePickerView;
    private OptionsPickerView mTargetCaloriePickerView, mTargetDistancePickerView;

    public void onMLlALineSignClicked() {
        startActivity(A_LINE_SIGN);
    }

    public void onMLlPhoneNumClicked() {
        startActivity(PHONE_NUM);
    }

    TextView mToolbarTitle, mTvNickname, mTvALineSign/*个性签名*/, mTvPhoneNum, mTvSex, mTvBirthday, mTvHeight, mTvWeight, mTvTargetSteps, mTvTargetSportTime, mTvTargetSleep, mTvTempUnit, mTvNoMoveWarn, mTvDisUnit, mTvWeightUnit, mTvHeightUnit, mTvTargetStandTime;
    private TextView mTvTargetDistance;
    private LinearLayout mLlTargetDistance;
    Button mBtnRecmt, mBtnRight;
    View mSpace, mBtnUnregister, mLlTargetStandTime;
    private int val;
    private int mType;

    /**
     * With the watch connected, a measuring dialog shows for 3 seconds, then result code 17 goes
     * back to the caller and the screen closes; without a connection, only a toast appears.
     */
    public void onViewClicked() {
        if (!SDKCmdMannager.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        DialogHelper.showDialog(mContext, R.string.measuring);
        mHandler.postDelayed(() -> {
            DialogHelper.hideDialog();
            setResult(17);
            finish();
        }, 3000);
    }

    public void onMLlTagetSleepClicked() {
        mTargetSleepPickerView.show();
    }

    public void onMLlNoMoveWarnClicked() {
        mNoMovePickerView.show();
    }

    public void onMLlDisUnitClicked() {
        mDisUnitPickerView.show();
    }

    public void onMLlWeightUnitClicked() {
        mWeightUnitPickerView.show();
    }

    public void onMLlHeightUnitClicked() {
        mHeightUnitPickerView.show();
    }

    public void onMLlTempUnitClicked() {
        mTempUnitPickerView.show();
    }

    private ArrayList<String> mDisUnitList, mHeightUnitList, mWeightUnitList, mTempUnitList;
    public ArrayList<Integer> mNoWarnTimes, mTargetSteps, mTargetSportTime, mTargetSleeps, mTargetCalories, mTargetDistances;
    private ArrayList<Integer> mTargetStandTime;
    private LeReceiver leReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Sub-screen results are matched on resultCode, not requestCode:
            // PersonalInfoSubActivity reports which field changed through the result code, using
            // the same constants that startActivity(int) sent as request codes. Every branch
            // except the text fields (sign, phone, nickname) first puts the new value in val and
            // then calls setUserinfo(), which relies on the mType set when the row was clicked.
            switch (resultCode) {
                case A_LINE_SIGN:
                    // Sign and phone are set on the user record and sent to the server; the
                    // database row is written only if the server accepts the change.
                    getLocalUserInfo().setSign(data.getStringExtra(EXTAL_PERSONAL));
                    mTvALineSign.setText(getLocalUserInfo().getSign());
                    updateAllUserInfo(null);
                    break;
                case PHONE_NUM:
                    getLocalUserInfo().setMobile(data.getStringExtra(EXTAL_PERSONAL));
                    mTvPhoneNum.setText(getLocalUserInfo().getMobile());
                    updateAllUserInfo(null);
                    break;
                // The nickname row is refreshed only after the server accepts the change, in
                // updateUserInfo.
                case NICK_NAME:
                    String nickName = data.getStringExtra(EXTAL_PERSONAL);
                    getLocalUserInfo().setNickname(nickName);
                    updateAllUserInfo(null);
                    break;
                case HEIGHT:
                    // Height arrives in centimetres and is formatted in the current unit. Because
                    // mType holds the height row id, setUserinfo stores it under height and sends
                    // the user-info command.
                    val = data.getIntExtra("infoData", 170);
                    mTvHeight.setText(getConvertHeight(val));
                    setUserinfo();
                    break;
                case SEX:
                    // Gender 1 shows as the man string; any other value shows the other string.
                    val = data.getIntExtra("infoData", 0);
                    mTvSex.setText(getSex(val));
                    setUserinfo();
                    break;
                case WEIGHT:
                    // Weight arrives in kilograms; the row converts it when pounds are selected.
                    val = data.getIntExtra("infoData", 65);
                    mTvWeight.setText(getConvertWeight(val));
                    setUserinfo();
                    break;
                case BIRTHDAY:
                    val = data.getIntExtra("infoData", 170);
                    mTvBirthday.setText(String.valueOf(val));
                    setUserinfo();
                    break;
            }
        }
        // This second switch runs after the first and is keyed on the image flows' request codes.
        // 199 is the system album, UCrop.REQUEST_CROP and 609 go to the crop handler, and 188
        // carries PictureSelector results.
        switch (requestCode) {
            case 199:
                handleSystemAlbumResult(resultCode, data);
                break;
            case UCrop.REQUEST_CROP:
            case 609:
                handleCropResult(requestCode, resultCode, data);
                break;
            case 188:
                if (data != null) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The compressed file is uploaded when there is one, otherwise the cropped
                    // file; the preview always loads the cropped path.
                    for (LocalMedia media : selectList) {
                        String path = media.getCompressPath();
                        if (StringUtils.isEmpty(path)) {
                            path = media.getCutPath();
                        }
                        File file = FileUtils.getFileByPath(path);
                        updateAllUserInfo(file);
                        GlideUitls.loadLocal(PersonalInfoActivity.this, media.getCutPath(), mCircleHeader);
                    }
                }
                break;
        }
    }

    /**
     * 处理系统相册选择结果
     */
    private void handleSystemAlbumResult(int resultCode, Intent data) {
        // Only RESULT_OK with data is handled. Each item prefers its cropped path, falls back to
        // the original path, and is skipped when both are empty.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            List<LocalMedia> result = SystemAlbumResultHandler.handleSystemAlbumResult(
                    this, data, PictureSelectionConfig.getInstance());
            if (result != null && !result.isEmpty()) {
                for (LocalMedia media : result) {
                    String path = media.getCutPath();
                    if (StringUtils.isEmpty(path)) {
                        path = media.getPath();
                    }
                    if (!StringUtils.isEmpty(path)) {
                        File file = FileUtils.getFileByPath(path);
                        updateAllUserInfo(file);
                        GlideUitls.loadLocal(PersonalInfoActivity.this, path, mCircleHeader);
                    }
                }
            }
        }
    }

    /**
     * 处理UCrop裁剪结果
     */
    private void handleCropResult(int requestCode, int resultCode, Intent data) {
        // Request code 609 is routed here too, but on an OK result only UCrop.REQUEST_CROP is
        // acted on.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // 裁剪成功
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = resultUri.getPath();
                    if (!StringUtils.isEmpty(path)) {
                        File file = FileUtils.getFileByPath(path);
                        updateAllUserInfo(file);
                        GlideUitls.loadLocal(PersonalInfoActivity.this, path, mCircleHeader);
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            // 裁剪失败
            Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            // The error comes from the extra UCrop puts on a failed crop and is shown as a toast;
            // nothing is uploaded.
            if (cropError != null) {
                ToastUtils.showShort("裁剪失败: " + cropError.getMessage());
            }
        }
        // 如果是取消（RESULT_CANCELED），不需要处理
    }

    private void startActivity(int requestCode) {
        // The field code goes both into the extra and into the request code, so the sub-screen
        // knows which field to edit.
        Intent intent = new Intent(this, PersonalInfoSubActivity.class);
        intent.putExtra("EXTAL_PERSONAL", requestCode);
        startActivityForResult(intent, requestCode);
    }

    public void onEnterPictureSelector() {
        // Opens the album only for a logged-in user; the picked image comes back through
        // onActivityResult.
        if (CommonUtils.isLoginTips()) {
            // 使用系统相册选择图片
            PictureSelectorUtils.startSystemAlbumForAvatar(this);
        }
    }

    public void onMLlNicknameClicked() {
        if(CommonUtils.isLoginTips()){
            startActivity(NICK_NAME);
        }
    }

    public void updateAllUserInfo(File avatarFile) {
        // uploadAvatar ends by calling this method again with null, so after a successful upload
        // the profile update runs with the new avatar URL.
        if (avatarFile != null) {
            uploadAvatar(avatarFile);
        } else {
            updateUserInfo();
        }
    }

    public void updateUserInfo() {
        // Without a network, only a toast is shown and nothing is sent; changes already set on the
        // user record are not written to the database.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        HttpHelper.getInstance().updateUserInfo(getUserBody(), new Observer<BaseResponse<UpdateUserInfoResponse>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opens on subscribe and closes in onError or onComplete.
                DialogHelper.showDialog(mContext, R.string.uploading_userinfo);
            }

            @Override
            public void onNext(BaseResponse<UpdateUserInfoResponse> updateUserInfoResponse) {
                if (updateUserInfoResponse.isSuccess()) {
                    // The database row is written only once the server accepts the change; the new
                    // values were set on the record before the request.
                    DBHelper.getUserInfoDao().update(getLocalUserInfo());
                    ToastUtils.showShort(R.string.update_userinfo_success);
                    mTvNickname.setText(getLocalUserInfo().getNickname());
                    // Other screens learn of the new profile through this event.
                    EventBusUtils.post(new UpgradeUsrInfoEvent());
                } else {
                    HttpErrorTips.showHttpError(updateUserInfoResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "上传用户资料失败:" + e.toString());
                DialogHelper.hideDialog();
                ToastUtils.showShort(R.string.update_userinfo_failed);
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    public UpdateUserInfoBody getUserBody() {
        // Only nickname and avatar go into the request body.
        UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody();
        updateUserInfoBody.setNickName(getLocalUserInfo().getNickname());
        updateUserInfoBody.setAvatar(getLocalUserInfo().getAvatar());
        return updateUserInfoBody;
    }

    /**
     * Each call asks DBHelper again, so setters applied to one result are seen by later calls only
     * if the same object comes back.
     */
    public QueryDataReponse getLocalUserInfo() {
        return DBHelper.getUserInfo();
    }

    /**
     * 199 targets from 1000 to 100000 in steps of 500; onMLlTargetStepsClicked finds the stored
     * target by exact value.
     */
    void initTargetSteps() {
        mTargetSteps = new ArrayList<>();
        for (int i = 1000; i <= 100000; i += 500) {
            mTargetSteps.add(i);
        }
    }

    /**
     * 23 options, 10 to 120 minutes in steps of 5.
     */
    void initTargetSportTime() {
        mTargetSportTime = new ArrayList<>();
        for (int i = 10; i <= 120; i += 5) {
            mTargetSportTime.add(i);
        }
    }

    /**
     * 7 options, 6 to 12 hours.
     */
    void initTargetStandTime() {
        mTargetStandTime = new ArrayList<>();
        for (int i = 6; i <= 12; i++) {
            mTargetStandTime.add(i);
        }
    }

    /**
     * 24 options, 1 to 24 hours.
     */
    void initTargetSleeps() {
        mTargetSleeps = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            mTargetSleeps.add(i);
        }
    }

    /**
     * 15 options, 30 to 170 minutes in steps of 10.
     */
    void initNoMoveWarnTime() {
        mNoWarnTimes = new ArrayList<>();
        for (int i = 30; i <= 170; i += 10) {
            mNoWarnTimes.add(i);
        }
    }

    /**
     * 初始化目标热量列表 (50-10000 kcal，步长50)
     */
    void initTargetCalories() {
        // 200 entries, so index is calories / 50 - 1; for example, 2000 kcal sits at index 39.
        mTargetCalories = new ArrayList<>();
        for (int i = 50; i <= 10000; i += 50) {
            mTargetCalories.add(i);
        }
    }

    /**
     * 初始化目标距离列表
     */
    void initTargetDistances() {
        // Index is value minus one, so 10 sits at index 9; onMLlTargetDistanceClicked decides
        // whether an entry means kilometres or miles.
        mTargetDistances = new ArrayList<>();
        // 生成数据范围：1-100，无论单位如何，列表都是 1-100
        for (int i = 1; i <= 100; i++) {
            mTargetDistances.add(i);
        }
    }

    public void uploadAvatar(File file) {
        // Two requests in sequence: an upload token from the server, then the file upload through
        // QiLiuYunUtils with that token.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        HttpHelper.getInstance().getQiLiuYunToken(new Observer<BaseResponse<AvatarTokenResponse>>() {

            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.uploading_avatar);
            }

            @Override
            public void onNext(BaseResponse<AvatarTokenResponse> avatarTokenResponse) {
                if (avatarTokenResponse.isSuccess()) {
                    // On a successful upload, the avatar becomes the response's domain, a slash
                    // and the returned key, and updateAllUserInfo(null) sends it with the
                    // nickname.
                    QiLiuYunUtils.uploadAvatarFile(file, avatarTokenResponse.getData().getToken(), (key, info, response) -> {
                        if (info.isOK()) {
                            getLocalUserInfo().setAvatar(avatarTokenResponse.getData().getDomain() + "/" + key);
                            updateAllUserInfo(null);
                        } else {
                            ToastUtils.showShort(R.string.upload_pic_failed);
                        }
                    }, null);
                } else {
                    HttpErrorTips.showHttpError(avatarTokenResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "上传图片失败:" + e.toString());
                // Closes the token request's dialog, as onComplete also does; updateUserInfo opens
                // its own dialog for the profile request.
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Receives watch replies forwarded by LeReceiver. Runnables posted with postDelayed, such as
     * those in initData and onViewClicked, run directly and never reach handleMessage.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle mBundle = msg.getData();
            // Reply fields arrive as a serializable map under Datas.
            Map myHashMap = (Map) mBundle.getSerializable("Datas");
            switch (msg.what) {
                // After a one-second delay, the loading dialog created by setUserinfo is closed
                // and is_ok picks the toast. The string 0 means the write failed; any other value,
                // or none, counts as success and calls HttpHelper.updateInfo().
                case 31:
                case 32:
                case 91:
                case 92:
                    Constant.mHandler.postDelayed(() -> {
                        if (Constant.dialog != null) Constant.dialog.dismiss();
                        if (myHashMap.get("is_ok") == null || !myHashMap.get("is_ok").equals("0")) {
                            ToastUtils.showShort(R.string.set);
                            HttpHelper.getInstance().updateInfo();
                        } else {
                            ToastUtils.showShort(R.string.set_err);
                        }
                    }, 1000);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the DAO session's cached entities when this screen is destroyed, so later reads
        // load the user record from the database again.
        DBModule.getInstance().getDaoSession().clear();
    }

    /**
     * Any stored distance unit other than DISTANCE_UNIT_KM shows as miles.
     */
    public String getDisUnitStr() {
        if (MySPUtils.getDistanceUnit() == Constant.DISTANCE_UNIT_KM) {
            return getString(R.string.km);
        }
        return getString(R.string.mi);
    }

    public String getWeightUnitStr() {
        if (MySPUtils.getWeightUnit() == Constant.WEIGHT_UNIT_KG) {
            return getString(R.string.kg);
        }
        return getString(R.string.pound);
    }

    public String getHeigtUnitStr() {
        if (MySPUtils.getHeightUnit() == Constant.HEIGHT_UNIT_CM) {
            return getString(R.string.cm);
        }
        return getString(R.string.inch);
    }

    public String getSex() {
        return getSex(MySPUtils.getGender());
    }

    public String getSex(int gender) {
        return getString(gender == 1 ? R.string.man : R.string.wman);
    }

    public String getConvertWeight() {
        return getConvertWeight(MySPUtils.getWeight());
    }

    /**
     * Weight is stored in kilograms; for the pound unit only the displayed number is converted.
     */
    public String getConvertWeight(int weight) {
        if (MySPUtils.getWeightUnit() == Constant.WEIGHT_UNIT_KG) {
            return getString(R.string._n_kg, weight);
        } else {
            return getString(R.string._n_pound, UnitConvertUtils.kg2Pound(weight));
        }
    }

    public String getConvertHeight() {
        return getConvertHeight(MySPUtils.getHeight());
    }

    /**
     * Height is stored in centimetres; the inch unit converts it only for display.
     */
    public String getConvertHeight(int height) {
        if (MySPUtils.getHeightUnit() == Constant.HEIGHT_UNIT_CM) {
            return getString(R.string._n_cm, height);
        } else {
            return getString(R.string._n_inch, UnitConvertUtils.metrictoIntch(height));
        }
    }

    public String getConvertTempUnite() {
        // Temperature unit 0 selects sheshi; any other value selects huashi.
        return getString(MySPUtils.getTemptUnit() == 0 ? R.string.sheshi : R.string.huashi);
    }

    public void setUserinfo() {
        // With the watch disconnected, the value is still saved locally through
        // returnResult(false), but nothing is sent and no dialog opens.
        if (Constant.BleState != 1) {
            Log.e(TAG, "setUserinfo failed,device is disconnected");
            returnResult(false);
            return;
        }
        // returnResult runs before the command is built, so the new value is already stored under
        // its key by then, and the previous value has been recorded with SendData.
        returnResult(true);
        // mType picks the command. Steps, sport time and stand time have their own; every other
        // row, such as sex, birthday, height, weight or distance unit, sends the whole user-info
        // packet.
        if (mType == R.id.ll_target_steps) {
            Constant.mService.commandPoolWrite(SendData.getSetStepValue(), "设置目标步数");
        } else if (mType == R.id.ll_target_sport_time) {
            Constant.mService.commandPoolWrite(SendData.getSetSportTimeValue(), "设置目标运动时间");
        } else if (mType == R.id.ll_target_stand_time) {
            Constant.mService.commandPoolWrite(SendData.getSetStandTimeValue(), "设置目标站立时间");
        } else {
            Constant.mService.commandPoolWrite(SendData.getSetUinfoValue(), "设置个人信息");
        }
        // The non-cancellable loading dialog is kept in Constant.dialog so mHandler can close it
        // when the watch replies; it is created with an 8000 ms argument.
        Constant.dialog = new LoadingDailog.Builder(this)
                .setMessage(getString(R.string.setting))
                .setCancelable(false)
                .create(true, 8000);
    }

    protected void returnResult(boolean isDialog) {
        // Maps mType to the storage key and to the default used when nothing is stored under that
        // key. Example: mType is the height row, 175 is stored and val is 180; with isDialog true,
        // 175 is recorded through SendData.setSendBeforeValue, then 180 is stored under height.
        int num = 0;
        String sendBeforeKey = "";
        if (mType == R.id.ll_sex) {
            sendBeforeKey = "gender";
            num = 1;
        } else if (mType == R.id.ll_birthday) {
            sendBeforeKey = "age";
            num = 25;
        } else if (mType == R.id.ll_height) {
            sendBeforeKey = "height";
            num = 170;
        } else if (mType == R.id.ll_weight) {
            sendBeforeKey = "weight";
            num = 65;
        } else if (mType == R.id.ll_target_steps) {
            sendBeforeKey = "step";
            num = 5000;
        } else if (mType == R.id.ll_dis_unit) {
            sendBeforeKey = "distance_unit";
            num = Constant.DISTANCE_UNIT_KM;
        } else if (mType == R.id.ll_target_sport_time) {
            sendBeforeKey = "target_sport_time";
            num = 30;
        } else if (mType == R.id.ll_target_stand_time) {
            sendBeforeKey = "target_stand_time";
            num = 30;
        }
        if (isDialog) {
            // 记录发送前保存的值
            SendData.setSendBeforeValue(sendBeforeKey, 0, "" + SaveKeyValues.getIntValues(sendBeforeKey, num));
        }
        // The new value is stored whether or not it is sent.
        SaveKeyValues.putIntValues(sendBeforeKey, val);
    }

    public void onMLlSexClicked(View view) {
        // The row's own id becomes mType, which returnResult and setUserinfo use once the
        // sub-screen returns.
        mType = view.getId();
        startActivity(SEX);
    }

    public void onMLlBirthdayClicked(View view) {
        mType = view.getId();
        startActivity(BIRTHDAY);
    }

    public void onMLlHeightClicked(View view) {
        mType = view.getId();
        startActivity(HEIGHT);
    }

    public void onMLlWeightClicked(View view) {
        mType = view.getId();
        startActivity(WEIGHT);
    }

    public void onMLlTargetStepsClicked() {
        // Set explicitly rather than from a view, because the delayed auto-open in initData calls
        // this method without one.
        mType = R.id.ll_target_steps;
        // Exact-match lookup: 8000 is index 14. A stored value not in the list gives -1, so the
        // picker opens on 1000.
        int ii = mTargetSteps.indexOf(MySPUtils.getTargetSteps());
        mTargetStepsPickerView.setSelectOptions(ii > 0 ? ii : 0);
        mTargetStepsPickerView.show();
    }

    public void onMLlTargetSportTimeClicked(View view) {
        mType = view.getId();
        // 30 minutes is index 4; a value missing from the list opens on 10.
        int ii = mTargetSportTime.indexOf(MySPUtils.getTargetSportTime());
        mTargetSportTimePickerView.setSelectOptions(ii > 0 ? ii : 0);
        mTargetSportTimePickerView.show();
    }

    public void onMLlTargetStandTimeClicked(View view) {
        mType = view.getId();
        // 8 hours is index 2; a value missing from the list opens on 6.
        int ii = mTargetStandTime.indexOf(MySPUtils.getTargetStandTime());
        mTargetStandTimePickerView.setSelectOptions(ii > 0 ? ii : 0);
        mTargetStandTimePickerView.show();
    }

    public void onMBtnUnregisterClicked(View view) {
        // Asks for confirmation; only the positive button calls the server.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.tips_txt));
        builder.setMessage(getString(R.string.confirm_unregister));
        builder.setNeutralButton(getString(R.string.cancel_txt), null);
        builder.setPositiveButton(getString(R.string.confirm_txt), (dialogInterface, i) -> {
            HttpHelper.getInstance().unregisterUser(new Observer<BaseResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    DialogHelper.showDialog(mContext, R.string.unregister);
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        // On success, the H5 watch-theme session is logged out, local user and
                        // uploaded data are cleared, and the app restarts at LoginActivity with
                        // the other activities finished.
                        HttpHelper.getInstance().loginOutH5WatchTheme();
                        DBHelper.clearUserData();
                        DBHelper.clearUploadedData();
                        ActivityUtils.startActivity(LoginActivity.class);
                        ActivityUtils.finishAllActivities();
                    } else {
                        HttpErrorTips.showHttpError(baseResponse.getError());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    DialogHelper.hideDialog();
                    ToastUtils.showShort(R.string.network_error);
                }

                @Override
                public void onComplete() {
                    DialogHelper.hideDialog();
                }
            });
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    /**
     * 目标热量选择
     */
    public void onMLlTargetCalorieClicked() {
        // Opens only when the picker and a non-empty list exist; unlike the steps handler, a match
        // at index 0 is kept as found.
        if (ChannelUtils.isHiWatchPlus() && mTargetCaloriePickerView != null && mTargetCalories != null && !mTargetCalories.isEmpty()) {
            int target = MySPUtils.getTargetCalorie();
            int ii = mTargetCalories.indexOf(target);
            // 确保索引有效，如果找不到，默认选择第一个（索引0）
            mTargetCaloriePickerView.setSelectOptions(ii >= 0 ? ii : 0);
            mTargetCaloriePickerView.show();
        }
    }

    /**
     * 目标距离选择
     */
    public void onMLlTargetDistanceClicked() {
        // The picker is rebuilt each time it opens, so its label and value mapping follow the
        // current unit.
        if (!ChannelUtils.isHiWatchPlus() || mTargetDistancePickerView == null) {
            return;
        }
        // 如果列表为空，直接返回
        if (mTargetDistances == null || mTargetDistances.isEmpty()) {
            return;
        }

        // 根据单位选择获取对应的单位文本，而不是直接获取 km 字符串
        String distanceUnit = MySPUtils.getDistanceUnit() == Constant.DISTANCE_UNIT_KM
                ? getString(R.string.km)
                : getString(R.string.mi);

        // 清理旧的 PickerView
        if (mTargetDistancePickerView != null) {
            try {
                // The old picker is dismissed before being replaced; a failure there is logged and
                // ignored.
                mTargetDistancePickerView.dismiss();
            } catch (Exception e) {
                // 忽略异常，继续创建新的 PickerView
                Log.i(TAG, "onMLlTargetDistanceClicked: dismiss exception", e);
            }
        }

        // 重新初始化 PickerView，确保使用最新的列表数据和单位
        mTargetDistancePickerView = initCustomOptionPicker(
                distanceUnit,
                v -> {
                    // These listeners read the field when tapped, and by then it holds the new
                    // picker.
                    v.findViewById(R.id.btn_ok).setOnClickListener(v1 -> mTargetDistancePickerView.returnData());
                    v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> mTargetDistancePickerView.dismiss());
                },
                (options1, options2, options3, v) -> {
                    // 确保索引有效
                    if (mTargetDistances != null && options1 >= 0 && options1 < mTargetDistances.size()) {
                        int distance = mTargetDistances.get(options1);
                        // In mile mode the picked number is miles, turned back into whole
                        // kilometres for storage. If km2Mi(1) returned 0.621, picking 5 gives 5 /
                        // 0.621 = 8.05, stored as 8 km, which then displays as 8 times 0.621 =
                        // 4.97, rounded to 5.
                        if (MySPUtils.getDistanceUnit() != Constant.DISTANCE_UNIT_KM) {
                            distance = (int) Math.round(distance / UnitConvertUtils.km2Mi(1));
                        }
                        if (mTvTargetDistance != null) {
                            // 直接使用updateTargetDistanceDisplay进行转换显示
                            updateTargetDistanceDisplay(distance);
                        }
                        // 存储用户设置的公里数到MySPUtils
                        MySPUtils.setTargetDistance(distance);
                    }
                    if (mTargetDistancePickerView != null) {
                        mTargetDistancePickerView.dismiss();
                    }
                }, (options1, options2, options3) -> {
                }, mTargetDistances, true);

        // Preselection runs the stored kilometres through the same rounding: 8 km in mile mode
        // becomes 5, index 4, and 10 km in kilometre mode is index 9. A result outside 1 to 100
        // opens on the first entry.
        int target = MySPUtils.getTargetDistance();
        if (MySPUtils.getDistanceUnit() != Constant.DISTANCE_UNIT_KM) {
            target = (int) Math.round(UnitConvertUtils.km2Mi(target));
        }
        // 直接从列表中选择对应的选项
        int ii = mTargetDistances.indexOf(target);
        if (ii < 0) {
            ii = 0; // 如果找不到，选择第一个
        }
        mTargetDistancePickerView.setSelectOptions(ii);
        mTargetDistancePickerView.show();
    }
}
