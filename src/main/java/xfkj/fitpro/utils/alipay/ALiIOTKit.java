/*
 * Bridges the Alibaba IoT agent SDK and the watch over Bluetooth. One shared instance sets up the
 * agent and plugs in a custom transport: outgoing agent bytes are wrapped by
 * SendData.getAliPayTouchuan and queued on Constant.mService, and bytes from the device arrive as
 * handler messages and go to the agent's upload callback. Bluetooth status messages from
 * LeReceiver are debounced on a main-looper handler. When the settled status is 1, the agent
 * checks its foreground-service state and then connects to the IoT server; any other status
 * disconnects it. init must run first, since mAliAgent and mBtDataUploadCallback stay null until
 * it does.
 */
package xfkj.fitpro.utils.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.aliagentsdk.AliAgentSdk;
import com.alibaba.aliagentsdk.api.IAliAgent;
import com.alibaba.aliagentsdk.api.IJustDataTransportAliBt;
import com.alibaba.aliagentsdk.callback.IBtDataUploadCallback;
import com.alibaba.aliagentsdk.callback.IConnectCallback;
import com.alibaba.aliagentsdk.callback.ID2Callback;
import com.alibaba.aliagentsdk.callback.IFgsStateCheckCallback;
import com.alibaba.aliagentsdk.callback.IRegisterCallback;
import com.alibaba.aliagentsdk.callback.ISend2BtCallback;
import com.alibaba.aliagentsdk.callback.ISend2LpCallback;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Date;
import java.util.Map;

import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.AlarmManagers;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

public class ALiIOTKit {
    private static final int TEST_MODE_SDK_NORMAL = 0;
    private static final int TEST_MODE_SDK_TEST = 1;
    private static final int TEST_MODE_RCSP_TEST = 2;

    /**
     * Fixed at TEST_MODE_SDK_NORMAL, so every check against TEST_MODE_SDK_TEST below passes and
     * the normal connect and upload paths always run.
     */
    private static final int testMode = TEST_MODE_SDK_NORMAL;
    private static final String TAG = "ALiIOTKit";
    private final String ACTION = "com.ygh.fitpro.data.test";
    public static ALiIOTKit instance;
    private IAliAgent mAliAgent;
    /**
     * Last Bluetooth status the handler acted on. A status message only schedules work when
     * Constant.BleState differs from this value, and destroy resets it to -100.
     */
    private int state = -100;
    /**
     * Supplied by the agent through setBtDataUploadCallback. Device data is dropped while it is
     * null.
     */
    private IBtDataUploadCallback mBtDataUploadCallback;
    private LeReceiver leReceiver;
    /**
     * Set by signalDisconnectApp and read by isAllowReconnect. While it is null, reconnecting is
     * always allowed.
     */
    private Date mDisconnectedDate;
    /**
     * 延迟连接服务器的阈值设置，单位为s
     */
    private final int EFFECT_DURATION_SEC = 60;

    /**
     * Synchronized lazy creation, so concurrent first callers get the same object.
     */
    public static synchronized ALiIOTKit getInstance() {
        if (instance == null) {
            instance = new ALiIOTKit();
        }
        return instance;
    }

    /**
     * Guards against a second init registering a second receiver and setting up the agent again,
     * and lets destroy run only once per init.
     */
    private boolean isInited = false;

    /**
     * The guards run in order: main process, Alipay support, then permission (skipped for
     * HiWatchPlus), then the already-initialized check. If any guard fails, init returns before
     * isInited is set, so a later call can try again.
     */
    public synchronized void init() {
        if (!ProcessUtils.isMainProcess()) {
            Log.i(TAG, "not in mainProcess");
            return;
        }
        if (!MySPUtils.isSupportAliPay()){
            Log.i(TAG, "not support alipay can not init");
            return;
        }
        if (!ChannelUtils.isHiWatchPlus()&&!AlarmManagers.hasRequirePermission()){
            Log.i(TAG,"permission not pass");
            return;
        }
        if (isInited) {
            Log.i(TAG, "alipay is inited can not init");
            return;
        }
        isInited = true;
        Log.i(TAG, "init()");
        // The receiver posts its Bluetooth messages to mUIHandler, which is where the status and
        // data cases are handled.
        leReceiver = new LeReceiver(Utils.getApp(), mUIHandler);
        leReceiver.registerLeReceiver();

        AliAgentSdk agentSdk = AliAgentSdk.getInstance();
        agentSdk.init(Utils.getApp(), false);
        mAliAgent = agentSdk.getAgent();

        // Replaces the SDK's own Bluetooth transport. The agent hands outgoing bytes to sendData
        // and registers its upload callback here.
        mAliAgent.customBtImpl(new IJustDataTransportAliBt() {
            @Override
            public void sendData(byte[] data, ISend2BtCallback callback) {
                Log.d(TAG, "IJustDataTransportAliBt#sendData >>> " + ConvertUtils.bytes2HexString(data));
                writeDataToDevice(data);
            }

            @Override
            public void setBtDataUploadCallback(IBtDataUploadCallback callback) {
                Log.d(TAG, "setBtDataUploadCallback#sendData >>> " +callback);
                mBtDataUploadCallback = callback;
            }
        });
        // These callbacks are the only code that sets isIOTServerConnect to true. Both
        // disconnection and failure clear it, so connectIOTServer can retry later.
        mAliAgent.setLpConnectedCallback(new IConnectCallback() {
            @Override
            public void onIotDisconnected() {
                Log.e(TAG, "onIotDisconnected >>> IOT服务器已断开");
                isIOTServerConnect = false;
            }

            @Override
            public void onIotConnected() {
                Log.i(TAG, "onIotConnected >>> IOT服务器已连接");
                isIOTServerConnect = true;
            }

            @Override
            public void onIotConnectFailure(String s, int code) {
                LogUtils.file(TAG,"onIotConnectFailure >>> IOT服务器连接失败, code = " + code + ", " +s);
                isIOTServerConnect = false;
            }
        });
    }

    /**
     * Reverses init: it disconnects from the server, drops pending delayed handler work, and
     * unregisters the receiver so no more status or data messages arrive.
     */
    public void destroy() {
        if (!ProcessUtils.isMainProcess()) {
            Log.i(TAG, "not in main process can not destroy");
            return;
        }
        if (!isInited) {
            Log.i(TAG, "not init cannot destroy");
            return;
        }
        isInited = false;
        state = -100;
        disconnectIOTServer();
        mUIHandler.removeCallbacksAndMessages(null);
        leReceiver.unregisterLeReceiver();
        Log.i(TAG, "destroy alipay");
    }

    /**
     * Bound to the main looper, so all three message cases and the delayed debounce run on the
     * main thread.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9998:
                    handleAlipay();
                    break;
                // When the status is anything other than 1, the server connection is dropped at
                // once, without waiting for the debounce below.
                case 2:
                    Log.i(TAG, "ble status3:" + state + ";Constant.BleState:" + Constant.BleState);
                    if (Constant.BleState != 1) {
                        disconnectIOTServer();
                    }
                    if (state != Constant.BleState) {
                        Log.i(TAG, "ble status2 change");
                        state = Constant.BleState;
                        // Removing the pending message before re-posting it debounces the status.
                        // Changes at 0 s and 3 s lead to a single handleAlipay at 8 s, which reads
                        // whatever BleState holds at that moment.
                        mUIHandler.removeMessages(9998);
                        mUIHandler.sendEmptyMessageDelayed(9998, 5000);
                    }
                    break;
                // The payload is a serializable map inside the message bundle. The raw device
                // bytes sit under the ARRAY_BYTE_DATA key.
                case 93:
                    Bundle bl = msg.getData();
                    @SuppressWarnings("unchecked")
                    Map<String, byte[]> map = (Map<String, byte[]>) bl
                            .getSerializable("Datas");
                    byte[] data = map.get("com.example.bluetooth.le.ARRAY_BYTE_DATA");
                    Log.i(TAG, "recv touchuan data:" + ConvertUtils.bytes2HexString(data));
                    handleIOTData(data);
                    break;
            }
        }
    };

    /**
     * The status is read again here rather than the value saved in state, so a change during the 5
     * s delay still decides whether to connect or disconnect.
     */
    private void handleAlipay() {
        if (testMode != TEST_MODE_SDK_TEST) {
            if (Constant.BleState == 1) {
                dealWithDeviceConnectedEvent();
            } else {
                disconnectIOTServer();
            }
        }
    }

    /**
     * 处理连接成功 事件
     */
    private void dealWithDeviceConnectedEvent() {
        if (mAliAgent == null) {
            return;
        }
        Log.d(TAG, "dealWithDeviceConnectedEvent : checkFgsState >>> ");
        // The server is only connected after the foreground-service check succeeds. On error, the
        // failure is just logged to file and to the debug log, and no retry is scheduled.
        mAliAgent.checkFgsState(new IFgsStateCheckCallback() {
            @Override
            public void onFgsCheckSuccess() {
                Log.w(TAG, "checkFgsState : onFgsCheckSuccess >>>>");
                connectIOTServer();
            }

            @Override
            public void onFgsCheckError(String s, int code) {
                String msg = "onFgsCheckError : code = " + code + ", " + s;
                LogUtils.file(TAG, msg);
                MyApplication.Logdebug(TAG, msg);
            }
        });
    }

    /**
     * 连接IOT服务器
     */
    private void connectIOTServer() {
        if (mAliAgent != null) {
            Log.d(TAG, "connectIOTServer : isIOTServerConnect = " + isIOTServerConnect);
            // Skips connectLp when the connection callbacks already report a live connection. This
            // avoids a second connect when the debounced status fires again.
            if (!isIOTServerConnect) {
                mAliAgent.connectLp();
            }
        }
    }

    private void disconnectIOTServer() {
        if (mAliAgent != null) {
            Log.d(TAG, "disconnectIOTServer : isIOTServerConnect = " + isIOTServerConnect);
            try {
                mAliAgent.disconnectLp();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so the flag reads disconnected even if disconnectLp throws.
                // The next connectIOTServer will then call connectLp.
                isIOTServerConnect = false;
            }
        }
    }

    /**
     * Volatile because the SDK callbacks and the main-thread handler both read and write it.
     */
    private volatile boolean isIOTServerConnect;

    private void handleIOTData(byte[] data) {
        Log.d(TAG, "handleIOTData :: " + ConvertUtils.bytes2HexString(data)+", testMode = " + testMode);
        if (testMode != TEST_MODE_SDK_TEST) {
            if (mBtDataUploadCallback != null) {
                Log.d(TAG, "handleIOTData : onDataUpload :: " + data.length);
                mBtDataUploadCallback.onDataUpload(data);
            }
        }
    }


    /**
     * Synchronized so concurrent agent sends are wrapped and queued one at a time. When the
     * service is null, the bytes are logged and dropped.
     */
    private synchronized void writeDataToDevice(byte[] data) {
        Log.i(TAG, "name:" + ProcessUtils.getCurrentProcessName());

        Log.i(TAG, "writeDataToDevice src:" + ConvertUtils.bytes2HexString(data));
        byte[] dataTouchuan = SendData.getAliPayTouchuan(data);
        Log.i(TAG, "writeDataToDevice:" + ConvertUtils.bytes2HexString(dataTouchuan));
        if (Constant.mService != null) {
            Constant.mService.commandPoolWriteOfAliPay(dataTouchuan, "发送阿里IOT数据给设备");
        } else {
            Log.i(TAG, "service null not writeDataToDevice");
        }
    }


    /**
     * Records when the app dropped the device, so isAllowReconnect can hold off reconnection for
     * EFFECT_DURATION_SEC seconds.
     */
    public void signalDisconnectApp() {
        mDisconnectedDate = TimeUtils.getNowDate();
    }

    public boolean isAllowReconnect() {
        if (mDisconnectedDate == null)
            return true;
        // The span is taken as an absolute value, so clock order doesn't matter. 45 s after the
        // signal returns false, 60 s still returns false, and 61 s returns true.
        long span = Math.abs(TimeUtils.getTimeSpan(TimeUtils.getNowDate(), mDisconnectedDate, TimeConstants.SEC));
        return span > EFFECT_DURATION_SEC;
    }


    /*-------------------------------------------------------------------------------*/
    /*-------                         联调使用API                         --------------*/
    /*-------------------------------------------------------------------------------*/

    public boolean testSendTransCodeToServer(String data, String host, ISend2LpCallback callback) {
        return false;
    }

    public boolean testSendDataToDevice(String data, String dst, ISend2BtCallback callback) {
        return false;
    }

    public boolean testRegister(String productKey, String deviceName, String productSecret, IRegisterCallback callback) {
        return false;
    }

    public boolean testRegister(String productKey, String deviceName, String dk, String ds, String productSecret, IRegisterCallback callback) {
        return false;
    }

    public boolean testId2DataSend(String data, long id2, ID2Callback callback) {
        return false;
    }
}
