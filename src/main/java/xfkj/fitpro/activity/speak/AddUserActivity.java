/*
 * Lets the user add a friend by scanning a QR code or by typing an ID into a dialog, then sends
 * the add request to the server. Both paths end in httpAddFriend, which parses the ID as a Long,
 * refuses the user's own ID and calls requestAddWatchUser. initData configures the shared
 * QrManager scanner, and onClick dispatches the two buttons by view ID. On a successful response
 * the activity sets result code 890, which the list screen reads to reload its friend list.
 */
package xfkj.fitpro.activity.speak;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.observers.ResourceObserver;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;

public class AddUserActivity extends NewBaseActivity {


    SearchView searchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_add_user;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initZxing();
    }

    @Override
    public void initListener() {
        // All three listeners share onClick, which picks the action by view ID; an ID with no case
        // in its switch does nothing.
        searchView.setOnClickListener(v -> onClick(v));
        findViewById(R.id.tv_input_friend_id_add).setOnClickListener(v -> onClick(v));
        findViewById(R.id.tv_qrcode).setOnClickListener(v -> onClick(v));
    }


    /**
     * 初始化扫描二维码
     */
    private void initZxing() {

        // Builds the scanner configuration: portrait only, flashlight and title shown, a
        // theme-coloured scan line, recognition limited to the frame, and pinch zoom instead of
        // manual or automatic focus.
        QrConfig qrConfig = new QrConfig.Builder()
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//不显示从相册选择按钮
                .setCornerColor(Color.TRANSPARENT)//设置扫描框颜色
                .setLineColor(getResources().getColor(R.color.theme_color))//设置扫描线颜色
                .setLineSpeed(2000)//设置扫描线速度
                .setScanType(1)//设置扫码类型
                .setScanViewType(1)//设置扫描框类型
                .setCustombarcodeformat(13)//设置自定义条码格式
                .setPlaySound(true)//是否扫描成功后bi~的一声
                .setNeedCrop(true)//从相册中选择二维码图片后是否裁切
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleText(getString(R.string.scan_qrcode))//设置Tilte文字
                .setTitleBackgroudColor(getResources().getColor(R.color.theme_color))//设置Title背景色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .setShowZoom(false)//是否手动调整焦距
                .setAutoZoom(false)//是否自动调整焦距
                .setFingerZoom(true)//是否支持双指缩放变焦
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                .create();
        // QrManager is a singleton, so this configuration stays with it for the scan started later
        // in onClick.
        QrManager.getInstance().init(qrConfig);
    }

    /**
     * Takes the text after the first '#' as the friend ID. For "x#42" the split gives ["x", "42"]
     * and "42" is sent; "x#42#7" also sends "42". Text without '#' yields a single piece and only
     * shows the not-found toast.
     */
    private void handleQrcodeResult(String result) {
        String[] userinfos = result.split("#");
        if (userinfos.length > 1) {
            httpAddFriend(userinfos[1]);
        } else {
            ToastUtils.showLong(R.string.not_find_userid);
        }
    }

    /**
     * A value that does not parse, such as "12a", shows the exception text and returns before any
     * network call.
     */
    private void httpAddFriend(String friendId) {

        Long ifrendid = 0l;
        try {
            ifrendid = Long.valueOf(friendId);
        } catch (Exception err) {
            ToastUtils.showLong(err.toString());
            return;
        }
        // The own-ID check runs before the request, so the user cannot send a request to
        // themselves.
        if (DBHelper.getUserId() == ifrendid) {
            ToastUtils.showShort(R.string.not_add_self_friend);
            return;
        }

        HttpHelper.getInstance().requestAddWatchUser(new ResourceObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                Log.i(TAG, "onNext:" + response.toString());
                if (response.isSuccess()) {
                    // 890 is the result code that SpeakUserListActivity's onActivityResult answers
                    // by reloading the friend list.
                    setResult(890);
                } else {
                    HttpErrorTips.showHttpError(response.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError:" + e.toString());
                ToastUtils.showShort(e.toString());
            }

            @Override
            public void onComplete() {
            }

        }, ifrendid);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode:
                // Only the content text of the scan result is passed on.
                QrManager.getInstance().startScan(AddUserActivity.this, result -> {
                    Log.i(TAG, "origin result:" + result);
                    handleQrcodeResult(result.content);
                });
                break;
            case R.id.tv_input_friend_id_add:
                showAddFriendDialog();
                break;
        }
    }

    /**
     * Shows a cancelable dialog with one ID field. OK with blank or whitespace-only text does
     * nothing; otherwise the text as typed goes to httpAddFriend.
     */
    private void showAddFriendDialog() {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_input_userid_add_friend, null);
        EditText userIdEdit = layoutView.findViewById(R.id.userid);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true); // 点击外部可取消
        builder.setTitle(R.string.add_friend);
        builder.setView(layoutView);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (!StringUtils.isTrimEmpty(userIdEdit.getText().toString())) {
                httpAddFriend(userIdEdit.getText().toString());

            }
        });

        AlertDialog backDialog = builder.create();
        backDialog.show();
        DialogHelper.correctDialog(backDialog);
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchView = (SearchView) findViewById(R.id.searchView);
    }
}
