/*
 * Provides a shared Activity base that keeps the screen on, caches system services in onCreate,
 * and offers helpers for toasts, one reusable alert dialog and a progress dialog that cancels
 * itself after a timeout. Runtime permissions go through requestPermissions, which asks only for
 * the entries of getRequestPermissions not yet granted and ends in onPermissionsGranted or
 * onPermissionsInsufficient. onPermissionsInsufficient can send the user to the app details
 * settings, and that result comes back into requestPermissions. Results from a scanner activity
 * are unpacked in onActivityResult and handed to onBtScannerCallback, and subclasses plug in by
 * overriding the empty hooks and isBackpressInterrupted.
 */
package com.realsil.sdk.support.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Both settings request codes equal 32, so a result from redirect2AndroidDetailsSettings is
     * matched by the REQUEST_CODE_ANDROID_SETTINGS case in onActivityResult and re-runs
     * requestPermissions to check again what the user changed.
     */
    @Deprecated
    public static final int REQUEST_CODE_ANDROID_SETTINGS = 32;
    //app's detail settings
    public static final int REQUEST_CODE_ANDROID_DETAILS_SETTINGS = 32;
    public static final int REQUEST_CODE_ANDROID_BLUETOOTH_SETTINGS = 33;
    public static final int REQUEST_CODE_PERMISSIONS = 34;
    public static final int REQUEST_CODE_ENABLE_BT = 35;

    public static final int REQUEST_CODE_BT_SCANNER = 36;
    public static final int REQUEST_CODE_BT_SCANNER_FILTER = 37;

    /**
     * Gates every ZLogger.v call in this class and follows the core library's verbose flag.
     */
    public static final boolean verboseLog = RtkCore.VDBG;
    public static final boolean D = false;

    /**
     * Created on the first showProgressBar call and reused afterwards; cancelProgressBar hides it
     * but keeps the instance for the next call.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Shared by all four toast helpers; whichever helper runs first fixes the duration, because
     * later calls only replace the text on the same Toast.
     */
    public Toast toast;
    public InputMethodManager inputMethodManager;
    public LocationManager locationManager;
    public DisplayManager displayManager;
    /**
     * Built once by showAlertMessage and reused, so only one alert of this kind is on screen at a
     * time.
     */
    public AlertDialog alertDialog;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, so the
     * timeout task runs on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Posted by showProgressBar and removed by cancelProgressBar; it goes through
     * onProgressBarTimeout so a subclass can override the reaction to a timeout.
     */
    public Runnable progressBarTimeoutTask = new Runnable() {

        @Override
        public void run() {
            onProgressBarTimeout();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ANDROID_SETTINGS:
                requestPermissions();
                break;
            case REQUEST_CODE_BT_SCANNER:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the scanner result must carry an Intent, with the device under
                    // "device" and the raw advertising bytes under "scanRecord"; a result with no
                    // device is dropped without calling the hook.
                    BluetoothDevice device = data.getParcelableExtra("device");
                    SpecScanRecord record = SpecScanRecord.parseFromBytes(data.getByteArrayExtra("scanRecord"));

                    if (device != null) {
                        onBtScannerCallback(device, record);
                    }
                }
                break;
            default:
                break;
        }
        // The parent is called for every request code after the local handling, including codes
        // this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays set for the activity's whole life, so the screen does not turn off while
        // any subclass is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These services are cached only here, so closeInputMethod, isDisplayOn and
        // isLocationEnabled rely on onCreate having run first.
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLogger.v(verboseLog, "onDestroy()");
        // Dismisses any visible progress dialog and removes the pending timeout, so the timeout
        // task cannot fire after the activity is destroyed.
        cancelProgressBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when a subclass returns true from isBackpressInterrupted: the back key then opens a
        // confirmation dialog and is consumed by returning true; OK finishes the activity and
        // Cancel just closes the dialog.
        if (isBackpressInterrupted() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.rtk_message_exit_app);
            builder.setPositiveButton(R.string.rtk_ok,
                    (dialog, which) -> finish());
            builder.setNegativeButton(R.string.rtk_cancel, null);
            builder.create();
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLogger.v(verboseLog, "onPause()");
    }

    /**
     * Reached from onRequestPermissionsResult when any requested permission is denied; OK opens
     * the app details settings and Cancel finishes the activity.
     */
    public void onPermissionsInsufficient() {
        new AlertDialog.Builder(this).setMessage(
                getString(R.string.rtksdk_permission_denied, ""))
                .setPositiveButton(R.string.rtksdk_permission_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                redirect2AndroidDetailsSettings();
                            }
                        })
                .setNegativeButton(R.string.rtksdk_permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    public boolean isDisplayOn() {
        // Returns true as soon as any display reports STATE_ON; a null array or no display in that
        // state gives false.
        Display[] displays = displayManager.getDisplays();

        if (displays == null) {
            return false;
        }

        for (Display display : displays) {
            if (display.getState() == Display.STATE_ON) {
                return true;
            }
        }
        return false;
    }

    /**
     * Default timeout reaction; an override that still wants the dialog closed must call
     * cancelProgressBar itself.
     */
    public void onProgressBarTimeout() {
        ZLogger.v(verboseLog, "Wait Progress Timeout");
        cancelProgressBar();
    }

    public void cancelProgressBar() {
        // The dialog is cancelled only while it is visible, but the pending timeout is removed in
        // every case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (handler != null) {
            handler.removeCallbacks(progressBarTimeoutTask);
        }
    }

    public void closeInputMethod() {
        // isActive is checked first, so nothing is done when the input method is not active for
        // this window.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            View focusView = getCurrentFocus();
            // nothing to hide when no view has focus
            if (focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Builds a new list on each call; subclasses override it to change which permissions
     * requestPermissions checks and asks for.
     */
    public ArrayList<String> getRequestPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }

    /**
     * Empty hook, called from onActivityResult only when the scanner returned a non-null device.
     */
    public void onBtScannerCallback(BluetoothDevice device, SpecScanRecord record) {
    }

    /**
     * Empty hook; it is called right away from requestPermissions when nothing is missing, or
     * later from onRequestPermissionsResult after the system dialog.
     */
    public void onPermissionsGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only REQUEST_CODE_PERMISSIONS is handled here; any other request code goes to the parent
        // unchanged.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (verifyPermissions(grantResults)) {
                onPermissionsGranted();
            } else {
                onPermissionsInsufficient();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which the system can deliver when a request is interrupted,
        // counts as not granted; for {GRANTED, DENIED} the loop stops at the second entry and
        // returns false.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLogger.v(verboseLog, "onResume()");
    }

    /**
     * Whether location is enabled; before API 28 the GPS and network providers are checked.
     *
     * @return true if location is enabled
     */
    public boolean isLocationEnabled() {
        boolean result;
        // From API 28 there is one system-wide switch; older versions count location as on if
        // either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = locationManager.isLocationEnabled();
        } else {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            result = gpsEnabled || networkEnabled;
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        ZLogger.v(verboseLog, "onStop()");
    }

    /**
     * Opens the system details page for the given package; its result returns with code 32, and
     * any exception thrown while starting it is logged and not passed on.
     */
    public void redirect2AndroidDetailsSettings(String packageName) {
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, REQUEST_CODE_ANDROID_DETAILS_SETTINGS);
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
    }

    public void redirect2AndroidDetailsSettings() {
        redirect2AndroidDetailsSettings(getPackageName());
    }

    /**
     * Default false keeps the normal back behaviour; return true to make onKeyDown ask before
     * exiting.
     */
    public boolean isBackpressInterrupted() {
        return false;
    }

    /**
     * The redirect to the system bluetooth settings
     */
    public void redirect2AndroidBluetoothSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivityForResult(intent, REQUEST_CODE_ANDROID_BLUETOOTH_SETTINGS);
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
    }

    /**
     * The result returns with REQUEST_CODE_ENABLE_BT, which onActivityResult here sends to its
     * default case, so a subclass must check that code itself.
     */
    public void redirect2EnableBT() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, REQUEST_CODE_ENABLE_BT);
    }

    /**
     * Checks each permission from getRequestPermissions and collects only those not yet granted,
     * so already granted ones are never asked again.
     */
    public void requestPermissions() {
        ArrayList<String> permissions = getRequestPermissions();
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            int result = ActivityCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ZLogger.v(verboseLog,
                        String.format("[%s] denied", permission));
                permissionList.add(permission);
            }
        }

        // Example: five listed permissions with two granted send an array of three to the system;
        // with none missing, onPermissionsGranted runs at once and no system dialog appears.
        int size = permissionList.size();
        if (size > 0) {
            String[] requestPermissions = new String[size];
            for (int i = 0; i < size; i++) {
                requestPermissions[i] = permissionList.get(i);
            }

            ActivityCompat.requestPermissions(this, requestPermissions,
                    REQUEST_CODE_PERMISSIONS);
        } else {
            onPermissionsGranted();
        }
    }

    public void showAlertMessage(String message) {
        // Built once; later calls only replace the message, and if the dialog is already showing
        // the new text appears in place.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.rtk_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        alertDialog.setMessage(message);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void showLongToast(int resid) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        // The resource id is resolved by Toast itself; the shared instance is reused, so a toast
        // still on screen has its text replaced.
        toast.setText(resid);
        toast.show();
    }

    public void showLongToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        toast.setText(str);
        toast.show();
    }

    public void showProgressBar(String content) {
        // Default timeout of 30000 ms, so the dialog closes by itself 30 seconds after the last
        // showProgressBar call.
        showProgressBar(content, 30000);
    }

    public void showProgressBar(int resid) {
        String content = getResources().getString(resid);
        showProgressBar(content);
    }

    /**
     * The first call creates the dialog through ProgressDialog.show as indeterminate and not
     * cancelable by the user, which already shows it; later calls reuse the instance and only
     * change the message.
     */
    public void showProgressBar(String content, long timeout) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, null, content, true,
                        false);
            } else {
                progressDialog.setMessage(content);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            if (handler != null) {
                // The old timeout is removed before posting, so only the latest call counts: after
                // a call with 30000 ms and another with 5000 ms ten seconds later, the dialog
                // closes 15 seconds after the first call.
                handler.removeCallbacks(progressBarTimeoutTask);
                handler.postDelayed(progressBarTimeoutTask, timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
        }
    }

    /**
     * Short-duration variant; it shares the same Toast as showLongToast, so the duration stays
     * whatever the first created instance used.
     */
    public void showShortToast(int resid) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(resid);
        toast.show();
    }

    public void showShortToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        toast.setText(str);
        toast.show();
    }
}
