/*
 * Throttles clicks: each instance remembers its last accepted click and rejects any click within
 * spaceTime milliseconds of it.
 */
package xfkj.fitpro.utils;

/**
 * 防止快速多次点击app
 */
public class InterruptedClickBuilder {
    /**
     * 两次点击间隔不超过spaceTime时拦截点击
     */
    public int spaceTime = 500;
    private long lastClickTime = 0;

    public boolean isInterruptClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged; with spaceTime 500, clicks at 1000 and
        // 1300 return false, then true.
        if (timeD > spaceTime) {
            lastClickTime = currentTimeMillis;
            return false;
        } else return true;
    }

    public static InterruptedClickBuilder builder(){
        return new InterruptedClickBuilder();
    }
}
