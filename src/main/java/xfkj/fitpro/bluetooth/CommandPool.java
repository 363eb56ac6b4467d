package xfkj.fitpro.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import xfkj.fitpro.service.BaseLeService;
import xfkj.fitpro.utils.Constant;

/**
 * 指令池: 按顺序执行读、写、开启通知的指令, 写指令按 mtu 分包, 每步等待蓝牙回调后再执行下一步
 */
@SuppressLint("MissingPermission")
public class CommandPool implements Runnable {

    private static final String TAG = "CommandPool";
    // 等待蓝牙回调的最长时间
    private static final long CALLBACK_TIMEOUT_MS = 3000;
    // 暂停写入(Constant.isExecute = false)时最多等待的时间
    private static final long PAUSE_TIMEOUT_MS = 15000;

    public enum Type {
        write, read, setNotification
    }

    public interface WriteDataListener {
        void onWriteData(String data);
    }

    private static volatile int sendSpaceDuration = 100;
    private static volatile WriteDataListener writeDataListener;

    private final BaseLeService mService;
    private final BluetoothGatt mGatt;
    private final LinkedBlockingDeque<Command> mCommands = new LinkedBlockingDeque<>();
    private final Semaphore mCallbackLock = new Semaphore(0);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean isRunning = true;
    private Thread mThread;

    private static class Command {
        Type type;
        byte[] value;
        BluetoothGattCharacteristic characteristic;
        String description;
        int mtu;
        // 应答包: 不受暂停写入的限制
        boolean isAck;

        Command(Type type, byte[] value, BluetoothGattCharacteristic characteristic, String description, int mtu) {
            this.type = type;
            this.value = value;
            this.characteristic = characteristic;
            this.description = description;
            this.mtu = mtu <= 0 ? 20 : mtu;
        }
    }

    public CommandPool(Context context, BluetoothGatt gatt) {
        this.mService = (BaseLeService) context;
        this.mGatt = gatt;
    }

    /**
     * 每个分包之间的间隔(毫秒)
     */
    public static void setSendSpaceDuraion(int duration) {
        sendSpaceDuration = duration;
    }

    public static void setWriteDataListener(WriteDataListener listener) {
        writeDataListener = listener;
    }

    public void addCommand(Type type, byte[] value, BluetoothGattCharacteristic characteristic, String description) {
        addCommand(type, value, characteristic, description, 20);
    }

    public void addCommand(Type type, byte[] value, BluetoothGattCharacteristic characteristic, String description, int mtu) {
        addCommand(type, value, characteristic, description, mtu, false);
    }

    /**
     * @param isMul true 时每个分包作为单独的指令入队
     */
    public void addCommand(Type type, byte[] value, BluetoothGattCharacteristic characteristic, String description, int mtu, boolean isMul) {
        if (characteristic == null || value == null) {
            Log.e(TAG, "addCommand skipped, no characteristic or value: " + description);
            return;
        }
        if (isMul && type == Type.write && mtu > 0 && value.length > mtu) {
            for (int i = 0; i < value.length; i += mtu) {
                mCommands.offer(new Command(type, Arrays.copyOfRange(value, i, Math.min(i + mtu, value.length)), characteristic, description, mtu));
            }
            return;
        }
        mCommands.offer(new Command(type, value, characteristic, description, mtu));
    }

    /**
     * 对手环发来的数据包回应答, 应答包排在队首
     */
    public void onCommandWriteCharac(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null || value == null || value.length == 0) {
            return;
        }
        Command command = new Command(Type.write, value, characteristic, "应答", 20);
        command.isAck = true;
        mCommands.offerFirst(command);
    }

    public boolean onCommandNotificationCharac(boolean enable, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return false;
        }
        mCommands.offer(new Command(Type.setNotification, new byte[]{(byte) (enable ? 0x01 : 0x00)}, characteristic, "通知开关", 20));
        return true;
    }

    /**
     * 读、写、描述符写的回调到达
     */
    public void onCommandCallbackComplete() {
        mCallbackLock.release();
    }

    public void stop() {
        isRunning = false;
        mCommands.clear();
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    @Override
    public void run() {
        mThread = Thread.currentThread();
        while (isRunning) {
            try {
                Command command = mCommands.take();
                if (!command.isAck) {
                    waitExecutable();
                }
                if (!isRunning) {
                    return;
                }
                execute(command);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Log.e(TAG, "execute command error: " + e);
            }
        }
    }

    private void waitExecutable() throws InterruptedException {
        long waited = 0;
        while (!Constant.isExecute && waited < PAUSE_TIMEOUT_MS && isRunning) {
            Thread.sleep(50);
            waited += 50;
        }
    }

    private void execute(Command command) throws InterruptedException {
        switch (command.type) {
            case write:
                for (int i = 0; i < command.value.length; i += command.mtu) {
                    byte[] packet = Arrays.copyOfRange(command.value, i, Math.min(i + command.mtu, command.value.length));
                    mCallbackLock.drainPermits();
                    command.characteristic.setValue(packet);
                    if (!mService.writeCharacteristic(command.characteristic)) {
                        Log.e(TAG, "write failed: " + command.description);
                        return;
                    }
                    WriteDataListener listener = writeDataListener;
                    if (listener != null) {
                        // 监听者在主线程收到(调试页把数据显示在界面上)
                        String hex = ByteUtil.bytesToHexString(packet);
                        mMainHandler.post(() -> listener.onWriteData(hex));
                    }
                    mCallbackLock.tryAcquire(CALLBACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    Thread.sleep(sendSpaceDuration);
                }
                break;
            case read:
                mCallbackLock.drainPermits();
                if (mGatt.readCharacteristic(command.characteristic)) {
                    mCallbackLock.tryAcquire(CALLBACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                }
                break;
            case setNotification:
                boolean enable = command.value.length > 0 && command.value[0] == 0x01;
                mGatt.setCharacteristicNotification(command.characteristic, enable);
                BluetoothGattDescriptor descriptor = command.characteristic.getDescriptor(Profile.clientCharacteristicConfigUUID);
                if (descriptor == null) {
                    break;
                }
                mCallbackLock.drainPermits();
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                if (mGatt.writeDescriptor(descriptor)) {
                    mCallbackLock.tryAcquire(CALLBACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                }
                break;
        }
        Log.i(TAG, "executed " + command.type + ": " + command.description);
    }
}
