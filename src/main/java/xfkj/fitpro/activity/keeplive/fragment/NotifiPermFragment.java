/*
 * Notification page of the keep-alive guide: a single button that makes sure the app may post
 * notifications and opens the notification settings when they are off.
 */
package xfkj.fitpro.activity.keeplive.fragment;

import android.Manifest;
import android.os.Bundle;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.utils.NotificationUtil;
import xfkj.fitpro.utils.PermissionHelper;

public class NotifiPermFragment extends NewBaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_keep_live_notifi_permi;
    }

    public static NewBaseFragment newInstance() {
        NewBaseFragment f = new NotifiPermFragment();
        return f;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_click1).setOnClickListener(view -> onClick());
    }

    /**
     * On the first tap a runtime request may be launched and nothing else happens; the user taps
     * again after granting, and only then is the notification switch checked and the settings page
     * or an "already on" toast shown.
     */
    public void onClick() {
        if (requestNotificationPermission()) {
            boolean canUseNotification = NotificationUtil.isNotificationEnabled(getActivity());
            if (!canUseNotification) {
                NotificationUtil.openPush(getActivity());
            } else {
                ToastUtils.showShort(R.string.app_notifi_opened);
            }
        }

    }


    /**
     * Returns true when no request is needed; returns false whenever a request was launched, since
     * its answer arrives later and is not awaited here.
     */
    private boolean requestNotificationPermission() {
        boolean can = true;
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so on older versions
        // this stays true and the check goes straight to the notification switch.
        if (PermissionHelper.isGreaterOrEqualAndroid13() && !PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            can = false;
            PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS).request();
        }
        return can;
    }
}
