/*
 * First page of the keep-alive guide: a single button that sends the user to a keep-alive settings
 * screen through KeepLiveUtils.
 */
package xfkj.fitpro.activity.keeplive.fragment;

import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.utils.KeepLiveUtils;

public class AutoStartFragment extends NewBaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_keep_live_auto_start;
    }

    public static NewBaseFragment newInstance() {
        NewBaseFragment f = new AutoStartFragment();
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
        // Any exception from the device-specific jump, such as a missing settings activity, falls
        // back to this app's details page in system settings.
        try {
            KeepLiveUtils.goKeepLiveSetting(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtils.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(AppUtils.getAppPackageName()));
        }
    }
}
