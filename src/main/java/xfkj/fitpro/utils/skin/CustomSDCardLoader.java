package xfkj.fitpro.utils.skin;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

/**
 * 从皮肤文件夹加载皮肤包（apk 格式，文件名即皮肤名）
 */
public class CustomSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    protected String getSkinPath(Context context, String skinName) {
        return new File(SkinHelper.getSkinDir(), skinName).getAbsolutePath();
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }
}
