/*
 * Lets the user set three sport preferences, stored through MySPUtils: voice playback, keeping the
 * screen on, and AMap versus Google Maps. initData shows the stored values and initListener writes
 * every change straight back.
 */
package xfkj.fitpro.activity.motion;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.LogUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.MapUtils;
import xfkj.fitpro.utils.MySPUtils;

public class SportSettingsActivity extends NewBaseActivity {

    SwitchCompat mSwitchVoice;
    SwitchCompat mSwitchScreen;
    RadioGroup mButton;
    AppCompatRadioButton mRadioAmap;
    AppCompatRadioButton mRadioGmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_settings;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwitchVoice = (SwitchCompat) findViewById(R.id.switch_voice);
        mSwitchScreen = (SwitchCompat) findViewById(R.id.switch_screen);
        mButton = (RadioGroup) findViewById(R.id.button);
        mRadioAmap = (AppCompatRadioButton) findViewById(R.id.radio_amap);
        mRadioGmap = (AppCompatRadioButton) findViewById(R.id.radio_gmap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.settings);
        mSwitchScreen.setChecked(MySPUtils.isKeepScreen());
        mSwitchVoice.setChecked(MySPUtils.isVoicePlay());
        initMapType();
    }

    /**
     * There are only two choices, so any stored value other than Google Maps shows as AMap.
     */
    private void initMapType() {
        if (MySPUtils.isGoogleMap()) {
            mRadioGmap.setChecked(true);
        } else {
            mRadioAmap.setChecked(true);
        }
    }

    @Override
    public void initListener() {
        // Each toggle is written to MySPUtils as soon as it changes.
        mSwitchScreen.setOnCheckedChangeListener((buttonView, isChecked) -> MySPUtils.setKeepScreen(isChecked));
        mSwitchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> MySPUtils.setVoicePlay(isChecked));

        mButton.setOnCheckedChangeListener((group, checkedId) -> {
            Log.i(TAG, "isPressed:" + group.isPressed());
            // Choosing AMap always stores false. Choosing Google Maps stores true only when
            // MapUtils.isSurpportGoogleService returns true for this activity; otherwise the
            // stored value is left as it was.
            switch (checkedId) {
                case R.id.radio_amap:
                    MySPUtils.setGoogleMap(false);
                    break;
                case R.id.radio_gmap:
                    if (MapUtils.isSurpportGoogleService(SportSettingsActivity.this)) {
                        LogUtils.i(TAG, "支持google服务!");
                        MySPUtils.setGoogleMap(true);
                    }
                    break;
            }
        });
    }

}
