/*
 * Hosts a single DeviceInfoFragment under a toolbar titled with the device info string.
 * startIntent launches it without an action, and onCreate checks the intent action. The fragment
 * is added only on a first creation, since on recreation the fragment manager restores the
 * existing one.
 */
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;

public final class LocalActivity extends BaseActivity {

    /**
     * Starts the activity with no action set, so onCreate takes the else branch.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, LocalActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rtk_activity_fragment);

        Intent intent = getIntent();
        String action = intent.getAction();

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.rtk_title_device_info);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow behaves like the back key.
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());

        if ("rtk.action.local.DEVICE_INFO".equals(action)) {
            toolbar.setTitle(R.string.rtk_title_device_info);
            // Skipped when restoring state, so the restored fragment is kept instead of being
            // replaced by a new instance.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_content, DeviceInfoFragment.newInstance(),
                                "DeviceInfoFragment").commit();
            }
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, DeviceInfoFragment.newInstance(),
                            "DeviceInfoFragment").commit();
        }
    }
}
