package xfkj.fitpro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xfkj.fitpro.service.LeService;

/** Sending any file to the watch (utils/BleFileSendTools), its replies fed as the parser hands them on. */
@RunWith(RobolectricTestRunner.class)
public class BleFileSendToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<byte[]> sent = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private LeService savedService;
    private int savedState;
    private BleFileSendTools tools;
    private File file;
    private byte[] data;

    @Before
    public void setUp() throws Exception {
        savedService = Constant.mService;
        savedState = Constant.BleState;
        Constant.mService = new LeService() {
            @Override
            public void commandPoolWriteClockDial(byte[] value, String description) {
                sent.add(value);
            }
        };
        Constant.BleState = 1;
        data = new byte[250];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        file = folder.newFile("any.bin");
        Files.write(file.toPath(), data);
        tools = new BleFileSendTools();
        tools.addStatusChangeListener(new BleFileSendTools.UpdateStatusChangeListener() {
            public void onStartUpgrade() { events.add("start"); }
            public void onStatusChange(int progress) { events.add("progress " + progress); }
            public void onUpgradeFailed(int errorCode) { events.add("failed " + errorCode); }
            public void onUpgradeSuccess() { events.add("success"); }
        });
    }

    @After
    public void tearDown() {
        Constant.mService = savedService;
        Constant.BleState = savedState;
    }

    @Test
    public void theFileGoesOutAsNumberedCheckedPacketsBetweenStartAndFinish() {
        tools.startFile(file.getAbsolutePath());
        int sum = 0;
        for (byte b : data) sum += b & 0xFF;
        // start: length and byte sum of the whole file, big-endian
        assertArrayEquals(concat(new byte[]{(byte) 0xcd, 0, 13, 0x22, 1, 0x02, 0, 8}, NumberUtils.intToBytes(250),
                NumberUtils.intToBytes(sum)), sent.get(0));

        tools.response(1000);
        tools.response(1001);
        tools.response(1002);
        assertEquals(4, sent.size());
        assertPacket(sent.get(1), 1, 0, 120);
        assertPacket(sent.get(2), 2, 120, 120);
        assertPacket(sent.get(3), 3, 240, 10);
        assertEquals(Arrays.asList("start", "progress 480", "progress 960", "progress 1000"), events);

        tools.response(1003);
        assertArrayEquals(new byte[]{(byte) 0xcd, 0, 5, 0x22, 1, 0x03, 0, 0}, sent.get(4));
        tools.response(0x02);
        assertEquals("success", events.get(events.size() - 1));
        assertEquals(false, tools.isUpgrade());
    }

    @Test
    public void eachRefusalEndsTheTransferWithItsError() {
        int[][] replies = {{0x01, BleFileSendTools.ERROR_CHECK}, {0x03, BleFileSendTools.ERROR_BATTERY_LOW},
                {0x04, BleFileSendTools.ERROR_CHARGE_BATTERY}, {0x00, BleFileSendTools.ERROR_UNKNOWN}};
        for (int[] reply : replies) {
            events.clear();
            tools.startFile(file.getAbsolutePath());
            tools.response(reply[0]);
            assertEquals(Arrays.asList("start", "failed " + reply[1]), events);
        }
    }

    @Test
    public void silenceAStaleAckOrALostLinkFailTheTransfer() {
        tools.startFile(file.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("failed " + BleFileSendTools.ERROR_WAIT_TIMEOUT, events.get(events.size() - 1));

        tools.startFile(file.getAbsolutePath());
        tools.response(1000);
        tools.response(1000); // packet 1 is out; an ack for nothing newer is a mismatch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("failed " + BleFileSendTools.ERROR_RESEND_TIMEOUT, events.get(events.size() - 1));

        tools.startFile(file.getAbsolutePath());
        Constant.BleState = 0;
        tools.response(1000);
        assertEquals("failed " + BleFileSendTools.ERROR_BLE_DISCONNECTED, events.get(events.size() - 1));
        // with the link back, the next transfer starts again at the file's first byte
        Constant.BleState = 1;
        sent.clear();
        tools.startFile(file.getAbsolutePath());
        tools.response(1000);
        assertPacket(sent.get(1), 1, 0, 120);
        Constant.BleState = 0;
        tools.response(1001);

        Constant.BleState = 1;
        tools.startFile(new File(folder.getRoot(), "none.bin").getAbsolutePath());
        assertEquals("failed " + BleFileSendTools.ERROR_IMG_FILE_NO_EXIST, events.get(events.size() - 1));
    }

    /** cd, length, 22 01 01, payload length, then packet number, the bytes, and their 16-bit sum. */
    private void assertPacket(byte[] frame, int number, int from, int count) {
        byte[] body = concat(NumberUtils.shortToBytes((short) number), Arrays.copyOfRange(data, from, from + count));
        int sum = 0;
        for (byte b : body) sum += b & 0xFF;
        byte[] payload = concat(body, NumberUtils.shortToBytes((short) sum));
        byte[] head = {(byte) 0xcd, 0, (byte) (payload.length + 5), 0x22, 1, 0x01, 0, (byte) payload.length};
        assertArrayEquals(concat(head, payload), frame);
    }

    private static byte[] concat(byte[]... parts) {
        return NumberUtils.combineBytes(parts);
    }
}
