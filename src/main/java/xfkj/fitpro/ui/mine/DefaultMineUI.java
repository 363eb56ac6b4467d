/*
 * Binds the Mine screen's default layout to its fragment. initViews stores the fragment and looks
 * up each view by id. setListeners then routes clicks on those views to the fragment's handler
 * methods. The setters push text, visibility and the avatar image into whichever views were found.
 * Any lookup can come back null, so every listener registration and setter checks its view first
 * and does nothing when the view is absent. initViews must run before setListeners, because
 * listeners go only on views already stored and setListeners returns early while fragment is still
 * null.
 */
package xfkj.fitpro.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

import xfkj.fitpro.R;
import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.utils.glide.GlideUitls;
import xfkj.fitpro.view.RxRunTextView;

/**
 * MineFragment Default实现
 * 封装 Default 布局的所有 View 和相关交互逻辑
 */
public class DefaultMineUI implements IMineUI {

    private static final String TAG = "DefaultMineUI";

    /**
     * Set by initViews even when rootView is null. The click lambdas and setUserAvatar read this
     * field at the moment they run, not when they were registered.
     */
    protected MineFragment fragment;

    // Default 布局找到的需要监听的UI
    @Nullable private View mTvAppInstructions;      // 说明记录（有id）
    /**
     * Shown and hidden together with mTvAppInstructions by setAppInstructionsVisibility.
     */
    @Nullable private View mSpaceAppInstructions;   // 说明记录下的空格（有id）
    @Nullable private View mTvAppManual;            // APP说明（有id）
    @Nullable private View mTvFaq;                  // 常见QA（有id）
    @Nullable private View mTvExportPersonalData;   // 导出个人数据（有id）
    @Nullable private View mTvPersonalInfo;         // 个人信息（有id）
    @Nullable private View mImgPersonEnter;         // 个人信息下的图标（有id）
    @Nullable private View mLlPersonalInfo;         // 个人信息下的LL（有id）
    /**
     * Held as a plain View. setUserAvatar loads an image into it only when it is actually a
     * CircleImageView.
     */
    @Nullable private View mCircleImageView;        // 用户头像（有id）
    @Nullable private View mTvModifyPwd;            // 修改密码（有id）
    /**
     * Follows mTvModifyPwd's visibility in setModifyPwdVisibility.
     */
    @Nullable private View mSpaceModifyPsd;         // 修改密码下的空格（有id）
    @Nullable private View mTvAbout;                // 关于（有id）
    @Nullable private View mTvFeedback;             // 用户反馈（有id）
    @Nullable private View mBtnLogout;              // 退出按钮（有id）

    // 需要初始化/更新显示的控件
    @Nullable private View mTvUserId;               // 用户ID（有id）
    /**
     * Assigned only when the view under tv_user_name is an RxRunTextView, which lets the setter
     * call setText without a cast.
     */
    @Nullable private RxRunTextView mTvUserName;    // 用户名（有id）
    @Nullable private View mTvWeekSteps;            // 本周累计步数（有id）
    @Nullable private View mTvWeekKm;               // 本周累计千米数（有id）
    @Nullable private View mTvBestSteps;            // 历史最高步数（有id）
    @Nullable private View mTvKm;                   // 总公里数（有id）
    @Nullable private View mTvWechat;               // 微信（有id）
    /**
     * Follows mTvWechat's visibility in setWechatVisibility.
     */
    @Nullable private View mDividerWechat;          // 微信下的分隔线（有id）

    @Override
    public void initViews(MineFragment fragment, View rootView) {
        this.fragment = fragment;

        // The fragment is recorded before this check, so it is kept even when there is no root to
        // search. In that case every view field keeps its previous value, which is null on a first
        // call.
        if (rootView == null) return;

        // 可监听的控件（有id）
        mTvAppInstructions = rootView.findViewById(R.id.tv_app_instructions);
        mSpaceAppInstructions = rootView.findViewById(R.id.space_app_instructions);
        mTvAppManual = rootView.findViewById(R.id.tv_app_manual);
        mTvFaq = rootView.findViewById(R.id.tv_faq);
        mTvExportPersonalData = rootView.findViewById(R.id.tv_export_personal_data);
        mCircleImageView = rootView.findViewById(R.id.circle_imageView);
        mTvUserId = rootView.findViewById(R.id.tv_user_id);
        mTvModifyPwd = rootView.findViewById(R.id.tv_modify_pwd);
        mBtnLogout = rootView.findViewById(R.id.btn_logout);
        mTvWeekSteps = rootView.findViewById(R.id.tv_week_steps);
        mTvWeekKm = rootView.findViewById(R.id.week_km);
        mTvBestSteps = rootView.findViewById(R.id.tv_best_steps);
        mSpaceModifyPsd = rootView.findViewById(R.id.space_modify_psd);
        mTvKm = rootView.findViewById(R.id.tv_km);
        mDividerWechat = rootView.findViewById(R.id.divider_wechat);
        mTvWechat = rootView.findViewById(R.id.tv_wechat);
        mTvPersonalInfo = rootView.findViewById(R.id.tv_personal_info);
        mImgPersonEnter = rootView.findViewById(R.id.img_person_enter);
        mLlPersonalInfo = rootView.findViewById(R.id.ll_personal_info);
        mTvAbout = rootView.findViewById(R.id.tv_about);
        mTvFeedback = rootView.findViewById(R.id.tv_feedback);

        // Looked up into a local first so the cast below happens only after the instanceof check.
        // A view of any other type leaves mTvUserName unassigned.
        View ivName = rootView.findViewById(R.id.tv_user_name);
        if (ivName instanceof RxRunTextView){
            mTvUserName = (RxRunTextView) ivName;
        }
    }

    @Override
    public void setListeners(View rootView) {
        // The stored fields, not rootView, are what get wired here, so rootView serves only as a
        // non-null guard. Without a fragment from initViews, no listener is attached at all.
        if (fragment == null || rootView == null) return;

        // 点击事件
        // 说明记录
        if (mTvAppInstructions != null) {
            mTvAppInstructions.setOnClickListener(v -> {
                // Copies the field into a local at click time, so the handler reaches the current
                // fragment. The null check covers initViews having since been called with a null
                // fragment.
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvAppInstructionsClicked();
                }
            });
        }

        // APP使用说明
        if (mTvAppManual != null) {
            mTvAppManual.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvAppManualClicked();
                }
            });
        }

        // 常见问题
        if (mTvFaq != null) {
            mTvFaq.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvFaqClicked();
                }
            });
        }

        // 导出个人数据
        if (mTvExportPersonalData != null) {
            mTvExportPersonalData.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvExportPersonalDataClicked();
                }
            });
        }

        // 个人信息（文字）
        if (mTvPersonalInfo != null) {
            mTvPersonalInfo.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvPersonalInfoClicked();
                }
            });
        }

        // 用户头像，跳转到个人信息
        if (mCircleImageView != null) {
            // The avatar, the enter icon and the row layout all call the same personal-info
            // handler as the text, giving four click targets for one action.
            mCircleImageView.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvPersonalInfoClicked();
                }
            });
        }

        // 个人信息（图标），跳转到了个人信息
        if (mImgPersonEnter != null) {
            mImgPersonEnter.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvPersonalInfoClicked();
                }
            });
        }

        // 个人信息（LL），跳转到个人信息
        if (mLlPersonalInfo != null) {
            mLlPersonalInfo.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvPersonalInfoClicked();
                }
            });
        }

        // 修改密码
        if (mTvModifyPwd != null) {
            mTvModifyPwd.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvModifyPwdClicked();
                }
            });
        }

        // 关于
        if (mTvAbout != null) {
            mTvAbout.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvAboutClicked();
                }
            });
        }

        // 微信
        if (mTvWechat != null) {
            mTvWechat.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvWechatClicked();
                }
            });
        }

        // 用户反馈
        if (mTvFeedback != null) {
            mTvFeedback.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMTvFeedBackClicked();
                }
            });
        }


        // 退出登录
        if (mBtnLogout != null) {
            mBtnLogout.setOnClickListener(v -> {
                MineFragment fragment = this.fragment;
                if (fragment != null){
                    fragment.onMBtnLogoutClicked();
                }
            });
        }


    }


    // getter
    @Nullable
    public View getSpaceModifyPsd() {
        // Like every getter here, returns the stored field as is. The result is null when the
        // layout had no such id or initViews has not run, so callers must check before use.
        return mSpaceModifyPsd;
    }

    @Nullable
    public View getDividerWechat() {
        return mDividerWechat;
    }

    @Nullable
    public View getTvPersonalInfo() {
        return mTvPersonalInfo;
    }

    @Nullable
    public View getImgPersonEnter() {
        return mImgPersonEnter;
    }

    @Nullable
    public View getLlPersonalInfo() {
        return mLlPersonalInfo;
    }

    @Nullable
    public View getTvAbout() {
        return mTvAbout;
    }

    @Nullable
    public View getTvFeedback() {
        return mTvFeedback;
    }

    @Nullable
    public View getTvUserId() {
        return mTvUserId;
    }

    @Nullable
    public View getTvModifyPwd() {
        return mTvModifyPwd;
    }

    @Nullable
    public View getBtnLogout() {
        return mBtnLogout;
    }

    @Nullable
    public View getTvWeekSteps() {
        return mTvWeekSteps;
    }

    @Nullable
    public View getTvWeekKm() {
        return mTvWeekKm;
    }

    @Nullable
    public View getTvBestSteps() {
        return mTvBestSteps;
    }

    @Nullable
    public View getTvKm() {
        return mTvKm;
    }

    @Nullable
    public View getTvWechat() {
        return mTvWechat;
    }

    @Nullable
    public View getTvAppInstructions() {
        return mTvAppInstructions;
    }

    @Nullable
    public View getTvAppManual() {
        return mTvAppManual;
    }

    @Nullable
    public View getTvFaq() {
        return mTvFaq;
    }

    @Nullable
    public View getTvExportPersonalData() {
        return mTvExportPersonalData;
    }


    @Nullable
    public View getCircleImageView() {
        return mCircleImageView;
    }

    @Nullable
    public RxRunTextView getTvUserName() {
        return mTvUserName;
    }


    // 设置状态 -------------------------------------------------------------------------------------
    public void setUserIdText(String text) {
        // Writes only when the view is a TextView. Otherwise the text is dropped without error.
        if (mTvUserId != null && mTvUserId instanceof TextView){
            ((TextView)mTvUserId).setText(text);
        }
    }

    public void setUserNameText(String text) {
        if (mTvUserName != null){
            // No type check is needed because the field is already typed RxRunTextView.
            mTvUserName.setText(text);
        }
    }

    /**
     * The value goes straight to View.setVisibility, so it is expected to be View.VISIBLE,
     * INVISIBLE or GONE. The row and its spacer are guarded separately, so either one still
     * updates when the other is missing.
     */
    public void setModifyPwdVisibility(int visibility) {
        if (mTvModifyPwd != null){
            mTvModifyPwd.setVisibility(visibility);
        }

        if (mSpaceModifyPsd != null){
            mSpaceModifyPsd.setVisibility(visibility);
        }
    }

    public void setLogoutButtonText(String text) {
        // The logout control is stored as a View, so the label is written only if it is a
        // TextView. Button is a subclass of TextView and therefore qualifies.
        if (mBtnLogout != null && mBtnLogout instanceof TextView){
            ((TextView)mBtnLogout).setText(text);
        }
    }

    /**
     * The text arrives already formatted. No number or unit conversion happens here, and the same
     * holds for the other week, best and total setters below.
     */
    public void setWeekStepsText(String text) {
        if (mTvWeekSteps != null && mTvWeekSteps instanceof TextView){
            ((TextView)mTvWeekSteps).setText(text);
        }
    }

    public void setWeekKmText(String text) {
        if (mTvWeekKm != null && mTvWeekKm instanceof TextView){
            ((TextView)mTvWeekKm).setText(text);
        }
    }

    public void setBestStepsText(String text) {
        if (mTvBestSteps != null && mTvBestSteps instanceof TextView){
            ((TextView)mTvBestSteps).setText(text);
        }
    }

    public void setKmText(String text) {
        if (mTvKm != null && mTvKm instanceof TextView){
            ((TextView)mTvKm).setText(text);
        }
    }

    /**
     * Toggles the entry and its divider together, each guarded on its own.
     */
    public void setWechatVisibility(int visibility) {
        // 微信
        if (mTvWechat != null){
            mTvWechat.setVisibility(visibility);
        }

        // 微信下面的分隔线
        if (mDividerWechat != null){
            mDividerWechat.setVisibility(visibility);
        }
    }

    public void setAppInstructionsVisibility(int visibility) {
        // Unlike the other visibility setters, this one needs both views present. If either is
        // missing, neither changes.
        if (mTvAppInstructions != null && mSpaceAppInstructions != null){
            mTvAppInstructions.setVisibility(visibility);
            mSpaceAppInstructions.setVisibility(visibility);
        }
    }

    @Override
    public void setUserAvatar(String avatarUrl) {

        // Loads only when the avatar view is a CircleImageView and a fragment exists to supply the
        // Context passed to GlideUitls.loadLocal.
        if (mCircleImageView != null && mCircleImageView instanceof CircleImageView){
            if(fragment != null) {
                GlideUitls.loadLocal(fragment.getContext(), avatarUrl, ((CircleImageView)mCircleImageView));
            }
        }



    }

    @Override
    public MineFragment getFragment() {
        // Returns whatever initViews stored, which is null before it runs.
        return fragment;
    }
}
