/*
 * Hosts a three-page sport screen with walk, run and bike preview pages in a ViewPager tied to a
 * TabLayout, and keeps the header label, start button text and container background in step with
 * the selected tab. The selected tab index is held in mSportType and turned into sport codes 1 to
 * 3 for opening the map screen or the history screen. A Gps event triggers a weather request whose
 * result is pushed into every page and saved through DBHelper. Starting a sport first passes a
 * CommonUtils check, then a location-permission check that needs fine or coarse location before
 * SportMapActivity opens.
 */
package xfkj.fitpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportHistoryActivity;
import xfkj.fitpro.activity.motion.SportMapActivity;
import xfkj.fitpro.activity.motion.SportSettingsActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.BaseFragmentAdapter;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.sport.preview.BikeFragment;
import xfkj.fitpro.fragment.sport.preview.PreviewDataContrl;
import xfkj.fitpro.fragment.sport.preview.RunFragment;
import xfkj.fitpro.fragment.sport.preview.WalkFragment;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.PermissionHelper;
import xfkj.fitpro.view.SportTypeGradientColorTextView;

public class SportFragment extends NewBaseFragment {
    /**
     * Selected tab index: 0 walk, 1 run, 2 bike. Callers add 1 to get the sport code used by
     * startMotionPage and changeUI.
     */
    private int mSportType;
    SportTypeGradientColorTextView mStartSport;

    TabLayout mTabLayout;
    /**
     * Read from R.array.sport_tab_titles; initData indexes 0 to 2, so the array needs at least
     * three entries.
     */
    private String[] mTitles;
    ViewPager mViewPager;
    /**
     * Page order is walk, run, bike; showSportData and the tab titles rely on these indices.
     */
    private List<Fragment> mFragments;
    private BaseFragmentAdapter mAdapterViewPager;

    TextView mTvTotalSportLabel;

    TextView mTvRunKm, mTvWalkKm, mTvBike;

    //---start
    ImageButton mImgRunStart, mImgWalkStart, mImgBikeStart;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The pages and adapter are built before the tabs are wired, since setupWithViewPager
        // reads the pages through the adapter.
        mFragments = new ArrayList<>();
        mFragments.add(WalkFragment.newInstance());
        mFragments.add(RunFragment.newInstance());
        mFragments.add(BikeFragment.newInstance());
        mAdapterViewPager = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapterViewPager);
        mTitles = getResources().getStringArray(R.array.sport_tab_titles);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[1]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[2]));

        // setupWithViewPager rebuilds the tab list from the adapter, so the titles are set again
        // on the tabs it creates.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText(mTitles[0]);
        mTabLayout.getTabAt(1).setText(mTitles[1]);
        mTabLayout.getTabAt(2).setText(mTitles[2]);

        mTabLayout.setTabIndicatorFullWidth(false);
        // Reads the starting tab. getSelectedTabPosition returns -1 when no tab is selected, which
        // changeUI would treat as its default bike case.
        mSportType = mTabLayout.getSelectedTabPosition();
        // Totals are read only here, so later changes reach the labels only when initData runs
        // again.
        showSportData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header each time the fragment returns to the foreground so it matches
        // mSportType.
        changeUI();
    }

    /**
     * Fetches weather and, only on a successful response with non-null data, hands it to each
     * pager page and then stores it. Errors and unsuccessful responses leave the pages and the
     * stored weather unchanged.
     */
    private void httpGetWeather() {

        HttpHelper.getInstance().getWeather(new Observer<BaseResponse<WeatherResponse>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull BaseResponse<WeatherResponse> baseResponse) {
                if (baseResponse.isSuccess()) {
                    WeatherResponse data = baseResponse.getData();
                    if (data != null) {
                        for (int i = 0; i < mAdapterViewPager.getCount(); i++) {
                            // Every page is cast to NewBaseFragment, so each adapter item must
                            // extend it.
                            NewBaseFragment fragment = (NewBaseFragment) mAdapterViewPager.getItem(i);
                            fragment.setData(data);
                        }
                        DBHelper.saveWeather(data);
                    }
                }

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initListener() {

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position drives both the header and the start button. Selecting the
                // third tab sets 2, which startMotionPage later receives as code 3.
                mSportType = tab.getPosition();
                changeUI();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected position:" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected position:" + tab.getPosition());

            }
        });

        findViewById(R.id.btn_start_sport).setOnClickListener(v -> onMBtnStartSportClicked());

        findViewById(R.id.btn_settings).setOnClickListener(v -> onMBtnSettingsClicked());
        mImgWalkStart.setOnClickListener(this::mOnClickEnterSportMode);
        mImgRunStart.setOnClickListener(this::mOnClickEnterSportMode);
        mImgBikeStart.setOnClickListener(this::mOnClickEnterSportMode);

        mTvRunKm.setOnClickListener(this::mOnClickEnterHistoryMotionPage);
        mTvWalkKm.setOnClickListener(this::mOnClickEnterHistoryMotionPage);
        mTvBike.setOnClickListener(this::mOnClickEnterHistoryMotionPage);
    }

    /**
     * Switches on mSportType + 1: 1 walk, 2 run, anything else bike. For position 1 the label
     * becomes total_sport_title formatted with the run string, the start text shows run, and the
     * container takes movement_start_bg.
     */
    private void changeUI() {
        String title;
        int viewId;
        switch (mSportType + 1) {
            case 1: //walk
                title = getString(R.string.total_sport_title, getString(R.string.walk));
                mStartSport.setText(getString(R.string.walk));
                viewId = R.mipmap.walking_start_bg;
                break;
            case 2://run
                title = getString(R.string.total_sport_title, getString(R.string.run));
                mStartSport.setText(getString(R.string.run));
                viewId = R.mipmap.movement_start_bg;
                break;
            default://bike
                title = getString(R.string.total_sport_title, getString(R.string.bike));
                mStartSport.setText(getString(R.string.bike));
                viewId = R.mipmap.riding_start_bg;
                break;
        }
        // Label and background are applied after the switch, so every branch shares one update
        // path.
        mTvTotalSportLabel.setText(title);
        setSportFrameView(viewId);
    }

    @Override
    public void onMessageEvent(Object event) {
        // Only Gps events trigger a weather request; all other events are ignored here.
        if (event instanceof Gps) {
            //请求天气数据
            httpGetWeather();
        }
    }

    public void onMBtnStartSportClicked() {
        // Converts the 0-based tab index to the 1-based sport code; tab 0 (walk) starts code 1.
        int type = mSportType + 1;
        startMotionPage(type);
    }

    public void onMBtnSettingsClicked() {
        ActivityUtils.startActivity(SportSettingsActivity.class);
    }

    /**
     * Maps each start button to a fixed code: walk 1, run 2, bike 3. Views with any other id do
     * nothing.
     */
    public void mOnClickEnterSportMode(View view) {
        int id = view.getId();
        if (id == R.id.img_walk_start) {
            startMotionPage(1);
        } else if (id == R.id.img_run_start) {
            startMotionPage(2);
        } else if (id == R.id.img_bike_start) {
            startMotionPage(3);
        }
    }

    /**
     * Uses the same 1 to 3 mapping as the start buttons, applied to the distance labels to open
     * history for that sport.
     */
    public void mOnClickEnterHistoryMotionPage(View view) {
        int id = view.getId();
        if (id == R.id.tv_walk_km) {
            startHistoryPage(1);
        } else if (id == R.id.tv_run_km) {
            startHistoryPage(2);
        } else if (id == R.id.tv_bike_km) {
            startHistoryPage(3);
        }
    }

    /**
     * Each page is cast to PreviewDataContrl, so all three must implement it. The km value is
     * turned into text by string concatenation.
     */
    private void showSportData() {
        mTvWalkKm.setText(((PreviewDataContrl) mAdapterViewPager.getItem(0)).getTotalKm() + "");
        mTvRunKm.setText(((PreviewDataContrl) mAdapterViewPager.getItem(1)).getTotalKm() + "");
        mTvBike.setText(((PreviewDataContrl) mAdapterViewPager.getItem(2)).getTotalKm() + "");

    }

    /**
     * Goes on to the permission check only when CommonUtils.isNotLogin() or
     * CommonUtils.isLoginTips() returns true; otherwise nothing starts.
     */
    private void startMotionPage(int sportType) {

        if (CommonUtils.isNotLogin() || CommonUtils.isLoginTips()) {
            ensureLocationPermissionsThenStart(sportType);
        }
    }

    /**
     * 入参运动前必须已授权定位（或在对话框回调中补授）。
     * <p>
     * Start sport map with unified permission flow.
     */
    private void ensureLocationPermissionsThenStart(int sportType) {
        // Either location permission is enough. When neither is held, a dialog is shown and the
        // method returns, so the map screen opens only from the grant callback.
        if (!hasForegroundLocationPermission()) {
            PermissionHelper.showPermissionDialog(/* context= */null,
                    (dialog, which) -> {
                        // After the dialog's button is pressed, asks for fine and coarse location
                        // in one request.
                        PermissionUtils.permission(
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ).callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(final List<String> permissionsGranted) {
                                // Rechecks before starting because the grant may cover only part
                                // of the request, and one of the two permissions is enough.
                                if (hasForegroundLocationPermission()) {
                                    SportMapActivity.startSportMapActivity(getActivity(), sportType);
                                }
                            }

                            @Override
                            public void onDenied(final List<String> permissionsDeniedForever,
                                                 final List<String> permissionsDenied) {
                                // 至少需要安卓定位权限中的之一才被允许
                                boolean has = hasForegroundLocationPermission();
                                // When neither permission ended up granted, sends the user to the
                                // app's system settings page instead of starting.
                                if (!has) {
                                    AppUtils.launchAppDetailsSettings(AppUtils.getAppPackageName());
                                }
                            }
                        }).request();
                    },
                    getString(R.string.sport),
                    getString(R.string.location_permission));
            return;
        }

        SportMapActivity.startSportMapActivity(getActivity(), sportType);
    }

    /**
     * True if fine or coarse location is granted.
     */
    private boolean hasForegroundLocationPermission() {
        return PermissionUtils.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    /**
     * Opens history with the sport code in the "mode" extra (1 walk, 2 run, 3 bike) when
     * DBHelper.isLogin() is true; otherwise shows a please-login toast.
     */
    public void startHistoryPage(int mode) {
        if (DBHelper.isLogin()) {
            Intent intent = new Intent(mContext, SportHistoryActivity.class);
            intent.putExtra("mode", mode);
            startActivity(intent);

        } else
            ToastUtils.showShort(R.string.please_login);
    }

    @Override
    public void initImmersionBar() {
        // Bar behaviour comes from boolean and color resources, so it can vary per resource
        // configuration without code changes.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(getResources().getBoolean(R.bool.home_menu_3_fit_window))
                .statusBarDarkFont(getResources().getBoolean(R.bool.home_menu_3_dart_dark), 0.2f)
                .barColor(R.color.bar_color_home_3)
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable))
                .init();
        // The EdgeToEdgeHelper calls run after ImmersionBar.init, so what they apply lands on top
        // of the bar setup.
        EdgeToEdgeHelper.applyStatusBarColorIfNeeded(getActivity(), R.color.bar_color_home_3);
        EdgeToEdgeHelper.reapply(getActivity());

    }


    /**
     * Looks the container up in the host activity rather than in this fragment's view.
     * requireActivity throws if the fragment is detached, and a missing container makes this a
     * no-op.
     */
    public void setSportFrameView(int bgid) {

        View contentView = requireActivity().findViewById(R.id.frg_tab_sport_frm_container);
        if (contentView != null) {
            contentView.setBackgroundResource(bgid);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport;
    }

    /**
     * Binds every view field. initData and initListener dereference these fields, so they depend
     * on this having run first.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTvTotalSportLabel = (TextView) findViewById(R.id.tv_total_sport_label);
        mStartSport = (SportTypeGradientColorTextView) findViewById(R.id.start_sport);
        mTvRunKm = (TextView) findViewById(R.id.tv_run_km);
        mTvWalkKm = (TextView) findViewById(R.id.tv_walk_km);
        mTvBike = (TextView) findViewById(R.id.tv_bike_km);

        mImgRunStart = (ImageButton) findViewById(R.id.img_run_start);
        mImgWalkStart = (ImageButton) findViewById(R.id.img_walk_start);
        mImgBikeStart = (ImageButton) findViewById(R.id.img_bike_start);
    }
}
