package xfkj.fitpro.fragment.base;

import android.view.View;

/**
 * Base of the Home tab: the card click handlers that the home UI (ui.home.IHomeUI) wires up.
 */
public abstract class HomeBaseFragment extends TabBaseFragment {

    public abstract void onMImgbtnRefreshClicked(View v);

    public abstract void onMCardviewSportClicked();

    public abstract void onMCardviewHealthClicked();

    public abstract void onMCardviewHeartClicked();

    public abstract void onMCardviewHeart2Clicked();

    public abstract void onMCardviewBloodClicked();

    public abstract void onMCardviewSpoClicked();

    public abstract void onMCardviewSleepClicked();

    public abstract void onMCardviewXinDianClicked();

    public abstract void onMCardviewHealthHabitClicked();

    public abstract void onMRlRankHeaderClicked();

    public abstract void onMRlTargetContainerClicked();

    public abstract void onViewClicked(View v);
}
