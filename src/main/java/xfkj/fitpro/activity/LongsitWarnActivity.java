package xfkj.fitpro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * Sedentary reminder (0x12/05, ack message 36): on/off, quiet at lunch, the sitting time (in steps
 * of 15 minutes, 1 to 10), the hours it works in and the week days it repeats on, under the keys
 * that SendData.getSetLongSitValue reads and the watch's settings dump writes.
 */
public class LongsitWarnActivity extends WatchSettingActivity<ViewBinding> {

    private static final String KEY_OPEN = "longsit_is_open";
    private static final String KEY_SIESTA = "longsit_is_siesta";
    private static final String KEY_DURATION = "longsit_2131363634";
    private static final String KEY_START = "longsit_2131365305";
    private static final String KEY_END = "longsit_2131365303";
    private static final String KEY_REPEAT = "longsit_repeat";

    private SwitchCompat mSwOpen, mSwSiesta;
    private TextView mTvDuration, mTvStart, mTvEnd, mTvRepeat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_longsit_warn;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CharSequence title = getIntent().getCharSequenceExtra("Title");
        if (title != null) {
            setTitle(title);
        }
        mSwOpen = findViewById(R.id.sw_longsit);
        mSwSiesta = findViewById(R.id.sw_siesta);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvStart = findViewById(R.id.tv_start_time);
        mTvEnd = findViewById(R.id.tv_end_time);
        mTvRepeat = findViewById(R.id.tv_repeat);
        showValues();
    }

    @Override
    public void initListener() {
        mSwOpen.setOnClickListener(v -> send(KEY_OPEN, 0, mSwOpen.isChecked() ? "1" : "0"));
        mSwSiesta.setOnClickListener(v -> send(KEY_SIESTA, 0, mSwSiesta.isChecked() ? "1" : "0"));
        mTvDuration.setOnClickListener(v -> {
            String[] items = new String[10];
            for (int i = 0; i < items.length; i++) {
                items[i] = getString(R.string.device_minutes, (i + 1) * 15);
            }
            new AlertDialog.Builder(this).setItems(items, (d, which) -> send(KEY_DURATION, 0, String.valueOf(which + 1))).show();
        });
        mTvStart.setOnClickListener(v -> pickHour(KEY_START));
        mTvEnd.setOnClickListener(v -> pickHour(KEY_END));
        mTvRepeat.setOnClickListener(v -> {
            char[] repeat = SaveKeyValues.getStringValues(KEY_REPEAT, "1111111").toCharArray();
            boolean[] checked = new boolean[7];
            for (int i = 0; i < 7; i++) {
                checked[i] = repeat[i] == '1';
            }
            new AlertDialog.Builder(this)
                    .setMultiChoiceItems(R.array.device_week_days, checked, (d, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(R.string.ok, (d, which) -> send(KEY_REPEAT, 1, repeatOf(checked)))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });
    }

    private void pickHour(String key) {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = TimeSwitchActivity.hour(i);
        }
        new AlertDialog.Builder(this).setItems(hours, (d, which) -> send(key, 0, String.valueOf(which))).show();
    }

    /**
     * Seven '1'/'0' flags, Monday first.
     */
    static String repeatOf(boolean[] checked) {
        StringBuilder sb = new StringBuilder();
        for (boolean day : checked) {
            sb.append(day ? '1' : '0');
        }
        return sb.toString();
    }

    private void send(String key, int type, String value) {
        if (sendSetting(key, type, value, SendData::getSetLongSitValue, 36, "设置久坐提醒")) {
            showValues();
        }
    }

    @Override
    protected void showValues() {
        mSwOpen.setChecked(SaveKeyValues.getIntValues(KEY_OPEN, 0) == 1);
        mSwSiesta.setChecked(SaveKeyValues.getIntValues(KEY_SIESTA, 0) == 1);
        mTvDuration.setText(getString(R.string.device_longsit_time, getString(R.string.device_minutes, SaveKeyValues.getIntValues(KEY_DURATION, 4) * 15)));
        mTvStart.setText(getString(R.string.device_start_time, TimeSwitchActivity.hour(SaveKeyValues.getIntValues(KEY_START, 8))));
        mTvEnd.setText(getString(R.string.device_end_time, TimeSwitchActivity.hour(SaveKeyValues.getIntValues(KEY_END, 22))));
        String[] days = getResources().getStringArray(R.array.device_week_days);
        String repeat = SaveKeyValues.getStringValues(KEY_REPEAT, "1111111");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7 && i < repeat.length(); i++) {
            if (repeat.charAt(i) == '1') {
                sb.append(sb.length() > 0 ? " " : "").append(days[i]);
            }
        }
        mTvRepeat.setText(getString(R.string.device_repeat, sb.toString()));
    }
}
