package xfkj.fitpro.activity.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.clockDial.WatchThemeHelper;
import xfkj.fitpro.activity.test.FileSendFilesActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.TelinkUITool;
import xfkj.fitpro.utils.WatchThemeTools;

/** The debug screens that talk to the watch: traffic log, fake app notifications, time/weather/dial rendering, dial dump. */
@RunWith(RobolectricTestRunner.class)
public class DebugWatchScreensTest extends WatchTestBase {

    @After
    public void tearDown() {
        // ends an upload a test left running (the tools are one instance for all tests)
        WatchThemeTools.getInstance().response(1);
        WatchThemeHelper.setWatchThemeDebug(false);
        Constant.isDeubg = false;
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void trafficLogShowsEachFrameSentAndTheWatchsAnswer() throws Exception {
        startLink(true);
        DebugLogActivity log = Robolectric.buildActivity(DebugLogActivity.class).setup().get();
        TextView content = log.findViewById(R.id.tv_content);

        byte[] frame = SendData.getSetFindMeValue(true);
        Constant.mService.commandPoolWrite(frame, "find me");
        byte[] ack = {(byte) 0xDC, 0, 5, 0x12, 0x0B, 0, (byte) frame.length, 1};
        waitFor(() -> content.getText().toString().contains(" 接收:" + ConvertUtils.bytes2HexString(ack)));
        assertTrue(content.getText().toString().contains(" 发送:" + ConvertUtils.bytes2HexString(frame)));
    }

    @Test
    public void tappingAnAppRowPushesItsFakeNotificationToTheWatch() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("WhatsappState", "1");
        MessageNotificationTestActivity screen = Robolectric.buildActivity(MessageNotificationTestActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_content);
            if (label.getText().toString().equals(screen.getString(R.string.whatsapp_remind))) label.performClick();
        }

        // message type 8 (WhatsApp), then the text
        byte[] text = "hello world".getBytes(StandardCharsets.UTF_8);
        byte[] value = new byte[text.length + 1];
        value[0] = 8;
        System.arraycopy(text, 0, value, 1, text.length);
        waitFor(() -> indexOf(SendData.getSendPushRemindValue(0, value)) >= 0);
    }

    @Test
    public void hourSweepSendsPackedTimesAndWeatherButtonSendsTheNextType() throws Exception {
        startLink(true);
        ActivityController<WatchTimeCheckActivity> controller = Robolectric.buildActivity(WatchTimeCheckActivity.class).setup();
        WatchTimeCheckActivity screen = controller.get();

        // hours from bit 12 over the fixed 0x51E80000: 1 o'clock at once, 2 o'clock 2 s later
        screen.findViewById(R.id.btn_h).performClick();
        waitFor(() -> indexOf(SendData.getProtocol((byte) 0x12, (byte) 0x01, new byte[]{0x51, (byte) 0xE8, 0x10, 0x00})) >= 0);
        waitFor(() -> indexOf(SendData.getProtocol((byte) 0x12, (byte) 0x01, new byte[]{0x51, (byte) 0xE8, 0x20, 0x00})) >= 0);

        screen.findViewById(R.id.btn_weather).performClick();
        screen.findViewById(R.id.btn_weather).performClick();
        waitFor(() -> indexOf(SendData.getWeatherInfoValue(new byte[]{(byte) 0xE7, 0x1E, 1, 0})) >= 0);
        assertTrue(indexOf(SendData.getWeatherInfoValue(new byte[]{(byte) 0xE7, 0x1E, 0, 0})) >= 0);
        controller.destroy();
    }

    @Test
    public void withDialDumpOnAnUploadedDialIsKeptAndTheExportSharesIt() throws Exception {
        startLink(true);
        ClockDialInfoBody dial = new ClockDialInfoBody();
        dial.setDevId(ADDRESS);
        dial.setWidth((short) 240);
        dial.setHeight((short) 240);
        DBHelper.saveClockDialInfo(dial);
        FileUtils.deleteAllInDir(WatchThemeHelper.getDebugWatchOriginalDir());
        DebugFunctionActivity menu = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        click(menu, "Watch Theme Debug");

        // the rendering test uploads any local .bin as a dial
        byte[] bin = new byte[300];
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) i;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "any_dial.bin");
        FileIOUtils.writeFileFromBytesByStream(file, bin);
        ActivityController<WatchTimeCheckActivity> controller = Robolectric.buildActivity(WatchTimeCheckActivity.class).setup();
        WatchTimeCheckActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.edt_file_path)).setText(file.getAbsolutePath());
        screen.findViewById(R.id.btn_start_upgrade).performClick();
        waitFor(() -> last(0x1F, 0x02) != null);
        List<File> dumps = FileUtils.listFilesInDir(WatchThemeHelper.getDebugWatchOriginalDir());
        assertEquals(1, dumps.size());
        assertArrayEquals(bin, FileIOUtils.readFile2BytesByStream(dumps.get(0)));
        controller.destroy();

        click(menu, "Export Watch Theme");
        shadowOf(Looper.getMainLooper()).idle();
        View export = ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("watch theme")).getView();
        assertEquals(1, ((RecyclerView) export.findViewById(R.id.list)).getAdapter().getItemCount());
        export.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
    }

    @Test
    public void aClosedCommonFilePageLeavesTheWatchUiFileToHomesSender() throws Exception {
        startLink(true);
        TelinkUITool sender = TelinkUITool.getTool();
        DebugFunctionActivity menu = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        click(menu, "Common File");
        Robolectric.buildActivity(FileSendFilesActivity.class, nextStarted(FileSendFilesActivity.class)).setup().destroy();

        FileIOUtils.writeFileFromBytesByStream(TelinkUITool.UI_PATH, new byte[]{5, 6, 7});
        sender.start(menu);
        // the watch fails the check: the UI file's own sender hears it and drops the file
        watch.push(SendData.getProtocol((byte) 0x23, (byte) 0x01, NumberUtils.intToBytes(1)));
        waitFor(() -> !new File(TelinkUITool.UI_PATH).exists());
        assertFalse(new File(TelinkUITool.UI_PATH).exists());
    }

    /** Clicks the button of the debug menu that shows this text (its buttons have no ids). */
    static void click(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
