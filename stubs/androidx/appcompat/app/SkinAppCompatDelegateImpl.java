// Stand-in for skin-support-appcompat (not served): hands each activity one AppCompat delegate; with no skin loaded it is AppCompat's own.
package androidx.appcompat.app;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.widget.SkinCompatSupportable;

public class SkinAppCompatDelegateImpl {
    private static final Map<AppCompatActivity, AppCompatDelegate> sDelegateMap = new WeakHashMap<>();

    public static AppCompatDelegate get(AppCompatActivity activity, SkinCompatSupportable skinSupportable) {
        AppCompatDelegate delegate = sDelegateMap.get(activity);
        if (delegate == null) {
            delegate = AppCompatDelegate.create(activity, activity);
            sDelegateMap.put(activity, delegate);
        }
        return delegate;
    }
}
