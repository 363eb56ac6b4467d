package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void alarmSetInAlarmActivityReachesTheWatchAsSendDataBuildsIt() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("alarms", "[" + AlarmActivity.newAlarm(7, 30, "01111100", 1) + "]");
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_alarms);
        SwitchCompat sw = list.getAdapter().getView(0, null, list).findViewById(R.id.sw_alarm);
        sw.performClick();
        waitFor(() -> last(0x12, 0x02) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        byte[] sent = last(0x12, 0x02);
        assertArrayEquals(SendData.getSetAlarmValue(), sent);
        assertEquals("one packed alarm", 8 + 5, sent.length);
        assertTrue(SaveKeyValues.getStringValues("alarms", "").contains("\"num\":0"));
    }

    @Test
    public void disturbSettingRefusedByTheWatchRollsBack() throws Exception {
        startLink(true);
        watch.setAckOk(false);
        DisturbSwitchActivity activity = Robolectric.buildActivity(DisturbSwitchActivity.class).setup().get();
        SwitchCompat sw = activity.findViewById(R.id.sw_status);
        sw.performClick();
        waitFor(() -> last(0x12, 0x14) != null && !sw.isChecked());

        assertEquals(1, last(0x12, 0x14)[8]);
        assertEquals(0, SaveKeyValues.getIntValues("disturb_status", 0));
    }

    @Test
    public void pushSwitchesFollowTheWatchResourceAndSendTheSwitchFrame() throws Exception {
        startLink(true);
        MySPUtils.savePushResource("00000000000000000000000000");
        SaveKeyValues.removeKeyForValues("WhatsappState");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class)
                .putExtra("type", R.string.push_setting_txt);
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class, intent).setup().get();
        RecyclerView rlv = activity.findViewById(R.id.rlv);
        assertEquals(13, rlv.getAdapter().getItemCount());

        RecyclerView.ViewHolder holder = rlv.getAdapter().createViewHolder(rlv, 0);
        rlv.getAdapter().bindViewHolder(holder, 8);
        holder.itemView.findViewById(R.id.sw_app).performClick();
        waitFor(() -> last(0x12, 0x07) != null && shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        assertEquals("1", SaveKeyValues.getStringValues("WhatsappState", "0"));
        assertArrayEquals(SendData.getSetCallRemindValue(), last(0x12, 0x07));
    }

    @Test
    public void deviceTabBindButtonAsksForThePermissionsThenTheScanFindsTheWatchAndATapBindsIt() throws Exception {
        MySPUtils.clearConnectionHistory(ADDRESS);
        startLink(false);
        MenusActivity home = openDeviceTab();
        View bind = home.findViewById(R.id.btn_go_bind);
        assertTrue(bind.isShown());
        bind.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // why the app asks: OK; then the system's prompt: allow all it asks for
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UtilsTransActivity prompt = Robolectric.buildActivity(UtilsTransActivity.class, nextStarted(UtilsTransActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();

        Intent scan = nextStarted(MiBandReaderActivity.class);
        assertNotNull("the scan page opens", scan);
        ActivityController<MiBandReaderActivity> controller = Robolectric.buildActivity(MiBandReaderActivity.class, scan).setup();
        MiBandReaderActivity activity = controller.get();
        watch.advertise();
        ListView list = activity.findViewById(R.id.lv_devices);
        waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ADDRESS, MySPUtils.getBluetoothAddress());
        // the page closes on "connected"; the command pool writes the bind frame after that
        waitFor(() -> indexOf(SendData.getIsBingding(true)) >= 0);
    }

    @Test
    public void watchTakesAPhotoClosesTheCameraAndLeavesCameraMode() throws Exception {
        startLink(true);
        ActivityController<Camera2Activity> controller = Robolectric.buildActivity(Camera2Activity.class).setup();
        Camera2Activity activity = controller.get();
        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x02));
        waitFor(() -> activity.mLastPhoto != null);
        assertTrue(activity.mLastPhoto.length() > 0);

        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x04));
        waitFor(activity::isFinishing);
        controller.destroy();
        waitFor(() -> indexOf(SendData.getSetCaremaValue(false)) >= 0);
    }

    @Test
    public void watchPlaysAndPausesPhoneMusic() throws Exception {
        startLink(true);
        watch.push(SendData.getNoValueProtocol((byte) 0x1C, (byte) 0x0B));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        waitFor(() -> !shadowOf(audio).getDispatchedMediaKeyEvents().isEmpty());

        KeyEvent down = shadowOf(audio).getDispatchedMediaKeyEvents().get(0);
        assertNotNull(down);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, down.getKeyCode());
    }

    @Test
    public void unbindUnpairsTheWatchTheBusinessLayerKept() throws Exception {
        startLink(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragmentNew fragment = new DeviceFragmentNew();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(R.id.tv_unbind_device).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> indexOf(SendData.getIsBingding(false)) >= 0 && device.getBondState() == BluetoothDevice.BOND_NONE);
        assertEquals("", MySPUtils.getBluetoothAddress());
    }
}
