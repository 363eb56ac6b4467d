/*
 * Declares the contract between MineFragment and a layout-specific UI for its Mine screen. It
 * covers set-up methods that bind views and wire clicks, nullable getters for views a layout may
 * not have, and setters that push text, visibility and the avatar into the screen. A caller
 * holding this type can drive the screen without knowing the concrete layout class.
 */
package xfkj.fitpro.ui.mine;

import android.view.View;

import androidx.annotation.Nullable;

import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.view.RxRunTextView;

/**
 * MineFragment UI 接口
 */
public interface IMineUI {

    /**
     * 初始化 UI
     */
    void initViews(MineFragment fragment, View rootView);

    /**
     * 设置监听器
     */
    void setListeners(View rootView);


    // getter -----------------------------------------------------------------------------------------------------------------------------------------------------

    @Nullable View getSpaceModifyPsd();

    /**
     * Every getter is nullable, so an implementation may return null for a view its layout lacks.
     */
    @Nullable View getDividerWechat();

    @Nullable View getTvPersonalInfo();

    @Nullable View getImgPersonEnter();

    @Nullable View getLlPersonalInfo();

    @Nullable View getTvAbout();

    @Nullable View getTvFeedback();

    @Nullable View getTvUserId();

    @Nullable View getTvModifyPwd();

    @Nullable View getBtnLogout();

    @Nullable View getTvWeekSteps();

    @Nullable View getTvWeekKm();

    @Nullable View getTvBestSteps();

    @Nullable View getTvKm();

    @Nullable View getTvWechat();

    @Nullable View getTvAppInstructions();

    @Nullable View getTvAppManual();

    @Nullable View getTvFaq();

    @Nullable View getTvExportPersonalData();

    @Nullable View getCircleImageView();

    @Nullable RxRunTextView getTvUserName();

    //setter -----------------------------------------------------------------------------------------------------------------------------------------------------

    void setUserIdText(String text);

    void setUserNameText(String text);

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    void setModifyPwdVisibility(int visibility);

    void setLogoutButtonText(String text);

    void setWeekStepsText(String text);

    void setWeekKmText(String text);

    void setBestStepsText(String text);

    void setKmText(String text);

    void setWechatVisibility(int visibility);

    void setAppInstructionsVisibility(int visibility);


    /**
     * Receives the avatar location. DefaultMineUI passes it to GlideUitls.loadLocal.
     */
    void setUserAvatar(String s);

    /**
     * Returns the fragment that was given to initViews.
     */
    MineFragment getFragment();
}
