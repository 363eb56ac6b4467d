/*
 * Battery page of the keep-alive guide: a single button that asks the system to exempt the app
 * from battery optimisation, or reports that it already is exempt.
 */
package xfkj.fitpro.activity.keeplive.fragment;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.utils.KeepLiveUtils;

public class SaveBatteryFragment extends NewBaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_keep_live_save_battery;
    }

    public static NewBaseFragment newInstance() {
        NewBaseFragment f = new SaveBatteryFragment();
        return f;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_click1).setOnClickListener(view -> onClick());
    }

    public void onClick() {
        // The state is read on every tap, so a change the user made in system settings in the
        // meantime is picked up.
        final boolean isIgnoringBatteryOptimizations = KeepLiveUtils.isIgnoringBatteryOptimizations(getActivity());
        //开启忽略电池优化
        if (!isIgnoringBatteryOptimizations) {
            KeepLiveUtils.requestIgnoreBatteryOptimizations(getActivity());
        } else {
            ToastUtils.showShort(R.string.already_close_save_mode);
        }
    }
}
