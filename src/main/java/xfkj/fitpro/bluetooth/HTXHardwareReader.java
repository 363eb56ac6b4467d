/*
 * Connects over Bluetooth LE to one device address and reads two characteristics from a
 * device-information service, hardware info first and then software version. It reports the
 * results through a listener and through EventBus events. startReading opens a GATT connection,
 * and the GATT callback then drives the sequence: connect, wait 500 ms, discover services, look up
 * both characteristics, read hardware, read version, and close 500 ms after both succeed. Each
 * stage arms its own timeout on a main-looper Handler, and every failure, timeout or disconnect
 * ends in closeConnection, which cancels the timeouts, resets all flags and results, and tears
 * down the GATT. The shared boolean flags decide whether a new startReading is accepted.
 */
package xfkj.fitpro.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import xfkj.fitpro.event.HardInfoEvent;
import xfkj.fitpro.event.SoftVersionEvent;

/*
   硬件读取管理类
   连接设备并读取硬件信息和软件版本号
*/

public class HTXHardwareReader {
    private static final String TAG = "HTXHardwareReader";
    // 连接状态
    private boolean isConnecting = false;
    /**
     * Set when the link reports connected and cleared by every close; together with isConnecting
     * and isReading it makes startReading refuse a second session.
     */
    private boolean isConnected = false;
    /**
     * True only while one readCharacteristic request is outstanding with the read timeout armed;
     * the read timeout checks it so a read that already completed is not also reported as timed
     * out.
     */
    private boolean isReading = false;
    /**
     * Re-entrancy guard for closeConnection, which can be reached from a callback it triggers
     * itself; it is cleared in the finally block so later closes still run.
     */
    private boolean isDisconnecting = false; // 防止重复断开
    // 连接参数
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Timeouts in milliseconds: 15 s from connectGatt to a connected state, 10 s per
     * characteristic read, 8 s for service discovery.
     */
    private static final int READ_TIMEOUT = 10000;
    private static final int DISCOVER_TIMEOUT = 8000;
    // 读取结果
    private boolean mHardwareInfoRead = false;
    /**
     * Per-session results, reset by closeConnection; a failure halfway through therefore never
     * carries a half-read pair into the next session.
     */
    private boolean mVersionInfoRead = false;
    private String mHardwareInfo = "";
    private String mVersionInfo = "";
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothManager mBluetoothManager;
    private Handler mHandler;
    private BluetoothGattCharacteristic mHardwareCharacteristic;
    private BluetoothGattCharacteristic mVersionCharacteristic;
    private String mDeviceAddress;
    /**
     * May be null; every call site checks before use, and release sets it to null so later
     * callbacks are dropped.
     */
    private HardwareReadCallback mCallback;
    // 超时任务
    private Runnable mConnectTimeoutRunnable;
    private Runnable mReadTimeoutRunnable;
    private Runnable mDiscoverTimeoutRunnable;

    // 回调接口
    public interface HardwareReadCallback {
        /**
         * Called once, with both values upper-cased, after both reads succeed and before the
         * delayed close.
         */
        void onHardwareInfoRead(String hardwareInfo, String versionInfo);     // 硬件信息读取成功
        /**
         * Receives a short reason; on every path except the disabled-adapter check in startReading
         * the connection has already been closed when this fires.
         */
        void onHardwareInfoReadFailed(String message);     // 硬件信息读取失败
        void onConnectionStateChanged(boolean connected);  // 连接状态变化
    }

    /**
     * 构造函数
     */
    public HTXHardwareReader(Context context) {
        // A Context is needed here to obtain the BluetoothManager and adapter.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Timeouts and delayed steps are posted to the main looper, so they run on the main thread
        // whatever thread calls in.
        mHandler = new Handler(Looper.getMainLooper());
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a BluetoothManager the adapter stays null, and startReading then reports that
        // Bluetooth is not enabled.
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        initTimeoutRunnables();
    }

    /**
     * 初始化超时任务
     */
    private void initTimeoutRunnables() {
        // All timeouts run on the main-looper handler, and each that acts ends in closeConnection,
        // which also removes the other two timeouts.
        mConnectTimeoutRunnable = () -> {
            Log.e(TAG, "连接超时");
            isConnecting = false;
            closeConnection();
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("连接超时");
            }
        };
        mReadTimeoutRunnable = () -> {
            // Locks the same object that the synchronized onCharacteristicRead locks, so a read
            // result and this timeout cannot interleave and both report an outcome.
            synchronized (mGattCallback) {
                if (!isReading) {
                    return;
                }
                Log.e(TAG, "读取超时");
                isReading = false;
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("读取超时");
                }
            }
        };
        mDiscoverTimeoutRunnable = () -> {
            Log.e(TAG, "服务发现超时");
            closeConnection();
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("服务发现超时");
            }
        };
    }

    /**
     * 设置回调
     */
    public void setCallback(HardwareReadCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 连接设备并开始读取硬件信息和软件版本号
     */
    public boolean startReading(String deviceAddress) {
        // Returns false without calling the listener for an empty address or a busy reader; only a
        // missing or disabled adapter also fires onHardwareInfoReadFailed.
        if (StringUtils.isEmpty(deviceAddress)) {
            Log.e(TAG, "设备地址为空");
            return false;
        }
        // 防止重复操作
        if (isConnecting || isConnected || isReading) {
            Log.w(TAG, "正在操作中，请稍候");
            return false;
        }
        // 检查蓝牙适配器
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, "蓝牙未启用");
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("蓝牙未启用");
            }
            return false;
        }
        this.mDeviceAddress = deviceAddress;
        Log.d(TAG, "开始连接设备: " + deviceAddress);
        // True only means the connection attempt was started; the outcome arrives later through
        // the listener.
        return connectDevice(deviceAddress);
    }

    /**
     * 连接设备
     */
    @SuppressLint("MissingPermission")
    private boolean connectDevice(String deviceAddress) {
        try {
            isConnecting = true;
            // getRemoteDevice throws IllegalArgumentException for a malformed address; the catch
            // below turns that into a false return.
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
            if (device == null) {
                Log.e(TAG, "无法获取远程设备");
                isConnecting = false;
                return false;
            }
            // 设置连接超时
            mHandler.postDelayed(mConnectTimeoutRunnable, CONNECT_TIMEOUT);
            // autoConnect is false and the LE transport is forced, so the stack makes one direct
            // LE connection attempt.
            mBluetoothGatt = device.connectGatt(null, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            if (mBluetoothGatt == null) {
                Log.e(TAG, "GATT连接创建失败");
                isConnecting = false;
                // The timeout must be removed on each early failure, otherwise it would later fire
                // and report a second failure.
                mHandler.removeCallbacks(mConnectTimeoutRunnable);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "连接设备异常: " + e.getMessage());
            isConnecting = false;
            mHandler.removeCallbacks(mConnectTimeoutRunnable);
            return false;
        }
    }

    /**
     * GATT回调
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "连接状态变化: status=" + status + ", newState=" + newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.d(TAG, "设备连接成功");
                    isConnecting = false;
                    isConnected = true;
                    // Once connected, the connect timeout is replaced by the discovery timeout
                    // armed 500 ms later.
                    mHandler.removeCallbacks(mConnectTimeoutRunnable);
                    if (mCallback != null) {
                        mCallback.onConnectionStateChanged(true);
                    }
                    // 延迟后开始发现服务
                    mHandler.postDelayed(() -> {
                        // Re-checked after the delay because a close or disconnect in those 500 ms
                        // clears isConnected and nulls the GATT, turning this task into a no-op.
                        if (isConnected && mBluetoothGatt != null) {
                            Log.d(TAG, "开始发现服务");
                            mBluetoothGatt.discoverServices();
                            mHandler.postDelayed(mDiscoverTimeoutRunnable, DISCOVER_TIMEOUT);
                        }
                    }, 500);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.d(TAG, "设备连接断开");
                    // A disconnect reported with GATT_SUCCESS goes through handleDisconnection,
                    // which decides whether the session counts as failed.
                    handleDisconnection();
                }
            } else {
                Log.e(TAG, "连接失败: status=" + status);
                isConnecting = false;
                // Any non-success status ends the session whatever newState is.
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("连接失败: " + status);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.d(TAG, "服务发现完成: status=" + status);
            // Removed first so a late discovery result cannot race the 8 s timeout into a second
            // failure report.
            mHandler.removeCallbacks(mDiscoverTimeoutRunnable);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 查找需要的特征
                if (findCharacteristics(gatt)) {
                    startReadingInfo();
                } else {
                    Log.e(TAG, "未找到必要的特征");
                    closeConnection();
                    if (mCallback != null) {
                        mCallback.onHardwareInfoReadFailed("未找到必要的特征");
                    }
                }
            } else {
                Log.e(TAG, "服务发现失败: " + status);
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("服务发现失败: " + status);
                }
            }
        }

        @Override
        public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "特征读取完成: status=" + status);
            // Ignores results from a GATT that has already been replaced or closed and nulled, so
            // a stale read cannot change the current session.
            if (gatt != mBluetoothGatt) {
                return;
            }
            // The timeout is cancelled and isReading cleared before the status is checked, because
            // every branch below either starts a new read with a fresh timeout or closes.
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            isReading = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    // Example: bytes 0x76 0x31 0x2e 0x30 become "v1.0", then "V1.0" after
                    // upper-casing.
                    String value = bytesToString(data).toUpperCase();
                    if (characteristic.getUuid().equals(Profile.deviceHardwareCharacteristicUUID)) {
                        Log.d(TAG, "硬件信息读取成功: " + value);
                        mHardwareInfoRead = true;
                        mHardwareInfo = value;
                        EventBus.getDefault().post(new HardInfoEvent(mHardwareInfo));
                    } else if (characteristic.getUuid().equals(Profile.deviceVersionUUID)) {
                        Log.d(TAG, "软件版本号读取成功: " + value);
                        mVersionInfoRead = true;
                        mVersionInfo = value;
                        EventBus.getDefault().post(new SoftVersionEvent(mVersionInfo, false));
                    }
                    // Decides whether to read the other characteristic or finish; it runs only
                    // after a non-empty successful value.
                    checkReadingComplete();
                } else {
                    Log.e(TAG, "特征值为空");
                    closeConnection();
                    if (mCallback != null) {
                        mCallback.onHardwareInfoReadFailed("特征值为空");
                    }
                }
            } else {
                Log.e(TAG, "特征读取失败: " + status);
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("特征读取失败: " + status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "特征写入完成: status=" + status);
        }
    };

    /**
     * 查找特征
     */
    @SuppressLint("MissingPermission")
    private boolean findCharacteristics(BluetoothGatt gatt) {
        try {
            // All three lookups use UUIDs from Profile; both characteristics must be present in
            // the same service or the session fails.
            BluetoothGattService deviceInfoService = gatt.getService(Profile.deviceServiceUUID);
            if (deviceInfoService == null) {
                Log.e(TAG, "未找到设备信息服务");
                return false;
            }
            // 查找硬件信息特征
            mHardwareCharacteristic = deviceInfoService.getCharacteristic(Profile.deviceHardwareCharacteristicUUID);
            if (mHardwareCharacteristic == null) {
                Log.e(TAG, "未找到硬件信息特征");
                return false;
            }
            // 查找软件版本号特征
            mVersionCharacteristic = deviceInfoService.getCharacteristic(Profile.deviceVersionUUID);
            if (mVersionCharacteristic == null) {
                Log.e(TAG, "未找到软件版本号特征");
                return false;
            }
            Log.d(TAG, "找到所有必要的特征");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "查找特征异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 开始读取信息
     */
    @SuppressLint("MissingPermission")
    private void startReadingInfo() {
        // Starts only the hardware read; the version read is chained from checkReadingComplete
        // after the hardware value arrives.
        if (mHardwareCharacteristic == null || mVersionCharacteristic == null || mBluetoothGatt == null) {
            Log.e(TAG, "特征或GATT为空，无法读取");
            return;
        }
        try {
            isReading = true;
            Log.d(TAG, "开始读取硬件信息和软件版本号");
            // 设置读取超时
            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            // 读取硬件信息
            boolean success = mBluetoothGatt.readCharacteristic(mHardwareCharacteristic);
            if (!success) {
                Log.e(TAG, "读取硬件信息特征失败");
                isReading = false;
                // readCharacteristic returned false, so no callback will come; the timeout is
                // cancelled here to avoid a second failure report.
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("读取硬件信息特征失败");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "读取信息异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("读取异常: " + e.getMessage());
            }
        }
    }

    /**
     * 检查读取是否完成
     */
    private void checkReadingComplete() {
        // 检查是否两个信息都已读取
        if (mHardwareInfoRead && mVersionInfoRead) {
            Log.d(TAG, "所有信息读取完成");
            if (mCallback != null) {
                mCallback.onHardwareInfoRead(mHardwareInfo, mVersionInfo);
            }
            // 延迟关闭连接
            mHandler.postDelayed(() -> {
                // Runs after the listener has already received the values, so clearing them here
                // does not affect what was delivered.
                closeConnection();
            }, 500);
        } else if (mHardwareInfoRead && !mVersionInfoRead) {
            // 硬件信息读取完成，开始读取软件版本号
            Log.d(TAG, "硬件信息读取完成，继续读取软件版本号");
            readSoftwareVersion();
        } else if (!mHardwareInfoRead && mVersionInfoRead) {
            // 软件版本号读取完成，继续读取硬件信息
            Log.d(TAG, "软件版本号读取完成，继续读取硬件信息");
            readHardwareInfo();
        }
    }

    /**
     * 读取软件版本号
     */
    @SuppressLint("MissingPermission")
    private void readSoftwareVersion() {
        // Returns without reporting if the characteristic or GATT has already been cleared by a
        // close.
        if (mVersionCharacteristic == null || mBluetoothGatt == null) {
            Log.e(TAG, "软件版本号特征或GATT为空");
            return;
        }
        try {
            isReading = true;
            Log.d(TAG, "开始读取软件版本号");
            // 设置读取超时
            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            // 读取软件版本号
            boolean success = mBluetoothGatt.readCharacteristic(mVersionCharacteristic);
            if (!success) {
                Log.e(TAG, "读取软件版本号特征失败");
                isReading = false;
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("读取软件版本号特征失败");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "读取软件版本号异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("读取软件版本号异常: " + e.getMessage());
            }
        }
    }

    /**
     * 读取硬件信息
     */
    @SuppressLint("MissingPermission")
    private void readHardwareInfo() {
        // Mirrors readSoftwareVersion for the hardware characteristic, with the same timeout and
        // failure handling.
        if (mHardwareCharacteristic == null || mBluetoothGatt == null) {
            Log.e(TAG, "硬件信息特征或GATT为空");
            return;
        }
        try {
            isReading = true;
            Log.d(TAG, "开始读取硬件信息");
            // 设置读取超时
            mHandler.postDelayed(mReadTimeoutRunnable, READ_TIMEOUT);
            // 读取硬件信息
            boolean success = mBluetoothGatt.readCharacteristic(mHardwareCharacteristic);
            if (!success) {
                Log.e(TAG, "读取硬件信息特征失败");
                isReading = false;
                mHandler.removeCallbacks(mReadTimeoutRunnable);
                closeConnection();
                if (mCallback != null) {
                    mCallback.onHardwareInfoReadFailed("读取硬件信息特征失败");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "读取硬件信息异常: " + e.getMessage());
            isReading = false;
            mHandler.removeCallbacks(mReadTimeoutRunnable);
            closeConnection();
            if (mCallback != null) {
                mCallback.onHardwareInfoReadFailed("读取硬件信息异常: " + e.getMessage());
            }
        }
    }

    /**
     * 处理断开连接
     */
    private void handleDisconnection() {
        // Returns early once state has been reset, for example after closeConnection has already
        // run.
        if (!isConnected && !isReading) {
            return; // 防止重复处理
        }
        // Computed before closeConnection, which clears both read flags; after that every
        // disconnect would look like a failure.
        boolean readPending = !(mHardwareInfoRead && mVersionInfoRead);
        isConnected = false;
        isReading = false;
        if (mCallback != null) {
            mCallback.onConnectionStateChanged(false);
        }
        // The order matters: the listener hears about the lost connection, then resources are
        // released, and only then is the failure reported if a read was still missing.
        closeConnection();
        if (readPending && mCallback != null) {
            mCallback.onHardwareInfoReadFailed("设备连接断开");
        }
    }

    /**
     * 关闭连接
     */
    @SuppressLint("MissingPermission")
    private void closeConnection() {
        if (isDisconnecting) {
            return; // 防止重复关闭
        }
        isDisconnecting = true;
        Log.d(TAG, "关闭连接");
        // 移除所有超时任务
        mHandler.removeCallbacks(mConnectTimeoutRunnable);
        mHandler.removeCallbacks(mReadTimeoutRunnable);
        mHandler.removeCallbacks(mDiscoverTimeoutRunnable);
        // 重置状态
        isConnecting = false;
        isConnected = false;
        isReading = false;
        // Clearing the results here is what lets the next startReading begin a fresh pair of
        // reads.
        mHardwareInfoRead = false;
        mVersionInfoRead = false;
        mHardwareInfo = "";
        mVersionInfo = "";
        try {
            if (mBluetoothGatt != null) {
                // 断开连接并刷新设备缓存
                mBluetoothGatt.disconnect();
                // Runs after disconnect and before close, while the GATT object is still usable.
                refreshDeviceCache();
                // 关闭GATT连接
                mBluetoothGatt.close();
                // Nulling the field makes later callbacks from this GATT fail the gatt !=
                // mBluetoothGatt check in onCharacteristicRead.
                mBluetoothGatt = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "关闭连接异常: " + e.getMessage());
        } finally {
            // Runs even if disconnect or close threw, so the characteristics of an old session are
            // never reused.
            mHardwareCharacteristic = null;
            mVersionCharacteristic = null;
            isDisconnecting = false;
        }
    }

    /**
     * 刷新设备缓存
     */
    private void refreshDeviceCache() {
        try {
            // 清除设备缓存
            if (mBluetoothGatt != null) {
                // refresh is looked up by reflection; if it is missing or fails, the error is only
                // logged and closeConnection goes on to close the GATT.
                Method refresh = BluetoothGatt.class.getMethod("refresh");
                if (refresh != null) {
                    boolean success = (boolean) refresh.invoke(mBluetoothGatt);
                    Log.d(TAG, "刷新设备缓存: " + success);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "刷新设备缓存异常: " + e.getMessage());
        }
    }

    /**
     * 停止读取
     */
    public void stop() {
        Log.d(TAG, "停止读取");
        // Safe to call when idle: closeConnection just resets already-clear state and skips the
        // null GATT.
        closeConnection();
    }

    /**
     * 释放资源
     */
    public void release() {
        Log.d(TAG, "释放资源");
        stop();
        // Nulled after stop, so failure messages produced during this final close are still
        // delivered to the old listener.
        mCallback = null;
    }

    /**
     * 是否正在操作
     */
    public boolean isOperating() {
        // Uses the same flags as the busy check in startReading, so a false result means
        // startReading will not refuse as busy.
        return isConnecting || isConnected || isReading;
    }

    /**
     * 字节数组转字符串
     */
    private String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte is cast to char on its own; bytes 0x00 to 0x7F map to the same ASCII
            // character, and multi-byte encodings are not decoded.
            sb.append((char) b);
        }
        return sb.toString();
    }
}
