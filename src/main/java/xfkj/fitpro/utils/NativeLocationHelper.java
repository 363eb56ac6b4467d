/*
 * Obtains a single device location fix and reports it through a callback. getCurrentLocation
 * stores the callback and checks location permission. It then registers the shared listener with
 * the GPS provider if that is enabled, otherwise with the network provider, and if neither is
 * enabled falls back to the last known location. The listener removes itself on its first update,
 * so each registered request yields at most one result.
 */
package xfkj.fitpro.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class NativeLocationHelper {
    private final Context context;
    private final LocationManager mLocationManager;
    private final LocationListener locationListener;
    /**
     * Replaced on every getCurrentLocation call; a pending listener delivers to whichever callback
     * was set last.
     */
    private LocationResultCallback locationResultCallback;
    public NativeLocationHelper(Context context) {
        this.context = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 位置监听器
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering before reporting makes this a one-shot request despite the 10 s /
                // 10 m update settings.
                mLocationManager.removeUpdates(locationListener);
                if (locationResultCallback != null) {
                    locationResultCallback.onLocationResult(location);
                }
            }


            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
    }

    /**
     * 获取当前位置
     */
    public void getCurrentLocation(LocationResultCallback callback) {
        locationResultCallback = callback;

        // 检查权限
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {

            // With neither fine nor coarse permission, onLocationError is called.
            if (locationResultCallback != null) {
                locationResultCallback.onLocationError("没有定位权限");
            }
            return;
        }

        // 检查GPS和网络状态
        boolean isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Only one provider is registered: network is used only when GPS is disabled. This
        // overload without a Looper delivers on the calling thread's looper, so it must be called
        // from a looper thread such as the main thread.
        if (isGpsEnabled) {
            // 优先定位
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    10000,  // 最小时间间隔 (毫秒)
                    10,     // 最小位移距离 (米)
                    locationListener
            );
        }

        else if (isNetworkEnabled) {
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    10000,
                    10,
                    locationListener
            );
        } else {
            // 最后一个位置
            Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Falls back from GPS's cached fix to the network's.
            if (lastKnownLocation == null) {
                lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // Here the result is delivered synchronously, before getCurrentLocation returns,
            // unlike the provider paths, which report later through the listener.
            if (lastKnownLocation != null) {
               if (locationResultCallback != null) {
                   locationResultCallback.onLocationResult(lastKnownLocation);
               }
            } else {
                if (locationResultCallback != null) {
                    locationResultCallback.onLocationError("无法获取位置");
                }
            }
        }
    }
    // 位置回调接口
    public interface LocationResultCallback {
        void onLocationResult(Location location);
        /**
         * Receives a fixed Chinese message for either a missing permission or no available
         * location.
         */
        void onLocationError(String error);
    }
}
