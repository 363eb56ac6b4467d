/*
 * Shows a server-issued QR code that is tied to the stored Bluetooth address, with the device id
 * the server returns. getQrCode checks the network and the address, then calls the server through
 * an RxJava Observer. The Observer shows the progress bar on subscribe and hides it in onError or
 * onComplete. A successful response is drawn by showQrcode; a failed response or an error shows
 * the retry text, which calls getQrCode again. Tapping the image saves its current pixels as a
 * JPEG and registers the file with the gallery.
 */
package xfkj.fitpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.sever.reponse.AuthorizedQrcodeResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.qrcode.QRCodeUtil;

public class WxUploadActivity extends NewBaseActivity {


    /**
     * These three views are null until initViews assigns them, so the listeners and the request
     * need it to have run first.
     */
    ImageView mImgQrcode;
    ProgressBar mProgressBar;
    TextView mTvRegetQrcode;
    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.wx_sport);
        getQrCode();
    }

    @Override
    public void initListener() {
        mTvRegetQrcode.setOnClickListener(view -> onMTvRegetQrcodeClicked());
        mImgQrcode.setOnClickListener(view -> onMImgQrcodeClicked());
    }

    public void showQrcode(String url){
        Bitmap logo = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        // 200 dp is turned into pixels, so the code keeps the same on-screen size at every screen
        // density; the logo and 0.2f are passed to QRCodeUtil with it.
        int qrcodeSize = ConvertUtils.dp2px(200);
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(url, qrcodeSize, logo, 0.2f);
        mImgQrcode.setImageBitmap(qrCodeBitmap);
    }
    public void onMTvRegetQrcodeClicked() {
        getQrCode();
    }

    public void onMImgQrcodeClicked() {
        // A file name built from the current milliseconds gives each tap a new file instead of
        // overwriting the last one.
        String path=PathUtils.getCameraDir() + "/" + TimeUtils.getNowMills() + ".jpg";
        ImageUtils.save(
                ImageUtils.view2Bitmap(mImgQrcode),
                path,
                Bitmap.CompressFormat.JPEG);
        File file = FileUtils.getFileByPath(path);

        if (file!=null){
            try {
                //保存图片至相册
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), path, null);
                Uri uri = Uri.fromFile(file);

                //通知相册更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showLong(R.string.qrcode_saved);
    }
    public void getQrCode() {
        // With no network the method returns before subscribing, so the progress bar is never
        // shown.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.network_error);
            return;
        }
        String address = MySPUtils.getBluetoothAddress();
        if (!StringUtils.isEmpty(address)){
            HttpHelper.getInstance().
                    getAuthorizedQrcode(address.replaceAll(":","")
                            .toUpperCase(),
                            new Observer<BaseResponse<AuthorizedQrcodeResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(BaseResponse<AuthorizedQrcodeResponse> baseResponse) {
                            // On an unsuccessful response only the retry text is shown; the
                            // progress bar is still hidden later by onComplete.
                            AuthorizedQrcodeResponse authorizedQrcodeResponse = baseResponse.getData();
                            if (baseResponse.isSuccess()){
                                // The ticket string itself is what gets encoded into the QR image.
                                String qrticket =  authorizedQrcodeResponse.getQrticket();
                                showQrcode(qrticket);
                                String deviceid =  authorizedQrcodeResponse.getDeviceid();
                                setDeviceId(deviceid);
                            }else mTvRegetQrcode.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On an error the Observer gets no onComplete, so the progress bar is
                            // hidden here and the retry text is shown.
                            LogUtils.e(TAG,e.toString());
                            mProgressBar.setVisibility(View.GONE);
                            mTvRegetQrcode.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplete() {
                            mProgressBar.setVisibility(View.GONE);
                        }
            });
        }else ToastUtils.showShort(R.string.mac_empty);
    }

    /**
     * The device-id view is looked up on each call instead of being kept in a field like the other
     * views.
     */
    private void setDeviceId(String deviceid) {
        ((TextView) findViewById(R.id.tv_device_id)).setText(deviceid);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImgQrcode = (ImageView) findViewById(R.id.img_qrcode);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTvRegetQrcode = (TextView) findViewById(R.id.tv_reget_qrcode);
    }
}
