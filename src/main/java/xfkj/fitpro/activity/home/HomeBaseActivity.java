/*
 * Abstract home screen that hosts four tab fragments and switches between them from bottom radio
 * buttons, in one of two navigation bars picked by the active skin. On creation it looks for a
 * sport record left over from an abnormal exit. Depending on how old that record is, it offers to
 * continue it in the subclass's map activity, or to upload or discard it. It asks a server for OTA
 * upgrade info and, by the returned force level, opens the device tab's OTA flow or badges that
 * tab; event-bus events drive the OTA confirm, progress and failure dialogs. While resumed it
 * registers a receiver bound to the activity handler and schedules a delayed, one-time classic
 * Bluetooth pairing prompt; onPause undoes both.
 */
package xfkj.fitpro.activity.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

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

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import skin.support.content.res.SkinCompatResources;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.motion.SportHistoryActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.bluetooth.BRConnectUtils;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.OTAUpgradeEvent;
import xfkj.fitpro.event.SoftVersionEvent;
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
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.ClassicBlutoothNameUtils;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DeviceWhiteListHelper;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.EdgeToEdgeHelper;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.OTAProxyUtils;
import xfkj.fitpro.utils.TelinkUITool;
import xfkj.fitpro.utils.TextStyleUtils;
import xfkj.fitpro.utils.WeatherProxy;

public abstract class HomeBaseActivity extends BaseActivity implements View.OnClickListener {
	
    /**
     * Log tag, also used as the prefix of the handleMsg debug line.
     */
    private String TAG = "HomeBaseActivity";

	/**
	 * Unfinished sport record loaded in initValues, or null when there is none or after it is
	 * discarded; saveRecord and startMapActivity dereference it, and they are reached only from
	 * dialogs shown while it is non-null.
	 */
	private PathRecord mPathRecord;
	/**
	 * List order fixes the tab indices: 0 home, 1 device, 2 sport, 3 mine. switchFrgment shows
	 * tabs by these indices, and checkNewSoftVersion casts index 1 to DeviceFragmentNew.
	 */
	protected List<Fragment> mFragments = new ArrayList<>();
    /**
     * Both views are filled in lazily by showProgressDialog the first time it inflates the
     * progress layout.
     */
    private TextView mTitleTextView;
    private ProgressBar mDialogProgressbar;
    private AlertDialog mUpgradeDialog;
	private RadioButton mRad1,mRad2,mRad3,mRad4;
    private LeReceiver leReceiver;
    /**
     * Set to true on the UI thread once the server returns OTA data, and read through
     * isFindOtaNewVersion().
     */
    private boolean isFindOtaNewVersion=false;
    /**
     * Two alternative navigation bars; changeSkin makes exactly one of them visible when the skin
     * defines isShowNav2.
     */
    private RadioGroup mGrpNav1,mGrpNav2;
    /**
     * Badge on the device tab created by an OTA level 2 result, hidden when the device tab is
     * selected.
     */
    private Badge mBadge;
    //提示配对PairDialog线程
    PairDialogThread mDialogThread = new PairDialogThread();

    /**
     * Returns false, but onCreate registers with EventBusUtils itself and onDestroy unregisters,
     * so events still reach onMessageEvent.
     */
    @Override
    protected boolean isRegisterEventBus(){
	    return false;
    }

    @Override
    protected void handleMsg(Message msg) {
    	super.handleMsg(msg);
        Bundle datas = msg.getData();
        // Every message handled here must carry a serializable map under "Datas"; without it, maps
        // is null and the log line throws.
        Map<String, String> maps = (Map<String, String>) datas.getSerializable("Datas");
        MyApplication.Logdebug(TAG, TAG + "----state-------[" + maps.get("state") + "]-----msg.what----" + msg.what);
        switch (msg.what) {
	        // what 2 runs the UI check only when the device is connected, the platform type is 1
	        // and the pending UI file exists.
	        case 2: {
                if(SDKCmdMannager.isConnected()){
                    if(MySPUtils.getPlarmType()==1 && FileUtils.isFileExists(TelinkUITool.UI_PATH2)){
                        //检测更新UI
                        TelinkUITool.getTool().checkAndStart(mContext);
                    }
                }
	        }
            break;

	        case 11://获取数据弹框
	        	// what 11 shows the loading dialog, passing 15000 and false to DialogHelper.
	        	DialogHelper.showDialog(mContext, getString(R.string.getdatas),
                        15000, false);
	        	break;
	        case 12:
                // what 12 hides the loading dialog one second later, posted on the shared
                // Constant.mHandler rather than this activity's handler.
                Constant.mHandler.postDelayed(() -> {
		            DialogHelper.hideDialog();
	            }, 1000);
	            break;
        }
    }

	
	// 点击返回键2次退到后台
	private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so events also arrive while the
        // activity is paused.
        EventBusUtils.register(this);
        DeviceWhiteListHelper.loadData();
    }

    @Override
    protected void getLayoutToView() {
	    setContentView(R.layout.activity_menus);
    }

    @Override
    protected void setActivityTitle() {
        
    }

    @Override
    protected void initValues() {
	    mFragments.add(new HomeFragmentNew());
	    mFragments.add(new DeviceFragmentNew());
	    mFragments.add(new SportFragment());
	    mFragments.add(new MineFragment());

        // Built with this activity's handler; it is registered in onResume and unregistered in
        // onPause.
        leReceiver=new LeReceiver(this,mHandler);

        // Must be loaded before handleExceptionSportTrack, which reads the field.
        mPathRecord = DBHelper.getExceptionExitPathRecord();
	    handleExceptionSportTrack();
    }

	/**
	 * 处理异常退出的运动轨迹
	 */
	private void handleExceptionSportTrack() {
		// Prompts only when a user is logged in, a record exists and it has more than 10 stored
		// track points. A record with 10 or fewer points is neither shown nor deleted here.
		if(DBHelper.isLogin()
				&& mPathRecord!=null
				&& DBHelper.getTracksByRecodId(mPathRecord.getId()).size()>10) {
			// Hour span between now and the record date. For example, a record from 3 hours ago
			// gives 3, which is below 5, so the continue/stop dialog is shown; a span of 5 or more
			// shows the save prompt instead.
			long hours = TimeUtils.getTimeSpan(TimeUtils.getNowDate(), mPathRecord.getDate(), TimeConstants.HOUR);
			Log.i(TAG, "dist exeption exit sport hours:"+hours);
			
			if(hours<5) {
				//显示继续或结束
				showExepExitTaskDialog();
			} else {
				//提示是否保存轨迹
				showUploadPathRecordDialog();
			}
		}
	}
	
    private void changeSkin() {
        // A result of 0 means the current skin has no isShowNav2 value, and both groups keep their
        // layout visibility.
        int resId = SkinCompatResources.getInstance().getTargetResId(this, R.bool.isShowNav2);
		Log.i(TAG, "changeSkin:"+resId);
        if(resId!=0) {
			boolean isShowNav2 = SkinCompatResources.getInstance().getSkinResources().getBoolean(resId);
			mGrpNav1.setVisibility(isShowNav2 ? View.GONE : View.VISIBLE);
			mGrpNav2.setVisibility(isShowNav2 ? View.VISIBLE : View.GONE);
		}
    }
    
	/**
	 * 显示是否保存未上传轨迹的选择框
	 */
	private void showUploadPathRecordDialog() {
		// Posted 2000 ms later on the activity handler and made non-cancelable, so the user must
		// choose between saving and discarding.
		mHandler.postDelayed(()->{
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeBaseActivity.this);
			builder.setCancelable(false);
			builder.setTitle(R.string.tips_txt);
			builder.setMessage(R.string.no_upload_path_tips);
			builder.setNegativeButton(R.string.no_save, (dialog, which) -> {
				// Discarding deletes the record from the database and clears the field, so later
				// code sees no pending record.
				DBHelper.deletePathRecord(mPathRecord);
				mPathRecord = null;
			});
			builder.setPositiveButton(R.string.save, (dialog, which) -> saveRecord());
			builder.setCancelable(false);
			builder.show();
		},2000);
	}

	/**
	 * Uploads the pending record as JSON. On success it stores it locally under the current user,
	 * opens the sport history for its mode, posts SportUpdateEvent and finishes this activity; on
	 * any failure saveRecordFailed offers a retry.
	 */
	private void saveRecord()  {
		// Clearing first keeps a retry from appending the same stored points twice, because each
		// call reloads them from the database.
		mPathRecord.getPosList().clear();
		//提交到服务器
		mPathRecord.getPosList().addAll(DBHelper.getTracksByRecodId(mPathRecord.getId()));
		String body = CommonUtils.convertJson(mPathRecord);
		HttpHelper.getInstance().saveSportRecord(body, new Observer<BaseResponse<String>>() {

			@Override
			public void onSubscribe(Disposable d) {
				DialogHelper.showDialog(HomeBaseActivity.this, R.string.saving_data);
			}

			@Override
			public void onNext(BaseResponse<String> baseResponse) {
				if(baseResponse.isSuccess()){
					// The user id is set and the record is stored locally only after the server
					// reports success.
					mPathRecord.setUserId(DBHelper.getUserId());
					DBHelper.saveSportRecord(mPathRecord);
					ToastUtils.showShort(R.string.save_data_success);
					//查看运动记录
					Intent intent = new Intent(HomeBaseActivity.this, SportHistoryActivity.class);
					intent.putExtra("mode", mPathRecord.getMode());
					startActivity(intent);

					EventBusUtils.post(new SportUpdateEvent(mPathRecord.getMode()));
					finish();
				} else {
					saveRecordFailed();
					// A server-side failure shows the error tips and opens the retry dialog.
					HttpErrorTips.showHttpError(baseResponse.getError());
					Log.e(TAG, "保存失败:" + baseResponse.getError().toString());
				}
			}

			@Override
			public void onError(Throwable e) {
				// Network or parse errors also open the retry dialog, and the loading dialog is
				// hidden here.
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
	 * Retry dialog: OK calls saveRecord again, which reloads the tracks and re-uploads; Exit
	 * discards the record through noSaveExit.
	 */
	private void saveRecordFailed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeBaseActivity.this);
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

	/**
	 * Same discard as the "no save" button: the database row is deleted and the field cleared.
	 */
	private void noSaveExit() {
		DBHelper.deletePathRecord(mPathRecord);
		mPathRecord = null;
	}

	/**
	 * 异常退出，未结束运动
	 * 显示继续和结束的选择框
	 */
	private void showExepExitTaskDialog() {
		// Shown 2000 ms later. "Stop and save" uploads through saveRecord; "continue" reopens the
		// subclass's map activity to resume the session.
		mHandler.postDelayed(()->{
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeBaseActivity.this);
			builder.setCancelable(false);
			builder.setTitle(R.string.tips_txt);
			builder.setMessage(R.string.no_finish_sport_task);
			builder.setNegativeButton(R.string.stop_and_save, (dialog, which) -> {
				saveRecord();
			});
			builder.setPositiveButton(R.string._continue, (dialog, which) -> {
				startMapActivity();
			});
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			DialogHelper.correctDialog(dialog);
		},2000);
	}

	/**
	 * 开始运动
	 */
	protected void startMapActivity() {
		// The target class comes from the subclass; mode and isExpExit=true tell it to resume the
		// interrupted record, so mPathRecord must be non-null here.
		Intent intent = new Intent(mContext, getMapActivity());
		intent.putExtra("sport_type", mPathRecord.getMode());
		intent.putExtra("isExpExit", true);
		startActivity(intent);
	}

	@Override
    protected void initViews() {
		// Views are looked up before changeSkin, which needs both radio groups.
		mRad1 = (RadioButton) findViewById(R.id.rad_1);
		mRad2 = (RadioButton) findViewById(R.id.rad_2);
		mRad3 = (RadioButton) findViewById(R.id.rad_3);
		mRad4 = (RadioButton) findViewById(R.id.rad_4);
		mGrpNav1 = (RadioGroup) findViewById(R.id.grp_nav);
		mGrpNav2 = (RadioGroup) findViewById(R.id.grp_nav2);
        changeSkin();
    }

    @Override
    protected void setViewsListener() {
		// Only the first bar's buttons get click listeners, which animate and switch; the second
		// bar switches through its checked-change listener.
		mRad1.setOnClickListener(this);
		mRad2.setOnClickListener(this);
		mRad3.setOnClickListener(this);
		mRad4.setOnClickListener(this);

		// All four fragments are added to the frag_home container with index 0 shown;
		// setAnim(mRad1) then starts the home icon animation and selects tab 0.
		FragmentUtils.add(getSupportFragmentManager(),mFragments,R.id.frag_home,0);
		FragmentUtils.showHide(0, mFragments);
		setAnim(mRad1);

        mGrpNav2.setOnCheckedChangeListener((group, checkedId) -> switchFrgment(checkedId));
    }

    @Override
    protected void setViewsFunction() {
        //检查新版本
        checkNewSoftVersion();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that arrives before initValues has created the receiver.
        if(leReceiver!=null){
            leReceiver.unregisterLeReceiver();
        }
        // Removes a pending pairing check so the prompt never appears while the activity is
        // paused.
        cancelShowPairDialog();
    }

    @Override
    protected void onResume() {
        // The receiver is registered before super.onResume, so it is active before resume work in
        // the base class.
        if(leReceiver!=null){
            leReceiver.registerLeReceiver();
        }
        super.onResume();
		// Each resume schedules the pairing check 10 seconds later. Posting the same Runnable
		// again while one is pending queues it twice, but the mBlePairDialog null check stops a
		// second dialog.
		delayShowPairDialog();
		EdgeToEdgeHelper.reapply(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){
            // Two back presses within 2000 ms send the task to the background instead of finishing
            // it. For example, with exitTime 10000 a press at 11500 gives 1500, which is not above
            // 2000, so moveTaskToBack runs; the key is consumed in both cases.
            if (System.currentTimeMillis() - exitTime > 2000){
                Toast.makeText(this, this.getString(R.string.exit_tips), Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else{
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onMessageEvent(Object o) {
	    super.onMessageEvent(o);
	    // A voice-tips event reschedules the pairing check, and a Gps event refreshes the weather
	    // from the network.
	    if(o instanceof VoiceTipsEvent){
	        //更新配对状态
            delayShowPairDialog();
        } else if( o instanceof Gps){
	        //通知天气更新
            WeatherProxy.getWeatherFromNetwork(true);
        } else if( o instanceof OTAUpgradeEvent){
	        //OTA升级
            OTAUpgradeEvent event= (OTAUpgradeEvent) o;
            Log.i(TAG, "telinkOta update");
            // OTA flow: this confirm dialog leads to the low-battery warning, and only its confirm
            // button starts the upgrade.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.upgrade_txt);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.update, (dialog, which) -> {
                    Log.i(TAG, "start TelinkOtaUpgradeService12");
                    showLowBatteryTips(event);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
            });
            builder.show();
        } else if( o instanceof TelinkOTAUpdateStatusEvent){
            TelinkOTAUpdateStatusEvent event = (TelinkOTAUpdateStatusEvent) o;
            // Status 0 or 1 updates the progress dialog. Status 2 is success: the dialog is hidden
            // and, if the UI file at UI_PATH exists, the UI update starts. Status 3 is failure:
            // the dialog is hidden and a toast with code 1001 and a blocking dialog are shown.
            if(event.getStatus() == 1 || event.getStatus() == 0){
		        showProgressDialog(event.getProgress());
	        } else if(event.getStatus() == 2) {
                hideDialog();
                ToastUtils.showShort(R.string.upgrade_success);
                if(FileUtils.isFileExists(TelinkUITool.UI_PATH)) {
                    TelinkUITool.getTool().start(mContext);
                }
            } else if(event.getStatus() == 3){
                hideDialog();
                ToastUtils.showShort(getString(R.string.upgrade_failed, 1001));
                //添加弹框强制结束
                showOTAUpdateFailedDialog();
            }
	    } else if( o instanceof SoftVersionEvent){
	        //检测新版本
	        Log.i(TAG,"SoftVersionEvent"+o);
            SoftVersionEvent versionEvent= (SoftVersionEvent) o;
            // Only the first SoftVersionEvent triggers a new server check.
            if( versionEvent.isFirst()){
                checkNewSoftVersion();
            }
        }
    }
    
    /**
     * 低电量提示，确认后开始OTA升级
     * @param event
     */
    private void showLowBatteryTips(OTAUpgradeEvent event) {
        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.warn));
        builder.setMessage(R.string.low_battery_tips_content);
        builder.setNeutralButton(getString(R.string.cancel_txt), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> {
            // Platform type 1 upgrades through TelinkOtaUpgradeService with the file path and
            // isforce false; any other type opens the OTA page through OTAProxyUtils.
            if(MySPUtils.getPlarmType() == 1){
                Intent intent = new Intent(HomeBaseActivity.this, TelinkOtaUpgradeService.class);
                intent.putExtra("path", event.getOtaPath());
                intent.putExtra("isforce", false);
                startService(intent);
            } else OTAProxyUtils.startOTAPage(HomeBaseActivity.this, event.getOtaPath());
        });
        builder.show();
    }
    
    
    /**
     * OTA升级失败弹框
     */
    private void showOTAUpdateFailedDialog() {
        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.tips_txt));
        builder.setMessage(R.string.update_ota_failed_tips);
        builder.setPositiveButton(getString(R.string.confirm_txt), (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }
    
    /**
     * Reuses one dialog for all progress events; the progress layout is added only while either
     * view field is still null, so later calls only update the text and bar. For example, progress
     * 42 sets the title to the force tips text followed by "(42%)" and the bar to 42 of 100.
     */
    public void showProgressDialog(final int progress) {

        if (mUpgradeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }

        if (mDialogProgressbar == null || mTitleTextView==null) {
            mUpgradeDialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null),
                    new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialogProgressbar = (ProgressBar) mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView= (TextView) mUpgradeDialog.findViewById(R.id.tv_title);
            mDialogProgressbar.setMax(100);
        }

        mTitleTextView.setText(getString(R.string.update_ota_force_tips)+"("+progress+"%)");
        mDialogProgressbar.setProgress(progress);

    }
    
    /**
     * 隐藏升级进度
     */
    private void hideDialog() {
        // Only dismissed, not cleared, so the next progress event reuses the same dialog and
        // views.
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    /**
     * Set once the first pairing dialog is built; while non-null, later checks in this activity
     * instance show nothing.
     */
    AlertDialog.Builder mBlePairDialog;

    /**
     * 检查是否显示配对提示框，并配对
     */
    private void checkAndShowBlePairDialog(){
        // Prompts only when a classic MAC and Bluetooth name are stored, the device is not bonded,
        // the tips have not been shown before and voice calls are supported.
        String mac = MySPUtils.getClassicMac();
        String bluetoothName = ClassicBlutoothNameUtils.getBlutoothNameByCode();
        if(!StringUtils.isEmpty(mac) && !StringUtils.isEmpty(bluetoothName)) {
	        if(BleUtils.isOnbond(mac)) {
		        Log.e(TAG, "已经绑定过了");
	        } else {
		        if(MySPUtils.isShownVoiceTips()){
			        Log.e(TAG, "已经显示过语音配对功能");
		        } else {
			        if(!MySPUtils.isSurpportVoice()){
				        Log.e(TAG, "不支持语音通话功能，不提示");
			        } else {
				        if(mBlePairDialog==null){
					        // 配对提示
					        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bt_pair_tips, null);
					        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
					        Button btnOk = (Button) view.findViewById(R.id.btn_ok);

					        // Density is passed so both text sizes stay fixed across screen
					        // densities, as the inline comments below state.
					        float screenDensity = getResources().getDisplayMetrics().density;
					        // content的TextSize在任何分辨率手机上都是固定的
					        TextStyleUtils.setFixedTextSize(tvContent, 14, screenDensity);
					        // btnOK的TextSize在任何分辨率手机上都是固定的
					        TextStyleUtils.setFixedTextSize(btnOk, 15, screenDensity);

					        tvContent.setText(getString(R.string.ble_pair_content, bluetoothName));
					        mBlePairDialog = new AlertDialog.Builder(mContext);
					        mBlePairDialog.setCancelable(false);
					        mBlePairDialog.setView(view);
					        AlertDialog mDialog = mBlePairDialog.create();

					        DialogHelper.correctDialog(mDialog);
					        btnOk.setOnClickListener(v -> {
						        mDialog.dismiss();
						        // A valid MAC starts bonding directly; either way the tips
						        // count as shown.
						        boolean isValidAddress = BluetoothAdapter.checkBluetoothAddress(mac);
						        if (isValidAddress) {
							        //发起配对
							        BRConnectUtils.startBondBR();
						        } else {
							        //跳转到系统的蓝牙界面，进入配对
							        ActivityUtils.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
						        }
						        MySPUtils.updateVoiceTipsStatus();
					        });
					        mDialog.show();
				        }
			        }
		        }
	        }
        } else{
	        Log.e(TAG, "classicMac:" + mac+";bluetoothName:"+bluetoothName +";mac地址或蓝牙名不存在");
        }
    }

    private class PairDialogThread implements Runnable {

        @Override
        public void run(){
            // The handler can still deliver the runnable after the activity ends, so a destroyed
            // activity skips the dialog.
            if(!isDestroyed()){
                checkAndShowBlePairDialog();
            }
        }
    }

    private void delayShowPairDialog(){
	    // 10 seconds, since DateUtils.SECOND_IN_MILLIS is 1000.
	    mHandler.postDelayed(mDialogThread, DateUtils.SECOND_IN_MILLIS*10);
        Log.e(TAG, "delayShowPairDialog");
    }

    private void cancelShowPairDialog(){
	    mHandler.removeCallbacks(mDialogThread);
        Log.e(TAG, "cancelShowPairDialog");
    }

    
    @Override
    public void onClick(View v) {
        // setAnim also switches the fragment, so a click both animates the icon and changes the
        // tab.
        setAnim(v);
    }

    public static void startHomeActivity() {
        // Starts MenusActivity by class, from any context, through ActivityUtils.
        ActivityUtils.startActivity(MenusActivity.class);
    }
    
    /**
     * 解析Response.body
     * @param response
     * @return
     */
    private OTAUpgradeInfo parseBody(Response response) {
        
        // Reads the whole body as a string and parses it; any exception, including a null body,
        // yields null, which the caller treats as no update.
        try {
            ResponseBody body = response.body();
            OTAUpgradeInfo info = OTAUpgradeInfo.objectFromData(body.string());
            body.close();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean isFitsSystemWindows() {
	    // Whether the home screen fits system windows comes from a boolean resource, so it can
	    // differ by resource qualifier.
	    return getResources().getBoolean(R.bool.fitsSystemWindowsHome);
    }

    /**
     * The badge is always bound to mRad2, the device tab, with the gravity offset given in dp by
     * the third argument.
     */
    private Badge addBadgeAt(int position, int number) {
	    // add badge
	    return new QBadgeView(this)
			    .setBadgeNumber(number)
			    .setGravityOffset(12, 2, true)
			    .bindTarget(mRad2);
    }

    public boolean isFindOtaNewVersion(){
	    return isFindOtaNewVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // Request 2001 is the OTA page result; 17 means success and 18 means failure, and otaState
	    // is reset for both.
	    if(requestCode == 2001) {
            Log.e(TAG, "REQUEST_CODE_REATEK");
            Constant.otaState = 0;
            // The address is read before clearing the preferences and written back afterwards, so
            // a successful upgrade keeps the paired device.
            String mac = MySPUtils.getBluetoothAddress();
            if(resultCode == 17){
                Log.e(TAG, "update success");
                MySPUtils.clearSaveKeyValues();
                MySPUtils.setBluetoothAddress(mac);
            }else if(resultCode == 18){
                // 升级失败
                Log.e(TAG, "update fialed");
                showOTAUpdateFailedDialog();
            }
        }
    }

    private void checkNewSoftVersion() {
    	
    	//如果是泰凌微且存在待处理的UI文件，不进行检测
    	if(MySPUtils.getPlarmType()== 1 && FileUtils.isFileExists(TelinkUITool.UI_PATH2)){
    		Log.e(TAG,"泰凌威 存在未处理完成的OTA UI.bin文件，不进行检测");
    		return;
	    }
    	
        // The OkHttp callback runs off the UI thread, so the fragment and badge work is posted
        // with runOnUiThread after an alive check. Force 1 opens the device tab's OTA flow
        // directly, force 2 badges the device tab and shows the OTA feature, and other values only
        // set the flag. Network failures are ignored.
        HttpHelper.getInstance().getOTAUpgradeInfo(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                OTAUpgradeInfo otaUpgradeInfo = parseBody(response);
                if(otaUpgradeInfo!=null && otaUpgradeInfo.isSuccess()){
                    final OTAUpgradeInfo.DataBean data = otaUpgradeInfo.getData();
                    if(data!=null) {
                        try {
                            if(ActivityUtils.isActivityAlive(mContext)) {
                                runOnUiThread(()->{
			                        isFindOtaNewVersion = true;
			                        int updateLevel = data.getForce();
			                        if(updateLevel==1) {
				                        ((DeviceFragmentNew)mFragments.get(1)).onMTvOTAClicked();
			                        } else if(updateLevel==2) {
				                        mBadge = addBadgeAt(1, 1);
				                        ((DeviceFragmentNew)mFragments.get(1)).showOTAUpdateFeature();
			                        }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void switchFrgment(int id) {
        switch (id) {
            // Ids from the first bar, the second bar and the *_btn views all map to the same four
            // indices.
            case R.id.rad_1: case R.id.rad2_1: case R.id.home_btn: //0
                FragmentUtils.showHide(0, mFragments);
                break;
            case R.id.rad_2: case R.id.rad2_2: case R.id.device_btn: //1
                FragmentUtils.showHide(1, mFragments);
                // Selecting the device tab hides the OTA badge with its hide animation.
                if(mBadge!=null) {
					mBadge.hide(true);
				}
                break;
            case R.id.rad_3: case R.id.rad2_3: case R.id.sport_btn: //2
                FragmentUtils.showHide(2, mFragments);
                break;
            case R.id.rad_4: case R.id.rad2_4: case R.id.mine_btn: //3
                FragmentUtils.showHide(3, mFragments);
                break;
        }
    }

    private void setAnim(View view) {
        // Fresh drawables are set on all four buttons each time, so only the tapped tab animates
        // and the others show their first frame; each resource must be an animation list for the
        // casts below.
        Drawable drawable1 = getDrawable(R.drawable.frame_anim_home);
        Drawable drawable2 = getDrawable(R.drawable.frame_anim_device);
        Drawable drawable3 = getDrawable(R.drawable.frame_anim_sport);
        Drawable drawable4 = getDrawable(R.drawable.frame_anim_mine);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

        mRad1.setCompoundDrawables(null, drawable1, null, null);
        mRad2.setCompoundDrawables(null, drawable2, null, null);
        mRad3.setCompoundDrawables(null, drawable3, null, null);
        mRad4.setCompoundDrawables(null, drawable4, null, null);
        AnimationDrawable drawable1Animation = (AnimationDrawable) drawable1;
        AnimationDrawable drawable2Animation = (AnimationDrawable) drawable2;
        AnimationDrawable drawable3Animation = (AnimationDrawable) drawable3;
        AnimationDrawable drawable4Animation = (AnimationDrawable) drawable4;
        // Only rad_1 to rad_4 start an animation; any other id only switches the fragment.
        switch (view.getId()) {
            case R.id.rad_1:
                drawable1Animation.start();
                break;
            case R.id.rad_2:
                drawable2Animation.start();
                break;
            case R.id.rad_3:
                drawable3Animation.start();
                break;
            case R.id.rad_4:
                drawable4Animation.start();
                break;
        }
		switchFrgment(view.getId());
	}

	/**
	 * The subclass supplies the map activity that startMapActivity opens to resume an interrupted
	 * sport session.
	 */
	protected abstract Class<?> getMapActivity();

}
