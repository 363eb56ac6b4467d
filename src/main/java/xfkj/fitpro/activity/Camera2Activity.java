package xfkj.fitpro.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.databinding.ActivityCameraBinding;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.PathUtils;

/**
 * Remote camera: the shutter button or the watch (message 70) takes a photo after the chosen
 * delay, the watch's exit (message 71) closes the page, and leaving the page takes the watch out
 * of camera mode (0x12/0C off). Photos go to PathUtils.getCameraDir().
 */
public class Camera2Activity extends NewBaseActivity<ActivityCameraBinding> {

    private static final int[] DELAYS = {0, 3, 5, 10};

    private LeReceiver leReceiver;
    private int mDelay = 0;
    private int mCountDown = 0;
    private boolean isTaking = false;
    File mLastPhoto;

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] items = new String[DELAYS.length];
        for (int i = 0; i < DELAYS.length; i++) {
            items[i] = DELAYS[i] == 0 ? getString(R.string.device_camera_no_delay) : getString(R.string.device_seconds, DELAYS[i]);
        }
        binding.timeListItem.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        leReceiver = new LeReceiver(mContext, mHandler);
        leReceiver.registerLeReceiver();
    }

    @Override
    public void initListener() {
        binding.cameraBack.setOnClickListener(v -> finish());
        binding.btnTakePic.setOnClickListener(v -> takePicture());
        binding.changeCameraId.setOnClickListener(v -> binding.camera.toggleFacing());
        binding.timeSet.setOnClickListener(v -> binding.cameraTimeBox.setVisibility(
                binding.cameraTimeBox.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.timeListItem.setOnItemClickListener((parent, view, position, id) -> {
            mDelay = DELAYS[position];
            binding.cameraTimeBox.setVisibility(View.GONE);
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == 70) {
            takePicture();
        } else if (msg.what == 71) {
            finish();
        }
    }

    /**
     * Counts the delay down on screen, then captures. A second request while one runs is ignored.
     */
    void takePicture() {
        if (isTaking) {
            return;
        }
        isTaking = true;
        mCountDown = mDelay;
        countDown();
    }

    private void countDown() {
        if (mCountDown > 0) {
            binding.countDown.setVisibility(View.VISIBLE);
            binding.countDown.setText(String.valueOf(mCountDown));
            mCountDown--;
            mHandler.postDelayed(this::countDown, 1000);
            return;
        }
        binding.countDown.setVisibility(View.GONE);
        binding.camera.captureImage((view, jpeg) -> {
            File file = new File(PathUtils.getCameraDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            if (FileIOUtils.writeFileFromBytesByStream(file, jpeg)) {
                mLastPhoto = file;
                binding.showpic.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                ToastUtils.showShort(getString(R.string.device_photo_saved, file.getAbsolutePath()));
            }
            isTaking = false;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.camera.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.camera.onResume();
    }

    @Override
    protected void onPause() {
        binding.camera.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.camera.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (SDKCmdMannager.isConnected()) {
            Constant.mService.commandPoolWrite(SendData.getSetCaremaValue(false), "关闭拍照功能");
        }
    }
}
