package xfkj.fitpro.view.sleep;

import java.util.Date;

import xfkj.fitpro.utils.SleepUtils;

/**
 * One stretch of the sleep chart: its status (SleepUtils.SleepType code), start and length in
 * minutes, and the chart row it is drawn in.
 */
public class SleepChartValueBean {
    /**
     * 1 when the night has no awake stretch: the awake row is left out and the rows below move up
     * one.
     */
    private static int offsetOfLight = 0;

    private int status;
    private Date startDate;
    private int timeLong;

    public static void setOffsetOfLight(int offset) {
        offsetOfLight = offset;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    /**
     * The chart row from the top: awake, (REM), light, deep. -1 for REM when it is not shown.
     */
    public int getElementLevel(boolean isShowEyeMovement) {
        int level;
        if (status == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
            return 0;
        } else if (status == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
            if (!isShowEyeMovement) {
                return -1;
            }
            level = 1;
        } else if (status == SleepUtils.SleepType.LIGHT.getSleepType()) {
            level = isShowEyeMovement ? 2 : 1;
        } else {
            level = isShowEyeMovement ? 3 : 2;
        }
        return level - offsetOfLight;
    }
}
