package xfkj.fitpro.utils.gps;

import android.location.Location;

/**
 * GPS 状态与位置回调
 */
public interface GpsStatusListener {
    void onStart();

    void onStop();

    void onFixed();

    void onUnFixed();

    /**
     * @param inUser 正在使用的卫星数
     * @param count  可见的卫星数
     */
    void onSignalStrength(int inUser, int count);

    void onPosition(Location location);
}
