/*
 * Holds manual Bluetooth and media tests against one fixed classic device address. initData builds
 * a bluetooth_connect BluetoothManager and resolves the device from that address. The numbered
 * unbond handlers try different mixes of unpairing, clearing BLE caches, releasing scan clients,
 * closing the shared Constant.mService and disconnecting SPP. Music buttons go through
 * MusicControl and find-phone buttons through FindPhone. Helpers for picking an active media
 * session and dispatching media key events are also defined here.
 */
package xfkj.fitpro.activity.debug;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jieli.bluetooth_connect.impl.BluetoothManager;

import java.util.List;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.databinding.ActivityLocalFunctionTestBinding;
import xfkj.fitpro.service.NotifyService;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.BluetoothJieLiTools;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.FindPhone;
import xfkj.fitpro.utils.music.MusicControl;

public class LocalFunctionTestActivity extends NewBaseActivity<ActivityLocalFunctionTestBinding>
{

	private AudioManager audioManager;
	private MediaController mediaController;
	@Override
	public void initData(Bundle savedInstanceState) {

		// bluetoothManager, device and audioManager are set here, and the first two unbond
		// handlers and sendMediaButton depend on them.
		bluetoothManager = new BluetoothManager(mContext, null);
		device = BleUtils.getBluetoothDeviceByMac(getClassicMac());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private void getMusicControl() {
		// Requests MEDIA_CONTENT_CONTROL at runtime; active sessions are queried only after the
		// permission is granted.
		PermissionUtils
				.permission("android.permission.MEDIA_CONTENT_CONTROL")
				.callback(new PermissionUtils.SimpleCallback() {
					@Override
					public void onGranted() {
						MediaSessionManager mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);

						// getActiveSessions takes a notification listener component, here
						// NotifyService in this package.
						ComponentName componentName = new ComponentName(getPackageName(), NotifyService.class.getName());
						if (mediaSessionManager != null) {
							List<MediaController> controllers = mediaSessionManager.getActiveSessions(componentName);
							// Keeps the first controller whose package name contains either fixed
							// substring; if none matches, mediaController keeps its previous
							// value.
							for (MediaController controller : controllers) {
								if (controller.getPackageName().contains("spotify") ||
										controller.getPackageName().contains("playmusic")) {
									mediaController = controller;
									break;
								}
							}
						}

					}

					@Override
					public void onDenied() {
						ToastUtils.showLong("refuse");
					}
				}).request();
	}

	BluetoothManager bluetoothManager;

	private String getClassicMac() {
		// Every unpair call and device lookup on this screen uses this one fixed address.
		return "92:E0:06:92:92:5C";
	}

	BluetoothDevice device;

	public void onClickUnbondDevice1(View view) {
		bluetoothManager.unPair(device);
	}

	public void onClickUnbondDevice2(View view) {
		bluetoothManager.tryToUnPair(device);
	}

	public void onClickUnbondDevice3(View view) {
		// Variant 3 unpairs by address, then clears the app's BLE cache and scan clients, but
		// leaves the service connection open.
		BleUtils.unPairBRDevice(getClassicMac());
		//清理下BLE的任何缓存
		BleUtils.refreshBleAppFromSystem(mContext, mContext.getPackageName());
		BleUtils.releaseAllScanClient();
	}

	public void onClickUnbondDevice4(View view) {
		// Variant 4 unpairs and closes the shared service, without the cache cleanup.
		BleUtils.unPairBRDevice(getClassicMac());
		if (Constant.mService != null)
		{
			Constant.mService.close();
		}
	}


	public void onClickUnbondDevice5(View view) {
		// Variant 5 combines variants 3 and 4: unpair, cache cleanup, then service close.
		BleUtils.unPairBRDevice(getClassicMac());
		//清理下BLE的任何缓存
		BleUtils.refreshBleAppFromSystem(mContext, mContext.getPackageName());
		BleUtils.releaseAllScanClient();

		if (Constant.mService != null)
		{
			Constant.mService.close();
		}
	}

	public void onClickUnbondDevice6(View view) {

		// Variant 6 closes the service first, then disconnects SPP through the shared manager and
		// unpairs through unpairDevice2.
		if (Constant.mService != null)
		{
			Constant.mService.close();
		}
		BluetoothJieLiTools.getInstance().getBluetoothManager().disconnectSPPDevice(getMyRemoteDevice());
		BleUtils.unpairDevice2(getMyRemoteDevice());
	}

	private BluetoothDevice getMyRemoteDevice() {
		int sdkVersionCode = DeviceUtils.getSDKVersionCode();
		// Resolves the device again from the fixed address on every call.
		return BleUtils.getBluetoothDeviceByMac(getClassicMac());
	}

	public void onClickMusicPlayOrPause(View view) {
		MusicControl.getInstance().playOrPause();
	}

	public void onClickMusicNex(View view) {
		MusicControl.getInstance().nexMusic();
	}

	public void onClickMusicLast(View view) {
		MusicControl.getInstance().lastMusic();
	}

	private void sendMediaButton(int keyCode) {
		// Down and up events share one timestamp, so they form a single instant press dispatched
		// through AudioManager.
		long eventTime = System.currentTimeMillis();
		KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
		audioManager.dispatchMediaKeyEvent(downEvent);
		KeyEvent upEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0);
		audioManager.dispatchMediaKeyEvent(upEvent);
	}

	public void onClickFindPhone(View view) {
		FindPhone.getInstance().findPhone();
	}

	public void onClickPausePhone(View view) {
		FindPhone.getInstance().pause();
	}

	@Override
	public void initListener() {

	}
}
