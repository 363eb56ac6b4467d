package xfkj.fitpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.HealthReportActivity;
import xfkj.fitpro.activity.MoreSleepActivity;
import xfkj.fitpro.activity.RankActivity;
import xfkj.fitpro.activity.ecg.ECGMeasureActivity;
import xfkj.fitpro.activity.habbit.HealthHabbitListActivity;
import xfkj.fitpro.activity.measure.BloodMeasureActivity;
import xfkj.fitpro.activity.measure.HeartMeasureActivity;
import xfkj.fitpro.activity.measure.SpoMeasureActivity;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.home.IHomeBusiness;
import xfkj.fitpro.databinding.FragmentHomeNewBinding;
import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.UIFactory;
import xfkj.fitpro.ui.home.IHomeUI;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.EdgeToEdgeHelper;

/**
 * Home tab: today's activity, the health cards, and the entries to their detail pages. The
 * channel's UI and business classes come from the factories.
 */
public class HomeFragmentNew extends HomeBaseFragment {
    private FragmentHomeNewBinding mBinding;
    private IHomeUI homeUI;
    private IHomeBusiness homeBusiness;
    private LeReceiver leReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBinding = FragmentHomeNewBinding.bind(mInflate);
        homeUI = UIFactory.createHomeUI(this);
        homeUI.initViews(this, mBinding.getRoot());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        leReceiver = new LeReceiver(mContext, mHandler);
        homeBusiness = BusinessFactory.createHomeBusiness();
        homeBusiness.init(this, savedInstanceState);
        homeBusiness.setUI(homeUI);
    }

    @Override
    public void initListener() {
        homeUI.setListeners(mBinding.getRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    /**
     * Repaints every card from the stored data (on every resume).
     */
    private void refreshUI() {
        if (homeBusiness == null) {
            return;
        }
        homeBusiness.updateSportData();
        homeBusiness.processHeartData();
        homeBusiness.processBloodData();
        homeBusiness.processSpoData();
        homeBusiness.refreshHealthCards();
    }

    /**
     * 5: real-time totals from the watch, 6: a temperature reading, 12: a sync has ended.
     */
    @Override
    protected void localHandleMessage(Message msg) {
        Map<String, Object> map = (Map<String, Object>) msg.getData().getSerializable("Datas");
        switch (msg.what) {
            case 5:
                homeBusiness.updateSportData();
                break;
            case 6:
                if (map != null && map.get("temps") instanceof Float) {
                    homeBusiness.processTempData((Float) map.get("temps"));
                }
                break;
            case 12:
                refreshUI();
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(getResources().getBoolean(R.bool.home_menu_1_fit_window))
                .statusBarDarkFont(getResources().getBoolean(R.bool.home_menu_1_dart_dark), 0.2f)
                .barColor(R.color.bar_color_home_1)
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable))
                .init();
        EdgeToEdgeHelper.applyStatusBarColorIfNeeded(getActivity(), R.color.bar_color_home_1);
        EdgeToEdgeHelper.reapply(getActivity());
    }

    @Override
    public void onMImgbtnRefreshClicked(View v) {
        homeBusiness.refreshData();
    }

    @Override
    public void onMCardviewSportClicked() {
        onMRlRankHeaderClicked();
    }

    @Override
    public void onMCardviewHealthClicked() {
        ActivityUtils.startActivity(HealthReportActivity.class);
    }

    @Override
    public void onMCardviewHeartClicked() {
        ActivityUtils.startActivity(HeartMeasureActivity.class);
    }

    @Override
    public void onMCardviewHeart2Clicked() {
        ActivityUtils.startActivity(HeartMeasureActivity.class);
    }

    @Override
    public void onMCardviewBloodClicked() {
        ActivityUtils.startActivity(BloodMeasureActivity.class);
    }

    @Override
    public void onMCardviewSpoClicked() {
        ActivityUtils.startActivity(SpoMeasureActivity.class);
    }

    @Override
    public void onMCardviewSleepClicked() {
        ActivityUtils.startActivity(MoreSleepActivity.class);
    }

    @Override
    public void onMCardviewXinDianClicked() {
        ActivityUtils.startActivity(new Intent(mContext, ECGMeasureActivity.class));
    }

    @Override
    public void onMCardviewHealthHabitClicked() {
        if (CommonUtils.isLoginTips()) {
            ActivityUtils.startActivity(HealthHabbitListActivity.class);
        }
    }

    @Override
    public void onMRlRankHeaderClicked() {
        if (CommonUtils.isLoginTips()) {
            ActivityUtils.startActivity(RankActivity.class);
        }
    }

    @Override
    public void onMRlTargetContainerClicked() {
        ActivityUtils.startActivity(PersonalInfoActivity.class);
    }

    /**
     * The temperature chart and card: there is no temperature page, so they show the cached
     * reading again.
     */
    @Override
    public void onViewClicked(View v) {
        refreshUI();
    }
}
