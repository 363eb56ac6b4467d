/*
 * Hands a back press on after a screen's own handling: it disables the given callback, then
 * redispatches, so the next enabled callback or the default back action runs instead.
 */
package xfkj.fitpro.utils;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public final class BackPressHelper {
    private BackPressHelper() {

    }

    /**
     * 将返回键事件传递给系统
     */
    public static void passToSystem(@NonNull OnBackPressedCallback callback, @NonNull FragmentActivity activity){
        callback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
