package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;


import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Activity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.skin.SkinHelper;
import xfkj.fitpro.view.BatteryView;

/** The Device tab's watch card and its rows, with the watch stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabRowsTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // the product picture and the reset row call the backend: it answers from this machine
        dropEventBus();
        startLink(true);
        forgetProduct();
    }

    @After
    public void tearDown() throws Exception {
        dropEventBus();
        // the app's one waiting dialog belongs to this test's window: closed here, not by the next test
        DialogHelper.hideDialog();
        forgetProduct();
    }

    /** No product, product picture or skin of an earlier watch is known. */
    private static void forgetProduct() {
        DBHelper.getDaoSession().getProductInfoModelDao().deleteAll();
        DBHelper.clearProductResponse();
        SkinHelper.restoreDefaultThemeAndDeleteFile();
    }

    /** Home, then its Device tab. */
    private View deviceTab() {
        host = openDeviceTab();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragmentNew) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no Device tab");
    }

    @Test
    public void cardShowsTheConnectedWatchNameFirmwareAndBattery() throws Exception {
        View root = deviceTab();
        TextView status = root.findViewById(R.id.tv_status);
        waitFor(() -> status.getText().toString().startsWith("FitWatch"));

        assertEquals("Version:V1.0.0", ((TextView) root.findViewById(R.id.tv_device_version)).getText().toString());
        assertTrue(root.findViewById(R.id.img_connect_status).isSelected());
        assertEquals(View.GONE, root.findViewById(R.id.card_bind).getVisibility());
        assertFalse("no Bind a watch while one is connected", root.findViewById(R.id.btn_go_bind).isShown());
        BatteryView battery = root.findViewById(R.id.batterView);
        assertEquals(View.VISIBLE, battery.getVisibility());
        Field power = BatteryView.class.getDeclaredField("mPower");
        power.setAccessible(true);
        assertEquals(80, power.getInt(battery));
    }

    @Test
    public void withTheLinkDroppedTheCardSaysNotConnectedAndFindAndResetSendNothing() {
        SaveKeyValues.putStringValues("show_find_device", "1");
        View root = deviceTab();
        Constant.mService.close();
        TextView status = root.findViewById(R.id.tv_status);
        waitFor(() -> "Not connected".contentEquals(status.getText()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_bind).getVisibility());
        assertFalse(root.findViewById(R.id.img_connect_status).isSelected());

        int shown = ShadowDialog.getShownDialogs().size();
        root.findViewById(R.id.card_find).performClick();
        assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.tv_reset_device).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(last(0x12, 0x0B));
        assertEquals(-1, indexOf(SendData.getResetDevice()));
    }

    @Test
    public void productTheWatchReportsBringsItsPictureAndSkinFromTheServer() throws Exception {
        String entry = "{\"productInfo\":\"P7\",\"productType\":\"T2\",\"downUrl\":\"p7.png\","
                + "\"androidRes\":{\"url\":\"s7.zip\",\"name\":\"blue\"}";
        backend.post("/api/admin/product", entry + ",\"file\":\"p7.png\"}", "file", bluePng(), "application/octet-stream");
        backend.post("/api/admin/product", entry + ",\"file\":\"s7.zip\"}", "file", new byte[]{'P', 'K', 5, 6}, "application/octet-stream");
        View root = deviceTab();
        assertEquals(View.GONE, root.findViewById(R.id.tv_change_skin).getVisibility());

        // product info "P7", type "T2" (key 0x14 of the 0x1A answer)
        watch.push(SendData.getProtocol((byte) 0x1A, (byte) 0x14, new byte[]{2, 'P', '7', 2, 'T', '2'}));
        waitFor(() -> root.findViewById(R.id.tv_change_skin).getVisibility() == View.VISIBLE);
        assertTrue(new File(SkinHelper.getSkinPath()).isFile());
        waitFor(() -> root.findViewById(R.id.img_connect_status).getVisibility() == View.GONE);
        Drawable shown = ((ImageView) root.findViewById(R.id.img_device)).getDrawable();
        assertEquals(Color.BLUE, ((BitmapDrawable) shown).getBitmap().getPixel(1, 1));
    }

    @Test
    public void pictureTapOfAWatchWithoutProductFetchesTheDefaultPictureAndOpensTheManual() throws Exception {
        backend.post("/api/admin/product", "{\"default\":\"true\",\"downUrl\":\"d.png\",\"file\":\"d.png\"}", "file", bluePng(), "application/octet-stream");
        View root = deviceTab();
        root.findViewById(R.id.img_device).performClick();

        waitFor(() -> root.findViewById(R.id.img_connect_status).getVisibility() == View.GONE);
        Drawable shown = ((ImageView) root.findViewById(R.id.img_device)).getDrawable();
        assertEquals(Color.BLUE, ((BitmapDrawable) shown).getBitmap().getPixel(1, 1));
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").contains("manual/device"));
    }

    private static byte[] bluePng() {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void heartRateAutoMeasureTheWatchReportsIsStored() {
        SaveKeyValues.putIntValues("heart_auto_status", 0);
        // on, no sleep assist, every 30 minutes, 06:00 to 22:00 in minutes
        watch.push(SendData.getProtocol((byte) 0x1A, (byte) 0x08, new byte[]{1, 0, 0, 30, 0x01, 0x68, 0x05, 0x28}));
        waitFor(() -> SaveKeyValues.getIntValues("heart_auto_status", 0) == 1);
        assertEquals(6, SaveKeyValues.getIntValues("heart_auto_star_time", 0));
        assertEquals(22, SaveKeyValues.getIntValues("heart_auto_end_time", 0));
    }

    @Test
    public void findRowMakesTheWatchRing() {
        SaveKeyValues.putStringValues("show_find_device", "1");
        View root = deviceTab();
        root.findViewById(R.id.card_find).performClick();
        waitFor(() -> last(0x12, 0x0B) != null);
        assertArrayEquals(SendData.getSetFindMeValue(true), last(0x12, 0x0B));
    }

    @Test
    public void shakeModeRowOpensTheHandSideSwitchWhichTheWatchTakes() {
        SaveKeyValues.putStringValues("show_shake_mode", "1");
        SaveKeyValues.putStringValues("HANDState", "0");
        View root = deviceTab();
        root.findViewById(R.id.tv_other).performClick();
        Intent intent = nextStarted(MessageSettingActivity.class);
        assertNotNull(intent);
        assertEquals(R.id.tv_other, intent.getIntExtra("type", 0));

        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class, intent).setup().get();
        SwitchCompat sw = activity.findViewById(R.id.hand_status);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hand_lr_box).getVisibility());
        sw.performClick();
        waitFor(() -> last(0x12, 0x06) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, last(0x12, 0x06)[8]);
        assertEquals("1", SaveKeyValues.getStringValues("HANDState", "0"));
    }

    @Test
    public void resetAfterConfirmSendsTheResetFrameThenDropsTheLinkAndTheWatchDataButKeepsTheAddress() {
        View root = deviceTab();
        waitFor(() -> !MySPUtils.getSoftVersion().isEmpty());
        root.findViewById(R.id.tv_reset_device).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null)
                .reduce((a, b) -> b).get();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> indexOf(SendData.getResetDevice()) >= 0 && Constant.BleState == 0);
        assertEquals("", MySPUtils.getSoftVersion());
        assertEquals(ADDRESS, MySPUtils.getBluetoothAddress());
    }

    @Test
    public void clockDialRowWithoutDialInfoAsksTheWatchAndOpensTheStoreWhenItAnswers() {
        SaveKeyValues.putStringValues("show_clock_dial", "1");
        DBHelper.getDaoSession().getClockDialInfoBodyDao().deleteAll();
        View root = deviceTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_clock_dial_settings).getVisibility());
        assertTrue(root.findViewById(R.id.tv_clock_dial_settings).isShown());
        root.findViewById(R.id.tv_clock_dial_settings).performClick();
        waitFor(() -> indexOf(SendData.getDialClockInfo()) >= 0);
        assertTrue(DialogHelper.isShown());

        // round screen 240 x 240, controller "M", flash "F", config 0, algorithm 0, store version 1 (FF FE 01)
        byte[] info = {1, 0, 0, (byte) 0xF0, 0, (byte) 0xF0, 1, 'M', 1, 'F', 0, 0, (byte) 0xFF, (byte) 0xFE, 1};
        watch.push(SendData.getProtocol((byte) 0x20, (byte) 0x02, info));
        Intent[] store = {null};
        waitFor(() -> store[0] != null || (store[0] = nextStarted(WatchTheme2Activity.class)) != null);
        assertFalse(DialogHelper.isShown());
        assertNull("opened once", nextStarted(WatchTheme2Activity.class));
        DBHelper.getDaoSession().getClockDialInfoBodyDao().deleteAll();
    }

    @Test
    public void dialInfoThatComesAfterTheDialogTimedOutOpensNoPage() {
        SaveKeyValues.putStringValues("show_clock_dial", "1");
        DBHelper.getDaoSession().getClockDialInfoBodyDao().deleteAll();
        deviceTab().findViewById(R.id.tv_clock_dial_settings).performClick();
        waitFor(() -> indexOf(SendData.getDialClockInfo()) >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(DialogHelper.isShown());

        byte[] info = {1, 0, 0, (byte) 0xF0, 0, (byte) 0xF0, 1, 'M', 1, 'F', 0, 0, (byte) 0xFF, (byte) 0xFE, 1};
        watch.push(SendData.getProtocol((byte) 0x20, (byte) 0x02, info));
        waitFor(() -> DBHelper.getClockDialInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted(WatchTheme2Activity.class));
        DBHelper.getDaoSession().getClockDialInfoBodyDao().deleteAll();
    }

    @Test
    public void manualIconOpensTheManualOfTheWatchFirmware() {
        View root = deviceTab();
        View icon = root.findViewById(R.id.img_device_instructions);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        String url = intent.getStringExtra("url");
        assertTrue(url, url.contains("manual/device") && url.contains("version=V1.0.0"));
    }

    @Test
    public void callsCardOpensTheGuideWhosePagesEachNameTheirOwnStep() {
        MySPUtils.saveClassicBluetoothName("Call-7");
        deviceTab().findViewById(R.id.card_bt_call).performClick();
        BTConectGuideActivity guide = Robolectric.buildActivity(BTConectGuideActivity.class, nextStarted(BTConectGuideActivity.class)).setup().get();
        TextView third = guide.findViewById(R.id.tv_txt_content3);
        assertEquals(guide.getString(R.string.bt_guide_connect_txt2, "Call-7"), third.getText().toString());
        guide.findViewById(R.id.btn_understand).performClick();
        assertEquals(guide.getString(R.string.bt_guide_settings_txt2, "Call-7"), third.getText().toString());
    }
}
