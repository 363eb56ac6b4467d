/*
 * Sends a file's bytes to the connected BLE device as numbered chunks, with each step driven by
 * the device's status replies. startFile reads the file and sends a start command carrying the
 * length and checksum. Each reply passed to response either makes writeOTA send the next chunk,
 * arms the resend timer, or ends the transfer with success or an error code. Two countdown timers
 * poll the device for status while waiting and fail the transfer when they expire. Callbacks go
 * only to the most recently added listener, and reset clears all transfer state after either
 * outcome.
 */
package xfkj.fitpro.utils;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;

public class BleFileSendTools {
    public final static int ERROR_WAIT_TIMEOUT = 1001;
    public final static int ERROR_RESEND_TIMEOUT = 1002;
    public final static int ERROR_CHECK = 1003;
    public final static int ERROR_IMG_FILE_NO_EXIST = 1004;
    public final static int ERROR_FONT_FILE_NO_EXIST = 1005;
    public final static int ERROR_BLE_DISCONNECTED = 1006;
    public final static int ERROR_UNKNOWN = 1007;
    public final static int ERROR_BATTERY_LOW = 1008;
    public final static int ERROR_CHARGE_BATTERY = 1009;

    private final String TAG = "BleFileSendTools";
    private final int OTA_UPGRADE_WATTING = 0x00;//等待升级
    private final int OTA_UPGRADE_CHECK_FAILED = 0x01;//数据校验失败
    private final int OTA_UPGRADE_SUCCESS = 0x02;//升级成功
    private final int OTA_BATTERY_LOW = 0x03;//剩余电量不足以升级
    private final int OTA_CHARGE_BATTERY = 0x04;//正在充电不允许升级

    /**
     * Payload bytes per packet. A 250-byte file goes out as 120, 120 and then 10 bytes.
     */
    int WRITE_MAX_SIZE = 120;

    private byte[] mFileData;//要发送的数据
    int mSendNum = 0;//累计发送的数据包
    int mCurSrcPos;//累计发送数据的begin位置
    int mLastSrcPos;//上一次发送数据的begin位置

    int mLastSendNum = 0;//上一次发送数据包的序号
    boolean isStartCountDown = false;//是否开始倒计时
    boolean isStartResendCountDown = false;

    private final int SUM_TIME_OUT = 15 * 1000;
    private final int SINGLE_TIME_OUT = 2 * 1000;
    private final int TIME_OUT_SUM_RESEND = 10 * 1000;
    private final int TIME_OUT_SINGLE_RESEND = 2 * 1000;

    private CountDownTimerUtils mTimeOutTimer;//检测设备返回超时
    private CountDownTimerUtils mReSendTimer;//检测重发

    private boolean isReadResponse = true;//主动去发送读取状态。目的是去触发表盘返回
    private static BleFileSendTools instance;
    private boolean isUpgrade = false;
    private float mCurProgress = 0;

    public BleFileSendTools() {
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        mTimeOutTimer.setCountDownInterval(SINGLE_TIME_OUT);
        // Ticks reporting more than 13000 ms left (15000 - 2000) are skipped, so status polling
        // starts only after one 2 s interval without a reply. Polling goes through
        // writeDate2Device, which cannot restart this timer while it runs because of the
        // isStartCountDown guard.
        mTimeOutTimer.setTickDelegate(millisUntilFinished -> {
            if (millisUntilFinished <= SUM_TIME_OUT - SINGLE_TIME_OUT) {
                readStatus();
            }
        });

        // Fires when 15 s pass with no reply that cancels the timer.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "finish timeout");
            upgradeFailed(ERROR_WAIT_TIMEOUT);
        });

        mReSendTimer = CountDownTimerUtils.getCountDownTimer();
        mReSendTimer.setMillisInFuture(TIME_OUT_SUM_RESEND);
        mReSendTimer.setCountDownInterval(TIME_OUT_SINGLE_RESEND);
        // The same rule applies here with 8000 ms (10000 - 2000). Polling asks the device for its
        // current packet number until a matching reply arrives or 10 s expire.
        mReSendTimer.setTickDelegate(millisUntilFinished -> {
            if (millisUntilFinished <= TIME_OUT_SUM_RESEND - TIME_OUT_SINGLE_RESEND) {
                Log.e(TAG, "start resend num:" + mSendNum);
                readStatus();
            }
        });

        mReSendTimer.setFinishDelegate(() -> {
            Log.e(TAG, "resend finish");
            upgradeFailed(ERROR_RESEND_TIMEOUT);
        });
    }

    /**
     * Created on the first call and reused afterwards, so transfer state and listeners are shared
     * by every caller of getInstance.
     */
    public static BleFileSendTools getInstance() {
        if (instance == null) {
            instance = new BleFileSendTools();
        }
        return instance;
    }

    //重发数据
    private void resendFile() {
        mSendNum = mLastSendNum;
        mCurSrcPos = mLastSrcPos;
        writeOTA();
    }

    /**
     * The flag is set at once, but the timer starts later on the UI thread. The flag stops a
     * second start while the timer is already counting.
     */
    private void startCountDown() {
        if (mTimeOutTimer != null && !isStartCountDown) {
            Log.e(TAG, "startCountDown");
            isStartCountDown = true;
            ViewUtils.runOnUiThread(() -> mTimeOutTimer.start());
        }
    }

    private void cancelCountDown() {
        if (mTimeOutTimer != null && isStartCountDown) {
            Log.e(TAG, "cancelCountDown");
            isStartCountDown = false;
            ViewUtils.runOnUiThread(() -> mTimeOutTimer.cancel());

        }
    }

    private void startResendCountDown() {
        if (mReSendTimer != null && !isStartResendCountDown) {
            Log.e(TAG, "startResendCountDown");
            isStartResendCountDown = true;
            ViewUtils.runOnUiThread(() -> mReSendTimer.start());
        }
    }

    private void cancelResendCountDown() {
        if (mReSendTimer != null && isStartResendCountDown) {
            Log.e(TAG, "cancelResendCountDown");
            isStartResendCountDown = false;
            ViewUtils.runOnUiThread(() -> mReSendTimer.cancel());
        }
    }

    /**
     * 根据文件路径获取要写入的数据
     */
    public synchronized void startFile(String fileDataPath) {
        // A second call while a transfer runs is ignored, and the file is not reread.
        if (isUpgrade) {
            Log.e(TAG, "正在发送数据");
            return;
        }

        if (!SDKCmdMannager.isConnected()) {
            Log.e(TAG, "设备已断开");
            ToastUtils.showShort(R.string.unconnected);
            return;
        }

        // Set before the file read so that upgradeFailed, which notifies only while isUpgrade is
        // true, reports a missing file to the listener.
        isUpgrade = true; //正在发送中

        UpdateStatusChangeListener listener = getTopListener();

        if (listener != null) {
            listener.onStartUpgrade();
        }

        mFileData = FileIOUtils.readFile2BytesByStream(fileDataPath);
        if (mFileData != null) {
            sendStartCmd();
        } else {
            Log.e(TAG, "ota 路径不对");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            ToastUtils.showShort(R.string.dial_file_no_exist);
        }
    }

    private void writeOTA() {
        if (mFileData != null && mFileData.length != 0) {
            // Records where this chunk starts before the position advances.
            mLastSrcPos = mCurSrcPos;
            byte[] values = null;
            // The test is strict, so with a 240-byte file the chunk at position 120 goes through
            // the else branch with lastPos 120. When the position equals the length, the finish
            // command is sent and values stays null, so progress is not updated.
            if (mCurSrcPos + WRITE_MAX_SIZE < mFileData.length) {
                values = new byte[WRITE_MAX_SIZE];
                System.arraycopy(mFileData, mCurSrcPos, values, 0, values.length);
                // Advanced before the send, which resets the counters when the link is gone.
                mCurSrcPos += WRITE_MAX_SIZE;
                sendFileData(values);
            } else {
                int lastPos = mFileData.length - mCurSrcPos;
                if (lastPos > 0) {
                    values = new byte[lastPos];
                    System.arraycopy(mFileData, mCurSrcPos, values, 0, values.length);
                    mCurSrcPos += lastPos;
                    sendFileData(values);
                } else {//执行发送结束命令
                    sendFinishCmd();
                }
            }

            if (values != null && mFileData != null) {
                // Progress is the sum of chunk fractions. For a 250-byte file the first chunk adds
                // 0.48, which is reported as per-mille 480. The clamp guards against float
                // rounding above 1.0.
                float singlePercent = (1.0f * values.length) / (1.0f * mFileData.length);
                mCurProgress += singlePercent;
                Log.i(TAG, "single progress:" + singlePercent + ";mCurProgress:" + mCurProgress);
                mCurProgress = mCurProgress > 1.0f ? 1.0f : mCurProgress;
                UpdateStatusChangeListener listener = getTopListener();

                if (listener != null) {
                    listener.onStatusChange((int) (mCurProgress * 1000));
                }
            }
        } else {
            Log.e(TAG, "write ota failed.file is empty");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
        }
    }

    /**
     * 计算数据的校验和
     */
    private byte[] calculateCheckcode(byte[] values) {
        // Sums the unsigned byte values into a short, which wraps modulo 65536. For example, bytes
        // 0xFF and 0x01 give 256.
        short checkCode = 0;

        for (byte b : values) {

            checkCode += (short) (b & 0xFF);
        }
        Log.i(TAG, "checkCode:" + checkCode);
        return NumberUtils.shortToBytes(checkCode);
    }

    /**
     * Unlike the per-packet short sum, this total over the whole file is kept in an int. The
     * length is placed before the checksum.
     */
    private byte[] calculateLenAndCheckcode() {
        int length = mFileData.length;
        int checkCode = 0;

        for (byte b : mFileData) {
            checkCode += (short) (b & 0xFF);
        }

        Log.i(TAG, "sum checkCode:" + checkCode);
        Log.i(TAG, "length:" + length);
        return NumberUtils.combineBytes(NumberUtils.intToBytes(length), NumberUtils.intToBytes(checkCode));
    }

    /**
     * 发送文件数据
     */
    private void sendFileData(byte[] values) {
        if (values != null) {
            // The packet is the sequence number mSendNum + 1 as a short (so the first packet is
            // 1), then the payload, then a checksum over both. The result is wrapped by
            // SendData.getFileDataValue.
            int num = mSendNum + 1;
            byte[] numbers = NumberUtils.shortToBytes((short) num);
            byte[] sendData = NumberUtils.combineBytes(numbers, values);
            byte[] checkData = calculateCheckcode(sendData);
            sendData = NumberUtils.combineBytes(sendData, checkData);
            sendData = SendData.getFileDataValue(sendData);
            //发送数据包
            if (writeDate2Device(sendData, "正在发送数据")) {
                // After packet 3 is sent, mLastSendNum is 2 and mSendNum is 3. response uses these
                // two values to recognise the acknowledgement.
                mLastSendNum = mSendNum;//上一次发送备份
                mSendNum += 1;
            } else {
                Log.e(TAG, "send file failed");
            }
        }
    }

    private void sendStartCmd() {
        Log.e(TAG, "start ota");
        byte[] sendData = calculateLenAndCheckcode();
        sendData = SendData.getFileStartValue(sendData);
        if (!writeDate2Device(sendData, "开始发送文件")) {
            Log.e(TAG, "ble disconnected send failed");
        }
    }

    private void sendFinishCmd() {
        Log.e(TAG, "send finish");
        byte[] sendData = SendData.getFileFinishValue();
        if (!writeDate2Device(sendData, "发送升级文件完成!")) {
            Log.e(TAG, "ble disconnected send finish cmd failed");
        }
    }

    /**
     * 去写入数据
     */
    private boolean writeDate2Device(byte[] data, String message) {
        // On disconnect the transfer fails and resets. Otherwise the data is queued and the reply
        // timeout is armed, and any later reply cancels that timeout.
        if (!SDKCmdMannager.isConnected()) {//设备已经断开连接
            upgradeFailed(ERROR_BLE_DISCONNECTED);
            return false;
        }
        Constant.mService.commandPoolWriteClockDial(data, message);
        startCountDown();
        return true;
    }

    /**
     * 处理返回包
     */
    public void response(int statusCode) {
        Log.i(TAG, "sendNum:" + mSendNum + ";responseCode:" + statusCode);
        // Any reply shows the device is alive, so the wait timeout is cancelled before the code is
        // interpreted.
        cancelCountDown();
        if (mFileData == null) {
            Log.e(TAG, "file no exisit");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            return;
        }

        // Codes of 1000 and above carry an acknowledged packet number. For example, with mSendNum
        // 3 and mLastSendNum 2, a reply of 1003 sends the next chunk. A reply of 1002 arms the
        // resend timer, which keeps polling until a matching number arrives or 10 s pass.
        if (statusCode >= 1000) {//正常表盘返回
            int currentNum = statusCode - 1000;//表盘返回值是1开始

            // A reply of 1000 before any chunk has been sent acknowledges the start command.
            if (mSendNum == 0 && currentNum == 0) {
                Log.i(TAG, "start send file");
                writeOTA();
            } else if (currentNum > mLastSendNum && currentNum == mSendNum) {
                Log.i(TAG, "send success num:" + currentNum + ";mSendNum:" + mSendNum + ";mLastNum:" + mLastSendNum);
                //发送成功：取消重发计时器，并将进度加一
                cancelResendCountDown();
                writeOTA();
            } else {
                //发送失败：
                Log.e(TAG, "start resend num no match:" + currentNum + ";mSendNum:" + mSendNum + ";mLastNum:" + mLastSendNum);
                startResendCountDown();
            }
        } else if (0x02 == statusCode) {
            Log.e(TAG, "update success");
            //升级文件完毕
            upgradeFinish();
        } else if (0x01 == statusCode) {
            Log.e(TAG, "check failed");
            upgradeFailed(ERROR_CHECK);
        } else if (OTA_BATTERY_LOW == statusCode) {
            upgradeFailed(ERROR_BATTERY_LOW);
        } else if (OTA_CHARGE_BATTERY == statusCode) {
            upgradeFailed(ERROR_CHARGE_BATTERY);
        } else {
            //第一个值是0
            Log.e(TAG, "waitting update");
            upgradeFailed(ERROR_UNKNOWN);
        }
    }

    //读取升级状态
    private void readStatus() {
        Log.i(TAG, "读取表盘升级状态。cur mSendNum:" + mSendNum + ";srcPos:" + mCurSrcPos);
        // The status query goes through writeDate2Device, so a disconnect during polling also
        // fails the transfer.
        if (isReadResponse) {
            byte[] sendData = SendData.getFileSendStatus();
            if (!writeDate2Device(sendData, "读取表盘升级状态")) {
                Log.e(TAG, "device disconnected readstatus failed");
            }
        } else {
            Log.e(TAG, "不需要读状态");
        }

    }

    /**
     * 升级失败
     */
    private void upgradeFailed(int errorCode) {
        Log.e(TAG, "upgrade failed errorCode:" + errorCode);
        UpdateStatusChangeListener listener = getTopListener();

        // The listener is told only while a transfer is active, yet reset always runs. Because
        // reset clears isUpgrade, repeated failures after the first notify nobody.
        if (isUpgrade() && listener != null) {
            listener.onUpgradeFailed(errorCode);
        }

        reset();
    }

    /**
     * 升级成功
     */
    private void upgradeFinish() {
        Log.e(TAG, "upgrade finish");
        UpdateStatusChangeListener listener = getTopListener();

        if (isUpgrade() && listener != null) {
            listener.onUpgradeSuccess();
        }

        reset();
    }


    /**
     * 还原升级标记
     */
    private void reset() {
        // Cancels both timers and zeroes the position, counters and progress, so the next
        // startFile begins at byte 0.
        isUpgrade = false;
        cancelCountDown();
        cancelResendCountDown();
        mFileData = null;
        mCurSrcPos = 0;
        mLastSrcPos = 0;
        mLastSendNum = 0;
        mSendNum = 0;
        mCurProgress = 0;
    }

    /**
     * onStatusChange receives progress as per-mille, from 0 to 1000, as computed in writeOTA.
     */
    public interface UpdateStatusChangeListener {

        /**
         * 开始发送
         */
        void onStartUpgrade();

        /**
         * 发送进度改变(千分比)
         **/
        void onStatusChange(int progress);

        /**
         * 发送或升级失败
         **/
        void onUpgradeFailed(int errorCode);

        /**
         * 发送成功
         **/
        void onUpgradeSuccess();
    }

    List<UpdateStatusChangeListener> mListeners = new ArrayList<>();


    /**
     * Earlier listeners stay in the list without receiving callbacks. Removing the top one makes
     * the previous one receive callbacks again.
     */
    private UpdateStatusChangeListener getTopListener() {
        if (CollectionUtils.isEmpty(mListeners)) {
            return null;
        } else {
            return mListeners.get(mListeners.size() - 1);
        }
    }

    public void clearListener() {
        mListeners.clear();
    }

    public void removeListener(UpdateStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    public void addStatusChangeListener(UpdateStatusChangeListener listener) {
        mListeners.add(listener);
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }
}
