package xfkj.fitpro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.iwellfitness.urllib.ManualUrlConfig;
import com.iwellfitness.urllib.UrlBuilderUtils;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.listener.NativeAdListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.AboutActivity;
import xfkj.fitpro.activity.ModifyPasswordActivity;
import xfkj.fitpro.activity.WxUploadActivity;
import xfkj.fitpro.activity.feedback.FeedbackListActivity;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.business.BusinessFactory;
import xfkj.fitpro.business.mine.IMineBusiness;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.UpgradeUsrInfoEvent;
import xfkj.fitpro.imp.ManualRefreshInterface;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.ui.UIFactory;
import xfkj.fitpro.ui.mine.IMineUI;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.ExportDataUtils;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MySPUtils;

public class MineFragment extends NewBaseFragment implements ManualRefreshInterface {
    
    protected IMineBusiness mineBusiness;
    protected IMineUI mineUI;
    private LeReceiver leReceiver;
    private boolean isShow;
    private android.view.ViewGroup mineBannerContainer;

    
    /**
     * Receives the messages that LeReceiver posts, since the receiver is built with this handler
     * in initData. The callback returns false, so Handler's own handleMessage still runs after it.
     * The no-argument-looper constructor binds the handler to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(msg -> {
        handleMsg(msg);
        return false;
    });
    
    /**
     * Message 14 also refreshes sport statistics. Every message, including 14, then re-evaluates
     * whether the instructions entry should be shown.
     */
    private void handleMsg(Message msg) {
        // 消息 14：刷新运动统计
        if (msg.what == 14) {
            if (mineBusiness != null) {
                mineBusiness.refreshSportStatistics();
            }
        }
        if (mineBusiness != null) {
            mineBusiness.checkShowInstructions();
        }
    }

    /**
     * mineUI is created here, before initData runs, so that initData can hand it to the business
     * layer. If the factory returns null or mInflate is missing, the UI's views are never set up.
     */
    @Override
    protected void initViews() {
        super.initViews();
        
        // 使用工厂创建合适的UI实例
        mineUI = UIFactory.createMineUI(this);
        
        // 初始化UI
        if (mineUI != null && mInflate != null) {
            mineUI.initViews(this, mInflate);
        }
    }

    /**
     * The receiver is registered here and unregistered in onPause, so broadcasts reach the handler
     * only while the fragment is resumed. User info, statistics and the instructions check are
     * refreshed each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
        if (mineBusiness != null) {
            mineBusiness.refreshUserInfo();
            mineBusiness.refreshSportStatistics();
            mineBusiness.checkShowInstructions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    /**
     * The native ad attached to the container is destroyed, and the reference is cleared. An
     * onAdLoaded callback that arrives after teardown then finds null and leaves the view alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 销毁信息流广告，避免泄漏
        if (mineBannerContainer != null) {
            AdManager.getInstance().destroyNativeAd(mineBannerContainer);
            mineBannerContainer = null;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The receiver is built here but registered only in onResume.
        leReceiver = new LeReceiver(mContext, handler);
        
        // 初始化业务逻辑
        mineBusiness = BusinessFactory.createMineBusiness();
        mineBusiness.init(this, savedInstanceState);
        
        // 设置UI实例到业务层
        if (mineBusiness != null && mineUI != null) {
            // The business layer reaches the UI only if initViews already produced mineUI;
            // otherwise setUI is never called.
            mineBusiness.setUI(mineUI);
        }
        
        // 初始化UI状态
        if (mineUI != null) {
            // The button label follows the current login state: "logout" when logged in, "login"
            // otherwise.
            mineUI.setLogoutButtonText(getString(DBHelper.isLogin() ? R.string.logout : R.string.login));
            // The WeChat entry is visible only when both conditions hold: the stored area equals 0
            // and WeChat sport is supported. Every other combination hides it with GONE.
            if (MySPUtils.getArea() == 0 && MySPUtils.isSurpportWXSport()) {
                mineUI.setWechatVisibility(View.VISIBLE);
            } else {
                mineUI.setWechatVisibility(View.GONE);
            }
        }
        
        // 刷新数据
        if (mineBusiness != null) {
            mineBusiness.refreshSportStatistics();
            mineBusiness.checkShowInstructions();
        }

        // 拉取信息流原生广告
        boolean currentIsShowAdv = CommonUtils.isShowAdv();
        // getActivity() can return null if the fragment is detached. That null is checked before
        // loading the ad.
        FragmentActivity activity = getActivity();
        // 先按 id 名查找广告容器，找不到时遍历视图树按资源名查找
        int feedContainerId = 0;
        if (mInflate != null) {
            // getIdentifier returns 0 when no matching id is resolved, and the direct lookup is
            // then skipped.
            feedContainerId = getResources().getIdentifier("mine_banner_container", "id", null);
            if (feedContainerId != 0) {
                mineBannerContainer = mInflate.findViewById(feedContainerId);
            }
            // The tree search runs whenever the direct lookup fails, whether the id was 0 or
            // findViewById found no such view.
            if (mineBannerContainer == null) {
                mineBannerContainer = findViewGroupByEntryName(mInflate, "mine_banner_container");
                Log.d(TAG, "[MineAd] fallback findViewGroupByEntryName: " + (mineBannerContainer != null ? "found" : "null"));
            }
        }
        Log.d(TAG, "[MineAd] isShowAdv=" + currentIsShowAdv
                + ", feedContainerId=" + feedContainerId
                + ", mineBannerContainer=" + (mineBannerContainer != null ? "ok" : "null")
                + ", activity=" + (activity != null ? "ok" : "null")
                + ", mInflate=" + (mInflate != null ? "ok" : "null"));

        // This is the same AdManager singleton used in onDestroyView. It is null-checked before
        // its state is logged and before it is used.
        com.fenrozo.android.adlib.core.AdManager adManager = com.fenrozo.android.adlib.core.AdManager.getInstance();
        if (adManager != null) {
            Log.d(TAG, "[MineAd] AdManager.isInitialized=" + adManager.isInitialized()
                    + ", currentProvider=" + (adManager.getCurrentProvider() != null ? adManager.getCurrentProvider().getProviderType() : "null"));
        } else {
            Log.e(TAG, "[MineAd] AdManager.getInstance() is null");
        }

        // The feed ad loads only when all four conditions hold: ads enabled, container found,
        // activity attached and manager present.
        if (currentIsShowAdv && mineBannerContainer != null && activity != null && adManager != null) {
            Log.d(TAG, "[MineAd] calling loadMineFeed");
            adManager.loadMineFeed(activity, mineBannerContainer, new NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is made visible only after a successful load. A failure leaves
                    // its visibility as the layout defined it.
                    Log.d(TAG, "[MineAd] onAdLoaded, setting container VISIBLE");
                    if (mineBannerContainer != null) {
                        mineBannerContainer.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onAdFailed(int code, String reason) {
                    Log.e(TAG, "[MineAd] onAdFailed: code=" + code + ", msg=" + reason);
                }
                @Override
                public void onAdClicked() {
                    Log.d(TAG, "[MineAd] onAdClicked");
                }
                @Override
                public void onAdClosed() {
                    Log.d(TAG, "[MineAd] onAdClosed");
                }
            });
        } else {
            // Each failing condition is logged separately, so several warnings may appear for one
            // skipped load.
            if (!currentIsShowAdv) Log.w(TAG, "[MineAd] skip load: isShowAdv=false");
            if (mineBannerContainer == null) Log.w(TAG, "[MineAd] skip load: mineBannerContainer is null (feedContainerId=" + feedContainerId + ")");
            if (activity == null) Log.w(TAG, "[MineAd] skip load: activity is null");
            if (adManager == null) Log.w(TAG, "[MineAd] skip load: AdManager is null");
        }
    }

    /**
     * Depth-first, pre-order search for the first ViewGroup whose id resolves to the given
     * resource entry name. Non-ViewGroup views, including leaves, return null at once and are
     * never matched.
     */
    private ViewGroup findViewGroupByEntryName(View view, String entryName) {
        if (view == null || entryName == null || !(view instanceof ViewGroup)) {
            return null;
        }
        try {
            int id = view.getId();
            if (id != View.NO_ID) {
                // getResourceEntryName throws for ids that are not in the resources, such as
                // generated ids. The catch below swallows that so the search goes on into the
                // children.
                String name = getResources().getResourceEntryName(id);
                if (entryName.equals(name)) {
                    return (ViewGroup) view;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        ViewGroup group = (ViewGroup) view;
        // Children are searched in index order, and the first match found in any subtree wins. For
        // example, if both child 0 and child 2 contain a match, child 0's match is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewGroup found = findViewGroupByEntryName(group.getChildAt(i), entryName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void initListener() {
        // Listener wiring is delegated to the UI object and needs the inflated root.
        if (mineUI != null && mInflate != null) {
            mineUI.setListeners(mInflate);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    
    // 事件处理方法
    public void onMTvAppInstructionsClicked() {
        // An empty stored software version is treated as "no device connected". In that case a
        // toast is shown and no page is opened.
        String softVersion = MySPUtils.getSoftVersion();
        if (StringUtils.isEmpty(softVersion)) {
            ToastUtils.showShort(R.string.unconnected);
        } else {
            // 使用统一的URL构建工具
            String url = UrlBuilderUtils.buildDeviceManualUrl();

            Log.i(TAG, "onMTvAppInstructionsClicked: " + url);
            ManualUrlConfig.openUrl(requireContext(), url, getString(R.string.app_instructions), true);
        }
    }
    
    public void onMTvAppManualClicked() {
        // 使用统一的URL构建工具
        String url = UrlBuilderUtils.buildAppManualUrl();

        ManualUrlConfig.openUrl(requireContext(), url, getString(R.string.app_manual));
    }
    
    public void onMTvFaqClicked() {
        // 使用统一的URL构建工具
        String url = UrlBuilderUtils.buildFaqUrl();

        ManualUrlConfig.openUrl(requireContext(), url, getString(R.string.faq));
    }
    
    
    
    /**
     * Export requires all three conditions: a logged-in user, a non-empty stored Bluetooth
     * address, and Constant.BleState equal to 1. Otherwise a single tips toast covers every
     * failing case.
     */
    public void onMTvExportPersonalDataClicked() {
        // 检查用户是否已登录
        String macAddress = MySPUtils.getBluetoothAddress();

        Log.i(TAG, "onMTvExportPersonalDataClicked: " + macAddress + "," + Constant.BleState);
        
        if (!DBHelper.isLogin() || StringUtils.isEmpty(macAddress) || Constant.BleState != 1) {
            ToastUtils.showShort(R.string.export_personal_data_tips);
            return;
        }
        
        // 显示确认对话框
        showExportPersonalDataDialog();
    }
    
    /**
     * The dialog is shown before the button listeners are attached. Both buttons dismiss it, and
     * only confirm goes on to the export request.
     */
    private void showExportPersonalDataDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.export_user_data, null);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
        
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // 执行导出操作
            exportUserWatchData();
        });
    }
    
    private void exportUserWatchData() {
        // The token and address are read again at request time rather than reused from the earlier
        // check.
        String userToken = DBHelper.getUserToken();
        String macAddress = MySPUtils.getBluetoothAddress();
        
        HttpHelper.getInstance().exportUserWatchData(userToken, macAddress, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 显示加载对话框
                DialogHelper.showDialog(mContext, R.string.exporting);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A null body hides the loading dialog and shows a generic network error.
                if (responseBody != null) {
                    try {
                        // 先读取全部响应体字节，避免流被提前消费后无法读取
                        byte[] bodyBytes = responseBody.bytes();

                        // 检查响应是否为 JSON 格式的错误响应
                        if (isJsonErrorResponse(bodyBytes)) {
                            DialogHelper.hideDialog();
                            // 解析错误信息
                            String errorMessage = parseErrorMessage(bodyBytes);
                            Log.e(TAG, "导出个人数据失败: " + errorMessage);
                            
                            // 显示用户友好的错误提示
                            ToastUtils.showShort(getString(R.string.please_login_again));
                            
                            // 如果是 token 相关错误，跳转到登录页
                            if (errorMessage != null && errorMessage.contains("token已超时") || 
                                errorMessage != null && errorMessage.contains("token过期") ||
                                errorMessage != null && errorMessage.contains("token无效")) {
                                // After 2000 ms, user data is cleared, the login screen opens and
                                // all activities are finished. This leaves time for the toast to
                                // appear first.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    DBHelper.clearUserData();
                                    ActivityUtils.startActivity(LoginActivity.class);
                                    ActivityUtils.finishAllActivities();
                                }, 2000);
                            }
                            return;
                        }

                        // 使用 ExportDataUtils 工具类下载并发送压缩数据
                        ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), bodyBytes);
                        // The loading dialog stays up until this callback reports success or
                        // failure.
                        ExportDataUtils.downloadAndSendExportData(newResponseBody, mContext, new ExportDataUtils.ExportDataCallback() {
                            @Override
                            public void onSuccess(File fitDataFile, String emailAddress) {
                                // 隐藏对话框
                                DialogHelper.hideDialog();
                                // 显示成功提示
                                ToastUtils.showShort(R.string.export_personal_data_success);
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                // 隐藏对话框
                                DialogHelper.hideDialog();
                                // 处理错误
                                Log.e(TAG, "导出个人数据失败: " + errorMessage);
                                ToastUtils.showShort(getString(R.string.network_error) + ": " + errorMessage);
                            }
                        });
                    } catch (IOException e) {
                        DialogHelper.hideDialog();
                        Log.e(TAG, "读取响应体失败: " + e.getMessage(), e);
                        ToastUtils.showShort(getString(R.string.network_error) + ": " + e.getMessage());
                    }
                } else {
                    DialogHelper.hideDialog();
                    ToastUtils.showShort(R.string.network_error);
                }
            }

            // Transport or HTTP failures arrive here instead of onNext, and the dialog is hidden
            // in this path too.
            @Override
            public void onError(Throwable e) {
                // 隐藏对话框
                DialogHelper.hideDialog();
                Log.e(TAG, "导出个人数据失败: " + e.getMessage(), e);
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onComplete() {
                // 导出流程完成
                Log.i(TAG, "导出个人数据完成");
            }
        });
    }
    
    /**
     * 检查响应是否为 JSON 格式的错误响应
     * @param bytes 响应体的字节数组
     * @return 如果是 JSON 错误响应返回 true，否则返回 false
     */
    private boolean isJsonErrorResponse(byte[] bytes) {
        // Empty or null input counts as "not an error", so it falls through to normal export
        // handling.
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        
        try {
            // 尝试将字节数组转换为字符串，检查是否是 JSON 格式
            String content = new String(bytes, StandardCharsets.UTF_8);
            // A cheap text check runs before real parsing. For example, {"success":false,...} is
            // parsed and returns true, while {"success":true} and bytes of a zip archive (which
            // don't start with "{") return false.
            if (content.trim().startsWith("{") && content.contains("\"success\"")) {
                // 尝试解析 JSON 并检查 success 字段
                JsonObject jsonObject = JsonParser.parseString(content).getAsJsonObject();
                // A missing or non-boolean "success" field, or any parse failure, ends in false
                // through the catch. So only an explicit false marks an error.
                if (jsonObject.has("success") && !jsonObject.get("success").getAsBoolean()) {
                    // success 为 false，说明是错误响应
                    return true;
                }
            }
        } catch (Exception e) {
            // 不是 JSON 格式，可能是正常的 zip 文件，忽略
            Log.d(TAG, "响应不是 JSON 格式，可能是正常的 zip 文件: " + e.getMessage());
        }
        
        return false;
    }
    
    /**
     * 解析错误响应中的错误信息
     * @param bytes 响应体的字节数组
     * @return 错误信息字符串
     */
    private String parseErrorMessage(byte[] bytes) {
        // Fallback strings are returned instead of null. Callers therefore always get a message,
        // though only a real "error.message" can match the token phrases.
        if (bytes == null || bytes.length == 0) {
            return "未知错误";
        }
        
        try {
            String content = new String(bytes, "UTF-8");
            JsonObject jsonObject = JsonParser.parseString(content).getAsJsonObject();
            if (jsonObject.has("error")) {
                // getAsJsonObject throws if "error" is not an object. That exception is caught and
                // turned into the parse-failure message.
                JsonObject errorObj = jsonObject.getAsJsonObject("error");
                if (errorObj.has("message")) {
                    return errorObj.get("message").getAsString();
                }
            }
            return "服务器返回错误";
        } catch (Exception e) {
            Log.e(TAG, "解析错误信息失败: " + e.getMessage());
            return "解析错误信息失败";
        }
    }
    
    public void onMTvPersonalInfoClicked() {
        ActivityUtils.startActivity(PersonalInfoActivity.class);
    }
    
    public void onMTvModifyPwdClicked() {
        ActivityUtils.startActivity(ModifyPasswordActivity.class);
    }
    
    public void onMTvAboutClicked() {
        ActivityUtils.startActivity(AboutActivity.class);
    }
    
    /**
     * The WeChat upload screen opens only after a device address has been stored; otherwise the
     * user is asked to bind first.
     */
    public void onMTvWechatClicked() {
        String currentBluetoothAddress = MySPUtils.getBluetoothAddress();
        if (!StringUtils.isEmpty(currentBluetoothAddress)) {
            ActivityUtils.startActivity(WxUploadActivity.class);
        } else {
            ToastUtils.showShort(R.string.first_bind_ring);
        }
    }
    
    public void onMTvFeedBackClicked() {
        // Feedback history requires a logged-in user.
        if (DBHelper.isLogin()) {
            ActivityUtils.startActivity(FeedbackListActivity.class);
        } else {
            ToastUtils.showShort(R.string.please_login);
        }
    }
    
    /**
     * When logged in, a confirm dialog appears and the neutral button simply closes it. When
     * logged out, the same button just opens the login screen.
     */
    public void onMBtnLogoutClicked() {
        boolean isLogin = DBHelper.isLogin();
        if (isLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(getString(R.string.warn));
            builder.setMessage(getString(R.string.confirm_exit_login));
            builder.setNeutralButton(getString(R.string.cancel_txt), null);
            builder.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> {
                // The logout request runs only after confirmation. Local data is cleared only if
                // the server reports success.
                HttpHelper.getInstance().loginOut(new Observer<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DialogHelper.showDialog(mContext, R.string.logout);
                    }

                    @Override
                    public void onNext(BaseResponse<String> loginOutResp) {
                        // On success, both user data and uploaded-data records are cleared before
                        // the app restarts at the login screen with every other activity finished.
                        if (loginOutResp.isSuccess()) {
                            DBHelper.clearUserData();
                            DBHelper.clearUploadedData();
                            ActivityUtils.startActivity(LoginActivity.class);
                            ActivityUtils.finishAllActivities();
                        } else {
                            // A failed server response keeps the session and shows the server's
                            // error. The loading dialog is then closed in onComplete.
                            HttpErrorTips.showHttpError(loginOutResp.getError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.hideDialog();
                        ToastUtils.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.hideDialog();
                    }
                });
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            DialogHelper.correctDialog(dialog);
        } else {
            ActivityUtils.startActivity(LoginActivity.class);
        }
    }
    
    // 事件处理
    @Override
    public void onMessageEvent(Object msgObj) {
        // Only profile-update events are handled here. They refresh the user info shown on this
        // page, and all other events are ignored.
        if (msgObj instanceof UpgradeUsrInfoEvent) {
            if (mineBusiness != null) {
                mineBusiness.refreshUserInfo();
            }
        }
    }
    
    @Override
    public void initImmersionBar() {
        boolean isFitWindow;
        boolean darkStatusBar;
        boolean key_board_enable;
        int titleBarColor;

        // Window fitting and status-bar font darkness come from boolean resources, so they can
        // vary by resource qualifiers.
        isFitWindow = getResources().getBoolean(R.bool.home_menu_4_fit_window);
        darkStatusBar = getResources().getBoolean(R.bool.home_menu_4_dart_dark);
        titleBarColor = R.color.bar_color_home_4;
        key_board_enable = true;

        ImmersionBar bar = ImmersionBar.with(this)
                .keyboardEnable(key_board_enable)
                .fitsSystemWindows(isFitWindow)
                .statusBarDarkFont(darkStatusBar, 0.2f)
                .barColor(titleBarColor)
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable));
        // When the content does not fit system windows, the status bar is made transparent so the
        // content draws behind it.
        if (!isFitWindow) {
            bar.transparentStatusBar();
        }
        bar.init();
        
        // 手动设置窗口状态栏颜色
        EdgeToEdgeHelper.applyStatusBarColorIfNeeded(getActivity(), titleBarColor);
        EdgeToEdgeHelper.reapply(getActivity());
    }
    
    @Override
    public void refreshManualEntry(Boolean isShow) {
        // The flag is stored and the instructions entry is re-evaluated right away.
        this.isShow = isShow;
        if (mineBusiness != null) {
            mineBusiness.checkShowInstructions();
        }
    }
    
    @Override
    protected void localHandleMessage(Message msg) {
        super.localHandleMessage(msg);
        // Messages from the base class's own handler also trigger the instructions check, along
        // with LeReceiver messages and resume.
        if (mineBusiness != null) {
            mineBusiness.checkShowInstructions();
        }
    }
    
}
