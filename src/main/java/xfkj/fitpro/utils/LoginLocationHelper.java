/*
 * Requests one high-accuracy position fix from the fused location provider and passes it on in
 * three ways: to an optional listener as longitude and latitude, to DBHelper as a saved phone
 * position, and to EventBusUtils subscribers as a Gps object. Without fine-location permission no
 * request is made and no callback fires. The callback reads the listener only when the fix
 * arrives, so it must be set before then, either by the constructor or by the setter.
 */
package xfkj.fitpro.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.Gps;

public class LoginLocationHelper {

    private final String TAG = "LoginLocationHelper";
    /**
     * Both values are in milliseconds: 4000 is the preferred interval and 2000 is the fastest rate
     * accepted, but they only shape the single update requested.
     */
    private static final long UPDATE_INTERVAL = 4000;
    private static final long FASTEST_INTERVAL = 2000;

    private FusedLocationProviderClient mFusedLocationClient;
    private LoginLocationListener mLocationListener;

    public LoginLocationHelper() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Utils.getApp());
    }

    public LoginLocationHelper(LoginLocationListener locationListener) {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Utils.getApp());
        mLocationListener = locationListener;
    }

    public void location() {

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setNumUpdates(1);    /*这里设置一次定位*/

        // An early return here means no request is made, so neither the listener nor the event bus
        // receives anything.
        if (ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "getLocation: stopping the location service.");
            return;
        }

        LogUtils.d(TAG, "getLocation: getting location information.");
        // Looper.myLooper() delivers the callbacks on the looper of the thread that called
        // location().
        mFusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                LogUtils.d(TAG, "onLocationResult: got location result.:" + locationResult.toString());

                // getLastLocation returns the newest location in the batch; with one update
                // requested, it is the only one.
                Location location = locationResult.getLastLocation();

                if (mLocationListener != null) {
                    mLocationListener.onLocationFinished(location.getLongitude(), location.getLatitude());
                }

                // The same Gps object is stored and then posted, so subscribers receive the fix
                // that has just been saved.
                Gps gps = new Gps(location.getLongitude(), location.getLatitude());

                DBHelper.savePhonePosition(gps);

                EventBusUtils.post(gps);

                // Removing this callback after the first result releases it from the client, in
                // addition to the one-update limit.
                mFusedLocationClient.removeLocationUpdates(this);
            }

            /**
             * 获取当前位置的的经纬度是否可用
             * @param locationAvailability
             */
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        }, Looper.myLooper());
    }

    public void setLoginLocationListener(LoginLocationListener locationListener) {
        mLocationListener = locationListener;
    }

    /**
     * The arguments come longitude first and latitude second, which matches the call in
     * onLocationResult.
     */
    public interface LoginLocationListener {
        void onLocationFinished(double longitude, double latitude);
    }
}
