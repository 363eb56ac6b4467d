/*
 * Renders one day cell of the habit-details calendar with its own colour palette. refreshContent
 * sets the day number, then picks a text colour from the cell's State, then shows the marker when
 * the date is in the mark data from Utils. Because all three steps share dateTv, a marked day's
 * sign colour always wins over the state colour chosen just before it.
 */
package xfkj.fitpro.view.calender;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.UIHelper;

public class HabbitDetailsDayView extends DayView {

    private final CalendarDate today;

    private TextView dateTv;
    private ImageView marker;
    private View selectedBackground;
    private View todayBackground;

    public HabbitDetailsDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // Order matters: renderSelect sets the base text colour and renderMarker may then replace
        // it. Running the marker step first would let the state colour overwrite the sign colour.
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate day) {
        // The mark map is fetched again on each refresh and matched on the exact
        // CalendarDate.toString() text. A date missing from the map hides the marker and keeps the
        // state colour.
        Map<String, String> dateVos = Utils.loadMarkData();
        String today = day.toString();
        if (dateVos.containsKey(today)) {
            marker.setVisibility(View.VISIBLE);
            dateTv.setTextColor(UIHelper.getColor(R.color.habbit_detials_sign_color));
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    /**
     * Selected cells keep selectedBackground at whatever visibility it already had. Cells of an
     * adjacent month and normal cells hide it explicitly.
     */
    private void renderSelect(State state) {
        if (state == State.SELECT) {
            dateTv.setTextColor(ColorUtils.getColor(R.color.habbit_details_calendar_selected_color));
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(ColorUtils.getColor(R.color.habbit_details_calendar_pre_month_color));
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(ColorUtils.getColor(R.color.habbit_details_calendar_normal_color));
        }
    }

    private void renderToday(CalendarDate date) {
        if (date != null) {
            // The empty-string prefix makes a String, so setText does not read the day number as a
            // resource id.
            dateTv.setText("" + date.day);
        }
    }

    @Override
    public IDayRenderer copy() {
        return new HabbitDetailsDayView(context, layoutResource);
    }
}
