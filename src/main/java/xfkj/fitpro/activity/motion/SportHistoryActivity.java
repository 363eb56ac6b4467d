/*
 * Shows a user's sport history as three pages (week, month, year) in a swipeable pager with
 * matching tabs, plus a spinner that picks the sport mode. The mode arrives as the "mode" intent
 * extra, numbered from 1, and is held in the spinner as a 0-based index. getSportMode and the
 * spinner listener convert back by adding one. Every mode change is pushed to all three pages
 * through setData. The toolbar is tinted with a color that the skin library may override.
 */
package xfkj.fitpro.activity.motion;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import xfkj.fitpro.R;
import xfkj.fitpro.base.BaseFragmentAdapter;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.fragment.sport.history.MonthFragment;
import xfkj.fitpro.fragment.sport.history.WeekFragment;
import xfkj.fitpro.fragment.sport.history.YearFragment;

public class SportHistoryActivity extends NewBaseActivity {

    ImageView mImgBack;
    RelativeLayout mToolbarBack;
    TextView mToolbarTitle;
    ImageView mImgLeft;
    ImageView mImgRight;
    Button mBtnRight;
    ImageButton mImgBtnRight;
    TextView mTvFinish;
    Toolbar mToolbar;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    MaterialSpinner mSpinner;
    /**
     * Holds the three history fragments. The spinner listener walks it by index and casts each
     * page to NewBaseFragment, so every page added here must be one or that cast throws.
     */
    private BaseFragmentAdapter mAdapterViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_history;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mToolbarBack = (RelativeLayout) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mSpinner = (MaterialSpinner) findViewById(R.id.spinner);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        // Defaults to mode 1 when no extra is given; a mode of 2 selects spinner index 1, the
        // second item.
        int mode = getIntent().getIntExtra("mode", 1);
        mSpinner.setItems(getString(R.string.walk), getString(R.string.run), getString(R.string.bike));
        mSpinner.setSelectedIndex(mode - 1);

        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(WeekFragment.newInstance());
        mFragmentList.add(MonthFragment.newInstance());
        mFragmentList.add(YearFragment.newInstance());

        mAdapterViewPager = new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapterViewPager);

        //tagLayout 导航条来源数据
        String[] stringArray = getResources().getStringArray(R.array.history_sport_labels);
        // These tabs do not last: setupWithViewPager below clears the tabs and rebuilds them from
        // the adapter, which is why the titles are written a second time afterwards.
        for (int line = 0; line < stringArray.length; line++) {
            //文字
            mTabLayout.addTab(mTabLayout.newTab().setText(stringArray[line]));
        }
        //左右滑动时候底部的tablayout的tablayout跳转
        mTabLayout.setupWithViewPager(mViewPager);
        //利用stringArray的大小判断tablayout导航的数量
        for (int line = 0; line < stringArray.length; line++) {
            //设置导航的标题
            mTabLayout.getTabAt(line).setText(stringArray[line]);
        }

        mTabLayout.setTabIndicatorFullWidth(false);
        // Starts from the app's own color resource. When the skin library maps that resource to a
        // skin resource with a non-zero id, the skin's color replaces it.
        int color = ColorUtils.getColor(R.color.bar_color_history_sport);
        int resId = SkinCompatResources.getInstance().getTargetResId(this, R.color.bar_color_history_sport);
        if (resId != 0) {
            color = SkinCompatResources.getInstance().getSkinResources().getColor(resId, null);
        }
        mToolbar.setBackgroundColor(color);
        mImgBack.setImageResource(R.mipmap.equipment_back_icon);
    }

    @Override
    public void initListener() {
        // position is 0-based, so adding one restores the same 1-based mode numbering used by the
        // "mode" extra and getSportMode.
        mSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> {
            for (int i = 0; i < mAdapterViewPager.getCount(); i++) {
                NewBaseFragment fragment = (NewBaseFragment) mAdapterViewPager.getItem(i);
                fragment.setData(position + 1);
            }
        });
    }

    /**
     * Returns 1, 2 or 3 for the three spinner items, matching the value passed to each fragment's
     * setData.
     */
    public int getSportMode() {
        return mSpinner.getSelectedIndex() + 1;
    }
}
