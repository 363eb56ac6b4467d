/*
 * Shows habit categories as five fragment pages under a tab strip, with a create button for adding
 * a custom habit. Tab titles come from a string array resource and are matched to pages by
 * position, so the array order must follow the fragment order: eat, sport, drinks, sleep, other.
 * If no habit configs are stored locally, they are fetched from the server, saved through
 * DBHelper, and each page is told to refresh. A custom habit made in HealthHabbitCreateActivity
 * comes back as result 17, which this screen passes on as its own result.
 */
package xfkj.fitpro.activity.habbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.BaseFragmentAdapter;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.habbits.HabbitDrinksFragment;
import xfkj.fitpro.fragment.habbits.HabbitEatFragment;
import xfkj.fitpro.fragment.habbits.HabbitOtherFragment;
import xfkj.fitpro.fragment.habbits.HabbitSleepFragment;
import xfkj.fitpro.fragment.habbits.HabbitSportFragment;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;

public class HealthHabbitAddActivity extends NewBaseActivity {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    TextView mTvFinish;
    private BaseFragmentAdapter mAdapterViewPager;


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.add_habbit);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvFinish.setText(R.string.create);

        // The order of this list fixes the tab positions, so title i in the resource array labels
        // fragment i.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HabbitEatFragment.newInstance());
        fragments.add(HabbitSportFragment.newInstance());
        fragments.add(HabbitDrinksFragment.newInstance());
        fragments.add(HabbitSleepFragment.newInstance());
        fragments.add(HabbitOtherFragment.newInstance());
        mAdapterViewPager = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapterViewPager);
        final String tabTiles[] = getResources().getStringArray(R.array.habbit_tab_titles);
        for (String title : tabTiles) {
            // setupWithViewPager removes these tabs and rebuilds them from the adapter, which is
            // why the loop below sets the titles again on the new tabs.
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // The title array must not have more entries than there are fragments, or getTabAt returns
        // null and the setText call throws.
        for (int i = 0; i < tabTiles.length; i++) {
            mTabLayout.getTabAt(i).setText(tabTiles[i]);
        }

        List<UserHabbitConfigModel> configs = DBHelper.getHabbitConfigs();
        // The server is asked only when the local config cache is null or empty; otherwise the
        // pages use what is already stored.
        if (configs == null || configs.size() == 0) {
            HttpHelper.getInstance().loadUserHabbitConfig(new Observer<BaseResponse<List<UserHabbitConfigModel>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    DialogHelper.showDialog(mContext, R.string.loadding_data);
                }

                @Override
                public void onNext(BaseResponse<List<UserHabbitConfigModel>> manyUserHabbitResponseBaseResponse) {
                    if (manyUserHabbitResponseBaseResponse.isSuccess()) {
                        List<UserHabbitConfigModel> configs = manyUserHabbitResponseBaseResponse.getData();
                        // A failed or empty reply is ignored without a message, and the cache
                        // stays empty, so the next visit to this screen tries the fetch again.
                        if (configs != null && configs.size() > 0) {
                            DBHelper.saveHabbitConfigs(configs);
                            // The configs are saved before the pages are told to refresh. Each
                            // page must be a NewBaseFragment, or this cast throws.
                            for (Fragment f : fragments) {
                                ((NewBaseFragment) f).notifyDataChange();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(R.string.network_error);
                    DialogHelper.hideDialog();
                }

                @Override
                public void onComplete() {
                    DialogHelper.hideDialog();
                }
            });
        }
    }

    @Override
    protected boolean isFitsSystemWindows() {
        // Window fitting is read from a boolean resource, so it can differ by resource qualifier
        // rather than being fixed in code.
        return getResources().getBoolean(R.bool.isFitsSystemWindows);
    }

    @Override
    public void initListener() {
        mTvFinish.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, HealthHabbitCreateActivity.class);
            // Request code 2 pairs with the check in onActivityResult.
            startActivityForResult(intent, 2);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 17) {
            // Passes the success code on without finishing, so the caller receives 17 only once
            // the user leaves this screen.
            setResult(17);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_habbit_add;
    }

}
