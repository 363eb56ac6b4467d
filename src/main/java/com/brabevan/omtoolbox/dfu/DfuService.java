package com.brabevan.omtoolbox.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service the upgrade screens start through DfuServiceInitiator; it must be
 * declared in the manifest.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Only read for DFU notifications; the screens that start this service turn them off.
        return DfuAppActivity.class;
    }
}
