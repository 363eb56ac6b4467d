/*
 * Hosts the app's four bottom-tab fragments and runs the checks that fire when the main screen
 * opens and resumes. During setup it builds the fragment list, looks for a sport record left by an
 * abnormal exit, requests location when there is no weather for today, and asks Play Core for an
 * app update. On resume it registers the Bluetooth receiver and schedules a delayed pairing
 * prompt; on pause it undoes both. Device firmware upgrades arrive as bus events and go through
 * confirmation, low-battery and progress dialogs. The shared handler runs the delayed runnables
 * and also handles messages from the receiver.
 */
package xfkj.fitpro.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportGMapActivity;
import xfkj.fitpro.activity.motion.SportHistoryActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.OTAUpgradeEvent;
import xfkj.fitpro.event.SportUpdateEvent;
import xfkj.fitpro.event.TelinkOTAUpdateStatusEvent;
import xfkj.fitpro.event.VoiceTipsEvent;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.fragment.HomeFragmentNew;
import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.fragment.SportFragment;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.OTAUpgradeInfo;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.service.TelinkOtaUpgradeService;
import xfkj.fitpro.utils.BaiduLocationTools;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.ChannelUtils;
import xfkj.fitpro.utils.ClassicBlutoothNameUtils;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.OTAProxyUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.TelinkUITool;

public class MenusActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Log tag used by every Log call and by the handler's debug line.
     */
    private String TAG = "MenusActivity";
    private RadioGroup mGrpNav;
    private RadioButton mRad1;
    private RadioButton mRad2;
    private RadioButton mRad3;
    private RadioButton mRad4;
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime;
    /**
     * Tab fragments in index order home 0, device 1, sport 2, mine 3. swtichFrgment and
     * checkNewSoftVersion rely on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Single upgrade progress dialog, created on first use by showProgressDialog and reused for
     * every later progress update.
     */
    private AlertDialog mUpgradeDialog;
    private LeReceiver leReceiver;
    /**
     * Record of a sport session that ended abnormally, loaded in initValues; set to null once the
     * user discards it.
     */
    private PathRecord mPathRecord;
    /**
     * Set on the UI thread once the server reports device firmware data; readable from outside
     * through isFindOtaNewVersion().
     */
    private boolean isFindOtaNewVersion = false;
    /**
     * Progress bar and title inside mUpgradeDialog, looked up once after the progress layout is
     * added to the dialog.
     */
    ProgressBar mDialogProgressbar;
    private TextView mTitleTextView;

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_menus);
    }

    @Override
    protected void setActivityTitle() {

    }

    /**
     * Fragments must be in mFragments before initViews adds them to the container. The receiver
     * gets mHandler so that its messages reach handleMessage below.
     */
    @Override
    protected void initValues() {
        mFragments.add(new HomeFragmentNew());
        mFragments.add(new DeviceFragmentNew());
        mFragments.add(new SportFragment());
        mFragments.add(new MineFragment());
        leReceiver = new LeReceiver(this, mHandler);
        mPathRecord = DBHelper.getExceptionExitPathRecord();
        handleExceptionSportTrack();
        // Location is only requested when no weather is stored for today; the Gps event that later
        // arrives in onMessageEvent triggers the forecast fetch.
        if (DBHelper.getTodayWeather() == null) {
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    try {
                        // Exceptions from starting location are printed and ignored, so setup goes
                        // on to the update check.
                        new BaiduLocationTools(getApplication())
                                .startLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDenied() {

                }
            }).request();
        }
        checkAppVersion();
    }

    /**
     * 异常结束运动任务
     */
    private void handleExceptionSportTrack() {
        // Only acts for a logged-in user with a leftover record of more than 10 track points.
        // Example: 50 points with a start 3 hours ago offers to continue or stop and save; the
        // same record started 6 hours ago offers to save or discard.
        if (DBHelper.isLogin()) {
            if (mPathRecord != null) {
                List<?> trackList = DBHelper.getTracksByRecodId(mPathRecord.getId());
                if (trackList.size() > 10) {
                    long hours = TimeUtils.getTimeSpanByNow(mPathRecord.getDate(), TimeConstants.HOUR);
                    Log.i(TAG, "dist exeption exit sport hours:" + hours);
                    if (hours < 5) {
                        showExepExitTaskDialog();
                    } else {
                        showUploadPathRecordDialog();
                    }
                }
            }
        }
    }

    /**
     * 显示异常结束，未上传的运动记录
     */
    private void showUploadPathRecordDialog() {
        // Posted 2000 ms later on mHandler rather than shown at once during setup; the dialog
        // cannot be cancelled, so the user must choose save or discard.
        mHandler.postDelayed(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MenusActivity.this);
            builder.setCancelable(false);
            builder.setTitle(R.string.tips_txt);
            builder.setMessage(R.string.no_upload_path_tips);
            builder.setNegativeButton(R.string.no_save, (dialog, which) -> {
                DBHelper.deletePathRecord(mPathRecord);
                mPathRecord = null;
            });
            builder.setPositiveButton(R.string.save, (dialog, which) -> saveRecord());
            builder.setCancelable(false);
            builder.show();
        }, 2000);
    }

    /**
     * Reloads the record's positions from the stored tracks before the record is serialised to
     * JSON, so the upload carries every saved point. The retry dialog calls this method again, and
     * each call clears and refills the list.
     */
    private void saveRecord() {
        mPathRecord.getPosList().clear();
        mPathRecord.getPosList().addAll(DBHelper.getTracksByRecodId(mPathRecord.getId()));
        HttpHelper.getInstance().saveSportRecord(CommonUtils.convertJson(mPathRecord), new Observer<BaseResponse<String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(MenusActivity.this, R.string.saving_data);
            }

            @Override
            public void onNext(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    // On success the record gets the current user id and is saved locally. The
                    // history screen opens for the same mode, a SportUpdateEvent reaches
                    // subscribers, and this activity finishes.
                    mPathRecord.setUserId(DBHelper.getUserId());
                    DBHelper.saveSportRecord(mPathRecord);
                    ToastUtils.showShort(R.string.save_data_success);
                    Intent intent = new Intent(MenusActivity.this, SportHistoryActivity.class);
                    intent.putExtra("mode", mPathRecord.getMode());
                    MenusActivity.this.startActivity(intent);
                    EventBusUtils.post(new SportUpdateEvent(mPathRecord.getMode()));
                    MenusActivity.this.finish();
                } else {
                    // A response that is not a success opens the retry dialog and shows the server
                    // error. The progress dialog is hidden only by onComplete on this path.
                    saveRecordFailed();
                    HttpErrorTips.showHttpError(response.getError());
                    LogUtils.file("保存失败日志1:" + response.getError().toString());
                    Log.e(TAG, "保存失败:" + response.getError().toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.file(TAG, "保存失败日志2:" + e.toString());
                // Network or parse failures also offer a retry; the progress dialog is hidden here
                // because onComplete does not follow onError.
                saveRecordFailed();
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Exit deletes the unsaved record through noSaveExit; OK runs saveRecord again with the same
     * record.
     */
    private void saveRecordFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenusActivity.this);
        builder.setTitle(getString(R.string.tips_txt));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.resave_data));
        builder.setNeutralButton(getString(R.string.exit), (dialog, which) -> {
            dialog.dismiss();
            noSaveExit();
        });
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            saveRecord();
        });
        builder.show();
    }

    private void noSaveExit() {
        DBHelper.deletePathRecord(mPathRecord);
        mPathRecord = null;
    }

    /**
     * 显示未完成退出的运动的任务
     */
    private void showExepExitTaskDialog() {
        // Also delayed 2000 ms. Continue starts the map screen with the record's mode and the
        // isExpExit flag so that screen can resume the session; stop and save takes the upload
        // path.
        mHandler.postDelayed(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MenusActivity.this);
            builder.setCancelable(false);
            builder.setTitle(R.string.tips_txt);
            builder.setMessage(R.string.no_finish_sport_task);
            builder.setNegativeButton(R.string.stop_and_save, (dialog, which) -> saveRecord());
            builder.setPositiveButton(R.string._continue, (dialog, which) -> {
                Intent intent = new Intent(MenusActivity.this, SportGMapActivity.class);
                intent.putExtra("sport_type", mPathRecord.getMode());
                intent.putExtra("isExpExit", true);
                startActivity(intent);
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            DialogHelper.correctDialog(dialog);
        }, 2000);
    }

    @Override
    protected void initViews() {
        mGrpNav = findViewById(R.id.grp_nav);
        mRad1 = findViewById(R.id.rad_1);
        mRad2 = findViewById(R.id.rad_2);
        mRad3 = findViewById(R.id.rad_3);
        mRad4 = findViewById(R.id.rad_4);
        // The listener is set before rad_1 is checked, so checking it runs onCheckedChanged and
        // starts the home icon animation.
        mGrpNav.setOnCheckedChangeListener(this);
        mRad1.setChecked(true);
        // Adds all four fragments to frag_home with index 0 as the current one, then shows index 0
        // and hides the other three.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.frag_home, 0);
        FragmentUtils.showHide(0, mFragments);
    }

    @Override
    protected void setViewsListener() {

    }

    @Override
    protected void setViewsFunction() {
        // Runs the device firmware check each time the base class calls this setup step.
        checkNewSoftVersion();
    }

    /**
     * Runnable posted by delayShowPairDialog; the isDestroyed check stops a pending run from
     * building a dialog on a destroyed activity.
     */
    private class PairDialogThread implements Runnable {

        @Override
        public void run() {
            if (!MenusActivity.this.isDestroyed()) {
                checkAndShowBlePairDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver and removes any pending pair check, so no prompt appears while
        // the screen is in the background.
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
        cancelShowPairDialog();
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume; the pair prompt is rescheduled on every resume and
        // runs only if the screen stays 5 s without pausing.
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
        super.onResume();
        delayShowPairDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. A second press within 2000 ms of the toast moves the task to the
        // background instead of finishing. Example: press at t shows the toast, a press at t+1500
        // ms backgrounds the app, a press at t+2500 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always takes the toast branch.
            if ((System.currentTimeMillis() - exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(MenusActivity.this, getString(R.string.exit_tips), Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(Object event) {
        super.onMessageEvent(event);
        // Events are handled by type. A VoiceTipsEvent reschedules the pair check, a Gps fix
        // fetches the weather forecast, and the two firmware upgrade event types drive the upgrade
        // dialogs.
        if (event instanceof VoiceTipsEvent) {
            delayShowPairDialog();
        } else if (event instanceof Gps) {
            HttpHelper.getInstance().getWeatherForecast();
        } else if (event instanceof OTAUpgradeEvent) {
            OTAUpgradeEvent updateEvent = (OTAUpgradeEvent) event;
            Log.i(TAG, "telinkOta update");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.upgrade_txt);
            builder.setCancelable(false);
            // Update only opens the low-battery warning; the upgrade itself starts from that
            // dialog's confirm button.
            builder.setPositiveButton(R.string.update, (dialog, which) -> {
                Log.i(TAG, "start TelinkOtaUpgradeService12");
                showLowBatteryTips(updateEvent);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        } else if (event instanceof TelinkOTAUpdateStatusEvent) {
            TelinkOTAUpdateStatusEvent statusEvent = (TelinkOTAUpdateStatusEvent) event;
            // Status 0 or 1 updates the progress dialog. Status 2 closes it and, if the UI_PATH
            // file exists, starts the UI transfer. Status 3 closes it and shows the failure toast
            // and dialog.
            if (statusEvent.getStatus() == 1 || statusEvent.getStatus() == 0) {
                showProgressDialog(statusEvent.getProgress());
            } else if (statusEvent.getStatus() == 2) {
                hideDialog();
                ToastUtils.showShort(R.string.upgrade_success);
                if (FileUtils.isFileExists(TelinkUITool.UI_PATH)) {
                    TelinkUITool.getTool().start(mContext);
                }
            } else if (statusEvent.getStatus() == 3) {
                hideDialog();
                ToastUtils.showShort(getString(R.string.upgrade_failed, 1001));
                showOTAUpdateFailedDialog();
            }
        }
    }

    private void showLowBatteryTips(OTAUpgradeEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.warn));
        builder.setMessage(R.string.low_battery_tips_content);
        builder.setNeutralButton(getString(R.string.cancel_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> {
            // Platform type 1 upgrades through TelinkOtaUpgradeService with isforce set to false;
            // any other type opens the OTA page through OTAProxyUtils with the same file path.
            if (MySPUtils.getPlarmType() == 1) {
                Intent intent = new Intent(MenusActivity.this, TelinkOtaUpgradeService.class);
                intent.putExtra("path", event.getOtaPath());
                intent.putExtra("isforce", false);
                startService(intent);
            } else {
                OTAProxyUtils.startOTAPage(MenusActivity.this, event.getOtaPath());
            }
        });
        builder.show();
    }

    private void showOTAUpdateFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.tips_txt));
        builder.setMessage(R.string.update_ota_failed_tips);
        builder.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    /**
     * Creates the dialog on the first call and adds the progress layout once. Every call after
     * that only updates the text and bar. Example: progress 42 sets the bar to 42 of 100 and
     * appends "(42%)" to the title.
     */
    public void showProgressDialog(int progress) {
        if (mUpgradeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        if (mDialogProgressbar == null || mTitleTextView == null) {
            mUpgradeDialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null)
                    , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
            mDialogProgressbar = mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = mUpgradeDialog.findViewById(R.id.tv_title);
            mDialogProgressbar.setMax(100);
        }
        mTitleTextView.setText(getString(R.string.update_ota_force_tips) + "(" + progress + "%)");
        mDialogProgressbar.setProgress(progress);
    }

    /**
     * Only dismisses, so the same dialog and its views are reused by the next showProgressDialog.
     */
    private void hideDialog() {
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    /**
     * One shared runnable instance, so removeCallbacks in cancelShowPairDialog can find and remove
     * the posted check.
     */
    PairDialogThread mDialogThread = new PairDialogThread();
    AlertDialog.Builder mBlePairDialog;

    /**
     * Runnables posted with postDelayed on this handler run directly and never reach
     * handleMessage. Only Message objects do, such as those from the receiver that holds this
     * handler.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            // Each message is read for a serializable map under the key Datas; its state entry is
            // only logged.
            Map<String, Object> map = (Map<String, Object>) data.getSerializable("Datas");
            MyApplication.Logdebug(TAG, TAG + "----state-------[" + map.get("state") + "]-----msg.what----" + msg.what);
            switch (msg.what) {


                // When the device is connected, the platform type is 1 and the UI_PATH2 file
                // exists, resumes the pending UI transfer through checkAndStart.
                case 2:
                    if (SDKCmdMannager.isConnected()) {
                        if (MySPUtils.getPlarmType() == 1 && FileUtils.isFileExists(TelinkUITool.UI_PATH2)) {
                            TelinkUITool.getTool().checkAndStart(mContext);
                        }
                    }

                    break;


                case 11:
                    // Shows the data-loading dialog with a 15000 ms timeout; case 12 hides it 1000
                    // ms later through Constant.mHandler.
                    DialogHelper.showDialog(mContext, getString(R.string.getdatas), 15000, false);
                    break;


                case 12:
                    Constant.mHandler.postDelayed(() -> DialogHelper.hideDialog(), 1000);


                    break;
            }

        }
    };

    /**
     * 延迟弹窗
     */
    private void delayShowPairDialog() {
        // Each call posts another delayed run. onPause removes every pending run because they
        // share one runnable instance.
        mHandler.postDelayed(mDialogThread, 5000);
        Log.e(TAG, "delayShowPairDialog");
    }

    /**
     * 取消弹窗
     */
    private void cancelShowPairDialog() {
        mHandler.removeCallbacks(mDialogThread);
        Log.e(TAG, "cancelShowPairDialog");
    }

    /**
     * 检查蓝牙配对
     */
    private void checkAndShowBlePairDialog() {
        //精灵手环不进行弹窗
        if (ChannelUtils.isSuperBand()) {
            return;
        }
        String classicMac = MySPUtils.getClassicMac();
        String bluetoothName = ClassicBlutoothNameUtils.getBlutoothNameByCode();
        if (StringUtils.isEmpty(classicMac) || StringUtils.isEmpty(bluetoothName)) {
            Log.e(TAG, "classicMac:" + classicMac + ";bluetoothName:" + bluetoothName + ";mac地址或蓝牙名不存在");
            return;
        }
        if (BleUtils.isOnbond(classicMac)) {  //已经绑定过了
            Log.e(TAG, "已经绑定过了");
            return;
        }
        //已经显示过语音配对功能
        if (MySPUtils.isShownVoiceTips()) {
            Log.e(TAG, "已经显示过语音配对功能");
            return;
        }
        if (!MySPUtils.isSurpportVoice()) {
            Log.e(TAG, "不支持语音通话功能，不提示");
            return;
        }
        // The builder is kept after its first show, so later checks do nothing for the life of
        // this activity instance.
        if (mBlePairDialog == null) {
            mBlePairDialog = new AlertDialog.Builder(this.mContext);
            mBlePairDialog.setCancelable(false);
            mBlePairDialog.setTitle(R.string.ble_pair);
            mBlePairDialog.setMessage(getString(R.string.ble_pair_content, bluetoothName));
            mBlePairDialog.setPositiveButton(getString(R.string.known), (dialog, which) -> {
                dialog.dismiss();
                // A valid MAC is bonded directly. Otherwise the system Bluetooth settings screen
                // opens and the tips are recorded as shown, which stops the prompt in later
                // checks.
                if (BluetoothAdapter.checkBluetoothAddress(classicMac)) {
                    BleUtils.checkAndBondDevice(classicMac);
                } else {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    ActivityUtils.startActivity(intent);
                    MySPUtils.updateVoiceTipsStatus();
                }
            });
            mBlePairDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // New drawables are loaded on every tab change, so each icon restarts from its first
        // frame. The casts require every frame_anim resource to be an animation list.
        Drawable drawable1 = getDrawable(R.drawable.frame_anim_home);
        Drawable drawable2 = getDrawable(R.drawable.frame_anim_device);
        Drawable drawable3 = getDrawable(R.drawable.frame_anim_sport);
        Drawable drawable4 = getDrawable(R.drawable.frame_anim_mine);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        mRad1.setCompoundDrawables(null, drawable1, null, null); //设置上图标
        mRad2.setCompoundDrawables(null, drawable2, null, null);
        mRad3.setCompoundDrawables(null, drawable3, null, null);
        mRad4.setCompoundDrawables(null, drawable4, null, null);
        AnimationDrawable drawable1_ = (AnimationDrawable) drawable1;
        AnimationDrawable drawable2_ = (AnimationDrawable) drawable2;
        AnimationDrawable drawable3_ = (AnimationDrawable) drawable3;
        AnimationDrawable drawable4_ = (AnimationDrawable) drawable4;
        // Only the checked tab's icon animates; the other three keep the fresh copies that were
        // just set.
        switch (checkedId) {
            case R.id.rad_1:
                drawable1_.start();
                break;
            case R.id.rad_2:
                drawable2_.start();
                break;
            case R.id.rad_3:
                drawable3_.start();
                break;
            case R.id.rad_4:
                drawable4_.start();
                break;
        }
        swtichFrgment(checkedId);

    }

    /**
     * Reads the whole body as a string and parses it; any read or parse exception returns null,
     * which the caller treats as no update.
     */
    private OTAUpgradeInfo parseBody(Response response) {
        try {
            ResponseBody body = response.body();
            String jsonBody = body.string();
            OTAUpgradeInfo otaUpgradeInfo = OTAUpgradeInfo.objectFromData(jsonBody);
            body.close();
            return otaUpgradeInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isFindOtaNewVersion() {
        return isFindOtaNewVersion;
    }

    /**
     * 检查App更新
     */
    private void checkAppVersion() {
        // Play Core answers asynchronously. The dialog appears only when an update is available
        // and the immediate type is allowed; other outcomes do nothing.
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(Utils.getApp());
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    showDownloadDialog(appUpdateManager, appUpdateInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示下载对话框
     *
     * @param appUpdateManager
     * @param appUpdateInfo
     */
    private void showDownloadDialog(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        // The success listener can run after the activity has gone, so the dialog is built only
        // while the activity is alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_update);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, (dialog, which) -> {
            try {
                AppUpdateOptions options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                        .setAllowAssetPackDeletion(true).build();
                // Request code 12 identifies this update flow; onActivityResult does not check for
                // it.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, options, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // Cancel clears Constant.isUpdateTips before closing the dialog.
            Constant.isUpdateTips = false;
            dialog.dismiss();
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the OTA screen opened with request code 2001. otaState is reset whatever the
        // result code.
        if (requestCode == 2001) {
            Log.e(TAG, "REQUEST_CODE_REATEK");
            Constant.otaState = 0;
            // The Bluetooth address is read before deleteAllValues and written back afterwards, so
            // it survives the wipe when result code 17 arrives.
            String bluetoothAddress = MySPUtils.getBluetoothAddress();
            if (resultCode == 17) {
                Log.e(TAG, "update success");
                SaveKeyValues.deleteAllValues();
                MySPUtils.setBluetoothAddress(bluetoothAddress);
            } else if (resultCode == 18) {
                Log.e(TAG, "update fialed");
                showOTAUpdateFailedDialog();
            }
        }
    }

    private void checkNewSoftVersion() {
        // Platform type 1 with a pending UI_PATH2 file skips the server check, since handleMessage
        // case 2 resumes that transfer.
        if (MySPUtils.getPlarmType() == 1 && FileUtils.isFileExists(TelinkUITool.UI_PATH2)) {
            Log.e(TAG, "泰凌威 存在未处理完成的OTA UI.bin文件，不进行检测");
            return;
        }
        HttpHelper.getInstance().getOTAUpgradeInfo(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                OTAUpgradeInfo otaUpgradeInfo = parseBody(response);
                if (otaUpgradeInfo == null || !otaUpgradeInfo.isSuccess()) {
                    return;
                }
                OTAUpgradeInfo.DataBean dataBean = otaUpgradeInfo.getData();
                try {
                    if (dataBean == null || !ActivityUtils.isActivityAlive((Context) mContext)) {
                        return;
                    }
                    runOnUiThread(() -> {
                        isFindOtaNewVersion = true;
                        // A positive force value makes the device fragment, index 1 in mFragments,
                        // start its OTA action as if the user had tapped it.
                        if (dataBean.getForce() > 0) {
                            DeviceFragmentNew fragment = ((DeviceFragmentNew) mFragments.get(1));
                            fragment.onMTvOTAClicked();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Maps the tab radio ids and the matching button ids to the fragment indices added in
     * initValues; other ids leave the shown fragment unchanged.
     */
    private void swtichFrgment(int checkedId) {
        switch (checkedId) {
            case R.id.device_btn:
            case R.id.rad_2:
                FragmentUtils.showHide(1, mFragments);
                break;
            case R.id.home_btn:
            case R.id.rad_1:
                FragmentUtils.showHide(0, mFragments);
                break;
            case R.id.sport_btn:
            case R.id.rad_3:
                FragmentUtils.showHide(2, mFragments);
                break;
            case R.id.rad_4:
            case R.id.mine_btn:
                FragmentUtils.showHide(3, mFragments);
                break;
        }
    }
}
