/*
 * Abstract application base that prepares skin switching at startup, creates a shared handler,
 * gives CameraX its Camera2 defaults and serves itself as the context for IApp. onCreate finishes
 * the framework's own setup, then runs the skin setup before it assigns Constant.mHandler.
 * initManualUrlConfig is not invoked by onCreate. When a caller runs it, it registers a provider
 * that answers package name, device version and advertising questions from this application and
 * the shared preference helpers.
 */
package xfkj.fitpro.application;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDexApplication;

import com.iwellfitness.urllib.ManualUrlConfig;
import com.luck.picture.lib.app.IApp;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.circleimageview.app.SkinCircleImageViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater;

import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.skin.CustomSDCardLoader;
import xfkj.fitpro.utils.skin.ZipSDCardLoader;

/**
 * app基类，用来处理换肤的基本配置
 */

public abstract class BaseApplication extends MultiDexApplication implements IApp, CameraXConfig.Provider{
    protected static Context context;
    protected static String appName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Skin setup runs before the handler exists, so nothing in it can rely on
        // Constant.mHandler.
        initSkinModule();
        // A Handler built without a looper binds to the calling thread's looper. onCreate runs on
        // the main thread, so posts through this handler run on the UI thread.
        Constant.mHandler = new Handler();
    }

    /**
     * 初始化皮肤管理器
     */
    protected void initSkinModule() {
        // Any exception here is printed and swallowed so startup continues. If the chain throws,
        // vector compatibility is also left unset, because it sits inside the same try.
        try {
            // Every strategy and inflater is registered before loadSkin() is called, so all of
            // them are in place when a skin is applied.
            SkinCompatManager.withoutActivity(this)// 基础控件换肤初始化
                    .addStrategy(new CustomSDCardLoader())// 自定义的SD卡加载策略
                    .addStrategy(new ZipSDCardLoader()) //增加zip皮肤加载策略-支持Zip皮肤包
                    .addInflater(new SkinAppCompatViewInflater())// 基础控件换肤初始化
                    .addInflater(new SkinMaterialViewInflater())// material design 控件换肤初始化[可选]
                    .addInflater(new SkinConstraintViewInflater())// ConstraintLayout 控件换肤初始化[可选]
                    .addInflater(new SkinCardViewInflater()) // CardView v7 控件换肤初始化[可选]
                    // 加入circleimageview控件换肤
                    .addInflater(new SkinCircleImageViewInflater())
                    // 加入flycotablayout控件换肤
                    .addInflater(new SkinFlycoTabLayoutInflater())
                    .setSkinStatusBarColorEnable(true)                       // 开启状态栏换肤
                    .setSkinWindowBackgroundEnable(true)                     // 开启windowBackground换肤
                    .setSkinAllActivityEnable(true)                         // true:当前所有Activity设置更换皮肤，false:当前Activity可单独设置是否更换皮肤[可选]
                    .loadSkin();
            // 启用资源中的矢量图兼容支持
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each provider method reads its value only when it is called, not once at registration. Later
     * changes to the saved version or the advertising setting therefore reach ManualUrlConfig.
     */
    protected void initManualUrlConfig() {
        ManualUrlConfig.init(new ManualUrlConfig.Provider() {
            @Override
            public String getPackageName() {
                return BaseApplication.this.getPackageName();
            }

            @Override
            public String getDeviceVersion() {
                return MySPUtils.getSoftVersion();
            }

            @Override
            public boolean shouldShowAdv() {
                return CommonUtils.isShowAdv();
            }
        });
    }

    /**
     * CameraX 使用 Camera2 的默认配置
     * @return
     */
    @Override
    public CameraXConfig getCameraXConfig() {
        // CameraX asks the Application for this config, so every camera use in the app runs on the
        // Camera2 implementation with default settings.
        return Camera2Config.defaultConfig();
    }

    /**
     * Starts at -1. Because it is public and static, any class can read or change it for the life
     * of the process.
     */
    public static int flag = -1;

    @Override
    public Context getAppContext() {
        // Returns the application itself, so callers get an application-scoped context rather than
        // an activity's.
        return this;
    }

}
