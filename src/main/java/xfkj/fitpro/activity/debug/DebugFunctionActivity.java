/*
 * Collects developer test actions on one screen. Each public method taking a View acts as a click
 * handler: it opens another test screen, logs or toasts a stored value, or changes a debug flag.
 * onCreate raises the global Constant.isDeubg flag. initData shows three extra watch-face views
 * only when both the channel check and the region check pass. The OTA entries use the first file
 * in the OTA directory, and results from the firmware screen and a file picker return through
 * onActivityResult under request codes 2001 and 1010.
 */
package xfkj.fitpro.activity.debug;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.akexorcist.bluetotohspp.demo.Main;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.WatchThemeH5Activity;
import xfkj.fitpro.activity.clockDial.WatchThemeHelper;
import xfkj.fitpro.activity.log.SleepLogActivity;
import xfkj.fitpro.activity.motion.SportTrackDetailsMapActivity;
import xfkj.fitpro.activity.ota.HTXOTAActivity;
import xfkj.fitpro.activity.speak.SpeakUserListActivity;
import xfkj.fitpro.activity.test.FileSendFilesActivity;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.databinding.ActivityDebugFunctionBinding;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.Weather2Response;
import xfkj.fitpro.utils.AlarmManagers;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.NotificationUtil;
import xfkj.fitpro.utils.OTAProxyUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SaveLog2LocalUtils;
import xfkj.fitpro.utils.ShareUtils;
import xfkj.fitpro.utils.WeatherProxy;
import xfkj.fitpro.view.dialog.CashLogDialogFragment;

public class DebugFunctionActivity extends NewBaseActivity<ActivityDebugFunctionBinding> {

	NotificationTask task = new NotificationTask();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set after super.onCreate, so the global debug flag is raised as soon as this screen is
		// created.
		Constant.isDeubg = true;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Both checks must hold; otherwise the three views keep the visibility the layout gives
		// them.
		if (ChannelUtils.isFitPro() && CommonUtils.isForeign()) {
			findViewById(R.id.charge_dial_debugging).setVisibility(View.VISIBLE);
			findViewById(R.id.test_dial_h5).setVisibility(View.VISIBLE);
			findViewById(R.id.test_dial_h5_with_params).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListener() {

	}

	public void onClickSleepLog(View view) {
		ActivityUtils.startActivity(SleepLogActivity.class);
	}

	public void onClickTestAlarmPermission(View view) {
		// Writes only to logcat: the isSupportAliPay preference, whether the alarm permission is
		// present, and the device manufacturer.
		Log.i(TAG, "onClickTestAlarmPermission: " + MySPUtils.isSupportAliPay());

		Log.i(TAG, "hasRequirePermission: " + AlarmManagers.hasRequirePermission());

		Log.i(TAG, "设备厂商: " + DeviceUtils.getManufacturer());
	}

	public void onClickOTAForLY(View view) {
		// Takes files.get(0) from the directory listing, so with several files the choice follows
		// listing order; an empty or null list shows a toast instead.
		List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
		if (!CollectionUtils.isEmpty(files)) {
			OTAProxyUtils.startOTAPage(this, files.get(0).getAbsolutePath());
		} else {
			ToastUtils.showShort("OTA文件不存在");
		}
	}

	public void onClickDebugHTXOTA(View view) {
		// Same flow as onClickOTAForLY, but any exception from listing or starting the page is
		// logged and shown in a toast with its message instead of propagating.
		try {
			List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
			if (!CollectionUtils.isEmpty(files)) {
				// 使用OTAProxyUtils启动OTA升级页面
				OTAProxyUtils.startOTAPage(this, files.get(0).getAbsolutePath());
			} else {
				ToastUtils.showShort("OTA文件不存在");
			}

		} catch (Exception e) {
			Log.e(TAG, "启动HTX OTA升级失败", e);
			ToastUtils.showShort("启动HTX OTA升级失败: " + e.getMessage());
		}
	}


	/**
	 * 启动HTX OTA升级页面
	 */
	private void startHTXOTAActivity() {
		try {
			Intent intent = new Intent(this, HTXOTAActivity.class);
			// Request code 2001 routes the result to the branch in onActivityResult that resets
			// the OTA state.
			startActivityForResult(intent, 2001);
		} catch (Exception e) {
			Log.e(TAG, "启动HTX OTA页面失败", e);
			ToastUtils.showShort("启动HTX OTA页面失败: " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1010 expects a picked document: its URI is resolved to a File, and the OTA page
		// starts only when that resolution gives a file.
		if (requestCode == 1010 && data != null) {
			File file = UriUtils.uri2File(data.getData());
			if (file != null) {
				OTAProxyUtils.startOTAPage(this, file.getAbsolutePath());
			} else {
				ToastUtils.showLong("文件不存在");
			}
		} else if (requestCode == 2001) {
			Log.e(TAG, "REQUEST_CODE_REATEK");
			// Every result for 2001 resets otaState to 0 first, whatever the result code.
			Constant.otaState = 0;
			// Read before the branch because clearing the saved key values on success would erase
			// it; it is written back right after the clear.
			String bluetoothAddress = MySPUtils.getBluetoothAddress();

			// Result code 17 is handled as success and 18 as failure; any other code gets only the
			// state reset above.
			if (resultCode == 17) {
				Log.e(TAG, "update success");
				MySPUtils.clearSaveKeyValues();
				MySPUtils.setBluetoothAddress(bluetoothAddress);

			} else if (resultCode == 18) {
				Log.e(TAG, "update fialed");
				ToastUtils.showShort("升级失败");
			}
		}
	}

	private void showFileChooser(int code) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Accepts any MIME type, and CATEGORY_OPENABLE limits the choices to URIs that can be
		// opened as streams; the pick comes back under the given request code.
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(
					Intent.createChooser(intent, "请选择一个要上传的文件"),
					code);
		} catch (ActivityNotFoundException ex) {
			// Thrown when no installed app can handle ACTION_GET_CONTENT.
			Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onClickExportCrashLog(View view) {
		new CashLogDialogFragment().show(getSupportFragmentManager(), "ddddd");
	}


	public void onClickExportCacheLog(View view) {
		// Passes every file listed in the cache log directory to ShareUtils.shareFile as one list.
		List<File> files = FileUtils.listFilesInDir(SaveLog2LocalUtils.CACHE_PATH);
		ShareUtils.shareFile(files);
	}

	public void onClickMoni(View view) {
		// Converts a fixed hex string to bytes and hands it to ReceiveData.testParse2, so the
		// receive parser runs without a device sending the frame.
		ReceiveData.getInstance().testParse2(ConvertUtils.hexString2Bytes("CD0007240101000240B6"));
	}

	public void onClickSPP(View view) {
		ActivityUtils.startActivity(Main.class);
	}

	public void onClickVoiceChat(View view) {
		ActivityUtils.startActivity(SpeakUserListActivity.class);
	}

	public void startWatchTheme(View view) {
		// With cached dial info the list screen opens directly. Otherwise a query command is sent,
		// a false return is treated as not connected, and on success a non-cancelable 4000 ms
		// dialog covers the wait.
		ClockDialInfoBody clockDialInfo = DBHelper.getClockDialInfo();
		if (clockDialInfo != null) {
			ActivityUtils.startActivity(ClockDialListDebugActivity.class);
		} else {
			if (!SDKCmdMannager.getClockDialInfo()) {
				ToastUtils.showShort(R.string.unconnected);
				return;
			}
			DialogHelper.showDialog(mContext, getString(R.string.query_clock_dial_info), 4000, false);
		}
	}

	public void watchInfo(View view) {
		ClockDialInfoBody clockDialInfo = DBHelper.getClockDialInfo();
		if (clockDialInfo != null) {
			// Shows the cached record as JSON in a long toast; the next two handlers do the same
			// for product and weather data.
			ToastUtils.showLong(CommonUtils.convertJson(clockDialInfo));
		} else {
			ToastUtils.showShort("表盘信息不存在");
		}
	}

	public void onClickProductInf(View view) {
		ProductInfoModel productInfo = DBHelper.getProductInfo();
		if (productInfo != null) {
			ToastUtils.showLong(CommonUtils.convertJson(productInfo));
		} else {
			ToastUtils.showShort("产品图信息没发现");
		}
	}

	public void onClickWeather(View view) {
		Weather2Response weather2Response = WeatherProxy.getWeather2Response();
		if (weather2Response != null) {
			ToastUtils.showLong(CommonUtils.convertJson(weather2Response));
		} else {
			ToastUtils.showShort("天气信息为空");
		}
	}

	public void onClickDebugLog(View view) {
		ActivityUtils.startActivity(DebugLogActivity.class);
	}

	public void onClickDebugApi(View view) {
		ActivityUtils.startActivity(ApiDebugActivity.class);
	}

	public void onClickDebugCommand(View view) {
		ActivityUtils.startActivity(BluetoothCommandActivity.class);
	}

	public void onImageCrop(View view) {
		ActivityUtils.startActivity(PictureCropTestActivity.class);
	}

	public void onJumpXiaoChengXu(View view) {
		String WXAPI_IDD = StringUtils.getString(R.string.wx_appid);

		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, WXAPI_IDD);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

		req.userName = "YOUR_MINI_PROGRAM_ID";

		req.path = "pages/index/index";

		// Asks for the release build of the mini program, opened at req.path.
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

		iwxapi.sendReq(req);
	}

	public void localWatchTheme(View view) {
		ActivityUtils.startActivity(WatchTimeCheckActivity.class);
	}

	public void onJumpLocalFunction(View view) {
		ActivityUtils.startActivity(LocalFunctionTestActivity.class);
	}

	public void onClickSportTrackDetailsDebug(View view) {
		// 插入一条假数据（位置信息可为空），便于测试详情页
		long userId = DBHelper.getUserInfo() != null ? DBHelper.getUserInfo().getId() : -1L;
		PathRecord record = new PathRecord(
				null,
				3000.0,
				600L,
				100,
				300,
				new Date(),
				1,
				userId
		);
		// The id returned by saveSportRecord is passed as recordId, so the details screen opens
		// this newly inserted row.
		long recordId = DBHelper.saveSportRecord(record);

		Intent intent = new Intent(this, SportTrackDetailsMapActivity.class);
		intent.putExtra("recordId", recordId);
		intent.putExtra("isHistoryEnter", true);
		startActivity(intent);

		ToastUtils.showShort("已插入假数据并打开运动详情，recordId=" + recordId);
	}

	public void onAsyncTask(View view) {
		// An AsyncTask can execute only once, so each tap creates a new instance.
		new NotificationTask().execute();

	}

	/**
	 * Does only logging: doInBackground runs on a worker thread and returns null, then
	 * onPostExecute logs on the main thread.
	 */
	private class NotificationTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void unused) {
			Log.i(TAG, "onPostExecute: ");
		}

		@Override
		protected Void doInBackground(Void... voids) {
			Log.i(TAG, "doInBackground: ");
			return null;
		}
	}

	public void onClickOfSleepBegin(View view) {
		ActivityUtils.startActivity(OtherBluetoothDebugActivity.class);
	}

	public void onClickWatchThemeDebug(View view) {
		// Only sets the flag to true; this handler has no off switch, unlike the charge toggle
		// below.
		WatchThemeHelper.setWatchThemeDebug(true);
		ToastUtils.showShort("设置成功!");
	}

	public void onClickExportWatchTheme(View view) {
		// Reuses the crash-log export dialog but points it at the debug watch-face original
		// directory.
		new CashLogDialogFragment(WatchThemeHelper.getDebugWatchOriginalDir()).show(getSupportFragmentManager(), "watch theme");
	}

	public void onClickChangeLang(View view) {
		try {
			// The typed text is used as the language code for a new Locale; any exception while
			// applying it is swallowed, so bad input has no visible effect.
			Locale locale = new Locale(binding.edtLang.getText().toString());
			LanguageUtils.applyLanguage(locale);
		} catch (Exception e) {
			// ignore
		}
	}

	public void onClickMessageNotifications(View view) {
		ActivityUtils.startActivity(MessageNotificationTestActivity.class);
	}

	public void onClickServiceNotification(View view) {
		ActivityUtils.startActivity(ServiceNotificationTestActivity.class);
	}

	public void onClickCommonFile(View view) {

		ActivityUtils.startActivity(FileSendFilesActivity.class);
	}

	public void onClickOpenChargeWatchTheme(View view) {
		// Toggles rather than sets: each tap flips the static flag, and the toast reports the new
		// state.
		WatchThemeHelper.isDebugCharge = !WatchThemeHelper.isDebugCharge;
		if (WatchThemeHelper.isDebugCharge) {
			ToastUtils.showShort("开启收费表盘调试");
		} else {
			ToastUtils.showShort("关闭收费表盘调试");
		}
	}

	public void onClickTestWatchThemeH5(View view) {
		String h5Url = MySPUtils.getH5Url();
		WatchThemeH5Activity.startH5(mContext, h5Url);
	}

	public void onClickTestWatchThemeH5WithParams(View view) {

		String payH5Params = WatchThemeHelper.getPayH5Params();

		// Appends a fixed login route and the pay parameters as a query string to the stored base
		// URL; for example, base B with params a=1 gives B/#/pages/login/index?a=1.
		String h5Url = MySPUtils.getH5Url() + "/#/pages/login/index?" + payH5Params;

		Log.i(TAG, "onClickTestWatchThemeH5: " + h5Url);

		WatchThemeH5Activity.startH5(mContext, h5Url);

	}

	public void onClickForceOpenAd(View view) {
		// Stores the string "0" under show_adv, which the toast reports as ads enabled.
		SaveKeyValues.putStringValues("show_adv", "0");
		ToastUtils.showShort("已开启广告");

	}

	public void onGoMessageNotifications(View view) {
		NotificationUtil.openPush(this);
	}

	public void onGetAppPrivateKey(View view) {
		Signature[] appSignatures = AppUtils.getAppSignatures();


		// Each signing certificate's hex chars go to a file named with the current millisecond
		// time, as app name, colon and signature; append mode keeps both lines if two signatures
		// land in the same millisecond.
		for (Signature signature : appSignatures) {

			String s = signature.toCharsString();
			Log.i(TAG, "=====sign:" + s);
			String fileName = "sign" + TimeUtils.getNowMills() + ".txt";

			FileIOUtils.writeFileFromString(PathUtils.getOtherDir() + fileName, AppUtils.getAppName() + ":" + s + "\n", true);
		}
	}
}
