package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * 用系统相册选图。结果以请求码 199 回到 Activity，由 SystemAlbumResultHandler 按这里设置的
 * PictureSelectionConfig 转成 LocalMedia（需要裁剪时先进入裁剪页）。
 */
public class PictureSelectorUtils {
    public static final int REQUEST_SYSTEM_ALBUM = 199;

    /**
     * 头像：单选，1:1 圆形裁剪
     */
    public static void startSystemAlbumForAvatar(Activity activity) {
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        config.selectionMode = PictureConfig.SINGLE;
        config.enableCrop = true;
        config.circleDimmedLayer = true;
        config.showCropFrame = false;
        config.aspect_ratio_x = 1;
        config.aspect_ratio_y = 1;
        startSystemAlbum(activity, false);
    }

    /**
     * 意见反馈：多选，不裁剪
     */
    public static void startSystemAlbumForFeedback(Activity activity) {
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        config.selectionMode = PictureConfig.MULTIPLE;
        config.enableCrop = false;
        startSystemAlbum(activity, true);
    }

    /**
     * 单选，不裁剪
     */
    public static void startSystemAlbumForSingle(Activity activity) {
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        config.selectionMode = PictureConfig.SINGLE;
        config.enableCrop = false;
        startSystemAlbum(activity, false);
    }

    private static void startSystemAlbum(Activity activity, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, REQUEST_SYSTEM_ALBUM);
    }
}
