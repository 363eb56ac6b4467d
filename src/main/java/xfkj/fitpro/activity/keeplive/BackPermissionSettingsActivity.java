/*
 * Shows a three-page guide to the system settings that keep the app running in the background:
 * auto-start, notification permission and battery optimisation. initViews binds the text view, tab
 * strip and pager, and initData relies on those references being set. initData builds the fragment
 * list, puts it in the pager through BaseFragmentAdapter and links the tab strip to that pager.
 * Tab titles come from a string array whose first three entries must follow the fragment order.
 */
package xfkj.fitpro.activity.keeplive;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.keeplive.fragment.AutoStartFragment;
import xfkj.fitpro.activity.keeplive.fragment.NotifiPermFragment;
import xfkj.fitpro.activity.keeplive.fragment.SaveBatteryFragment;
import xfkj.fitpro.base.BaseFragmentAdapter;
import xfkj.fitpro.base.NewBaseActivity;

public class BackPermissionSettingsActivity extends NewBaseActivity {
    TextView tvDeviceFactoryName;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private BaseFragmentAdapter mAdapterViewPager;
    private String[] mTitles;


    @Override
    public int getLayoutId() {
        return R.layout.activity_back_permission_settings;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return getResources().getBoolean(R.bool.isFitsSystemWindows);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.system_perm_settings));

        // The order here fixes the page order, and titles index 0, 1 and 2 must describe the pages
        // in this order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(AutoStartFragment.newInstance());
        fragmentList.add(NotifiPermFragment.newInstance());
        fragmentList.add(SaveBatteryFragment.newInstance());

        // Shows the manufacturer name the device reports, so the user can match it against the
        // instructions on each page.
        tvDeviceFactoryName.setText(DeviceUtils.getManufacturer());
        mAdapterViewPager = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapterViewPager);

        // The array needs at least three entries; a shorter one makes the title lookups below
        // throw ArrayIndexOutOfBoundsException.
        mTitles = getResources().getStringArray(R.array.keep_live_permission_app_arrays);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[1]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[2]));

        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter, so
        // the titles are set again on the rebuilt tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText(mTitles[0]);
        mTabLayout.getTabAt(1).setText(mTitles[1]);
        mTabLayout.getTabAt(2).setText(mTitles[2]);
        mTabLayout.setTabIndicatorFullWidth(false);
        // Stores false under "first_enter_keep_page" once the guide has been shown.
        SPUtils.getInstance().put("first_enter_keep_page", false);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        tvDeviceFactoryName = (TextView) findViewById(R.id.tv_device_factory_name);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }


}
