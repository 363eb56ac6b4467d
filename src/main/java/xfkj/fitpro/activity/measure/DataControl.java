package xfkj.fitpro.activity.measure;

import java.util.Date;

/**
 * 测量页：按日期显示数据
 */
public interface DataControl {
    void showDataByDate(Date date);
}
