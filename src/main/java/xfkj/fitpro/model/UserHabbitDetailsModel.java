package xfkj.fitpro.model;

import java.util.Date;
import java.util.List;

public class UserHabbitDetailsModel {
    private List<Date> signDays;

    public List<Date> getSignDays() {
        return signDays;
    }
}
