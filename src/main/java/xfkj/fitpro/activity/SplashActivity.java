package xfkj.fitpro.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.core.IAdProvider;
import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.SplashAdListener;

import xfkj.fitpro.activity.permission.DataAccessRationaleActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.databinding.ActivityWelcomeBinding;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.adv.ManualAdHelper;

/**
 * The launcher: marks the app as started, runs the welcome start-up, and shows the splash ad when
 * ads are on. The next page (the data-access page on the first launch, then home) opens once, when
 * the ad closes or fails, or when its timeout passes.
 */
public class SplashActivity extends WelcomeActivity {
    private ActivityWelcomeBinding mBinding;
    private boolean isNextStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before BaseFrameActivity.onCreate, so no later screen relaunches the app.
        MyApplication.flag = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isLaunchActivity() {
        return true;
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initViews() {
        ViewGroup content = findViewById(android.R.id.content);
        mBinding = ActivityWelcomeBinding.bind(content.getChildAt(0));
    }

    @Override
    protected void setViewsListener() {
    }

    @Override
    protected void setViewsFunction() {
        startFunction();
    }

    @Override
    protected void showSplashAdv() {
        IAdProvider.SplashAdConfig config = new IAdProvider.SplashAdConfig();
        // Message 110 opens the next page if no ad has shown in time.
        mHandler.sendEmptyMessageDelayed(110, config.timeoutSeconds * 1000L);
        ManualAdHelper.ensureAdSdkForManual(this, new AdInitCallback() {
            @Override
            public void onSuccess() {
                AdManager.getInstance().loadSplash(SplashActivity.this, mBinding.splashLayout,
                        new SplashAdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailed(int errorCode, String errorMessage) {
                                setNextActivity();
                            }

                            @Override
                            public void onAdPresent() {
                                mHandler.removeMessages(110);
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdClosed() {
                                setNextActivity();
                            }

                            @Override
                            public void onSkipClicked() {
                                setNextActivity();
                            }
                        }, config);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                setNextActivity();
            }
        });
    }

    @Override
    protected void setNextActivity() {
        if (isNextStarted) {
            return;
        }
        isNextStarted = true;
        mHandler.removeMessages(110);
        // On the first launch the data-access page comes first; its confirm opens the home screen.
        if (isShowUserPrivateProtocol() && MySPUtils.isFirstLaunch()) {
            ActivityUtils.startActivity(DataAccessRationaleActivity.class);
            finish();
            return;
        }
        super.setNextActivity();
    }
}
