package xfkj.fitpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.iwellfitness.urllib.ManualUrlConfig;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.databinding.ActivityAboutBinding;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.ShareUtils;
import xfkj.fitpro.utils.qrcode.QRCodeUtil;

/**
 * About the app: its version, the ICP record (China only), a QR code of the download page that can
 * be shared, and links to the user agreement and the open-source licences.
 */
public class AboutActivity extends NewBaseActivity<ActivityAboutBinding> {

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.about);
        binding.tvVersion.setText("V" + AppUtils.getAppVersionName());
        binding.tvIcp.setVisibility(CommonUtils.isCN(this) ? View.VISIBLE : View.GONE);
        Bitmap logo = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        binding.imgQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(getString(R.string.app_download_url),
                ConvertUtils.dp2px(160), logo, 0.2f));
    }

    @Override
    public void initListener() {
        binding.btnShare.setOnClickListener(v -> ShareUtils.shareImage(ImageUtils.view2Bitmap(binding.imgQrcode)));
        binding.tvLinkProtcol.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserProtocolActivity.class);
            intent.putExtra("isUserProtocol", true);
            intent.putExtra("type", 1);
            ActivityUtils.startActivity(intent);
        });
        binding.tvLinkOpenSoureceProtcol.setOnClickListener(v -> ManualUrlConfig.openUrl(this,
                getString(R.string.open_source_protocol_url), getString(R.string.open_source_protocol)));
    }
}
