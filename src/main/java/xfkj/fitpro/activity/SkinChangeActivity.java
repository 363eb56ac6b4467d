/*
 * Shows a single switch that turns the alternate skin on or off. The switch starts checked only if
 * the saved preference is on and SkinHelper does not report that the default theme was restored. A
 * user change saves the choice and then toggles the skin.
 */
package xfkj.fitpro.activity;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.skin.SkinHelper;

public class SkinChangeActivity extends NewBaseActivity {

    SwitchCompat mSwitchSkin;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.change_skin);
        mSwitchSkin.setChecked(isChangeSkin());
    }

    @Override
    public void initListener() {
        mSwitchSkin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The isPressed check ignores the programmatic setChecked in initData, so only a real
            // user tap saves the preference and toggles the skin.
            if (buttonView.isPressed()) {
                MySPUtils.changeSkin(isChecked);
                SkinHelper.toggleSkin();
            }
        });
    }

    private boolean isChangeSkin(){
        return MySPUtils.isChangeSkin() && !SkinHelper.isRestoreDefaultTheme();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwitchSkin = (SwitchCompat) findViewById(R.id.switch_skin);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin_change;
    }
}
