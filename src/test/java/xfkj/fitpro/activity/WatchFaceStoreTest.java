package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.toastText;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import cn.pelvovio.inpay.h5.PayJavascriptInterface;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.WatchThemeH5Activity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Activity;
import xfkj.fitpro.activity.clockDial.watchTheme1.ClockDialListActivity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2DetailsActivity;
import xfkj.fitpro.activity.debug.DebugFunctionActivity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2ListActivity;
import xfkj.fitpro.api.Api;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.WatchThemeTools;

/** The watch-face store: the server's series, a face picked and installed on the watch stand-in, a paid face only once bought, the watch's refusals. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceStoreTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();
    private ActivityController<WatchTheme2Activity> controller;

    @Before
    public void setUp() throws Exception {
        startLink(true);
        ClockDialInfoBody info = new ClockDialInfoBody();
        info.setDevId(ADDRESS);
        info.setWidth((short) 240);
        info.setHeight((short) 240);
        info.setVersionCode((byte) 1);
        DBHelper.saveClockDialInfo(info);
    }

    @After
    public void tearDown() {
        // ends an upload a test left running (the tools are one instance for all tests)
        WatchThemeTools.getInstance().response(1);
        if (controller != null) controller.pause().stop().destroy();
        // the debug page turns the debug flag on for the process; a test that logged in leaves no account
        Constant.isDeubg = false;
        DBHelper.clearUserData();
        Constant.mService.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void storeListsTheSeriesAndAnInstalledFaceGoesDownloadedToTheWatch() throws IOException {
        byte[] bin = new byte[50];
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 3);
        postFace(7, "Sport", bin, null);
        postFace(8, "Sport", new byte[10], null);
        postFace(9, "Classic", new byte[10], null);
        controller = Robolectric.buildActivity(WatchTheme2Activity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        RecyclerView.ViewHolder series = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(series, 0);
        assertEquals("Sport", ((TextView) series.itemView.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView faces = series.itemView.findViewById(R.id.item_list);
        assertEquals(2, faces.getAdapter().getItemCount());
        RecyclerView.ViewHolder face = faces.getAdapter().createViewHolder(faces, 0);
        faces.getAdapter().bindViewHolder(face, 0);
        face.itemView.findViewById(R.id.btn_install).performClick();
        waitFor(() -> last(0x1F, 0x02) != null);

        status(1000);
        waitFor(() -> last(0x1F, 0x01) != null);
        byte[] chunk = last(0x1F, 0x01);
        assertArrayEquals(bin, Arrays.copyOfRange(chunk, 8 + 2, 8 + 2 + bin.length));
        status(1001);
        waitFor(() -> last(0x1F, 0x03) != null);
        status(2);
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.upgrade_success).equals(toastText()));
    }

    @Test
    public void seriesRowPreviewsThreeFacesAndItsTitleOpensAllOfThem() throws IOException {
        for (long id = 41; id <= 44; id++) postFace(id, "Long", new byte[1], null);
        controller = Robolectric.buildActivity(WatchTheme2Activity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder series = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(series, 0);
        assertEquals(3, ((RecyclerView) series.itemView.findViewById(R.id.item_list)).getAdapter().getItemCount());

        series.itemView.findViewById(R.id.tv_title).performClick();
        ActivityController<WatchTheme2ListActivity> all =
                Robolectric.buildActivity(WatchTheme2ListActivity.class, nextStarted(WatchTheme2ListActivity.class)).setup();
        assertEquals(4, ((RecyclerView) all.get().findViewById(R.id.list)).getAdapter().getItemCount());
        all.pause().stop().destroy();
    }

    @Test
    public void deviceTabOpensTheFlatStoreOfAFirstVersionWatch() throws IOException {
        postFace(31, "A", new byte[1], null);
        postFace(32, "B", new byte[1], null);
        ClockDialInfoBody info = DBHelper.getClockDialInfo();
        info.setVersionCode((byte) 0);
        DBHelper.saveClockDialInfo(info);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragmentNew fragment = new DeviceFragmentNew();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(R.id.tv_clock_dial_settings).performClick();
        ActivityController<ClockDialListActivity> store =
                Robolectric.buildActivity(ClockDialListActivity.class, nextStarted(ClockDialListActivity.class)).setup();
        RecyclerView list = store.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        store.pause().stop().destroy();
    }

    @Test
    public void checkFailureLowBatteryChargingAndFullMemoryStopTheUploadWithTheirMessage() {
        controller = Robolectric.buildActivity(WatchTheme2Activity.class).setup();
        WatchTheme2Activity activity = controller.get();
        int[] codes = {1, 3, 4, 5};
        String[] messages = {activity.getString(R.string.upgrade_failed, WatchThemeTools.ERROR_CHECK),
                activity.getString(R.string.battery_low_not_dial_clock),
                activity.getString(R.string.charge_battery_not_dial_clock),
                activity.getString(R.string.upgrade_failed, WatchThemeTools.ERROR_OUT_OF_MEMORY)};
        for (int i = 0; i < codes.length; i++) {
            int starts = count(0x1F, 0x02);
            WatchThemeTools.getInstance().startFile(face(new byte[300]));
            waitFor(() -> count(0x1F, 0x02) == starts + 1);
            status(codes[i]);
            String message = messages[i];
            waitFor(() -> message.equals(toastText()));
            assertFalse(WatchThemeTools.getInstance().isUpgrade());
        }
        assertNull("no chunk went up", last(0x1F, 0x01));
    }

    @Test
    public void customFaceOpensItsDetailsAndGoesUpAsFontThenImage() throws IOException {
        postFace(11, "Custom", new byte[]{10, 11, 12, 13}, new byte[]{(byte) 0xF1, (byte) 0xF2});
        controller = Robolectric.buildActivity(WatchTheme2Activity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder series = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(series, 0);
        RecyclerView faces = series.itemView.findViewById(R.id.item_list);
        RecyclerView.ViewHolder face = faces.getAdapter().createViewHolder(faces, 0);
        faces.getAdapter().bindViewHolder(face, 0);
        face.itemView.findViewById(R.id.btn_install).performClick();
        Intent[] started = {null};
        waitFor(() -> started[0] != null || (started[0] = nextStarted(WatchTheme2DetailsActivity.class)) != null);

        ActivityController<WatchTheme2DetailsActivity> details =
                Robolectric.buildActivity(WatchTheme2DetailsActivity.class, started[0]).setup();
        details.get().findViewById(R.id.btn_install).performClick();
        waitFor(() -> last(0x1F, 0x02) != null);
        assertEquals("custom theme", 1, last(0x1F, 0x02)[8 + 1]);
        status(1000);
        waitFor(() -> last(0x1F, 0x01) != null);
        assertArrayEquals(new byte[]{(byte) 0xF1, (byte) 0xF2, 10, 11, 12, 13}, Arrays.copyOfRange(last(0x1F, 0x01), 8 + 2, 8 + 8));
        details.pause().stop().destroy();
    }

    @Test
    public void watchAsksForTheStoreGetsItsDialInfoReadThenTheStoreOpens() {
        DBHelper.getDaoSession().getClockDialInfoBodyDao().deleteAll();
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        watch.push(SendData.getNoValueProtocol((byte) 0x20, (byte) 0x03));
        waitFor(() -> indexOf(SendData.getDialDeviceContrlReponse((byte) 0x04)) >= 0 && indexOf(SendData.getDialClockInfo()) >= 0);

        // round screen 240 x 240, controller "M", flash "F", config 0, algorithm 0, store version 1 (FF FE 01)
        byte[] info = {1, 0, 0, (byte) 0xF0, 0, (byte) 0xF0, 1, 'M', 1, 'F', 0, 0, (byte) 0xFF, (byte) 0xFE, 1};
        watch.push(SendData.getProtocol((byte) 0x20, (byte) 0x02, info));
        waitFor(() -> DBHelper.getClockDialInfo() != null);
        ClockDialInfoBody saved = DBHelper.getClockDialInfo();
        assertEquals(240, saved.getWidth());
        assertEquals(1, saved.getScreenType());
        assertEquals(1, saved.getVersionCode());

        watch.push(SendData.getNoValueProtocol((byte) 0x20, (byte) 0x03));
        waitFor(() -> indexOf(SendData.getDialDeviceContrlReponse((byte) 0x01)) >= 0);
        assertTrue(nextStarted(WatchTheme2Activity.class).getBooleanExtra("isDeviceChoicePic", false));
        home.pause().stop().destroy();
    }

    @Test
    public void h5StoreComesFromTheServerAndInstallsAPaidFaceOnlyOnceItsOrderIsRecorded() throws Exception {
        postFace(21, "H5", new byte[]{5, 6, 7}, null, "face_21");
        register("h5@mail.example", "Abc123");
        logIn("h5@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        // the debug page's store button (this channel, not a foreign build, keeps its row hidden)
        ActivityController<DebugFunctionActivity> debug = Robolectric.buildActivity(DebugFunctionActivity.class).setup();
        debug.get().findViewById(R.id.test_dial_h5).performClick();
        ActivityController<WatchThemeH5Activity> h5 =
                Robolectric.buildActivity(WatchThemeH5Activity.class, nextStarted(WatchThemeH5Activity.class)).setup();
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:" + backend.server.getPort() + "/h5", shadowOf(web).getLastLoadedUrl());
        PayJavascriptInterface page = (PayJavascriptInterface) shadowOf(web).getJavascriptInterface("android");

        // not bought: the server refuses the face and nothing reaches the watch
        page.downloadDial("21");
        waitFor(() -> "watch face not paid".equals(toastText()));
        assertNull(last(0x1F, 0x02));

        // a paid order, reported as the app reports a purchase (paid by this test alone)
        FormBody order = new FormBody.Builder().add("orderId", "H521-1").add("productId", "face_21")
                .add("purchaseToken", "token-21").add("purchaseState", "1").add("type", "1").build();
        try (Response recorded = HttpHelper.getInstance().getClient().newCall(new Request.Builder()
                .url(Api.APP_SERVICE_DOMAIN + "/api/pay/orderOpt").post(order).build()).execute()) {
            assertTrue(recorded.body().string().contains("\"success\":true"));
        }
        page.downloadDial("21");
        waitFor(() -> last(0x1F, 0x02) != null);
        status(1000);
        waitFor(() -> last(0x1F, 0x01) != null);
        assertArrayEquals(new byte[]{5, 6, 7}, Arrays.copyOfRange(last(0x1F, 0x01), 8 + 2, 8 + 5));
        h5.pause().stop().destroy();
        debug.pause().stop().destroy();
    }

    private WatchThemeDetailsResponse face(byte[] image) {
        WatchThemeDetailsResponse face = new WatchThemeDetailsResponse();
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/IMG_store.bin";
        FileIOUtils.writeFileFromBytesByStream(path, image);
        face.setPicBinpath(path);
        return face;
    }

    private int count(int cmd, int key) {
        int n = 0;
        for (byte[] frame : watch.getReceivedFrames()) {
            if ((frame[0] & 0xFF) == 0xCD && frame[3] == (byte) cmd && frame[5] == (byte) key) n++;
        }
        return n;
    }

    private void status(int code) {
        watch.push(SendData.getProtocol((byte) 0x20, (byte) 0x01, NumberUtils.intToBytes(code)));
    }

    /** A face in the server's catalogue: its bin and a preview picture, stored under the entry's keys. */
    private void postFace(long id, String series, byte[] bin, byte[] font) throws IOException {
        postFace(id, series, bin, font, null);
    }

    /** @param product the Google Play product a paid face is bought as (null: a free face) */
    private void postFace(long id, String series, byte[] bin, byte[] font, String product) throws IOException {
        String entry = "{\"id\":" + id + ",\"series\":\"" + series + "\",\"name\":\"Face " + id + "\","
                + (product == null ? "" : "\"androidProductId\":\"" + product + "\",")
                + "\"materialList\":[{\"name\":\"PREVIEW.png\",\"url\":\"p" + id + ".png\"}],"
                + (font == null ? "" : "\"fontUrl\":\"t" + id + ".bin\",")
                + "\"binUrl\":\"f" + id + ".bin\",\"fontPosition\":0,\"replacePicPos\":0";
        backend.post("/api/admin/watchTheme", entry + ",\"file\":\"p" + id + ".png\"}", "file", new byte[]{1}, "application/octet-stream");
        backend.post("/api/admin/watchTheme", entry + ",\"file\":\"f" + id + ".bin\"}", "file", bin, "application/octet-stream");
        if (font != null) backend.post("/api/admin/watchTheme", entry + ",\"file\":\"t" + id + ".bin\"}", "file", font, "application/octet-stream");
    }
}
