/*
 * Binds one recorded workout into a history list: its start time and sport name, an icon for the
 * mode, the distance converted to the user's unit, the duration, the pace and the calories. A date
 * header is shown only on the first record of its day. To decide this, each bind queries the
 * database for that day's records of the same mode and compares the first one's id with the bound
 * record.
 */
package xfkj.fitpro.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.UnitConvertUtils;

/**
 * 单次运动的holder
 */
public class SportHistoryItemHolder extends BaseHolder<PathRecord> {
    TextView mTvDate;
    ImageView mImgMode;
    TextView mTvTotalKm;
    View mPace;
    TextView mTvTotalTime;
    TextView mTvAvSpeed;
    TextView mTvKcal;
    TextView mTvSportBegin;

    public SportHistoryItemHolder(View view) {
        super(view);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mImgMode = view.findViewById(R.id.img_mode);
        mTvTotalKm = view.findViewById(R.id.tv_total_km);
        mPace = view.findViewById(R.id.pace);
        mTvTotalTime = view.findViewById(R.id.tv_total_time);
        mTvAvSpeed = view.findViewById(R.id.tv_av_speed);
        mTvKcal = view.findViewById(R.id.tv_kcal);
        mTvSportBegin = view.findViewById(R.id.tv_sport_begin);
    }

    @Override
    public void setData(PathRecord data, int position) {
        Log.i(TAG,"sprot history date ="+TimeUtils.date2String(data.getDate()));
        // Gets the records that share this workout's mode and day. The first element is taken as
        // the day's first record.
        List<?> pathRecords = DBHelper.getSportRecordForOneDay(data.getMode(), data.getDate());
        PathRecord pathRecord1 = (PathRecord) pathRecords.get(0);
        Log.i(TAG,"sprot history recoredId1:"+pathRecord1.getId());
        Log.i(TAG,"sprot history recoredId2:"+data.getId());
        // Example: a day with records 7, 8 and 9, where 7 comes first in the query. Record 7 shows
        // the date, while 8 and 9 hide it. The row at position 0 always shows it, whatever the
        // query returns.
        if (position == 0 || pathRecord1.getId() == data.getId()) {
            Log.i(TAG,"sprot history data changed");
            mTvDate.setVisibility(View.VISIBLE);
            mTvDate.setText(TimeUtils.date2String(data.getDate(), new SimpleDateFormat("MM/dd", Locale.ENGLISH)));
        } else {
            mTvDate.setVisibility(View.GONE);
        }
        //保留两位小数
        mTvTotalKm.setText(NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(data.getDistance() / 1000.0), 2) + UnitConvertUtils.getConvertMileUnite());
        mTvTotalTime.setText(MyTimeUtils.formatseconds(data.getDuration()));
        // The pace value is passed straight to the formatter without any conversion.
        mTvAvSpeed.setText(MyTimeUtils.formatPeiSpeed(data.getPace()));
        //单位为kcal
        mTvKcal.setText(data.getCalory() + "" );
        // Only the hour and minute are shown here. The day appears in the header above.
        String times = TimeUtils.date2String(data.getDate(), new SimpleDateFormat("HH:mm", Locale.ENGLISH));
        //格式为xx:xx  走路
        mTvSportBegin.setText( times+ " " + CommonUtils.convertStrBySportMode(data.getMode()));
        // The icon and the sport name in the start-time text both come from the same mode value.
        mImgMode.setImageResource(CommonUtils.getImgResIdBySportMode(data.getMode()));
    }
}
