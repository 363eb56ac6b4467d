/*
 * Keeps the single BLE GATT connection to a wearable alive from inside a notification-listener
 * service, and handles SMS, call-state and status-notification work around it. A connection
 * attempt starts in checkConnetGatt, connect2 or scanConnect and reaches connect. The
 * connection-state callback then starts service discovery and builds a fresh CommandPool that runs
 * on its own thread. Service discovery checks the white list, finds the write and notify
 * characteristics and queues reads. The reply to the firmware-version read queues the device setup
 * writes. State is shared through static Constant fields (BleState, mService, mHandler, otaState)
 * and saved preferences. Characteristic writes are serialized by write_characer_lock, which
 * close() resets.
 */
package xfkj.fitpro.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.jieli.jl_bt_ota.constant.BluetoothConstant;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.MiBandReaderActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.BleManager;
import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.bluetooth.OtaManager;
import xfkj.fitpro.bluetooth.Profile;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.bluetooth.revData.BaseReceiveData;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.event.HardInfoEvent;
import xfkj.fitpro.event.HideItemEvent;
import xfkj.fitpro.event.ShowClockDialEvent;
import xfkj.fitpro.event.ShowContractEvent;
import xfkj.fitpro.event.ShowWeatherEvent;
import xfkj.fitpro.event.SoftVersionEvent;
import xfkj.fitpro.event.VoiceTipsEvent;
import xfkj.fitpro.mannager.ExternalServiceUUIDManager;
import xfkj.fitpro.strategy.ReconnectionStrategy;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.BroadcastHelper;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DeviceWhiteListHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.LanguageUtils;
import xfkj.fitpro.utils.LpOtaHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.NotificationUtil;
import xfkj.fitpro.utils.RegisterReceiverHelper;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SaveLog2LocalUtils;
import xfkj.fitpro.utils.WatchThemeTools;
import xfkj.fitpro.utils.WeatherProxy;

public abstract class BaseLeService extends NotificationListenerService {

	
	 /**
	  * Log tag used by every log call in this class; it is an instance field, so a subclass can
	  * replace it.
	  */
	 protected String TAG = "LeService";// 打印标签
	
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * Current GATT handle, assigned by connect; close() sets it to null 2 s later, and only if no
	 * newer handle has replaced it by then.
	 */
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Has one permit, so at most one characteristic write is in flight at a time. It is static, so
	 * every instance of the service shares it. It is acquired in writeCharacteristic and released
	 * in onCharacteristicWrite, and close() resets it to one permit.
	 */
	public static Semaphore write_characer_lock = new Semaphore(1);
	/**
	 * Main write characteristic used by every commandPoolWrite overload; set during service
	 * discovery or lazily by getBluetoothGattWriteCharacteristic, and close() does not clear it.
	 */
	private BluetoothGattCharacteristic writeChar;
	private BluetoothGattCharacteristic writeCharOfAliPay;
	/**
	 * Set only when the hardware characteristic is seen during discovery; readHardwareInfo does
	 * nothing while it is null.
	 */
	private BluetoothGattCharacteristic readHardInfoChar;
	private BluetoothDevice device;
	
	
	private SmsService mSmsService;

	/**
	 * When this is 1 at service discovery, a bind command is sent once. It is reloaded from
	 * preferences on each connect, and connect2 sets it to 1 for a new MAC.
	 */
	private int is_bingding = 0;// 绑定标志

	/**
	 * Starts as the default UART service and is replaced by whichever main service matched in
	 * discovery; the lazy characteristic lookups read it.
	 */
	private UUID mMainBleServiceUUID = Profile.uartServiceUUID;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Guards against registering the SMS receiver twice; stopSmsService clears it.
	 */
	private boolean mIsSmsServiceActive;

	private CallService mCallService;
	/**
	 * Shared BleManager obtained in onCreate; its state receiver is registered there and
	 * unregistered in onDestroy.
	 */
	private static BleManager mBle;

    /**
     * Time of the last attempt let through by checkConnetGatt. Example: after an attempt at 100000
     * ms, a check at 110000 ms gives 10000 ≤ 15000 and is refused; close() resets the value to 0
     * so the next check passes at once.
     */
    private static long lastConnectTime = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients receive the LocalBinder and reach this instance through getService.
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "leService is oncreated");

		// Publishes this instance globally before anything else, because later steps and other
		// classes call back through Constant.mService; the cast requires the running subclass to
		// be LeService.
		Constant.mService = (LeService) this;

		// The boolean result is ignored, so mBluetoothAdapter can stay null; connect, disconnect
		// and checkConnetGatt all test for that.
		Constant.mService.initialize();
		// The parser must exist before the first notification arrives, because
		// onCharacteristicChanged hands packets to onResValueToData.
		rDataUtil = new ReceiveData(this);

		mBle = BleManager.getInstance();
		// Registers the Bluetooth state receiver; onDestroy unregisters it with false.
		mBle.registerBleStateReceiver(true);

		super.onCreate();

		// Connecting comes last, after the adapter is initialized, so checkConnetGatt can
		// immediately retry the saved address.
		startSmsService();
		startCallService();
		notification();
		startListenNotifiService();
		checkConnetGatt();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Called once every bound client has unbound; the GATT connection is closed at that point.
		close();
		return super.onUnbind(intent);
	}
	
	/**
	 * 初始化显示蓝牙名字
	 */
	private void cacheBluetoothShowName(String address) {
		// Keeps the last two colon-separated octets, so the address needs at least one colon.
		// Example: "AA:BB:CC:DD:EE:FF" gives "EE" and "FF", and the saved display name becomes
		// "<cached name>(EE:FF)".
		String last_f_mac = address.split(":")[address.split(":").length - 2];
		String last_l_mac = address.split(":")[address.split(":").length - 1];
		MySPUtils.saveBleBluetoothName(MySPUtils.getCacheBluetoothName(address) + "(" + last_f_mac + ":" + last_l_mac + ")");
	}
	/** 设备名与缓存名不一致时纠正缓存的蓝牙名 */
    private void forceCorrectBluetoothName(BluetoothGatt gatt){
        // Reads the name the device reports now and compares it with the cached one; a blank
        // reported name is never cached.
        BluetoothDevice device = gatt.getDevice();
        String address = device.getAddress();
        String newName = device.getName();
        String oldName = MySPUtils.getCacheBluetoothName(address);
        if(StringUtils.isTrimEmpty(newName) ||
                StringUtils.equals(newName, oldName)) return;

        // Caches the new name, rebuilds the display name, and resends the connected state so
        // listeners and the status notification pick it up.
        MySPUtils.cacheBluetoothName(address, newName);
        cacheBluetoothShowName(address);
        setConnectedState();
    }
    /** 取功能配置串中指定位置的开关值，长度不足时返回"0" */
    private static String functionFlagAt(String data, int index){
        // Example: with data "101", index 1 gives "0" and index 5 gives the default "0" because
        // length 3 ≤ 5; data must not be null.
        return data.length() > index ? data.substring(index, index + 1) : "0";
    }
    private boolean isBleMainServiceUUID(UUID uuid){
        // A service counts as the main service if it matches either built-in UART UUID or a UUID
        // registered with ExternalServiceUUIDManager.
        return uuid.equals(Profile.uartServiceUUID) ||
                uuid.equals(Profile.uartServiceUUID2) ||
                ExternalServiceUUIDManager.isFindExternalServiceUUID(uuid);
    }
    private void notMatchDeviceHandle(){
        // The saved address is cleared before close(). The later state callback then takes its
        // unbound branch, and checkConnetGatt stops retrying this device.
        MyApplication.Logdebug(TAG, "not find main service uuid and disconnect device");
        MySPUtils.setBluetoothAddress("");
        close();
        ToastUtils.showLong(R.string.bt_connect_failed);
        // Closes the reader activity on the UI thread 2 s later, so the toast is shown first.
        ViewUtils.runOnUiThreadDelayed(()-> ActivityUtils.finishActivity(MiBandReaderActivity.class), 2000);
    }
    private void setConnectedState(){
        // BleState 1 means connected, and connect and checkConnetGatt return early on it. The
        // broadcast "1" and startNotifi refresh the UI, and the notification changes only when the
        // state differs from the last one drawn.
        Constant.BleState = 1;
        BroadcastHelper.sendBleConnectStatusBroadcast("1");
        startNotifi();
    }

    /**
     * Run when the white-list check fails: shows the mismatch dialog over the top activity, then
     * closes, marks the state disconnected and clears the saved key values.
     */
    private void notPassWhiteList(){
        MyApplication.Logdebug(TAG, "not pass white list");

        // 不是合法的软件
        DeviceWhiteListHelper.showAppNotMatchDialog(ActivityUtils.getTopActivity());
        close();
        Constant.BleState = 0;
        MySPUtils.clearSaveKeyValues();
    }

    /** 是否是APP第一次获取软件白名单 */
    private boolean isFirstGetSoftWhiteList(String oldVersion, String newVersion){
        // True only when a device list is still needed and the version changed, compared
        // case-insensitively. Example: "V1.0" against "v1.0" gives false.
        return DeviceWhiteListHelper.isNeedGetDeviceList() && !StringUtils.equalsIgnoreCase(oldVersion, newVersion);
    }
    /**
     * Queues only the firmware-version read; the reply handler in onCharacteristicRead then
     * decides about the white list and a second discovery.
     */
    private void findDeviceSoftVersion(BluetoothGatt gatt){
        List<BluetoothGattService> mSupportedGattServices = gatt.getServices();
        for (BluetoothGattService gattService : mSupportedGattServices) {
            if ( gattService.getUuid().equals(Profile.deviceServiceUUID)) {
                List<BluetoothGattCharacteristic> characteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (characteristic.getUuid().equals(Profile.deviceVersionUUID)) {
                        mCommandPool.addCommand(CommandPool.Type.read, new byte[]{0x01}, characteristic, "读取版本号");
                        MyApplication.Logdebug( TAG, "读取版本号");
                    }
                }
            }
        }
    }
	/**
	 * GATT callbacks for the handle created in connect. Most of them end by calling
	 * mCommandPool.onCommandCallbackComplete so the pool sends its next queued command.
	 */
	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt,
				int status, int newState) {
			MyApplication.Logdebug(TAG, "收到蓝牙连接状态变化onConnectionStateChange status(0正常):" + status + "  newState(0断开,2连接):" + newState);
			// Any state callback ends the 30 s connect timeout started in connect.
			cancelConnectTimeOut();
			//未绑定设备时主动关闭
			if(StringUtils.isTrimEmpty(MySPUtils.getBluetoothAddress())){
                MyApplication.Logdebug(TAG, "device is unbind then close");
				BleUtils.releaseAllScanClient();
				close();
				return;
			}
			String address = gatt.getDevice().getAddress();
			
			// A callback has arrived, so any scan started by scanConnect is stopped.
			mBle.scanLeDevice(false);
			String ota_mode_of_intent;
			// GATT_SUCCESS is the only status handled as a normal connect or disconnect; every
			// other status goes to the else branch.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				ota_mode_of_intent = null;
				String connectStatus;

				if (newState == BluetoothGatt.STATE_CONNECTED) {

                        // Waits 800 ms on the callback thread, then starts discovery on
                        // mBluetoothGatt, the handle kept by connect; the result arrives in
                        // onServicesDiscovered.
                        try {
                            Thread.sleep(800);
                            mBluetoothGatt.discoverServices();
                            Log.e(TAG, "start discover");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					Constant.isExecute = true;

					// Stops any pool left from an earlier connection, so queued commands never go
					// to a stale handle.
					if (mCommandPool != null) {
						mCommandPool.stop();
						mCommandPool = null;
					}
					// 获取到Gatt 服务
					mCommandPool = new CommandPool(BaseLeService.this,
                            mBluetoothGatt);

					// Removing the pending start first keeps a single start queued; the new pool
					// is started 200 ms later on its own thread by CommandPoolThread.
					Constant.mHandler.removeCallbacks(mCommandPoolThread);
					Constant.mHandler.postDelayed(mCommandPoolThread, 200);

					cacheBluetoothShowName(address);

					MySPUtils.setBluetoothAddress(address);

					// Reloads the binding flag that connect2 may have stored, for use when the
					// write characteristic is found.
					is_bingding = SaveKeyValues
							.getIntValues("is_bingding", 0);
					HttpHelper.getInstance().updateDevid(address);

                    // A successful connection resets the reconnection counter that checkConnetGatt
                    // increments.
                    ReconnectionStrategy.resetCountConnection();
					connectStatus = "1";
					ota_mode_of_intent = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";

				} else {
					connectStatus = "0";
					// Any successful callback other than connected broadcasts "0". Only
					// STATE_DISCONNECTED also resets the battery to -1, refreshes the notification
					// and sets the OTA action; other states just close, leaving the action null.
					if (newState == BluetoothGatt.STATE_DISCONNECTED) {

						close(); // 够释放的资源
						Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;

						// -1 marks the battery level as unknown until the next battery read or
						// notification.
						Constant.mCurBatteryNum = -1;
						startNotifi();

						mBle.getConnetedBleState();
						ReconnectionStrategy.resetCountConnection();

						ota_mode_of_intent = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
					} else {
						close();
					}
				}
				// 广播蓝牙连接状态
				BroadcastHelper.sendBleConnectStatusBroadcast(connectStatus);
			} else {// status = 133

				// Every non-success status is handled the same way: scan clients are released, the
				// handle is closed and the STATUS_133 action is broadcast, whatever the actual
				// status value is.
				BleUtils.releaseAllScanClient();
				close();
				ota_mode_of_intent = "com.example.bluetooth.le.ACTION_GATT_STATUS_133";

			}

			// 广播 ota 模式变化
			OtaManager.broadcastUpdate(ota_mode_of_intent);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			if (status == BluetoothGatt.GATT_SUCCESS) {

				// Reset on each discovery and set true only when a main service is found; the
				// version-read handler uses it to decide whether to discover again.
				DeviceWhiteListHelper.isPassOfHand = false;
				// 已经获取到Gatt 服务
                List<BluetoothGattService> mSupportedGattServices = gatt.getServices();

				// In this mode the state is marked connected and only the version read is queued;
				// the version reply then runs the white-list checks.
				if (DeviceWhiteListHelper.isMustFindSoftVersion(mSupportedGattServices)) {
                    MyApplication.Logdebug(TAG, "start findDeviceSoftVersion");
                    setConnectedState();
                    findDeviceSoftVersion(gatt);
					return;
				}

				// Disconnects only when a device list is needed, the device service is absent and
				// the white list has not passed; all three conditions must hold.
				if (DeviceWhiteListHelper.isNeedGetDeviceList() && !DeviceWhiteListHelper.isFindMyDeviceService(mSupportedGattServices)
                        && !DeviceWhiteListHelper.isPass()) { //需要获取白名单
                    notPassWhiteList();
					return;

				}
				//Lp OTA模式单独处理
				if(LpOtaHelper.isDeviceInLpOtaMode(mSupportedGattServices)){
					MyApplication.Logdebug(TAG, "Device in LP OTA mode (SBH only, no NUS), try resume OTA");
					close();
					Constant.BleState = 0;
					ViewUtils.runOnUiThread(LpOtaHelper::tryResumeLpOtaUpgrade);
					return;

				}

				// 遍历 gatt 中所有 service，找到主服务
				for ( BluetoothGattService gattService : mSupportedGattServices) {
					UUID uuid = gattService.getUuid();
					MyApplication.Logdebug(TAG, "onServicesDiscovered service uuid: " + uuid);
					if (isBleMainServiceUUID(uuid)) {

						// Remembered so the lazy lookups in getBluetoothGattWriteCharacteristic
						// and its AliPay variant search the same service.
						mMainBleServiceUUID = uuid;
						setConnectedState();
                        // Marks that the main service was found, so the version reply does not
                        // start a second discovery.
                        DeviceWhiteListHelper.isPassOfHand = true;

                        for (BluetoothGattService service : mSupportedGattServices) {
                            List<BluetoothGattCharacteristic> characteristics = service
                                    .getCharacteristics();
                            if (isBleMainServiceUUID(service.getUuid())) {
                                for (BluetoothGattCharacteristic characteristic : characteristics) {
                                    if (characteristic.getUuid().equals(
                                            Profile.uartWriteCharacteristicUUID)) {
                                        // 获取到写Characteristic
                                        writeChar = characteristic;
                                        // The pair command is queued as soon as the write
                                        // characteristic is found, before any reads queued from
                                        // later services.
                                        byte[] value = SendData.getPair();
                                        mCommandPool.addCommand(
                                                CommandPool.Type.write, value, characteristic,
                                                "android蓝牙不配对");

                                        // The flag is cleared in preferences before the bind
                                        // command is queued, so a later reconnect does not bind
                                        // again; commandPoolWrite uses the writeChar just stored.
                                        if (is_bingding == 1) {// 需要绑定
                                            SaveKeyValues.putIntValues(
                                                    "is_bingding", 0);

                                            value = SendData.getIsBingding(true);
                                            // 对设备勾选绑定的标志位
                                            Constant.mService
                                                    .commandPoolWrite(value,
                                                            "绑定设备命令");
                                        }

                                    } else if (characteristic.getUuid().equals(
                                            Profile.uartNotifyCharacteristicUUID)) {
                                        // 开启通知
                                        if (characteristic.getProperties() == 16) {
                                            // Notification is enabled only when the properties
                                            // value equals 16 exactly, not when 16 is merely one
                                            // of several set bits.
                                            byte[] reValue = new byte[1];
                                            reValue[0] = (byte) 0x01;
                                            mCommandPool.addCommand(
                                                    CommandPool.Type.setNotification,
                                                    reValue, characteristic, "开启通知");
                                        }

                                    } else if (characteristic
                                            .getUuid()
                                            .equals(Profile.uartWriteAliPayCharacteristicUUID)) {

                                        // 支付宝
                                        writeCharOfAliPay = characteristic;
                                    }

                                }
                                // 设备软件版本 service
                            } else if (service.getUuid().equals(
                                    Profile.deviceServiceUUID)) {
                                // Reads are queued for the version, function, name and hardware
                                // characteristics; each reply is handled by its own branch of
                                // onCharacteristicRead.
                                for (BluetoothGattCharacteristic characteristic : characteristics) {

                                    if (characteristic.getUuid().equals(
                                            Profile.deviceVersionUUID)) {
                                        mCommandPool.addCommand(
                                                CommandPool.Type.read,
                                                new byte[]{0x01}, characteristic, "读取版本号");


                                    } else if (characteristic.getUuid().equals(
                                            Profile.deviceFunctionUUID)) {
                                        mCommandPool.addCommand(
                                                CommandPool.Type.read,
                                                new byte[]{0x01}, characteristic, "读取自定义功能");

                                    } else if (characteristic.getUuid().equals(
                                            Profile.deviceNameCharacteristicUUID)) {
                                        mCommandPool.addCommand(
                                                CommandPool.Type.read,
                                                new byte[]{0x01}, characteristic, "读取设备名");


                                    } else if (characteristic.getUuid().equals(
                                            Profile.deviceHardwareCharacteristicUUID)) {
										readHardInfoChar = characteristic;
                                        mCommandPool.addCommand(
                                                CommandPool.Type.read,
                                                new byte[]{0x01}, readHardInfoChar, "读取硬件版本");

                                    }

                                }

                                // 电池 电量 service
                            } else if (service.getUuid().equals(
                                    Profile.batteryServiceUUID)) {
                                // The battery reply also enables battery notifications and queues
                                // the real-time step switch.
                                for (BluetoothGattCharacteristic characteristic : characteristics) {
                                    if (characteristic.getUuid().equals(
                                            Profile.batteryCharacteristicUUID)) {
                                        mCommandPool.addCommand(
                                                CommandPool.Type.read,
                                                new byte[]{0x01}, characteristic, "读取电量");
                                    }
                                }
                            }else if(service.getUuid().equals(Profile.tlinkOTAServiceCharacUUID)){
                                MyApplication.Logdebug(TAG, "telink ota charic value");
                                // Platform type 1 is stored in preferences; the version reply
                                // later checks for this value.
                                MySPUtils.setPlarmType(1);
                            } else if(service.getUuid().equals(Profile.LYOTAServiceUUID)){
                                MyApplication.Logdebug(TAG, "ly ota charic value");
                                // The platform type follows the OTA service found here; if several
                                // match, the one seen last wins. A matching device-name reply can
                                // overwrite it later.
                                MySPUtils.setPlarmType(5);
                            }
							else if(service.getUuid().toString().equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")){
								MyApplication.Logdebug(TAG, "lp ota charic value");
								// Platform type 6 is set when the service UUID equals this
								// literal, compared case-insensitively.
								MySPUtils.setPlarmType(6);
							}else if(service.getUuid().toString().equalsIgnoreCase(BluetoothConstant.UUID_SERVICE.toString())){
								MyApplication.Logdebug(TAG, "jli ota charic value");
								// Platform type 7 is chosen by comparing with the OTA library's
								// service UUID as text.
								MySPUtils.setPlarmType(7);
							}
                        }
                        //纠正蓝牙显示名称
                        forceCorrectBluetoothName(gatt);

                        // Returns after the first main service, so notMatchDeviceHandle below runs
                        // only when no service matched.
                        return;
                    }
                }


                // Services were discovered but none is a main service, so the device is treated as
                // not supported and dropped.
                notMatchDeviceHandle();
            }  else {
			    // 获取不到服务描述需要特殊处理
                if (mBluetoothGatt.getDevice().getUuids() == null) {
                    MyApplication.Logdebug(TAG, "获取蓝牙服务失败 onServicesDiscovered received: " + status);
                    notMatchDeviceHandle();
				}
            }
        }

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Battery read: the bytes become a hex string, then a number, which is stored in
			// preferences, in Constant.mCurBatteryNum and in the "charac_read"/4 broadcast.
			if (characteristic.getUuid().equals(Profile.batteryCharacteristicUUID)) {

				String recData = ByteUtil.bytesToHexString(characteristic
						.getValue());
				Integer battery_num = ByteUtil.hexStringToAlgorism(recData);
				SaveKeyValues.putIntValues("battery", battery_num);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("action", "charac_read");
				maps.put("what", 4);
				maps.put("battery", battery_num);
				Constant.mCurBatteryNum = battery_num;// 更新内存电量变量
				MyApplication
						.doSendBroadcast(maps);
				MyApplication.Logdebug(TAG, "onCharacteristicRead Value :设备信息  电量 "
						+ recData);
				byte[] value = new byte[1];
				value[0] = (byte) 0x01;
				// Battery notifications are enabled only after the first successful read, and the
				// step switch follows in the same queue order.
				mCommandPool.addCommand(
						CommandPool.Type.setNotification, value, characteristic,
						"开启电量通知");
				value = SendData.getTurnOnRealTimeStep(AppUtils.isAppForeground());
				mCommandPool.addCommand(
						CommandPool.Type.write, value, writeChar,
						"获取实时步数开关");

				// Clears isconnectting 2 s from now, which marks this connect attempt as finished.
				setIsCheckConnetGatt();
				
				
			} else if (characteristic.getUuid().equals(Profile.deviceVersionUUID)) {
                // Version reply: the bytes are read as text, saved, and posted with a flag saying
                // whether they differ from the previously saved version.
                String recData = ByteUtil.bytetoString(characteristic
					       .getValue());
                MyApplication.Logdebug(TAG, "onCharacteristicRead Value :设备信息  固件版本号 "
					      + recData);
                //保存的软件版本号
                String lastSoftV = MySPUtils.getSoftVersion();
                //保存当前的软件版本号
                MySPUtils.saveSoftVersion(recData);
                EventBusUtils.post(new SoftVersionEvent(recData,!StringUtils.equalsIgnoreCase(lastSoftV,recData)));


				// A failed white-list check drops the device before any setup command is queued.
				if(!DeviceWhiteListHelper.isPass()) {
                    notPassWhiteList();
					return;
				}

                // When discovery did not find a main service and this is the first white-list pass
                // for this version, discovery is repeated and setup waits for that result.
                if(!DeviceWhiteListHelper.isPassOfHand && isFirstGetSoftWhiteList(lastSoftV,recData)){
                    //需要进入获取白名单流程
                    MyApplication.Logdebug(TAG, "whitelist pass start discoverServices");
                    gatt.discoverServices();
                    return;
                }

			    //同步时间
				SDKCmdMannager.synchronTime();
				SDKCmdMannager.synchronTime();

                // China, English and Taiwan map to codes 0, 1 and 2; every other locale gets its
                // code from its language tag through LanguageUtils.
                Locale local = Locale.getDefault();
                int language;
                if (local == Locale.CHINA) {
                    language = 0;
                } else if (local == Locale.ENGLISH) {
                    language = 1;
                } else if (local == Locale.TAIWAN) {
                    language = 2;
                } else{
                    language = LanguageUtils.getLanguageCode(local.getLanguage());
                }
                MyApplication.Logdebug(TAG, "语言编码:" + language+";local lang:"+local.getLanguage());
					// 通过特征值查询 名称
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x0C),
							"获取经典蓝牙名称");
					
					
					// 设置设备语言
                    Constant.mService.commandPoolWrite(
						SendData.getSetLanguage(language), "设置语言");
					

					// Every setup write passes through commandPoolWrite, so none is queued while a
					// dial upgrade or OTA is running.
					Constant.mService.commandPoolWrite(SendData.getPhoneTypeValue(),
							"发送系统类型");
					

					// 获取温度单位
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x0F),
							"获取温度单位");
					
					// These info-key queries expect replies as notifications, which reach
					// ReceiveData through onResValueToData.
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x10),
							"获取硬件信息");
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x11),
							"获取目标运动时间");
										
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x14),
							"获取产品信息");
					
					// 设置 个人信息
					Constant.mService.commandPoolWrite(SendData.getSetUinfoValue(),
							"设置个人信息");

					// 设置 目标步数
					Constant.mService.commandPoolWrite(SendData.getSetStepValue(),
							"设置目标步数");
					
					//立即获取实时数据
					Constant.mService.commandPoolWrite(SendData.getSportKeyDayGet(true),
							"app请求获取天总结实时数据");
					
					// The last query in the sequence; the pool sends them in the order they were
					// queued.
					Constant.mService.commandPoolWrite(
							SendData.getSetInfoByKey((byte) 0x0A),
							"获取经典蓝牙地址");

					//主动同步到服务器
					HttpHelper.getInstance().updateDeviceInfo();

                    // Platform type 1 also stores the cached device name as its OTA version info.
                    if(MySPUtils.getPlarmType() == 1){
                        MySPUtils.setTelinkOTAVersionInfo(MySPUtils.getCacheBluetoothName(MySPUtils.getBluetoothAddress()));
                    }

			} else if (characteristic.getUuid().equals(Profile.deviceFunctionUUID)) {
                // Function reply: each character is one feature flag, and a missing position
                // counts as "0". Example: "1101" stores show_ota "1", show_battery "1", show_heart
                // "0", show_blood "1", and "0" for every later key. Index 6 is not stored.
                String recData = ByteUtil.bytetoString(characteristic
					       .getValue());

				SaveKeyValues.putStringValues("show_ota", functionFlagAt(recData, 0));// OTA

                SaveKeyValues.putStringValues("show_battery", functionFlagAt(recData, 1));//电量
				
				SaveKeyValues.putStringValues("show_heart", functionFlagAt(recData, 2));// 心率
				
				SaveKeyValues.putStringValues("show_blood", functionFlagAt(recData, 3));// 血压
				
				SaveKeyValues.putStringValues("show_spo", functionFlagAt(recData, 4));// 血氧

                SaveKeyValues.putStringValues("show_sleep", functionFlagAt(recData, 5));

                SaveKeyValues.putStringValues("show_distance", functionFlagAt(recData, 7));

				SaveKeyValues.putStringValues("show_wxsport", functionFlagAt(recData, 8));

				// From index 9 on, each flag is read only when the string is long enough; the
				// related event is posted only when the flag exists, whatever its value.
				if(recData.length() >=10) {
					SaveKeyValues.putStringValues("show_voice", recData.substring(9, 10));//语音
					EventBusUtils.post(new VoiceTipsEvent());
				}
				else
					SaveKeyValues.putStringValues("show_voice", "0");

				if(recData.length() >=11)
					SaveKeyValues.putStringValues("default_open_call", recData.substring(10, 11));//默认打开有无接电话来电显示
				else
					SaveKeyValues.putStringValues("default_open_call", "0");

				if(recData.length() >=12) {
					SaveKeyValues.putStringValues("show_syncontract", recData.substring(11, 12));//是否显示同步联系人
					EventBusUtils.post(new ShowContractEvent());
				}
				else {
					SaveKeyValues.putStringValues("show_syncontract", "0");
				}

				if(recData.length() >=13) {
					SaveKeyValues.putStringValues("show_temp", recData.substring(12, 13));//是否显示体温功能
				}
				else {
					SaveKeyValues.putStringValues("show_temp", "0");
				}

				if(recData.length() >=14) {
					SaveKeyValues.putStringValues("show_weather", recData.substring(13, 14));//是否显示天气功能
					// When the weather flag exists, weather is synced to the device and a network
					// refresh is forced.
					EventBusUtils.post(new ShowWeatherEvent());
					//同步天气到设备
					WeatherProxy.syncWeatherInfo();
					//立即从网络获取天气
					WeatherProxy.getWeatherFromNetwork(true);
				}
				else {
					SaveKeyValues.putStringValues("show_weather", "0");
				}

				if(recData.length() >=15) {

					SaveKeyValues.putStringValues("show_clock_dial", recData.substring(14, 15));//表盘功能
					//通知刷新表盘列表
					EventBusUtils.post(new ShowClockDialEvent());
					// When the dial flag exists, the dial list is refreshed and a dial-info
					// request is queued.
					Constant.mService.commandPoolWrite(SendData.getDialClockInfo(), "读取表盘信息");


				}
				else {
					SaveKeyValues.putStringValues("show_clock_dial", "0");
				}

				if(recData.length() >=16) {
					SaveKeyValues.putStringValues("show_more_notifi", recData.substring(15, 16));//更多消息提醒
				}
				else {
					SaveKeyValues.putStringValues("show_more_notifi", "0");
				}

				if(recData.length() >=17) {
					SaveKeyValues.putStringValues("show_adv", recData.substring(16, 17));//是否支持广告的显示
				}
				else {
					SaveKeyValues.putStringValues("show_adv", "0");
				}

				if(recData.length() >=18) {
					SaveKeyValues.putStringValues("show_remote_camera", recData.substring(17, 18));//远程拍照
				}
				else {
					SaveKeyValues.putStringValues("show_remote_camera", "0");
				}

				if(recData.length() >=19) {
					SaveKeyValues.putStringValues("show_find_device", recData.substring(18, 19));//查找设备
				}
				else {
					SaveKeyValues.putStringValues("show_find_device", "0");
				}

				if(recData.length() >=20) {
					SaveKeyValues.putStringValues("show_hr_el", recData.substring(19, 20));//心电
				}
				else {
					SaveKeyValues.putStringValues("show_hr_el", "0");
				}

				if(recData.length() >=21) {
					SaveKeyValues.putStringValues("show_long_duration_time", recData.substring(20, 21));
				}
				else {
					SaveKeyValues.putStringValues("show_long_duration_time", "0");
				}

				if(recData.length() >=22) {
					SaveKeyValues.putStringValues("show_disturn_mode", recData.substring(21, 22));//免打扰
				}
				else {
					SaveKeyValues.putStringValues("show_disturn_mode", "0");
				}
				if(recData.length() >=23) {
					SaveKeyValues.putStringValues("show_shake_mode", recData.substring(22, 23));//摇一摇
				}
				else {
					SaveKeyValues.putStringValues("show_shake_mode", "0");
				}
				if(recData.length() >=24) {
					SaveKeyValues.putStringValues("show_contract_sos", recData.substring(23, 24));//紧急联系人
				}
				else {
					SaveKeyValues.putStringValues("show_contract_sos", "0");
				}
				if(recData.length() >=25) {
					SaveKeyValues.putStringValues("show_light_hand", recData.substring(24, 25));//抬手亮屏
				}
				else {
					SaveKeyValues.putStringValues("show_light_hand", "0");
				}
				if(recData.length() >=26) {
					SaveKeyValues.putStringValues("show_pay", recData.substring(25, 26));//支付功能
				}
				else {
					SaveKeyValues.putStringValues("show_pay", "0");
				}
				if(recData.length() >=27) {
					SaveKeyValues.putStringValues("show_voice_play", recData.substring(26, 27));//语音播放
				}
				else {
					SaveKeyValues.putStringValues("show_voice_play", "0");
				}
				if(recData.length() >=28) {
					SaveKeyValues.putStringValues("bind_ble_hid", recData.substring(27, 28));//BLE HID 绑定方式
				}
				else {
					SaveKeyValues.putStringValues("bind_ble_hid", "0");
				}
				if(recData.length() >=29) {
					SaveKeyValues.putStringValues("show_he_suan", recData.substring(28, 29));
				}
				else {
					SaveKeyValues.putStringValues("show_he_suan", "0");
				}
				if(recData.length() >=30) {
					SaveKeyValues.putStringValues("support_alipay", recData.substring(29, 30));//是否支持支付宝
				}
				else {
					SaveKeyValues.putStringValues("support_alipay", "0");
				}
				if(recData.length() >=31) {
					SaveKeyValues.putStringValues("function_config1", recData.substring(30, 31));//预留功能1开关
				}
				else {
					SaveKeyValues.putStringValues("function_config1", "0");
				}
				if(recData.length() >=32) {
					SaveKeyValues.putStringValues("function_config2", recData.substring(31, 32));//预留功能2开关
				}
				else {
					SaveKeyValues.putStringValues("function_config2", "0");
				}
				if(recData.length() >=33) {
					SaveKeyValues.putStringValues("function_config3", recData.substring(32, 33));//预留功能3开关
				}
				else {
					SaveKeyValues.putStringValues("function_config3", "0");
				}

				//隐藏部分显示项目
				EventBusUtils.post(new HideItemEvent("设备所有功能配置"));
                // After every flag is stored, HideItemEvent (posted just above) tells screens to
                // hide features the device does not support.
                MyApplication.Logdebug(TAG, "onCharacteristicRead Value :设备信息  读取自定义功能 "
                        + recData);
				
			} else if (characteristic.getUuid().equals(Profile.deviceNameCharacteristicUUID)){

				// A null value still completes the pending pool command before returning, so the
				// queue keeps moving.
				byte[] bytes = characteristic.getValue();
				if(bytes == null){
					Log.e(TAG, "value is null");
					mCommandPool.onCommandCallbackComplete();
					return;
				}
				// The hex form of the raw bytes is kept for the byte-pattern check below, and the
				// text form for the name markers.
				String testData = ConvertUtils.bytes2HexString(bytes);
				// Names are upper-cased before matching. "BRABEVAN2" has to be tested before
				// "BRABEVAN", because the shorter marker is a substring of the longer one and would
				// claim OM2 devices.
				String name = ByteUtil.bytetoString(bytes).toUpperCase();

				// A blank name leaves the platform type unchanged and advances the pool.
				if(StringUtils.isTrimEmpty(name)){
					mCommandPool.onCommandCallbackComplete();
					return;
				}else{
					name = name.toUpperCase();
				}
				Log.i(TAG, "device name:" + name + ",bytes:" + testData);
				// The first matching marker sets the platform type; a name matching none leaves
				// the type from service discovery.
				if(name.contains("RTKBEEIEEEDATALIST")){//瑞昱
					MySPUtils.setPlarmType(2);
					Log.e(TAG, "reteck plarm");
				} else if(testData.contains("89ABCDEF")){//博通集成
					MySPUtils.setPlarmType(3);
					Log.e(TAG, "bk plarm");
				} else if(name.contains("BRABEVAN2")){//OM2平台
					MySPUtils.setPlarmType(8);
					Log.e(TAG, "OM2 plarm");
				}
				else if(name.contains("BRABEVAN")){//OM平台
					MySPUtils.setPlarmType(4);
					Log.e(TAG, "OM plarm");
				}
			} else if (characteristic.getUuid().equals(Profile.deviceHardwareCharacteristicUUID)){
				// Hardware reply: a null or blank value advances the pool and returns; any other
				// value is upper-cased and posted as a HardInfoEvent.
				byte[] bytes = characteristic.getValue();
				if(bytes == null){
					Log.e(TAG, "value is null");
					mCommandPool.onCommandCallbackComplete();
					return;
				}
				String name = ByteUtil.bytetoString(bytes).toUpperCase();

				if(StringUtils.isTrimEmpty(name)){
					Log.e(TAG, "deviceHardware is null");
					mCommandPool.onCommandCallbackComplete();
					return;
				}else{
					EventBusUtils.post(new HardInfoEvent(name));
				}
			}
            // Tells the pool the pending read is done. The early returns above tell it
            // themselves.
            mCommandPool.onCommandCallbackComplete();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		    // The pool is advanced first, then the write permit is released, whatever the status,
		    // so a write that failed on the device still frees the next writer.
		    mCommandPool.onCommandCallbackComplete();
			write_characer_lock.release(1);// 释放锁
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			// Every notification is logged and saved to a local log file named after the bound
			// address plus "_src" before it is handled.
			String recData = ByteUtil.bytesToHexString(characteristic.getValue());
            MyApplication.Logdebug(TAG, "------收到数据包------>" + recData);
            SaveLog2LocalUtils.saveLog(recData,MySPUtils.getBluetoothAddress()+"_src");

				// Battery notifications are parsed like the read reply and broadcast; unlike the
				// read branch, this path leaves Constant.mCurBatteryNum unchanged.
				if (characteristic.getUuid().equals(
						Profile.batteryCharacteristicUUID)) {

					String recData2 = ByteUtil.bytesToHexString(characteristic
							.getValue());

					Integer battery_num = ByteUtil.hexStringToAlgorism(recData2);

					SaveKeyValues.putIntValues("battery", battery_num);
					// 电量 广播
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("action", "charac_read");
					maps.put("what", 4);
					maps.put("battery", battery_num);
					MyApplication
							.doSendBroadcast(maps);
					MyApplication.Logdebug(TAG,
							"onCharacteristicRead Value :设备信息  电量 " + recData2);

				} else {
                    // Every other notification is a protocol packet for ReceiveData.
                    byte[] bytes = characteristic.getValue();
                    onResValueToData(bytes);
				}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
            // Descriptor reads and writes only advance the pool; no descriptor value is checked.
            mCommandPool.onCommandCallbackComplete();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
            mCommandPool.onCommandCallbackComplete();

		}

	};

	// Service 要连接的指定--------------------蓝牙4 ble 相关代码-------------------------
	private boolean isconnectting = false;
	/**
	 * Posts itself again after each run, so the check repeats until onDestroy removes it.
	 */
	ListenNotiThread mNotiThread = new ListenNotiThread();

	/**
	 * Binder handed out by onBind; it returns the running instance to bound clients.
	 */
	public class LocalBinder extends Binder {
		public BaseLeService getService() {
			return BaseLeService.this;
		}
	}

	/**
	 * 定时检测 与 监听通知栏是否有权限
	 */
	private class ListenNotiThread implements Runnable {
		@Override
		public void run() {
			// Restarts the notification collector if access is granted, schedules the next run
			// with the current reconnection interval, then polls the BLE state and refreshes the
			// notification.
			BaseLeService.this.ensureCollectorRunning();

			Constant.mHandler.postDelayed(mNotiThread, ReconnectionStrategy.getConnectDuration());
				mBle.getConnetedBleState();
				startNotifi();
		}
	}

	private class ConnectTimeOutThread implements Runnable{

		@Override
		public void run() {
			// Runs 30 s after connect unless a state callback cancelled it first; closing releases
			// the pending GATT.
			MyApplication.Logdebug(TAG,"触发了连接超时机制");
			close();
		}
	}

	/**
	 * 重新绑定并连接指定的地址
	 */
	public void connect2(String address){

		// Clears the in-progress flag, so connect will not refuse the new address.
		isconnectting = false;
		// A MAC that differs from the long-term cache marks the device for binding; is_bingding is
		// stored and also set in memory.
		if(!StringUtils.equals(MySPUtils.getLongCacheBleMac(),address) ){//不同mac
			SaveKeyValues.putIntValues("is_bingding", 1);
			is_bingding = 1;
			Log.e(TAG, "new device rebind");
		}
		// Clears the saved address and the per-device flags show_voice and default_open_call, then
		// stores the new address.
		SaveKeyValues.removeKeyForValues("bluetooth_address");
		SaveKeyValues.removeKeyForValues("ota_address");
		SaveKeyValues.removeKeyForValues("default_open_call");
		SaveKeyValues.removeKeyForValues("show_voice");
		MySPUtils.setBluetoothAddress(address);
		// Drops any current link before connecting to the new address.
		if(mBluetoothGatt != null){
			disconnect();
		}
		connect(address);
	}

	/**
	 * 连接指定的地址
	 * 
	 * @param address
	 *            如果地址是有效地址，则回调函数onConnectionStateChange(BluetoothGatt
	 *            gatt, int status, int newState)将被调用
	 */
    public synchronized boolean connect(final String address) {
        // Only one attempt at a time: the flag is set below and cleared on each failure path, by
        // setIsCheckConnetGatt, or by connect2.
        if(isconnectting) {
            MyApplication.Logdebug(TAG,"isconnectting" );
            return false;
        }
        MyApplication.Logdebug(TAG, "connect:" + address);
        // Already connected: returns true without starting a new attempt.
        if(Constant.BleState == 1) {
            isconnectting = false;
            MyApplication.Logdebug(TAG, "checkConnetGatt->connetState:" + Constant.BleState);
            return true;
        }
        // The address must pass the adapter's MAC format check before the in-progress flag is set.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            isconnectting = false;
            MyApplication.Logdebug(TAG, "不合法的mac地址:" + address + "--");
            return false;
        }
        isconnectting = true;
        // A missing adapter or address also removes the saved address, so checkConnetGatt stops
        // retrying it.
        if (mBluetoothAdapter == null || address == null || address == "") {
            isconnectting = false;
            SaveKeyValues.removeKeyForValues("bluetooth_address");
            MyApplication.Logdebug(TAG, "BluetoothAdapter not initialized or unspecified address." + address + "--");
            return false;
        }

        // Stops scanning and disconnects any existing handle before a new GATT is opened.
        mBle.scanLeDevice(false);
        if (mBluetoothGatt != null)
            disconnect();

        // 获取设备
        device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            MyApplication.Logdebug(TAG, "Device not found. Unable to connect.");
            isconnectting = false;
            close();
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect parameter to false
        // 获取gatt
        try {
            MyApplication.Logdebug(TAG, "connect 连接地址--" + address);
            // The 30 s timeout is armed before connectGatt; both the exception path and every
            // state callback cancel it.
            startConnectTimeOut();
            // autoConnect false asks for a direct connection over LE transport; progress arrives
            // in mGattCallback.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);

        } catch (Exception e) {
            MyApplication.Logdebug(TAG, "connect device exception:" + e);
            cancelConnectTimeOut();
            isconnectting = false;
            close();
            return false;
        }

        try {
            if (null == mBluetoothGatt) {
                isconnectting = false;
                close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

	/**
	 * 断开连接
	 */
	public synchronized void disconnect() {

		MyApplication.Logdebug(TAG,
				"disconnect------------------断开连接");
		// Nothing to do before initialize has set the adapter or connect has set a handle.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG, "BluetoothAdapter not initialized");
			return;
		}
		try {
			// Disconnecting completes asynchronously and is reported through
			// onConnectionStateChange.
			mBluetoothGatt.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 关闭BLE连接服务
	 */
	public void close() {
		// Does nothing when there is no handle. Otherwise it disconnects, clears the service
		// cache, closes the handle and resets the state, in that order.
		try {
			if (mBluetoothGatt != null) {
				MyApplication.Logdebug(TAG,
						"close------------------关闭BLE连接服务");
				disconnect();// 先断开
				refreshDeviceCache();
				mBluetoothGatt.close();
				BleUtils.setLeServiceEnable(true);
				// After close no write callback can come, so the permits are reset to exactly one.
				// Example: 0 permits during an in-flight write become 1, and 2 permits become 0
				// and then 1.
				write_characer_lock.drainPermits();
				write_characer_lock.release(1);

                //延时2秒后释放
                final BluetoothGatt closedGatt = mBluetoothGatt;
                // After 2 s the field is nulled and the throttle reset, but only if connect has
                // not stored a newer handle. setIsCheckConnetGatt then clears isconnectting after
                // 2 s more, 4 s after close.
                Constant.mHandler.postDelayed(() -> {
					if (mBluetoothGatt != closedGatt) {
						return;
					}
					mBluetoothGatt = null;
					lastConnectTime = 0;
					setIsCheckConnetGatt();
				},2000);


				Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;

				// Refreshes the status notification for the disconnected state.
				startNotifi();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears isconnectting 2 s after the call, so an attempt counts as in progress until then.
	 */
	public void setIsCheckConnetGatt(){
	    //延时2秒后重置连接中标志
        Constant.mHandler.postDelayed(()->{
            isconnectting = false;
        },2000);

	}
    /**
	 * @return 是否需要等待，可以连接
     */
    public boolean checkConnetGatt() {

        // Returns false without trying while waiting, during OTA, or when the adapter is missing
        // or off; returns true at once when already connected.
        if (Constant.waiting > 0 || Constant.otaState > 0)
			return false;
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
			return false;
		if (Constant.BleState == 1) {
			MyApplication.Logdebug(TAG, "checkConnetGatt->connetState:" + Constant.BleState);
			return true;

		}

		String address = MySPUtils.getBluetoothAddress();

		// An attempt already in progress is not duplicated.
		if(isconnectting) {
			MyApplication.Logdebug(TAG,"checkConnetGatt === 已经存在正在尝试连接进程1");
			return false;
		}

        long time=System.currentTimeMillis();
        // At most one attempt per 15 s. The time is recorded before the address and isCheckAliPay
        // checks, so a refused empty address still starts the window.
        if(time-lastConnectTime<=15000){
            MyApplication.Logdebug(TAG,"checkConnetGatt 两次连接之间的间隔不能少于15秒--");
            return false;
        }

        lastConnectTime = time;
		MyApplication.Logdebug(TAG, "尝试连接蓝牙地址checkConnetGatt->address:" + address);
		
		// 蓝牙地址为空
		if (StringUtils.isEmpty(address)) {
			return false;

		} 
		
		// Hook for subclasses to hold off reconnecting; this class always returns false.
		if(isCheckAliPay()){
			MyApplication.Logdebug(TAG,"支付宝");
			return false;
		}

        // Counts the attempt for ReconnectionStrategy, which sets the interval of the periodic
        // check.
        ReconnectionStrategy.countConnection();

        // Broadcasts "3" when an attempt starts.
        BroadcastHelper.sendBleConnectStatusBroadcast("3");
		// 如果允许扫描连接，则会扫描连接，其它情况则为直接连接
        if(BleUtils.isCanScanBle()){
			scanConnect(address);
			return true;
		}
		return connect(address);

	}

	/**
	 * Returns false here, so checkConnetGatt always continues past this check unless a subclass
	 * overrides it.
	 */
	protected boolean isCheckAliPay(){
		return false;
	}

	/**
	 * 十秒超时的扫描连接
	 */
	protected void scanConnect(final String address) {
		// Starts a scan, then 10 s later connects directly unless BleState is already 1.
		Log.e(TAG, "========scanConnect");
		BleManager.getInstance().scanLeDevice(true);
		Constant.mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// 如果此时BLE 连接已经开启了，就不再连接
				if (Constant.BleState == 1) {
					MyApplication.Logdebug(TAG, "connect === 已连接");
					return;
				} else {
					MyApplication.Logdebug(TAG,
							"connect === 10秒之后还连接不上就直连:" + address);
				}
				connect(address);
			}

		}, 10000);// 十秒后无反应
	}

	/**
	 * 返回连接句柄对象
	 */
	public BluetoothGatt getBluetoothGatt() {

		// Returns the live handle, which may be null before connect or 2 s after close.
		return mBluetoothGatt;
	}

	private int getMtu(){
		// Fixed value of 20 passed as the mtu argument of CommandPool.addCommand by the main write
		// paths.
		return 20;
	}

	/**
	 * Skips the upgrade/OTA check and queues with isMul true on the main write characteristic.
	 */
	public void commandPoolWriteOfSuper(byte[] value, String description){
		commandPoolWrite(writeChar,value,description,getMtu(),true);

	}


	/**
	 * Normal writes are dropped while a dial upgrade or OTA runs.
	 */
	public void commandPoolWrite(byte[] value, String description) {
		// 升级表盘或OTA时屏蔽正常数据交互处理
		boolean upgrade = WatchThemeTools.getInstance().isUpgrade();
		if (upgrade || Constant.otaState > 0) {
			Log.e(TAG, "upgradding clock dial or ota");
			return;
		}

		commandPoolWrite(writeChar, value, description,getMtu());
	}

    /**
     * Writes to a caller-given characteristic with mtu 20, dropped during upgrade or OTA.
     */
    public void commandPoolWrite(BluetoothGattCharacteristic kcharacter, byte[] value, String description) {
        // 升级表盘或OTA时屏蔽正常数据交互处理
        boolean upgrade = WatchThemeTools.getInstance().isUpgrade();
        if (upgrade || Constant.otaState > 0) {
            Log.e(TAG, "upgradding clock dial or ota");
            return;
        }
        commandPoolWrite(kcharacter, value, description,20);
    }

	public void commandPoolWrite(BluetoothGattCharacteristic characteristic,
			byte[] value, String description,int mtu) {
		commandPoolWrite(characteristic,value, description,mtu,false);
	}

	/**
	 * Checks the adapter and handle, makes sure the main write characteristic is known (closing
	 * the link if not), then queues the write on the given characteristic.
	 */
	public void commandPoolWrite(BluetoothGattCharacteristic characteristic,
			byte[] value, String description,int mtu,boolean isMul) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG,
					"commandPoolWrite mBluetoothAdapter is null or mBluetoothGatt is null");
			Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;
			close();
			return;
		}
		if (!getBluetoothGattWriteCharacteristic()) {

			MyApplication.Logdebug(TAG, "commandPoolWrite not hasWriteChar");
			Constant.mService.close();
			Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;
			return;
		}
		// Checked again because the lookup above can end in discovery on a link that is being torn
		// down.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG,
					"commandPoolWrite mBluetoothAdapter is null or mBluetoothGatt is null");
			return;
		}

		command(CommandPool.Type.write, characteristic, value, description,mtu,isMul);

	}

	public boolean getBluetoothGattWriteCharacteristic() {

		// Returns at once when the characteristic is cached. Otherwise discovery is started and
		// the service list the handle already holds is searched, because discoverServices only
		// starts an asynchronous scan.
		if (writeChar != null) {
			return true;
		}
		boolean b = mBluetoothGatt.discoverServices();// 耗时操作
		if (b) {
			BluetoothGattService mGattService = mBluetoothGatt.getService(mMainBleServiceUUID);
			if (mGattService != null) {
				writeChar = mGattService
						.getCharacteristic(Profile.uartWriteCharacteristicUUID);
				if (null != writeChar) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same lazy lookup for the AliPay characteristic; a failed lookup here does not close the
	 * link.
	 */
	public boolean getBluetoothGattWriteCharacteristicOfAlipay() {

		if (writeCharOfAliPay != null) {
			return true;
		}

		boolean b = mBluetoothGatt.discoverServices();// 耗时操作
		if (b) {
			BluetoothGattService mGattService = mBluetoothGatt.getService(mMainBleServiceUUID);
			if (mGattService != null) {
				writeCharOfAliPay = mGattService
						.getCharacteristic(Profile.uartWriteAliPayCharacteristicUUID);// 支付宝
				if (null != writeCharOfAliPay) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * 初始化蓝牙适配器
	 *
	 * @return 蓝牙是否已开启
	 */
	public boolean initialize() {
		// Returns false when the device has no BLE, the manager or adapter is missing, or
		// Bluetooth is off; only the first three leave the adapter unset.
		if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
			MyApplication.Logdebug(TAG, getString(R.string.is_not_supported_bluetooth));
			return false;
		}
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (mBluetoothManager == null) {
			MyApplication.Logdebug(TAG, "无法初始化蓝牙管理器.");
			return false;
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			MyApplication.Logdebug(TAG, getString(R.string.is_not_supported_bluetooth));
			return false;
		}
		// Sets the flag to false here; close() sets it back to true.
		BleUtils.setLeServiceEnable(false);
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * 指令池的写驱动
	 */
	private void command(CommandPool.Type mCommandType,
			BluetoothGattCharacteristic mCommandCharac, byte[] value, String description,int mtu,boolean isMul) {
		// Every write from the commandPoolWrite overloads ends here and is sent by the pool in
		// queue order.
		mCommandPool.addCommand(mCommandType, value, mCommandCharac,
				description, mtu, isMul);
	}

	/**
	 * 支付宝通道写数据
	 */
	public void commandPoolWriteOfAliPay(byte[] value, String description) {
		// Dropped during upgrade or OTA. A missing handle closes the link, while a missing
		// characteristic only logs; queued with mtu 100.
		boolean upgrade = WatchThemeTools.getInstance().isUpgrade();
		if (upgrade || Constant.otaState > 0) {
			Log.e(TAG, "upgradding clock dial or ota");
			return;
		}
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG,
					"commandPoolWrite mBluetoothAdapter is null or mBluetoothGatt is null");
			Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;
			close();
			return;
		}
		if (!getBluetoothGattWriteCharacteristicOfAlipay()) {
			MyApplication.Logdebug(TAG, "commandPoolWriteOfAliPay not hasWriteChar");
			return;
		}
		mCommandPool.addCommand(CommandPool.Type.write, value, writeCharOfAliPay, description, 100);
	}

	/**
	 * 表盘数据写入
	 */
	public void commandPoolWriteClockDial(byte[] value, String description) {
		// No upgrade check here, so dial data can still be queued while WatchThemeTools reports an
		// upgrade.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG,
					"commandPoolWrite mBluetoothAdapter is null or mBluetoothGatt is null");
			Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;
			close();
			return;
		}
		if (!getBluetoothGattWriteCharacteristic()) {
			MyApplication.Logdebug(TAG, "commandPoolWrite not hasWriteChar");
			Constant.mService.close();
			Constant.BleState = BluetoothGatt.STATE_DISCONNECTED;
			return;
		}
		mCommandPool.addCommand(CommandPool.Type.write, value, writeChar, description);
	}

	/**
	 * 写特征值，写入失败时释放锁并断开连接
	 */
	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Takes the single permit of write_characer_lock before writing. The permit is given back
		// in onCharacteristicWrite, or right here when the stack refuses the write or close() has
		// already let the gatt go, because no callback follows then. A caller blocks until the
		// previous write has been answered.
		try {
			write_characer_lock.acquire(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The handle is read once into a local variable, so the null check and the write use the
		// same object even if another thread changes the field.
		BluetoothGatt gatt = mBluetoothGatt;
		boolean result = gatt != null && gatt.writeCharacteristic(characteristic);
		MyApplication.Logdebug(TAG, "writeCharacteristic==response==" + result);
		if (!result) {
			write_characer_lock.release();
			// A refused write also starts a disconnect, which leads through the state callback to
			// close().
			disconnect();
		}
		return result;
	}

	public boolean commandPoolNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		// Notification enabling is delegated to the pool, which returns the result.
		return mCommandPool.onCommandNotificationCharac(enable, characteristic);
	}

	/**
	 * 读取硬件信息数据
	 */
	public void readHardwareInfo() {
		// Queues a hardware read only while connected and after discovery has found the hardware
		// characteristic; the reply posts a HardInfoEvent.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			MyApplication.Logdebug(TAG,
					"readHardwareInfo mBluetoothAdapter is null or mBluetoothGatt is null");
			return;
		}
		if(readHardInfoChar == null){
			MyApplication.Logdebug(TAG,
					"readHardwareInfo readHardInfoChar is null");
			return;
		}
		mCommandPool.addCommand(CommandPool.Type.read, new byte[]{0x01},
				readHardInfoChar, "读取硬件版本");
		MyApplication.Logdebug(TAG, "已发送读取硬件信息命令");
	}

	/**
	 * 指令池线程
	 */
	private CommandPoolThread mCommandPoolThread = new CommandPoolThread();

	/**
	 * Starts the pool on a new thread each time it runs; onConnectionStateChange posts it once per
	 * new pool.
	 */
	private class CommandPoolThread implements Runnable {

		@Override
		public void run() {
			if (mCommandPool != null) {
				new Thread(mCommandPool).start();
			}
		}
	}

	private ReceiveData rDataUtil;
	private CommandPool mCommandPool;

	/**
	 * 解析收到的数据包
	 */
    public void onResValueToData(byte[] resValues) {

		// Wraps the packet in an OnGetData callback for ReceiveData; ack packets remove the
		// matching command from the pool through onCommandWriteCharac with writeChar.
		rDataUtil.setOnData(new BaseReceiveData.OnGetData() {
			@Override
			public byte[] onResultValue() {
				return resValues;
			}

			@Override
			public void onAckDataCallBack(byte[] value) {// 对方返回响应包，删除指令池里的相关指令
				mCommandPool.onCommandWriteCharac(writeChar, value);
			}
		});
	}



	// ----------------短信服务-------------
	public void startSmsService() {

		//有这个权限才能使用短信服务
        if(!PermissionUtils.isGranted("android.permission.READ_SMS","android.permission.RECEIVE_SMS")){
            return;
        }
		Log.i(TAG, "startSmsService()");
		if (mIsSmsServiceActive)
			return;
		if (mSmsService == null) {
			mSmsService = new SmsService();
		}
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		RegisterReceiverHelper.registerReceiver(this,mSmsService,intentFilter);
		mIsSmsServiceActive = true;
	}

	public void stopSmsService() {
		// Unregisters only when the receiver is active; clearing the flag allows a later
		// startSmsService to register again.
		if (!mIsSmsServiceActive)
			return;
		if (mSmsService != null) {
			unregisterReceiver(mSmsService);
			mSmsService = null;
		}
		mIsSmsServiceActive = false;

	}

	//----------------------短信服务 end---------------------

	public void startCallService(){
		Log.i(TAG, "startCallService()");

            // Without both phone permissions no call listener is attached.
            if(!PermissionUtils.isGranted("android.permission.READ_PHONE_STATE","android.permission.READ_CALL_LOG")){
                return;
            }

		if (mCallService == null) {
			mCallService = new CallService();
		}
		TelephonyManager tm= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Attaches the listener for call-state changes; stopCallService detaches it with
		// LISTEN_NONE.
		tm.listen(mCallService,PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stopCallService(){
		Log.i(TAG, "stopCallService()");

		// Nothing to detach if the listener was never created.
		if (mCallService == null) {
            return;
        }
		TelephonyManager tm= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mCallService,PhoneStateListener.LISTEN_NONE);

		mCallService = null;
	}

	/**
	 * 监听通知栏信息线程
	 */
	private void startListenNotifiService() {
		// Runs the periodic check at once; it then reposts itself.
		Constant.mHandler.post(mNotiThread);
	}

	/**
	 * 重新启动监听通知栏服务
	 */
	private void ensureCollectorRunning() {

		// The collector is restarted only when notification access is granted.
		if(!NotificationUtil.isNotificationListenEnabled(this))
			return;

		Log.i(TAG, "................重新检测通知服务!");
		MyApplication.startNotifyService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// Unregisters the BLE receiver, stops SMS and call listening, stops the periodic check,
		// clears the global reference and removes the foreground notification; the GATT link
		// itself is not closed here.
		mBle.registerBleStateReceiver(false);
		stopSmsService();
		mSmsService = null;
		stopCallService();
		Constant.mHandler.removeCallbacks(mNotiThread);
		Constant.mService = null;
        stopForeground(true);
	}

	/**
	 * May return null before discovery has found the write characteristic.
	 */
	public BluetoothGattCharacteristic getWriteChar(){
		return writeChar;
	}

	/**
	 * -1 matches no BleState value, so the first startNotifi always draws the notification.
	 */
	int lastStatus = -1;
	public void startNotifi() {
		// Redraws only when BleState has changed. Example: connected (1) twice in a row draws
		// once; a change to 0 draws again.
		if(lastStatus == Constant.BleState){
			Log.i(TAG, "status same");
			return;
		}
		new NotificationTask().execute();
		lastStatus = Constant.BleState;
	}

	/**
	 * 异步任务请求常驻通知栏显示
	 */
	private class NotificationTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Builds the status notification off the main thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			notification();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

		}
	}

	/**
	 * 异步请求常驻通知栏显示的处理
	 */
	private void notification() {
		// Used both from onCreate and from NotificationTask.
		ServiceNotificationHelper.notification(BaseLeService.this);
	}

	//开始连接超时
	private  void startConnectTimeOut(){
		// Cancels any earlier timeout first, so only one is pending; it fires after 30 * 1000 =
		// 30000 ms.
		cancelConnectTimeOut();
		Constant.mHandler.postDelayed(mConnectTimeOutThread,30 * 1000);
	}
	private  void cancelConnectTimeOut(){
		Constant.mHandler.removeCallbacks(mConnectTimeOutThread);

	}

	/**
	 * Posted by startConnectTimeOut and removed on every state callback.
	 */
	ConnectTimeOutThread mConnectTimeOutThread = new ConnectTimeOutThread();

	/**
	 * 刷新设备的缓存资源， 如服务，属性，描述等
	 */
	private synchronized void refreshDeviceCache() {
		try {
			// BluetoothGatt.refresh is not public API, so it is called through reflection; any
			// failure is only logged, and close() goes on to close the handle.
			Method refresh = BluetoothGatt.class.getMethod("refresh");
			if (refresh != null && mBluetoothGatt != null) {
				boolean success = (Boolean)refresh.invoke(mBluetoothGatt);
				MyApplication.Logdebug(TAG, "refreshDeviceCache, is success:  " + success);
			}
		}
		catch (Exception e) {
			MyApplication.Logdebug(TAG, "exception occur while refreshing device: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
