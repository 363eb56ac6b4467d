package xfkj.fitpro.model;

import java.util.Date;

public class UserHabbitSignModel {
    private int totalDays;
    private int continueDays;
    private Date lastSign;

    public int getTotalDays() {
        return totalDays;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public Date getLastSign() {
        return lastSign;
    }
}
