/*
 * Base activity that fixes display density and font scale, locks portrait orientation and turns
 * stray launches into an app relaunch or a finish, before any layout is set. Each setContentView
 * overload then applies edge-to-edge insets and, if immersion is on, styles the status bar through
 * ImmersionBar. Subclasses get a main-thread Handler that feeds handleMsg, and an EventBus
 * registration held from onStart to onStop. They tune behaviour through overridable hooks such as
 * isLaunchActivity, isRegisterEventBus and isDarkFont. The skin library supplies the delegate and
 * calls applySkin, which recolours the status bar from the active skin.
 */
package xfkj.fitpro.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.utils.DisplayUtil;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.skin.SkinStatusBarUtils;

public abstract class BaseFrameActivity extends AppCompatActivity implements SkinCompatSupportable {
	protected Context mContext;
	protected Handler mHandler;
	// 沉浸式状态栏
	private boolean isImmersionBar = false;

	public BaseFrameActivity() {
		// Created in the constructor, so it exists before onCreate; it is bound to the main
		// looper, so handleMsg always runs on the UI thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleMsg(msg);
			}
	    };
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 统一默认 dpi 参考尺寸与密度，确保所有 dp 单位按相同标准计算
		DisplayUtil.setDefaultDisplay(this);
		super.onCreate(savedInstanceState);
		mContext = this;
		isImmersionBar = getResources().getBoolean(R.bool.isImmersionBar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 禁止横屏
		// The return skips the task-root check below, since the whole app is being restarted
		// anyway.
		if (!isLaunchActivity() && MyApplication.flag == -1) { // 防止返回桌面启动其他非主页面的activity
			AppUtils.relaunchApp(); // 重启app
			return;
		}
		/**
		 * 不排除有bug，这么写有效果的，多次按 Home 再打开 app 时，最上层的页面会被重启
		 */
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			// Only an activity that is not the task root and was started with the launcher's MAIN
			// intent is finished, leaving the task that already exists on screen.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onContentViewSet();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onContentViewSet();
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onContentViewSet();
	}

	/**
	 * Runs after each setContentView overload, so insets and bar styling act on the content that
	 * was just installed.
	 */
	private void onContentViewSet() {
		EdgeToEdgeHelper.apply(this, isFitsSystemWindows(), true);
		// The flag is read from resources in onCreate, so enableImmersionBar must be called after
		// super.onCreate and before setContentView to take effect.
		if (isImmersionBarEnabled()) {
			initImmersionBar();
		}
	}

	/**
	 * 重置应用内字体缩放为默认状态（1.0）。锁定 dp 的布局不响应系统字体缩放
	 */
	private void resetFontScale() {
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		if (config.fontScale != 1.0f) {
			config.fontScale = 1.0f;
			res.updateConfiguration(config, dm);
		}
	}

	/**
	 * 在 Activity 创建 context 时强制 fontScale=1.0
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * A null context skips the override and keeps the system font scale.
	 */
	private void overrideFontScale(Context context) {
		if (context == null) return;
		Configuration config = context.getResources().getConfiguration();
		config.fontScale = 1.0f;
		// ContextThemeWrapper rejects an override configuration once resources are in use, which
		// is why this runs from attachBaseContext.
		applyOverrideConfiguration(config);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop pairs the calls only if
		// isRegisterEventBus returns the same value both times.
		if (isRegisterEventBus()) {
			EventBusUtils.register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isRegisterEventBus()) {
			EventBusUtils.unregister(this);
		}
	}

	/**
	 * Gives every registered activity at least one subscriber method, which EventBus needs in
	 * order to register a class; subclasses add their own typed handlers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Object message) {

	}

	protected void initImmersionBar() {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		// Status bar is made transparent; the text shade comes from isDarkFont, which subclasses
		// may override per screen.
		immersionBar.fitsSystemWindows(false);
		immersionBar.transparentStatusBar();
		immersionBar.statusBarDarkFont(isDarkFont());
		immersionBar.navigationBarEnable(getNavigationBarEnable());
		immersionBar.init();
	}

    protected boolean isFitsSystemWindows() {
        return getResources().getBoolean(R.bool.fitsSystemWindows);
    }
	protected boolean isDarkFont() {
		return getResources().getBoolean(R.bool.isDarkFont);
	}

	protected boolean getNavigationBarEnable() {
		return getResources().getBoolean(R.bool.navigationBarEnable);
	}

	protected boolean isImmersionBarEnabled() {
		return isImmersionBar ? true : false;
	}

	protected void enableImmersionBar() {
		this.isImmersionBar = true;
	}

    @Override
    public AppCompatDelegate getDelegate() {
        // Swapping in the skin delegate lets skin changes reach this activity's views and triggers
        // applySkin.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void applySkin() {
        updateStatusBarColor();
    }

    private void updateStatusBarColor() {
        // 修改活动状态栏颜色
        getWindow().setStatusBarColor(SkinCompatResources.getColor(this, R.color.status_bar_color));
        // 为了解决那些不支持换肤的页面状态栏颜色一致的问题
        // 如果让这个属性支持换肤，这样可以让那些不支持换肤的页面不用修改java代码，只要在皮肤包中增加这个属性值即可改变所有界面的状态栏
        boolean defaultIsDarkFont = getResources().getBoolean(R.bool.isDarkFont);
        // A result of 0 means the active skin does not override isDarkFont, so the app's own value
        // is kept.
        int isDarkFontId = SkinCompatResources.getInstance().getTargetResId(this, R.bool.isDarkFont);
        boolean targetIsDarkFont;
        if (isDarkFontId != 0) {
            targetIsDarkFont = SkinCompatResources.getInstance().getSkinResources().getBoolean(isDarkFontId);
        } else {
            targetIsDarkFont = defaultIsDarkFont;
        }
        // 根据皮肤中的 isDarkFont 设置状态栏模式
        if (!targetIsDarkFont) {
            SkinStatusBarUtils.setStatusBarDarkMode(this);
        } else {
            SkinStatusBarUtils.setStatusBarLightMode(this);
        }
    }

	/**
	 * Returns a colour resource id, not a resolved colour value.
	 */
	protected int getBarColor() {
		return R.color.bar_color;
	}
	
	/**
	 * The launcher screen overrides this to true so it is exempt from the relaunch check in
	 * onCreate.
	 */
	protected boolean isLaunchActivity() {
		return false;
	}
	
	protected boolean isRegisterEventBus() {
		return true;
	}
	
	/**
	 * Empty by default; subclasses override it to handle messages sent to mHandler.
	 */
	protected void handleMsg(Message msg){};




	
}
