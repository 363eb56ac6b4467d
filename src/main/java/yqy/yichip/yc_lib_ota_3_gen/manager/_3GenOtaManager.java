/*
 * A process-wide facade that binds to _3GenOtaService and forwards Bluetooth and OTA commands to
 * it. initManager stores the listener and either reports success at once, if already connected, or
 * binds with BIND_AUTO_CREATE. The ServiceConnection later fills mainService, sets isInitialized
 * and calls onInitManager. Every forwarding method checks mainService first and returns false or
 * null until that callback has run, so callers should wait for onInitManager before sending
 * commands. destroyManager unbinds and clears the flags.
 */
package yqy.yichip.yc_lib_ota_3_gen.manager;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import yqy.yichip.lib_common.util.CacheUtil;
import yqy.yichip.yc_lib_ota_3_gen._3GenOtaService;
import yqy.yichip.yc_lib_ota_3_gen.listener._3GenOtaManagerListener;
import yqy.yichip.yc_lib_ota_3_gen.listener._3GenOtaServiceActivityListener;

public class _3GenOtaManager {

    private static final String TAG = "_3GenOtaManager";

    /**
     * Declared volatile so the double-checked creation in getManager publishes a fully built
     * instance to other threads.
     */
    private static volatile _3GenOtaManager mainManager;
    private Context mContext;
    /**
     * Becomes true only in onServiceConnected with a non-null service; initManager reads it to
     * decide whether to bind again or answer at once.
     */
    private boolean isInitialized;

    private _3GenOtaService mainService = null;
    /**
     * Holds the return value of bindService; destroyManager unbinds only when this is true,
     * because unbindService on a connection that is not registered throws
     * IllegalArgumentException.
     */
    private boolean isBound;
    private ServiceConnection mainServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on this connection being bound only to the local _3GenOtaService in
            // initManager; any other binder type would throw ClassCastException here.
            _3GenOtaService.ServiceBinder myServiceBinder=(_3GenOtaService.ServiceBinder)service;
            Log.d(TAG,"onServiceConnected()-->"+myServiceBinder.getService().getClass().getName());
            mainService = myServiceBinder.getService();
            isInitialized = (null != mainService);

            //TODO 封装函数调用
            if (mainManagerListener != null){

                if(null == mainService) {
                    mainManagerListener.onInitManager(isInitialized);
                } else {
                    mainManagerListener.onInitManager(isInitialized);

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG,"onServiceDisconnected()-->"+name.getClassName());
        }
    };

    private _3GenOtaManagerListener mainManagerListener;

    private CacheUtil logCacheUtil;

    private _3GenOtaManager(Context context){
        Log.d(TAG,"_3GenOtaManager()-->");
        mContext = context;
        isInitialized = false;;
    }

    /**
     * Only the Context from the first call is kept; later calls get the same instance, and their
     * context argument is ignored.
     */
    public static synchronized _3GenOtaManager getManager(Context context){
        if (mainManager == null){
            synchronized (_3GenOtaManager.class){
                if (mainManager == null){
                    mainManager = new _3GenOtaManager(context);
                }
            }
        }

        return mainManager;
    }

    /**
     * @param content 要保存或者要显示或者要通知到CLASS的内容
     * @param isSave true 保存到文件  false 不保存到文件
     * @param isConsole true 在控制台打印  false 不在控制台打印
     * @param isNotifyUI true 通知客户用户接口打印信息  false 不通知客户用户接口打印信息
     * @param logType 日志的类型，main、ota、test等
     */
    public void logSaveOrConsoleOrUI(String content,boolean isSave,boolean isConsole,boolean isNotifyUI,int logType) {

        // Before the service connects, log requests are silently dropped.
        if (mainService != null){
            mainService.logSaveOrConsoleOrUI(content,isSave,isConsole,isNotifyUI,logType);
        }
    }

    public void initManager(_3GenOtaManagerListener managerListener){
        mainManagerListener = managerListener;

        // When already connected, the listener is notified synchronously and no second bind is
        // made.
        if (isInitialized){
            managerListener.onInitManager(true);
        } else {

            Intent mainServiceIntent = new Intent(mContext, _3GenOtaService.class);
            // Binding is asynchronous, so onInitManager arrives later through
            // mainServiceConnection; if bindService returns false, no callback follows and isBound
            // stays false.
            isBound = mContext.bindService(mainServiceIntent, mainServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void destroyManager(){
        Log.d(TAG,"destroyManager()---> = "+isInitialized);
        // Unbinding happens whenever a bind is in place, whether or not onServiceConnected has
        // been called yet.
        if (isBound) {
            mContext.unbindService(mainServiceConnection);

            // Resetting both flags makes the next initManager call bind again instead of reporting
            // success at once.
            isInitialized = false;
            isBound = false;
        }
    }

    public boolean initBluetooth(boolean isBLE){

        if (mainService==null){
            return false;
        } else{
            mainService.initBluetooth(isBLE);
            return true;
        }
    }

    public boolean setA3GenOtaServiceActivityListener(_3GenOtaServiceActivityListener a3GenOtaServiceActivityListener){

        if (mainService == null) {
            return false;
        }else {

            Log.d(TAG,"setA3GenOtaServiceActivityListener()-->");
            mainService.setA3GenOtaServiceActivityListener(a3GenOtaServiceActivityListener);
            return true;
        }
    }

    /**
     * Returns null rather than an empty list before the service connects, so callers must check
     * for null.
     */
    public List<BluetoothDevice> getBondedDevices(){
        if (mainService==null){
            return null;
        } else{
            return mainService.getBondedDevices();
        }
    }

    public boolean scanDevice(){
        if (mainService==null){
            return false;
        } else{
            mainService.scanDevice();
            return true;
        }
    }

    public boolean stopScanDevice(){
        if (mainService==null){
            return false;
        } else{
            mainService.stopScanDevice();
            return true;
        }
    }

    /**
     * Forwards to the service's start_3GenOta with the same file path, isled_ic value and device,
     * and returns true as soon as the call is handed off.
     */
    public boolean start_2GenOta(String filepath, int isled_ic, BluetoothDevice bluetoothDevice){

        if (mainService==null){
            return false;
        } else{
            mainService.start_3GenOta(filepath,isled_ic,bluetoothDevice);
            return true;
        }
    }

    public boolean stopTest(){
        if (mainService==null){
            return false;
        } else{
            // Stops a running upgrade through the service's stop_3GenOta.
            mainService.stop_3GenOta();
            return true;
        }
    }



}
