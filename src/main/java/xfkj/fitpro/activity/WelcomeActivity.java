/*
 * Runs the launch screen: startFunction starts the notification service on a background thread,
 * initialises project utilities and the database, then posts message 1 with a 2000 ms delay. When
 * that message arrives, mHandler fires the server calls in httpDataFromServer, then either hands
 * off to the subclass's showSplashAdv or goes straight to the home page through setNextActivity
 * and startNextPage. Message 110 skips the server calls and jumps to the next page directly.
 */
package xfkj.fitpro.activity;

import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.HomeBaseActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.ProjectUtils;

public abstract  class WelcomeActivity extends BaseActivity {
    protected final String TAG = "WelcomeActivity";
    protected Handler mHandler=new Handler(message -> {
        if (message.what==1){
            httpDataFromServer();
            if (CommonUtils.isShowAdv()){
                Log.i(TAG, "show adv");
                showSplashAdv();
            }
            else {
                Log.i(TAG,"direct home page");
                setNextActivity();
            }
        }
        else if (message.what==110){
            Log.i(TAG,"超时强制跳转");
            setNextActivity();
        }
        return false;
    });
    @Override
    protected void getLayoutToView() {
        MyApplication.setWindowStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both codes are removed so a delayed message cannot start the home page after this
        // activity is gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(110);
    }
    protected abstract void showSplashAdv();



    protected void startNextPage(){
        HomeBaseActivity.startHomeActivity();
        // Finishing takes the welcome page off the back stack, so Back from home does not return
        // here.
        finish();
    }
    protected void setNextActivity(){
        startNextPage();
    }
    protected void httpDataFromServer() {
        // The upload, step fetch and device-id update run only for a logged-in user; launchApp
        // runs either way.
        if (DBHelper.isLogin()){
            CommonUtils.uploadData();
            // 获取真实步数
            HttpHelper.getInstance().getRealSteps();
            // 上传 DeviceId
            HttpHelper.getInstance().updateDevid(MySPUtils.getBluetoothAddress());
        }
        HttpHelper.getInstance().launchApp();
    }
    protected boolean isShowUserPrivateProtocol(){
        return true;
    }
    protected void startFunction() {
        //后台线程启动通知服务
        new Thread(() -> MyApplication.startNotifyService(WelcomeActivity.this)).start();
        if (ProjectUtils.init("fitPro")) {
            DBModule.getInstance().init(getApplication());
            // A null session means database init failed; returning here posts no message 1, so the
            // page never moves on.
            if (DBModule.getInstance().getDaoSession() == null) {
                ToastUtils.showShort(R.string.init_db_failed);
                return;
            }
            if (Constant.mService!=null){
                Constant.mService.startSmsService();
            }
            //第一次进入app
            if (MySPUtils.getArea()==-1){
                MySPUtils.saveArea(1);
                mHandler.sendEmptyMessageDelayed(1,2000);
                Log.i(TAG,"启动页定位回调");
            }else {
                mHandler.sendEmptyMessageDelayed(1,2000);
            }
        } else {
            ToastUtils.showShort(R.string.init_db_failed);
        }
    }
}
