package xfkj.fitpro.utils;

import android.location.Location;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.Gps;

/**
 * 获取一次手机位置：保存到数据库并通过 EventBus 发出 Gps（天气随之更新）
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";
    private static LocationHelper sInstance;
    private final NativeLocationHelper mNativeLocationHelper;

    private LocationHelper() {
        mNativeLocationHelper = new NativeLocationHelper(Utils.getApp());
    }

    public static synchronized LocationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    public void startLocation() {
        mNativeLocationHelper.getCurrentLocation(new NativeLocationHelper.LocationResultCallback() {
            @Override
            public void onLocationResult(Location location) {
                Gps gps = new Gps(location.getLongitude(), location.getLatitude());
                DBHelper.savePhonePosition(gps);
                EventBusUtils.post(gps);
            }

            @Override
            public void onLocationError(String error) {
                Log.i(TAG, error);
            }
        });
    }
}
