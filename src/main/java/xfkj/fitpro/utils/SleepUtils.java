/*
 * Sleep helpers: a quality label from total and deep sleep minutes, and per-state minute totals
 * from timed sleep records matched against the numeric SleepType codes.
 */
package xfkj.fitpro.utils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.model.SleepDetailsModel;

public class SleepUtils {
    /**
     * 睡眠状态类型
     */
    public enum SleepType {
        /**
         * Codes compared against SleepDetailsModel.getSleepType(); calSleepStatus ignores any
         * other code, including 4.
         */
        LIGHT(1), DEEP(2), WAKE_UP(3), EYE_MOVEMENT(4);
        int sl;

        SleepType(int sl) {
            this.sl = sl;
        }

        public int getSleepType() {
            return sl;
        }
    }

    public static String getSleepQuality(float totalSleepTime, float deepSleepTime) {
        float deepPr = 0f;
        // Skips the division when there is no deep sleep. A zero total with deep sleep would give
        // an infinite ratio, but the next check catches it.
        if (deepSleepTime > 0) {
            deepPr = deepSleepTime / totalSleepTime;
        }
        if (totalSleepTime <= 0) {
            return UIHelper.getString(R.string.none);
        } else {
            float totalHour = totalSleepTime / 60f;
            // Minutes become hours: 450 minutes is 7.5 h, and 120 deep minutes give a ratio of
            // 0.267, which rates good. Exactly 6 h, or under 25% deep, falls to commonly.
            if (totalHour > 6 && totalHour < 8 && deepPr >= 0.25) {
                return UIHelper.getString(R.string.good_txt);
            } else if (totalHour >= 8 && deepPr >= 0.25) {
                return UIHelper.getString(R.string.excellent_txt);
            } else {
                return UIHelper.getString(R.string.commonly_txt);
            }
        }
    }

    /**
     * 按分钟统计浅睡、深睡、清醒时长
     */
    public static int[] calSleepStatus(List<SleepDetailsModel> details) {
        int[] srtResult = new int[3];
        if (!CollectionUtils.isEmpty(details)) {
            SleepDetailsModel sModel = null;
            for (SleepDetailsModel model : details) {
                if (sModel != null) {
                    if (sModel.getSleepType() == SleepType.LIGHT.getSleepType()) {
                        // Each record's state lasts until the next record's time, so the last
                        // record adds nothing. LIGHT at 23:00, DEEP at 23:30 and WAKE_UP at 00:10
                        // yield 30 light, 40 deep and 0 awake minutes.
                        srtResult[0] += Math.abs(TimeUtils.getTimeSpan(sModel.getDate(), model.getDate(), 60000));
                    } else if (sModel.getSleepType() == SleepType.DEEP.getSleepType()) {
                        srtResult[1] += Math.abs(TimeUtils.getTimeSpan(sModel.getDate(), model.getDate(), 60000));
                    } else if (sModel.getSleepType() == SleepType.WAKE_UP.getSleepType()) {
                        srtResult[2] += Math.abs(TimeUtils.getTimeSpan(sModel.getDate(), model.getDate(), 60000));
                    }
                }
                sModel = model;
            }
        }
        return srtResult;
    }


}
