package xfkj.fitpro.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 经典蓝牙 SPP 通道(语音聊天数据): 按需连接手环的经典蓝牙地址, 写入数据, 收到的数据交给解析
 */
@SuppressLint("MissingPermission")
public class SPPMannager {

    private static final String TAG = "SPPMannager";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static SPPMannager instance;

    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();

    public static synchronized SPPMannager getInstance() {
        if (instance == null) {
            instance = new SPPMannager();
        }
        return instance;
    }

    public synchronized boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * 按调用顺序在写线程中发送
     */
    public void write(byte[] data) {
        mWriter.execute(() -> {
            synchronized (SPPMannager.this) {
                try {
                    if (!isConnected() && !connect()) {
                        Log.e(TAG, "spp not connected, drop data");
                        return;
                    }
                    mOutputStream.write(data);
                    mOutputStream.flush();
                } catch (IOException e) {
                    Log.e(TAG, "spp write error: " + e);
                    close();
                }
            }
        });
    }

    private boolean connect() throws IOException {
        BluetoothDevice device = BleUtils.getBluetoothDeviceByMac(MySPUtils.getClassicMac());
        if (device == null || !BleUtils.isEnable()) {
            return false;
        }
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        mSocket.connect();
        mOutputStream = mSocket.getOutputStream();
        startRead(mSocket.getInputStream());
        return true;
    }

    private void startRead(InputStream inputStream) {
        final BluetoothSocket socket = mSocket;
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    if (Constant.mService != null) {
                        Constant.mService.onResValueToData(Arrays.copyOf(buffer, len));
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "spp read end: " + e);
            }
            synchronized (SPPMannager.this) {
                if (mSocket == socket) {
                    close();
                }
            }
        }).start();
    }

    private synchronized void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
        }
        mSocket = null;
        mOutputStream = null;
    }
}
