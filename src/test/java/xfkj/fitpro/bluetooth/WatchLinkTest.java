package xfkj.fitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.activity.WatchTestBase.waitFor;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
import java.util.Map;

import watch.WatchStandIn;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";
    // ota, battery, heart, blood, spo2, sleep, -, distance, wx sport, voice, call, contacts, temperature; Alipay (29)
    private static final String FUNCTIONS = "1111110110001" + "0000000000000000" + "1";
    // 2026-12-15 in the header bits of a data frame: year-2000 << 9 | month << 5 | day
    private static final int DAY = (26 << 9) | (12 << 5) | 15;

    private final List<Message> messages = new ArrayList<>();
    private WatchStandIn watch;
    private LeReceiver receiver;

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CommandPool.setSendSpaceDuraion(1);
        Constant.BleState = 0;
        emptyDatabase();
        receiver = new LeReceiver(app, new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg))));
        receiver.registerLeReceiver();

        watch = new WatchStandIn(ADDRESS, "FitWatch", "V1.0.0", FUNCTIONS, 80);
        watch.advertise();
        MySPUtils.setBluetoothAddress(ADDRESS);
        Robolectric.buildService(LeService.class).create();
        waitFor(() -> indexOf(SendData.getSetInfoByKey((byte) 0x0A)) >= 0 && count(0x15, 0x06) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        messages.clear();
    }

    @After
    public void tearDown() {
        receiver.unregisterLeReceiver();
        // close() frees the link (and its 15 s reconnect guard) 2 s later
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the watch flag outlives the test in the store
        SaveKeyValues.putStringValues("support_alipay", "0");
    }

    @Test
    public void startUpCommandsArriveFramedAsSendDataBuildsThem() {
        List<byte[]> expected = Arrays.asList(SendData.getPair(), SendData.getSetInfoByKey((byte) 0x0C),
                SendData.getPhoneTypeValue(), SendData.getSetInfoByKey((byte) 0x0F), SendData.getSetInfoByKey((byte) 0x10),
                SendData.getSetInfoByKey((byte) 0x11), SendData.getSetInfoByKey((byte) 0x14), SendData.getSetUinfoValue(),
                SendData.getSetStepValue(), SendData.getSportKeyDayGet(true), SendData.getSetInfoByKey((byte) 0x0A));
        int last = -1;
        for (byte[] frame : expected) {
            int index = indexOf(frame);
            assertTrue(ByteUtil.bytesToHexString(frame) + " in order", index > last);
            last = index;
        }
        assertEquals(2, count(0x12, 0x01));
        assertEquals(1, count(0x12, 0x15));
    }

    @Test
    public void pushedDataFramesAreAckedStoredAndBroadcast() {
        watch.push(data(0x02, 1, item(8, (1000L << 52) | (15L << 48) | (700L << 32) | (40L << 21) | (1L << 19) | 50L)));
        watch.push(data(0x03, 1, item(4, (60L << 16) | 2L)));
        watch.push(data(0x04, 1, item(5, (9 * 3600L << 8) | 72L)));
        watch.push(data(0x05, 1, item(6, (9 * 3600L << 16) | (80L << 8) | 120L)));
        watch.push(data(0x14, 1, item(5, (9 * 3600L << 8) | 98L)));
        byte[] temperature = {26, 12, 15, 9, 30, 0, 0, 0, 0x01, 0x6D};
        watch.push(SendData.getProtocol((byte) 0x15, (byte) 0x11, temperature));
        waitFor(() -> whats().containsAll(Arrays.asList(51, 90, 69, 62, 67, 6)));

        assertEquals(1000, (int) DBHelper.getAllSportsDetails().get(0).getStep());
        assertEquals(2, (int) DBHelper.getAllSleepDetailsDatasByDateAsc().get(0).getSleepType());
        assertEquals(72, (int) DBHelper.getLastMeasureHeart().getHeart());
        assertEquals(120, (int) DBHelper.getLastMeasureBlood().getHBlood());
        assertEquals(80, (int) DBHelper.getLastMeasureBlood().getLBlood());
        assertEquals(98, (int) DBHelper.getLastMeasureSpo().getSpo());
        assertEquals(365, (int) DBHelper.getLastNTempModelOfDesc(1).get(0).getTmp());
        byte[] temperatureFrame = SendData.getProtocol((byte) 0x15, (byte) 0x11, temperature);
        assertTrue(indexOf(SendData.getReturnAck((byte) 0x15, new byte[]{0, (byte) temperatureFrame.length})) >= 0);
    }

    @Test
    public void errorAckRollsTheLastSettingBack() {
        SendData.setSendBeforeValue("step", 0, "" + SaveKeyValues.getIntValues("step", 5000));
        SaveKeyValues.putIntValues("step", 8000);
        watch.setAckOk(false);
        Constant.mService.commandPoolWrite(SendData.getSetStepValue(), "设置目标步数");
        waitFor(() -> whats().contains(32));

        assertEquals(5000, SaveKeyValues.getIntValues("step", 0));
        assertEquals("0", datas(32).get("is_ok"));
    }

    @Test
    public void bluetoothSwitchedOffDropsTheLinkAndSwitchedOnBringsItBack() {
        // the watch has Alipay on and the app is in the foreground: only the scan finds the watch again,
        // (past the direct connect that the first connect left pending)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        switchBluetooth(false);
        assertNotEquals(1, Constant.BleState);
        // the closed link is released 2 s later, its connect guard 2 s after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // each new link sets the watch's clock
        int clockSets = count(0x12, 0x01);

        switchBluetooth(true);
        waitFor(() -> Constant.BleState == 1 && count(0x12, 0x01) > clockSets);
    }

    /** The system's Bluetooth switch: the adapter goes off or on and says so to the app. */
    private static void switchBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] data(int key, int count, byte[] items) {
        byte[] value = new byte[4 + items.length];
        value[0] = (byte) (DAY >> 8);
        value[1] = (byte) DAY;
        value[3] = (byte) count;
        System.arraycopy(items, 0, value, 4, items.length);
        return SendData.getProtocol((byte) 0x15, (byte) key, value);
    }

    private static byte[] item(int size, long bits) {
        return Arrays.copyOfRange(ByteUtil.longToByte(bits), 8 - size, 8);
    }

    private int indexOf(byte[] frame) {
        List<byte[]> frames = watch.getReceivedFrames();
        for (int i = 0; i < frames.size(); i++) {
            if (Arrays.equals(frames.get(i), frame)) {
                return i;
            }
        }
        return -1;
    }

    private int count(int cmd, int key) {
        int count = 0;
        for (byte[] frame : watch.getReceivedFrames()) {
            if ((frame[0] & 0xFF) == 0xCD && frame[3] == (byte) cmd && frame[5] == (byte) key) {
                count++;
            }
        }
        return count;
    }

    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<>();
        for (Message message : messages) {
            whats.add(message.what);
        }
        return whats;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> datas(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return (Map<String, Object>) message.getData().getSerializable("Datas");
            }
        }
        return null;
    }
}
