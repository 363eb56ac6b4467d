/*
 * Fills a blood-oxygen chart popup from the MeasureSpoModel attached to the highlighted entry,
 * showing its date in "yyyy/MM/dd HH:mm" form and its reading, for example 98 as "98%spo2".
 */
package xfkj.fitpro.view.chart.mark;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.model.MeasureSpoModel;

public class SpoMarker extends MarkerView {

    private TextView tvMarkerDate;
    private TextView tvContent;

    public SpoMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarkerDate = (TextView) findViewById(R.id.tv_marker_date);
        tvContent = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The entry data must be a MeasureSpoModel or null. When it is null, or when its date is
        // null, the affected text views keep what they showed before.
        MeasureSpoModel data = (MeasureSpoModel) e.getData();
        if (data != null) {
            Date d = data.getDate();
            if (d != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
                tvMarkerDate.setText(TimeUtils.date2String(d, sdf));
            }
            String tmp = data.getSpo() + "%";
            tmp += "spo2";
            tvContent.setText(tmp);

            tvContent.setTextColor(Color.parseColor("#2E303B"));
        }
        // The base refreshContent measures and lays out the marker, so it runs after the texts are
        // set.
        super.refreshContent(e, highlight);
    }

}
