// Stand-in for skin-support (not served): a skin loading strategy for skin packages stored as files.
package skin.support.load;

import android.content.Context;

import java.io.File;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    /**
     * The file path of the skin package named skinName.
     */
    protected abstract String getSkinPath(Context context, String skinName);

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String path = getSkinPath(context, skinName);
        return path != null && new File(path).isFile() ? path : null;
    }
}
