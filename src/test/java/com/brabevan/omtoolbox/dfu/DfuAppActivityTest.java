package com.brabevan.omtoolbox.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;

/** The OM upgrade screen: the chosen file goes to Nordic DFU for the watch, and a DFU error ends it as failed. */
@RunWith(RobolectricTestRunner.class)
public class DfuAppActivityTest {

    private static final String MAC = "00:11:22:33:44:55";
    static List<File> otaFiles;

    public static class OtaScreen extends DfuAppActivity {
        boolean failed;

        @Override
        protected String getBleMacAddress() {
            return MAC;
        }

        @Override
        protected List<File> getOtaFiles() {
            return otaFiles;
        }

        @Override
        protected Uri file2Uri(File file) {
            return Uri.fromFile(file);
        }

        @Override
        protected void fileIsEmpty() {
        }

        @Override
        protected void otaUpdateSucess() {
        }

        @Override
        protected void otaUpdateFailed() {
            failed = true;
        }
    }

    @Test
    public void updateStartsDfuWithTheFileAndAnErrorFails() throws Exception {
        File file = File.createTempFile("om_ota", ".zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        otaFiles = Collections.singletonList(file);
        OtaScreen screen = Robolectric.buildActivity(OtaScreen.class).setup().get();
        assertEquals(file.getName(), screen.tv_file_name.getText().toString());

        screen.btn_update.performClick();
        // The application has started the watch service too; look for the DFU service among the started ones.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null
                        && DfuService.class.getName().equals(intent.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(started);
        assertEquals(MAC, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(file.getPath(), started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));

        Intent error = new Intent(DfuBaseService.BROADCAST_ERROR)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.failed);
    }
}
