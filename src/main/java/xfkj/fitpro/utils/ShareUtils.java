package xfkj.fitpro.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.UriUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享：图片和文件走系统分享；运动轨迹的分享面板只列出手机上装了的应用
 */
public class ShareUtils {

    private static final SHARE_MEDIA[] MEDIAS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.WHATSAPP};
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm",
            "com.tencent.mobileqq", "com.sina.weibo", "com.facebook.katana", "com.twitter.android", "com.whatsapp"};

    public static SHARE_MEDIA[] getCanShareApps() {
        List<SHARE_MEDIA> list = new ArrayList<>();
        for (int i = 0; i < MEDIAS.length; i++) {
            if (AppUtils.isAppInstalled(PACKAGES[i])) {
                list.add(MEDIAS[i]);
            }
        }
        return list.toArray(new SHARE_MEDIA[0]);
    }

    public static ShareBoardConfig getShareConfig() {
        return new ShareBoardConfig();
    }

    public static void shareImage(Bitmap bitmap) {
        File file = new File(PathUtils.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)) {
            ActivityUtils.startActivity(Intent.createChooser(IntentUtils.getShareImageIntent(file), null));
        }
    }

    public static void shareFile(List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(UriUtils.file2Uri(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityUtils.startActivity(Intent.createChooser(intent, null));
    }
}
