/*
 * Lets the user pick a payment or nucleic-acid QR image from the album, decodes it, checks the
 * content against the type passed in PAY_EXTRA, and writes the accepted string to the connected
 * watch over Bluetooth. initData fills type-specific instructions into views bound in initViews,
 * and it registers a LeReceiver that reports to mHandler. onActivityResult sets mQrcodeUrl, which
 * onClickBtnBind requires before sending. The handler closes the shared loading dialog and shows
 * the result, and onDestroy unregisters the receiver.
 */
package xfkj.fitpro.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.utils.QRUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SystemAlbumResultHandler;

import java.util.List;
import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.LoadingDailog;
import xfkj.fitpro.utils.PictureSelectorUtils;
import xfkj.fitpro.utils.glide.GlideUitls;

public class PayQrcodeActivity extends NewBaseActivity {
    private LeReceiver leReceiver;

    public static String PAY_EXTRA = "pay_extra";
    /**
     * Type codes are cast to byte in onClickBtnBind and sent to the watch, so they must fit in a
     * byte.
     */
    public static int QRCODE_PAY_WECHAT = 0;
    public static int QRCODE_PAY_ALIPAY = 1;
    public static int QRCODE_HE_SUAN = 2;                 //核酸码

    /**
     * Read from the intent in initData; it selects the title, the instruction texts, the
     * validation rule and the byte sent to the watch.
     */
    private int type = QRCODE_PAY_WECHAT;

    ImageView mImgQrcode;
    TextView mTvQrcodeOpr1, mTvQrcodeOpr2, mTvQrcodeOpr3, mTvQrcodeOpr4, mTvQrcodeTips1;

    //微信支付、支付宝二维码地址
    private String mQrcodeUrl;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra falls back to WeChat.
        type = getIntent().getIntExtra(PAY_EXTRA, QRCODE_PAY_WECHAT);

        String title = getString(R.string.wechat);
        if (type == QRCODE_PAY_WECHAT) {
            title = getString(R.string.wechat);
        } else if (type == QRCODE_PAY_ALIPAY) {
            title = getString(R.string.alipay);
        } else if (type == QRCODE_HE_SUAN) {
            title = getString(R.string.hesuan_code);
        }
        setTitle(title);

        // Only the nucleic-acid screen fills the third and fourth steps and the tip; payment
        // screens leave those views as the layout defines them.
        if (type == QRCODE_HE_SUAN) {
            mTvQrcodeOpr1.setText(getString(R.string.hesuan_qrcode_opr_1, title));
            // The second step takes two format arguments: the app name, then the title.
            mTvQrcodeOpr2.setText(getString(R.string.hesuan_qrcode_opr_2, AppUtils.getAppName(), title));
            mTvQrcodeOpr3.setText(getString(R.string.hesuan_qrcode_opr_3, title));
            mTvQrcodeOpr4.setText(getString(R.string.hesuan_qrcode_opr_4, title));
            mTvQrcodeTips1.setText(getString(R.string.hesuan_qrcode_opr_5, title));
        } else {
            mTvQrcodeOpr1.setText(getString(R.string.pay_qrcode_opr_1, title));
            mTvQrcodeOpr2.setText(getString(R.string.pay_qrcode_opr_2, AppUtils.getAppName(), title));
        }

        //注册蓝牙状态监听广播
        leReceiver = new LeReceiver(mContext, mHandler);
        leReceiver.registerLeReceiver();
    }

    @Override
    public void initListener() {
        //选择二维码图片
        mImgQrcode.setOnClickListener(v -> {
            onClickImgQrcode();

        });

        //设置手表
        findViewById(R.id.btn_bind).setOnClickListener(v -> {
            onClickBtnBind();

        });
    }

    /**
     * 打开选择二维码
     */
    public void onClickImgQrcode() {

        PictureSelectorUtils.startSystemAlbumForSingle(this);
    }

    /**
     * 确定绑定
     */
    public void onClickBtnBind() {
        // Checks run in order: a valid QR must already be chosen, then the watch must be
        // connected.
        if (!StringUtils.isTrimEmpty(mQrcodeUrl)) {

            if (SDKCmdMannager.isConnected()) {

                // Any type other than WeChat gets the Alipay label here; the label only forms the
                // description string passed with the command.
                String title = type == QRCODE_PAY_WECHAT ? "微信支付" : "支付宝支付";
                Constant.mService.commandPoolWrite(SendData.getPayValue((byte) type, mQrcodeUrl), "设置" + title);

                // The dialog is kept in Constant so that mHandler can dismiss it when the watch
                // answers.
                Constant.dialog = new LoadingDailog.Builder(this).setMessage(getString(R.string.setting)).setCancelable(false).create(true, 8000);

            } else {
                ToastUtils.showShort(R.string.unconnected);
            }

        } else {
            ToastUtils.showShort(R.string.pls_choise_pay_code);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PictureSelectionConfig mPictureSelectionConfig = PictureSelectionConfig.getInstance();

        // 199: 系统相册单选, 188: 图片选择器
        if (requestCode == 199 || requestCode == 188) {
            List<LocalMedia> selectList = null;

            if (requestCode == 199) {
                selectList = SystemAlbumResultHandler.handleSystemAlbumResult(this, data, mPictureSelectionConfig);
            } else {
                selectList = PictureSelector.obtainMultipleResult(data);
            }

            // A cancelled or empty pick changes nothing and keeps any earlier choice.
            if (selectList == null || selectList.isEmpty()) {
                return;
            }

            for (LocalMedia media : selectList) {
                try {
                    String realPath = media.getRealPath();

                    //图片过大时先缩放再识别二维码
                    Bitmap originBit = ImageUtils.getBitmap(realPath);
                    int mBitHeight = originBit.getHeight();
                    int mBitWidth = originBit.getWidth();

                    // Oversized images are scaled to a fixed size: a 3000x2000 landscape becomes
                    // 1524x1118, and a 1000x2000 portrait becomes 1118x1524. A 1500x1000 image
                    // stays as it is, and a square image is never scaled whatever its size.
                    if ((mBitHeight < mBitWidth) && (mBitWidth > 1524)) {
                        originBit = ImageUtils.scale(originBit, 1524, 1118);
                    } else if ((mBitHeight > mBitWidth) && (mBitHeight > 1524)) {
                        originBit = ImageUtils.scale(originBit, 1118, 1524);
                    }

                    String content = QRUtils.getInstance().decodeQRcodeByZxing(originBit);

                    // Only content that passes the check replaces mQrcodeUrl and the preview; on
                    // failure the previous choice stays and the check's toast explains why.
                    if (checkQrcodeContent(content)) {
                        mQrcodeUrl = content;
                        GlideUitls.loadLocal(mContext, realPath, mImgQrcode);
                    }

                    // Returns after the first item, so at most one image is used even if several
                    // were returned.
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(e.toString());

                }
            }

        }
    }

    /**
     * 校验二维码链接是否合法
     */
    private boolean checkQrcodeContent(String content) {

        if (type == QRCODE_PAY_WECHAT || type == QRCODE_PAY_ALIPAY) {
            //微信、支付宝
            if (!StringUtils.isTrimEmpty(content)) {

                if (type == QRCODE_PAY_WECHAT) {

                    //微信
                    if (content.contains("wxp://")) {
                        return true;
                    } else {
                        ToastUtils.showShort(R.string.pls_correct_wx_pay_qrcode);
                    }

                } else {

                    //支付宝
                    if (content.contains("https://qr.alipay.com/")) {
                        return true;
                    } else {
                        ToastUtils.showShort(R.string.pls_correct_alibaba_pay_qrcode);
                    }

                }

            } else {
                ToastUtils.showShort(R.string.pls_choise_pay_code);
            }

        } else {

            //其他-核酸
            if (!StringUtils.isTrimEmpty(content)) {
                return true;
            } else {
                ToastUtils.showShort(R.string.pls_choise_qrcode);
            }

        }

        return false;
    }

    /**
     * For message 28 it waits 1000 ms, closes the shared loading dialog, then shows an error if
     * "is_ok" equals "0"; any other value, or no value, shows the success text.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The reply fields arrive as a serializable map under the "Datas" key of the message
            // bundle.
            final Map datas = (Map) bundle.getSerializable("Datas");
            if (msg.what == 28) {
                Constant.mHandler.postDelayed(() -> {
                    if (Constant.dialog != null) {
                        Constant.dialog.dismiss();
                    }
                    if (datas.get("is_ok") != null && datas.get("is_ok").equals("0")) {
                        ToastUtils.showShort(R.string.set_err);
                    } else {
                        ToastUtils.showShort(R.string.set);
                    }

                }, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    /**
     * initData writes to these text views, so they must be bound before it runs.
     */
    @Override
    protected void initViews() {
        super.initViews();

        mImgQrcode = findViewById(R.id.img_qrcode);
        mTvQrcodeOpr1 = findViewById(R.id.tv_qrcode_opr_1);
        mTvQrcodeOpr2 = findViewById(R.id.tv_qrcode_opr_2);
        mTvQrcodeOpr3 = findViewById(R.id.tv_qrcode_opr_3);
        mTvQrcodeOpr4 = findViewById(R.id.tv_qrcode_opr_4);
        mTvQrcodeTips1 = findViewById(R.id.tv_qrcode_tips_1);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_qrcode;
    }


}
