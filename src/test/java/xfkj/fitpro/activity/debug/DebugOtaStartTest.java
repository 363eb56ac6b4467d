package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.toastText;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import xfkj.fitpro.activity.ota.HTXOTAActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

/** The debug screen's OTA button: the file in the OTA folder goes to the watch platform's upgrade page, whose result comes back here. */
@RunWith(RobolectricTestRunner.class)
public class DebugOtaStartTest {

    private static final String MAC = "C0:11:22:33:44:77";
    private File otaDir;

    @Before
    public void setUp() {
        otaDir = new File(PathUtils.getOTADir());
        otaDir.mkdirs();
        File[] left = otaDir.listFiles();
        if (left != null) {
            for (File file : left) {
                file.delete();
            }
        }
        MySPUtils.setPlarmType(8);
        MySPUtils.setBluetoothAddress(MAC);
        Constant.otaState = 0;
        ShadowToast.reset();
        MyApplication.flag = 1; // the app was started from its launcher, not restored into this screen
    }

    @Test
    public void theOtaFileOpensTheUpgradeAndItsResultIsHandled() throws Exception {
        File firmware = new File(otaDir, "htx_bridge.zip");
        Files.write(firmware.toPath(), new byte[]{1});
        MySPUtils.saveSoftVersion("1.0.0");
        DebugFunctionActivity debug = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(debug);

        button(debug, "Debug HTXOTA").performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(HTXOTAActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(firmware.getAbsolutePath(), started.intent.getStringExtra("path"));
        assertEquals(1, Constant.otaState);

        // failure: a toast, the stored watch values stay
        shadow.receiveResult(started.intent, 18, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("升级失败", toastText());
        assertEquals(0, Constant.otaState);
        assertEquals("1.0.0", MySPUtils.getSoftVersion());

        // success: the stored watch values are reset, the bound watch is kept
        button(debug, "OTAFor LY").performClick();
        started = shadow.getNextStartedActivityForResult();
        assertEquals(firmware.getAbsolutePath(), started.intent.getStringExtra("path"));
        shadow.receiveResult(started.intent, 17, null);
        assertEquals(0, Constant.otaState);
        assertEquals("", MySPUtils.getSoftVersion());
        assertEquals(MAC, MySPUtils.getBluetoothAddress());
    }

    @Test
    public void anEmptyOtaFolderStartsNothing() {
        DebugFunctionActivity debug = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        button(debug, "OTAFor LY").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(debug).getNextStartedActivityForResult());
        assertEquals("OTA文件不存在", toastText());
    }

    private static View button(DebugFunctionActivity debug, String text) {
        ArrayList<View> found = new ArrayList<>();
        debug.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
