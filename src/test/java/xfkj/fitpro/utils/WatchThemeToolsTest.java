package xfkj.fitpro.utils;

import xfkj.fitpro.service.BaseLeService;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.activity.WatchTestBase.waitFor;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watch.WatchStandIn;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.service.LeService;

/**
 * Installing a watch face: WatchThemeTools uploads over the link to the watch stand-in, which answers
 * with the 0x20/01 status codes.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchThemeToolsTest {

    private static final String ADDRESS = "C0:11:22:33:44:66";

    private final List<String> events = new ArrayList<>();
    private final WatchThemeTools.UpdateStatusChangeListener listener = new WatchThemeTools.UpdateStatusChangeListener() {
        @Override
        public void onStartUpgrade() {
            events.add("start");
        }

        @Override
        public void onStatusChange(int status) {
            events.add("progress " + status);
        }

        @Override
        public void onUpgradeSuccess() {
            events.add("success");
        }

        @Override
        public void onUpgradeFailed(int errorCode) {
            events.add("failed " + errorCode);
        }
    };
    private WatchStandIn watch;
    private LeReceiver receiver;

    @Before
    public void connect() throws Exception {
        // The link refuses a new connect within 15 s of the last one; each test starts a new link.
        Field lastConnectTime = BaseLeService.class.getDeclaredField("lastConnectTime");
        lastConnectTime.setAccessible(true);
        lastConnectTime.setLong(null, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CommandPool.setSendSpaceDuraion(1);
        Constant.BleState = 0;
        receiver = new LeReceiver(app, new Handler(Looper.getMainLooper(), msg -> true));
        receiver.registerLeReceiver();
        watch = new WatchStandIn(ADDRESS, "FitWatch", "V1.0.0", "1111110110001", 80);
        watch.advertise();
        // the stores outlive a test here (SPUtils keeps them): no watch is remembered from an earlier test
        MySPUtils.clearConnectionHistory(ADDRESS);
        MySPUtils.setBluetoothAddress(ADDRESS);
        Robolectric.buildService(LeService.class).create();
        waitFor(() -> frames(0x15, 0x06).size() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WatchThemeTools.getInstance().addStatusChangeListener(listener);
    }

    @After
    public void tearDown() {
        // ends an upload a test left running (the tools are one instance for all tests)
        WatchThemeTools.getInstance().response(1);
        WatchThemeTools.getInstance().clearListener();
        receiver.unregisterLeReceiver();
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void fixedFaceGoesUpInSmallChunksWithSumsAndFinishes() {
        // config bit 1: the watch takes 120-byte chunks
        saveDial(0b010, (short) 240, (short) 240);
        byte[] file = new byte[250];
        for (int i = 0; i < file.length; i++) file[i] = (byte) (i + 100);
        WatchThemeTools.getInstance().startFile(face(file, null));
        waitFor(() -> frames(0x1F, 0x02).size() == 1);

        for (int ack = 0; ack < 3; ack++) {
            status(1000 + ack);
            int sent = ack + 1;
            waitFor(() -> frames(0x1F, 0x01).size() == sent);
        }
        List<byte[]> chunks = frames(0x1F, 0x01);
        assertEquals(120 + 4, value(chunks.get(0)).length);
        assertEquals(10 + 4, value(chunks.get(2)).length);
        byte[] last = value(chunks.get(2));
        assertArrayEquals(new byte[]{0x00, 0x03}, Arrays.copyOfRange(last, 0, 2));
        int sum = 3;
        for (int i = 240; i < 250; i++) sum += file[i] & 0xFF;
        assertArrayEquals(NumberUtils.shortToBytes((short) sum), Arrays.copyOfRange(last, 12, 14));

        status(1003);
        waitFor(() -> frames(0x1F, 0x03).size() == 1);
        int total = 0;
        for (byte b : file) total += b & 0xFF;
        assertArrayEquals(NumberUtils.combineBytes(NumberUtils.intToBytes(250), NumberUtils.intToBytes(total)),
                value(frames(0x1F, 0x03).get(0)));
        status(2);
        waitFor(() -> events.contains("success"));
    }

    @Test
    public void customFaceImageLosesItsHeaderAndIsFlippedAfterTheFont() {
        // config bit 0: the bmp header is removed and the rows turned for the watch; 1 x 2 pixels of 16 bits
        saveDial(0b001, (short) 1, (short) 2);
        byte[] bmp = {'B', 'M', 9, 9, 9, 9, (byte) 0xA0, (byte) 0xA1, (byte) 0xC0, (byte) 0xC1};
        WatchThemeTools.getInstance().startFile(face(bmp, new byte[]{(byte) 0xF1, (byte) 0xF2}));
        waitFor(() -> frames(0x1F, 0x02).size() == 1);
        status(1000);
        waitFor(() -> frames(0x1F, 0x01).size() == 1);

        byte[] chunk = value(frames(0x1F, 0x01).get(0));
        assertArrayEquals(new byte[]{(byte) 0xF1, (byte) 0xF2, (byte) 0xC1, (byte) 0xC0, (byte) 0xA1, (byte) 0xA0},
                Arrays.copyOfRange(chunk, 2, 8));
    }

    @Test
    public void aCustomFaceWithoutItsImageFailsAndTheNextFaceGoesUp() {
        saveDial(0b001, (short) 1, (short) 2);
        WatchThemeDetailsResponse missing = face(new byte[0], new byte[]{(byte) 0xF1, (byte) 0xF2});
        missing.setPicBinpath(missing.getPicBinpath() + ".gone");
        WatchThemeTools.getInstance().startFile(missing);
        assertEquals("failed " + WatchThemeTools.ERROR_IMG_FILE_NO_EXIST, events.get(events.size() - 1));

        WatchThemeTools.getInstance().startFile(face(new byte[]{'B', 'M', 9, 9, 9, 9, 1, 2, 3, 4}, new byte[]{1}));
        waitFor(() -> frames(0x1F, 0x02).size() == 1);
    }

    private void saveDial(int config, short width, short height) {
        ClockDialInfoBody info = new ClockDialInfoBody();
        info.setDevId(ADDRESS);
        info.setWidth(width);
        info.setHeight(height);
        info.setConfig((byte) config);
        DBHelper.saveClockDialInfo(info);
    }

    private WatchThemeDetailsResponse face(byte[] image, byte[] font) {
        WatchThemeDetailsResponse face = new WatchThemeDetailsResponse();
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        FileIOUtils.writeFileFromBytesByStream(dir + "IMG_1.bin", image);
        face.setPicBinpath(dir + "IMG_1.bin");
        if (font != null) {
            FileIOUtils.writeFileFromBytesByStream(dir + "FONT_1.bin", font);
            face.setFonBinPath(dir + "FONT_1.bin");
        }
        return face;
    }

    private void status(int code) {
        watch.push(SendData.getProtocol((byte) 0x20, (byte) 0x01, NumberUtils.intToBytes(code)));
    }

    private static byte[] value(byte[] frame) {
        return Arrays.copyOfRange(frame, 8, frame.length);
    }

    private List<byte[]> frames(int cmd, int key) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : watch.getReceivedFrames()) {
            if ((frame[0] & 0xFF) == 0xCD && frame[3] == (byte) cmd && frame[5] == (byte) key) {
                found.add(frame);
            }
        }
        return found;
    }
}
