package xfkj.fitpro.utils.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听 GPS 卫星状态并请求 GPS 定位，分发给各个 GpsStatusListener
 */
public class GpsStatusProxy {
    private static GpsStatusProxy sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final List<GpsStatusListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRegistered;
    private boolean mLocating;
    private boolean mFixed;
    private int mInUse;
    private int mCount;

    private final GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
        @Override
        public void onStarted() {
            for (GpsStatusListener l : new ArrayList<>(mListeners)) {
                l.onStart();
            }
        }

        @Override
        public void onStopped() {
            for (GpsStatusListener l : new ArrayList<>(mListeners)) {
                l.onStop();
            }
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            setFixed(true);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int inUse = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    inUse++;
                }
            }
            mInUse = inUse;
            mCount = status.getSatelliteCount();
            setFixed(inUse > 0);
            refreshStatus();
        }
    };

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (GpsStatusListener l : new ArrayList<>(mListeners)) {
                l.onPosition(location);
            }
        }
    };

    private GpsStatusProxy(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsStatusProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GpsStatusProxy(context.getApplicationContext());
        }
        return sInstance;
    }

    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    public void register() {
        if (!mRegistered && hasPermission()) {
            mRegistered = mLocationManager.registerGnssStatusCallback(mGnssCallback, mHandler);
        }
    }

    public void unRegister() {
        if (mRegistered) {
            mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
            mRegistered = false;
        }
        mInUse = 0;
        mCount = 0;
        mFixed = false;
    }

    public void addListener(GpsStatusListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(GpsStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 把当前的卫星数告诉各监听者
     */
    public void refreshStatus() {
        for (GpsStatusListener l : new ArrayList<>(mListeners)) {
            l.onSignalStrength(mInUse, mCount);
        }
    }

    /**
     * 开始 GPS 定位，每秒一次
     */
    @SuppressLint("MissingPermission")
    public void location() {
        if (!mLocating && hasPermission()) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener, Looper.getMainLooper());
            mLocating = true;
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mLocationListener);
        mLocating = false;
    }

    public boolean checkOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void setFixed(boolean fixed) {
        if (fixed == mFixed) {
            return;
        }
        mFixed = fixed;
        for (GpsStatusListener l : new ArrayList<>(mListeners)) {
            if (fixed) {
                l.onFixed();
            } else {
                l.onUnFixed();
            }
        }
    }
}
