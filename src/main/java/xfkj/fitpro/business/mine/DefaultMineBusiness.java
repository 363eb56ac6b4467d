/*
 * Fills a profile screen through IMineUI: the stored user's avatar, ID and name, whether a
 * change-password entry appears, this week's step and distance totals, and whether app
 * instructions show. init and setUI must both have been called, or the refresh methods return
 * without doing anything. The weekly figures are computed on a background thread and posted back
 * to the activity's UI thread only while the fragment still has a context and reports itself
 * created. The instruction visibility follows the shared Constant.BleState value.
 */
package xfkj.fitpro.business.mine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;
import java.util.List;

import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.ui.mine.IMineUI;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.UnitConvertUtils;

/**
 * 个人信息业务模块实现类
 * 负责处理所有个人信息相关的业务逻辑，包括用户信息加载、运动统计等
 */
public class DefaultMineBusiness implements IMineBusiness {
    private static final String TAG = "DefaultMineBusiness";

    protected MineFragment fragment;
    protected IMineUI mineUI;

    @Override
    public void init(MineFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
    }

    @Override
    public void setUI(IMineUI mineUI) {
        this.mineUI = mineUI;
    }

    @Override
    public void refreshUserInfo() {
        if (fragment == null || mineUI == null) return;

        // Nothing is shown for a logged-out user, and the views keep whatever they held before.
        if (DBHelper.isLogin()) {
            DBHelper.clearCache();

            QueryDataReponse user = DBHelper.getUserInfo();
            if (user != null) {
                mineUI.setUserAvatar(user.getAvatar());
                mineUI.setUserIdText(String.format("ID: %1$d", user.getId()));
                mineUI.setUserNameText(user.getNickname());

                // The change-password entry appears only for accounts with a non-empty email.
                if (!StringUtils.isEmpty(user.getEmail())) {
                    mineUI.setModifyPwdVisibility(View.VISIBLE);
                } else {
                    mineUI.setModifyPwdVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void refreshSportStatistics() {
        if (fragment == null || mineUI == null) return;

        // The database query and the summing run off the main thread; UI calls happen only inside
        // runOnUiThread.
        new Thread(() -> {
            Date startDate = MyTimeUtils.getCurWeekFirtDay();
            Date endDate = MyTimeUtils.getCurWeekLastDay(TimeUtils.getNowDate());

            Date theSameDay = null;
            int weekSteps = 0;
            int stepsCount = 0;
            int bestSteps = 0;
            float weekDistance = 0;

            Log.i(TAG, "startDate:" + TimeUtils.date2String(startDate));
            Log.i(TAG, "endDate:" + TimeUtils.date2String(endDate));

            List<SportDetailsModel> data = DBHelper.getSportsDetailsByDateDuration(startDate, endDate);
            if (data != null && data.size() > 0) {
                for (SportDetailsModel item : data) {
                    weekSteps += item.getStep();
                    weekDistance += (float) item.getDistance();

                    // The running day total resets whenever a record's day differs from the
                    // previous one, so only adjacent same-day records are added together: Mon
                    // 3000, Mon 2000, Tue 4000 give day totals 5000 then 4000, a best of 5000 and
                    // a week total of 9000.
                    if (theSameDay == null) {
                        theSameDay = item.getDate();
                    }

                    if (MyTimeUtils.isThesameDay(theSameDay, item.getDate())) {
                        stepsCount += item.getStep();
                        Log.i(TAG, "the same date:" + TimeUtils.date2String(item.getDate()));
                        Log.i(TAG, "the same steps:" + stepsCount);
                    } else {
                        Log.i(TAG, "one day date:" + TimeUtils.date2String(item.getDate()));
                        Log.i(TAG, "one day steps:" + stepsCount);
                        theSameDay = item.getDate();
                        stepsCount = item.getStep();
                    }

                    if (bestSteps < stepsCount) {
                        bestSteps = stepsCount;
                    }
                }
            }

            // A detached fragment has no context, so the results are dropped rather than posted.
            if (fragment.getContext() != null && fragment.getContext() instanceof Activity) {
                // Copies into effectively final locals so the UI lambda can capture them.
                int finalWeekSteps = weekSteps;
                float finalWeekDistance = weekDistance;
                int finalBestSteps = bestSteps;
                ((Activity) fragment.getContext()).runOnUiThread(() -> {
                    // Rechecked on the UI thread because the fragment may have been destroyed
                    // while the thread ran.
                    if (fragment.isCreate() && mineUI != null) {
                        mineUI.setWeekStepsText(finalWeekSteps + "");
                        // The summed distance is divided by 1000 before the unit conversion and
                        // rounding.
                        mineUI.setWeekKmText(NumberUtils.keepPrecision(
                                UnitConvertUtils.getConvertDist(finalWeekDistance / 1000f), 1, 3
                        ) + "");
                        mineUI.setBestStepsText(finalBestSteps + "");
                        // The label is km for the km setting and mi for any other.
                        mineUI.setKmText(MySPUtils.getDistanceUnit() == Constant.DISTANCE_UNIT_KM ? "km" : "mi");
                    }
                });
            }
        }).start();
    }

    @Override
    public void checkShowInstructions() {
        // Returns early unless the UI exposes the instructions view.
        if (mineUI == null || mineUI.getTvAppInstructions() == null) return;

        Log.i(TAG, "isShowInstructions: " + Constant.BleState);
        // Any positive BleState shows the instructions, whereas toggleMeasure requires exactly 1.
        if (Constant.BleState > 0) {
            mineUI.setAppInstructionsVisibility(View.VISIBLE);
        } else {
            mineUI.setAppInstructionsVisibility(View.GONE);
        }
    }
}
