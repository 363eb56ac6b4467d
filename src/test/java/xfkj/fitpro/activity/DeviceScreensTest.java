package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The phone's address book: one contact.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "+86 138-0000-1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactIsSyncedToTheWatchAndALongTapMakesItTheSosContact() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("sos_contract_number", "");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SynContractsActivity activity = Robolectric.buildActivity(SynContractsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contracts);
        waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_sync_contracts).performClick();
        waitFor(() -> last(0x12, 0x13) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        // name length, name, number length, number without spaces and dashes
        byte[] contact = ((char) 3 + "Ann" + (char) 14 + "+8613800001111").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(SendData.getSynContractValue(contact), last(0x12, 0x13));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitFor(() -> last(0x12, 0x25) != null);
        assertArrayEquals(SendData.getSOSContractValue(contact), last(0x12, 0x25));
        assertEquals("+8613800001111", SaveKeyValues.getStringValues("sos_contract_number", ""));
    }

    @Test
    public void longSitSwitchAndSittingTimeReachTheWatch() throws Exception {
        startLink(true);
        SaveKeyValues.putIntValues("longsit_is_open", 0);
        SaveKeyValues.putIntValues("longsit_2131363634", 4);
        LongsitWarnActivity activity = Robolectric.buildActivity(LongsitWarnActivity.class).setup().get();
        activity.findViewById(R.id.sw_longsit).performClick();
        waitFor(() -> last(0x12, 0x05) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        activity.findViewById(R.id.tv_duration).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 3);
        waitFor(() -> last(0x12, 0x05)[8 + 4] == 4 && !Constant.dialog.isShowing());

        byte[] sent = last(0x12, 0x05);
        assertArrayEquals(SendData.getSetLongSitValue(), sent);
        assertEquals("on", 1, sent[8 + 1]);
        assertEquals("4 x 15 minutes", 4, sent[8 + 4]);
    }

    @Test
    public void raiseToWakeSwitchReachesTheWatchAndTheAckClosesTheWait() throws Exception {
        startLink(true);
        SaveKeyValues.putIntValues("screen_status", 0);
        BrightScreenActivity activity = Robolectric.buildActivity(BrightScreenActivity.class).setup().get();
        SwitchCompat sw = activity.findViewById(R.id.sw_status);
        sw.performClick();
        waitFor(() -> last(0x12, 0x09) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        assertArrayEquals(SendData.getBrightScreenValue(), last(0x12, 0x09));
        assertEquals(1, last(0x12, 0x09)[8]);
        assertEquals(1, SaveKeyValues.getIntValues("screen_status", 0));
    }

    @Test
    public void deviceTabShowsOnlyTheRowsTheWatchFlagsOn() throws Exception {
        // an earlier watch had switched these on
        for (String key : new String[]{"show_battery", "show_find_device", "show_remote_camera", "show_light_hand"}) {
            SaveKeyValues.putStringValues(key, "1");
        }
        SaveKeyValues.putStringValues("show_syncontract", "0");
        SaveKeyValues.putStringValues("show_he_suan", "0");
        SaveKeyValues.putStringValues("function_config1", "0");
        dropEventBus();
        MenusActivity home = openDeviceTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_find).getVisibility());
        // health code and bus card stored off: neither row shows before the watch reports
        assertEquals(View.GONE, home.findViewById(R.id.card_he_suan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_bus_charge).getVisibility());

        // battery (1) off, contacts (11) on; find watch (18), camera (17) and raise-to-wake (24) off;
        // health code (28) on, bus card (30) off
        startLink(true, "1011110110010" + "000000000000000" + "100");
        waitFor(() -> home.findViewById(R.id.card_find).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.batterView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_daily_contract).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_remote_camera).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_hand_light).getVisibility());
        assertTrue(home.findViewById(R.id.card_he_suan).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.card_bus_charge).getVisibility());
    }

    @Test
    public void transitCardRowTheWatchSwitchesOnGoesToWeChat() throws Exception {
        dropEventBus();
        // health code (28) and bus card (30) on; the watch is linked before the Device tab is built
        startLink(true, "1111110110001" + "000000000000000" + "101");
        waitFor(() -> MySPUtils.isShowHeSuan() && MySPUtils.isSupportBusCard());
        MenusActivity home = openDeviceTab();
        assertTrue(home.findViewById(R.id.card_he_suan).isShown());
        View row = home.findViewById(R.id.card_bus_charge);
        assertTrue(row.isShown());
        row.performClick();
        // WeChat is not on this phone: the WeChat API turns the request down
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
    }
}
