package xfkj.fitpro.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * The watch's alarms, kept as JSON under SaveKeyValues "alarms" (the list the watch reports,
 * message 34, lands there too). Adding, editing, switching and deleting an alarm sends the whole
 * list (0x12/02, ack message 35). "weeks" is '0' and seven day flags, Monday first; all zero is a
 * one-time alarm on the stored date. "num" is 1 for an alarm that is on.
 */
public class AlarmActivity extends WatchSettingActivity<ViewBinding> {

    private ListView mLvAlarms;
    private TextView mTvEmpty;
    private JSONArray mAlarms = new JSONArray();
    private final AlarmAdapter mAdapter = new AlarmAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CharSequence title = getIntent().getCharSequenceExtra("Title");
        setTitle(title != null ? title : getString(R.string.dev_alarms));
        mLvAlarms = findViewById(R.id.lv_alarms);
        mTvEmpty = findViewById(R.id.tv_alarm_empty);
        mLvAlarms.setAdapter(mAdapter);
        showValues();
        // The watch answers with its alarm list (0x18), message 34.
        if (SDKCmdMannager.isConnected()) {
            Constant.mService.commandPoolWrite(SendData.getDeviceSetInfo(1), "获取闹钟");
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_add_alarm).setOnClickListener(v -> editAlarm(-1));
        mLvAlarms.setOnItemClickListener((parent, view, position, id) -> editAlarm(position));
        mLvAlarms.setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(this).setMessage(R.string.device_alarm_delete)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        JSONArray alarms = copy();
                        alarms.remove(position);
                        save(alarms);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        });
    }

    @Override
    protected void showValues() {
        try {
            mAlarms = new JSONArray(SaveKeyValues.getStringValues("alarms", "[]"));
        } catch (JSONException e) {
            mAlarms = new JSONArray();
        }
        mTvEmpty.setVisibility(mAlarms.length() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == 34) {
            showValues();
            return;
        }
        super.handleMsg(msg);
    }

    private void editAlarm(int position) {
        JSONObject alarm = position >= 0 ? mAlarms.optJSONObject(position) : null;
        int hours = alarm != null ? alarm.optInt("hours") : 7;
        int minute = alarm != null ? alarm.optInt("minute") : 0;
        new TimePickerDialog(this, (view, h, m) -> {
            boolean[] days = days(alarm != null ? alarm.optString("weeks") : "00000000");
            new AlertDialog.Builder(this).setTitle(R.string.device_alarm_repeat)
                    .setMultiChoiceItems(R.array.device_week_days, days, (d, which, isChecked) -> days[which] = isChecked)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        JSONArray alarms = copy();
                        try {
                            JSONObject item = newAlarm(h, m, weeksOf(days), alarm == null ? 1 : alarm.optInt("num", 1));
                            if (position >= 0) {
                                alarms.put(position, item);
                            } else {
                                alarms.put(item);
                            }
                        } catch (JSONException e) {
                            return;
                        }
                        save(alarms);
                    })
                    .show();
        }, hours, minute, true).show();
    }

    /**
     * One alarm as SendData.getSetAlarmValue packs it, dated today.
     */
    static JSONObject newAlarm(int hours, int minute, String weeks, int num) throws JSONException {
        Calendar today = Calendar.getInstance();
        JSONObject jo = new JSONObject();
        jo.put("id", hours * 100 + minute);
        jo.put("year", today.get(Calendar.YEAR));
        jo.put("month", today.get(Calendar.MONTH) + 1);
        jo.put("day", today.get(Calendar.DAY_OF_MONTH));
        jo.put("hours", hours);
        jo.put("minute", minute);
        jo.put("weeks", weeks);
        jo.put("num", num);
        return jo;
    }

    static String weeksOf(boolean[] days) {
        StringBuilder sb = new StringBuilder("0");
        for (boolean day : days) {
            sb.append(day ? '1' : '0');
        }
        return sb.toString();
    }

    private static boolean[] days(String weeks) {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            int index = weeks.length() - 7 + i;
            days[i] = index >= 0 && weeks.charAt(index) == '1';
        }
        return days;
    }

    private JSONArray copy() {
        try {
            return new JSONArray(mAlarms.toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void save(JSONArray alarms) {
        if (sendSetting("alarms", 1, alarms.toString(), SendData::getSetAlarmValue, 35, "设置闹钟")) {
            showValues();
        }
    }

    private class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAlarms.length();
        }

        @Override
        public Object getItem(int position) {
            return mAlarms.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_alarm, parent, false);
            JSONObject alarm = mAlarms.optJSONObject(position);
            ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.US, "%02d:%02d", alarm.optInt("hours"), alarm.optInt("minute")));
            boolean[] days = days(alarm.optString("weeks"));
            String[] names = getResources().getStringArray(R.array.device_week_days);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if (days[i]) {
                    sb.append(sb.length() > 0 ? " " : "").append(names[i]);
                }
            }
            ((TextView) view.findViewById(R.id.tv_alarm_repeat)).setText(sb.length() > 0 ? sb.toString() : getString(R.string.device_alarm_once));
            SwitchCompat sw = view.findViewById(R.id.sw_alarm);
            sw.setOnCheckedChangeListener(null);
            sw.setChecked(alarm.optInt("num", 1) == 1);
            sw.setOnClickListener(v -> {
                JSONArray alarms = copy();
                try {
                    alarms.getJSONObject(position).put("num", sw.isChecked() ? 1 : 0);
                } catch (JSONException e) {
                    return;
                }
                save(alarms);
            });
            return view;
        }
    }
}
