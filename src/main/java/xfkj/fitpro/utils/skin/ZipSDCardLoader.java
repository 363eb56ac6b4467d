package xfkj.fitpro.utils.skin;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import skin.support.load.SkinSDCardLoader;

/**
 * 加载 zip 格式的皮肤：皮肤名是皮肤文件夹里的 zip 文件名，解压到同名文件夹后加载其中的
 * 皮肤包（.skin 或 .apk）
 */
public class ZipSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_ZIP = Integer.MAX_VALUE - 1;

    @Override
    protected String getSkinPath(Context context, String skinName) {
        File zip = new File(SkinHelper.getSkinDir(), skinName);
        File outDir = new File(SkinHelper.getSkinDir(), FileUtils.getFileNameNoExtension(zip));
        File skin = findSkinFile(outDir);
        if (skin == null && zip.exists()) {
            try {
                ZipUtils.unzipFile(zip, outDir);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            skin = findSkinFile(outDir);
        }
        return skin == null ? null : skin.getAbsolutePath();
    }

    private static File findSkinFile(File dir) {
        List<File> files = FileUtils.listFilesInDir(dir, true);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".skin") || name.endsWith(".apk")) {
                return file;
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_ZIP;
    }
}
