package xfkj.fitpro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * A switch with a start and end hour kept under three SaveKeyValues keys (status, start, end) and
 * sent to the watch as one frame: raise-to-wake and do-not-disturb.
 */
public abstract class TimeSwitchActivity extends WatchSettingActivity<ViewBinding> {

    private SwitchCompat mSwStatus;
    private TextView mTvStart, mTvEnd;

    protected abstract String statusKey();

    protected abstract String startKey();

    protected abstract String endKey();

    protected abstract int defaultStart();

    protected abstract int defaultEnd();

    protected abstract byte[] buildFrame();

    protected abstract int ackWhat();

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_switch;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CharSequence title = getIntent().getCharSequenceExtra("Title");
        if (title != null) {
            setTitle(title);
        }
        mSwStatus = findViewById(R.id.sw_status);
        mTvStart = findViewById(R.id.tv_start_time);
        mTvEnd = findViewById(R.id.tv_end_time);
        showValues();
    }

    @Override
    public void initListener() {
        mSwStatus.setOnClickListener(v -> send(statusKey(), mSwStatus.isChecked() ? 1 : 0));
        mTvStart.setOnClickListener(v -> pickHour(startKey()));
        mTvEnd.setOnClickListener(v -> pickHour(endKey()));
    }

    @Override
    protected void showValues() {
        mSwStatus.setChecked(SaveKeyValues.getIntValues(statusKey(), 0) == 1);
        mTvStart.setText(getString(R.string.device_start_time, hour(SaveKeyValues.getIntValues(startKey(), defaultStart()))));
        mTvEnd.setText(getString(R.string.device_end_time, hour(SaveKeyValues.getIntValues(endKey(), defaultEnd()))));
    }

    private void pickHour(String key) {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = hour(i);
        }
        new AlertDialog.Builder(this).setItems(hours, (dialog, which) -> send(key, which)).show();
    }

    private void send(String key, int value) {
        if (sendSetting(key, 0, String.valueOf(value), this::buildFrame, ackWhat(), "设置" + getTitle())) {
            showValues();
        }
    }

    static String hour(int hour) {
        return String.format(Locale.US, "%02d:00", hour);
    }
}
