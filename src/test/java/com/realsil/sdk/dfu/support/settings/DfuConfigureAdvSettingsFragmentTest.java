package com.realsil.sdk.dfu.support.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DFU advanced settings refuse a malformed service UUID and show an accepted one. */
@RunWith(RobolectricTestRunner.class)
public class DfuConfigureAdvSettingsFragmentTest {

    @Test
    public void serviceUuidIsCheckedBeforeItIsKept() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DfuConfigureAdvSettingsFragment fragment = DfuConfigureAdvSettingsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        Preference uuid = fragment.findPreference("rtk_dfu_ota_service_uuid");

        assertFalse(uuid.callChangeListener("not-a-uuid"));
        String valid = "0000d0ff-3c17-d293-8e48-14fe2e4da212";
        assertTrue(uuid.callChangeListener(valid));
        assertEquals(valid, uuid.getSummary().toString());
    }
}
