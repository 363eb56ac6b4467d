package xfkj.fitpro.activity.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.utils.MySPUtils;

/** The server's OTA release for the watch's platform, as home checks it on start. */
@RunWith(RobolectricTestRunner.class)
public class OtaPromptTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws IOException {
        MyApplication.flag = 1;
        MySPUtils.setPlarmType(8);
        MySPUtils.setBluetoothAddress(MAC);
        MySPUtils.cacheBluetoothName(MAC, "Watch");
        MySPUtils.saveSoftVersion("1.0.0");
    }

    @Test
    public void aForcedReleaseIsDownloadedAndPromptsTheUpgrade() throws IOException {
        postRelease(1);
        Robolectric.buildActivity(MenusActivity.class).setup();
        waitFor(OtaPromptTest::upgradePromptShown);
    }

    @Test
    public void aBadgeReleaseOnlyMarksTheDeviceTab() throws IOException {
        postRelease(2);
        MenusActivity activity = Robolectric.buildActivity(MenusActivity.class).setup().get();
        waitFor(activity::isFindOtaNewVersion);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgradePromptShown());
    }

    /** The home prompt for an OTAUpgradeEvent: an alert whose positive button is "Update". */
    private static boolean upgradePromptShown() {
        String update = RuntimeEnvironment.getApplication().getString(R.string.update);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive != null && update.contentEquals(positive.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void postRelease(int force) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("watch_app.bin"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        String json = "{\"display_name\":\"1.0.1\",\"force\":" + force + ",\"platform\":\"8\",\"file\":\"fw.zip\"}";
        backend.post("/api/admin/ota", json, "fw.zip", zip.toByteArray(), "application/zip");
    }
}
