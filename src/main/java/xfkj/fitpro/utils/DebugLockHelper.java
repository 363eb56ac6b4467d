package xfkj.fitpro.utils;

/**
 * 调试菜单的隐藏入口：短时间内连续点击 CLICK_TIMES 次才打开；打开过一次后（passPwd）
 * 本次运行内可以直接进入。
 */
public class DebugLockHelper {
    private static final int CLICK_TIMES = 7;
    private static final long CLICK_INTERVAL = 600;

    private static final DebugLockHelper INSTANCE = new DebugLockHelper();

    private int mClickCount;
    private long mLastClickTime;
    private boolean isPassed;

    public static DebugLockHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDirectEnterDebug() {
        return isPassed;
    }

    public void click(Runnable onUnlock) {
        long now = System.currentTimeMillis();
        mClickCount = now - mLastClickTime <= CLICK_INTERVAL ? mClickCount + 1 : 1;
        mLastClickTime = now;
        if (mClickCount >= CLICK_TIMES) {
            mClickCount = 0;
            onUnlock.run();
        }
    }

    public void passPwd() {
        isPassed = true;
    }
}
