/*
 * A debug screen for image conversion. One button takes the first file in the watch theme
 * directory, decodes it to a Bitmap, converts it with BitmapConverter, and writes the bytes back
 * into that directory under a timestamped "_test.bmp" name. adjustThumbSupport scales an image to
 * 63% of the 240×292 target size, converts it the same way, and writes a timestamped thumbnail
 * file.
 */
package xfkj.fitpro.activity.debug;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.List;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.databinding.ActivityPictureCropTestBinding;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.bmp.BitmapConverter;

/**
 * 图片裁剪测试页面
 */
public class PictureCropTestActivity extends NewBaseActivity<ActivityPictureCropTestBinding> {
    /**
     * These target dimensions are read only by adjustThumbSupport, which scales them down before
     * use.
     */
    private final static int TARGET_WIDTH = 240;
    private final static int TARGET_HEIGHT = 292;
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        binding.btnOpenGallery.setOnClickListener((v)->{
            openGallery();
        });

        binding.btnJpgBmp.setOnClickListener((v)->{
            List<File> files = FileUtils.listFilesInDir(PathUtils.getWatchThemePath());
            // A missing or empty directory makes the tap do nothing.
            if(files!=null&&!files.isEmpty()){
                // The file used is the first one in whatever order listFilesInDir returns.
                File file = files.get(0);
                Bitmap decodedImage = ImageUtils.getBitmap(file.getAbsolutePath());
                BitmapConverter bitmapConverter = new BitmapConverter();
                byte[] bmpDate = bitmapConverter.convert(decodedImage);
                // The current-millis prefix gives each tap its own output file, unless two writes
                // fall in the same millisecond.
                FileIOUtils.writeFileFromBytesByStream(PathUtils.getWatchThemePath() +
                        TimeUtils.getNowMills() + "_test.bmp", bmpDate);
            }

        });

    }

    public void openGallery() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 调整手表缩略图支持
     *
     * @param imgPath 待调整图片路径
     */
    public static void adjustThumbSupport(String imgPath) {
        Bitmap bitmap;
        bitmap = ImageUtils.getBitmap(imgPath);
        // If the path cannot be decoded, the method returns without writing anything.
        if (bitmap == null) return;
        int battery = 63;
        //适配手表壁纸
        float mul = battery / 100.0f;
        short width = (short) (TARGET_WIDTH * mul + 1);
        short height = (short) (TARGET_HEIGHT * mul);
        Bitmap adBitmap = ImageUtils.scale(bitmap, width, height);
        BitmapConverter bitmapConverter = new BitmapConverter();
        byte[] bmpDate = bitmapConverter.convert(adBitmap);
        String bmpPath = PathUtils.getWatchThemePath() + File.separator +
                TimeUtils.getNowMills() + "_thumb_bmp24.bmp";
        FileIOUtils.writeFileFromBytesByStream(bmpPath, bmpDate);

        FileIOUtils.writeFileFromBytesByStream(bmpPath, bmpDate);
    }
}
