/*
 * Binds one ECG record into a list row, showing its time as MM/dd-HH:mm and its heart rate with a
 * "bpm" suffix. A tap on the report view opens the ECG image screen, passing the whole record and
 * its date in milliseconds as intent extras.
 */
package xfkj.fitpro.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.ecg.EcgTransformImageActivity;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.model.ECGRecordModel;

/**
 * ECG记录列表数据item holder
 */
public class ECGListItemHolder extends BaseHolder<ECGRecordModel> {
    TextView mTvReport;
    TextView mTvDate;
    TextView mTvAvgHrate;

    /**
     * Taken from the item view, so it is the context the row was inflated with. It is used only to
     * build the launch intent.
     */
    private Context context;

    public ECGListItemHolder(View v) {
        super(v);
        mTvDate = v.findViewById(R.id.tv_date);
        mTvAvgHrate = v.findViewById(R.id.tv_avg_hrate);
        mTvReport = v.findViewById(R.id.tv_report);
        context = v.getContext();

    }

    @Override
    public void setData(ECGRecordModel data, int position) {
        mTvDate.setText(TimeUtils.date2String(data.getDate(), new SimpleDateFormat("MM/dd-HH:mm", Locale.ENGLISH)));
        // The number is concatenated with no space. For example, 72 is shown as "72bpm".
        mTvAvgHrate.setText(data.getHeartRate() + "bpm" );
        // The listener is replaced on each bind, so it captures the record of the current bind and
        // not of a row this holder showed before.
        mTvReport.setOnClickListener((View v) -> {
            Intent intent = new Intent(context, EcgTransformImageActivity.class);
            // putExtra with an object needs the record type to be Serializable or Parcelable. The
            // receiver reads the extras under the keys "data" and "date".
            intent.putExtra("data", data);
            intent.putExtra("date", TimeUtils.date2Millis(data.getDate()));
            ActivityUtils.startActivity(intent);
        });
    }
}
