package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.speak.SpeakUserListActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.chat.ChatHttpUtils;
import xfkj.fitpro.utils.chat.ChatModel;
import xfkj.fitpro.websocket.model.AddUserResponse;
import xfkj.fitpro.websocket.model.WatchUserResponse;

/**
 * Watch-chat friends and voice messages reach the watch over its classic (SPP) link: the friend list when
 * the friends screen opens, a friend's deletion, and the stored voice messages and history the watch asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatWatchTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();
    private final ByteArrayOutputStream spp = new ByteArrayOutputStream();
    private long me;
    private long pal;

    @Before
    public void setUp() throws Exception {
        emptyDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the classic link and the 5 s guard of the friend-list request outlive a test
        ReflectionHelpers.callInstanceMethod(SPPMannager.getInstance(), "close");
        ReflectionHelpers.setStaticField(ChatHttpUtils.class, "lastClickTime2", 0L);
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        register("me@mail.example", "Abc123");
        register("pal@mail.example", "Abc123");
        me = logIn("me@mail.example", "Abc123", host);
        pal = logIn("pal@mail.example", "Abc123", host);
        Recorder<BaseResponse> asked = new Recorder<>();
        HttpHelper.getInstance().requestAddWatchUser(asked, me);
        assertTrue(asked.await().isSuccess());
        logIn("me@mail.example", "Abc123", host);
        Recorder<BaseResponse<AddUserResponse>> agreed = new Recorder<>();
        HttpHelper.getInstance().agreeFrend(agreed, pal);
        assertTrue(agreed.await().isSuccess());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.callInstanceMethod(SPPMannager.getInstance(), "close");
    }

    @Test
    public void deletingAFriendRemovesThemOnTheServerTheListAndTheWatch() throws Exception {
        SaveKeyValues.putStringValues("classic_mac", "C0:11:22:33:44:57");
        SpeakUserListActivity activity = Robolectric.buildActivity(SpeakUserListActivity.class).setup().get();
        SwipeMenuRecyclerView friends = activity.findViewById(R.id.recycler_friends);
        AccountTestSupport.waitFor(() -> friends.getAdapter().getItemCount() == 1);

        // the swipe past the menu picks its delete item
        SwipeMenuItemClickListener listener = ReflectionHelpers.getField(friends, "mSwipeMenuItemClickListener");
        listener.onItemClick(ReflectionHelpers.callConstructor(SwipeMenuBridge.class,
                ReflectionHelpers.ClassParameter.from(SwipeMenuRecyclerView.class, friends),
                ReflectionHelpers.ClassParameter.from(int.class, SwipeMenuRecyclerView.RIGHT_DIRECTION),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, 0)));

        AccountTestSupport.waitFor(() -> friends.getAdapter().getItemCount() == 0);
        Recorder<BaseResponse<List<WatchUserResponse>>> left = new Recorder<>();
        HttpHelper.getInstance().queryWatchUserList(left);
        List<WatchUserResponse> serverFriends = left.await().getData();
        assertTrue(serverFriends == null || serverFriends.isEmpty());
        waitForSpp(SendData.getVoiceChatDeleteFriend(pal));
    }

    @Test
    public void theFriendListStoredVoiceAndHistoryGoToTheWatch() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("classic_mac", "C0:11:22:33:44:58");
        byte[] voice = new byte[200];
        for (int i = 0; i < voice.length; i++) voice[i] = (byte) i;
        File file = backend.folder.newFile("voice.amr");
        FileIOUtils.writeFileFromBytesByStream(file, voice);
        ChatModel chat = new ChatModel(me, pal, (byte) 0, (byte) 3, file.getPath());
        DBHelper.saveVoiceChat(chat);

        // the friends screen readies the classic link: who I am, then my friends in groups of ten
        Robolectric.buildActivity(SpeakUserListActivity.class).setup();
        byte[] palBytes = "pal".getBytes(StandardCharsets.UTF_8);
        waitForSpp(SendData.getVoiceUserList(NumberUtils.combineBytes(new byte[]{1, 1}, ByteUtil.longToByte(pal),
                new byte[]{(byte) palBytes.length}, palBytes, new byte[]{0})));
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x01, new byte[]{0, 1}));
        waitForSpp(SendData.getVoiceUserListFinish((short) 1));

        // the watch asks for the first voice message since its time: begin, 150-byte chunks as acked, finish
        byte[] since = ByteUtil.longToByte(chat.getTime());
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x06, NumberUtils.combineBytes(new byte[]{1}, since, new byte[]{0})));
        waitForSpp(SendData.getVoiceChatBegin(pal, (byte) 0));
        for (int ack = 0; ack < 3; ack++) {
            watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x04, new byte[]{4, 0, (byte) ack, 0}));
            byte[] next = ack == 2 ? SendData.getVoiceChatFinish() : chunk(voice, ack);
            waitForSpp(next);
        }

        // then for the history since that time: a start with the count, and a packet of items once acked
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x06, NumberUtils.combineBytes(new byte[]{2}, since)));
        waitForSpp(SendData.getVoiceChatHistoryStart(pal, (byte) 1));
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x06, new byte[]{3, 1}));
        waitForSpp(SendData.getVoiceChatHistoryData(new byte[]{1, 1, 0, 0, 3}));
        // the ack of the last packet ends the sync and its timeout
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x06, new byte[]{3, 2, 1}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void aVoiceRecordedOnTheWatchIsRelayedToTheFriend() throws Exception {
        startLink(true);
        SaveKeyValues.putStringValues("classic_mac", "C0:11:22:33:44:59");
        // the watch sends a start naming the friend, the voice in indexed chunks, then the finish
        watch.push(SendData.getVoiceChatBegin(pal, (byte) 0));
        watch.push(SendData.getVoiceChatData((short) 0, new byte[]{1, 2, 3}, 6));
        watch.push(SendData.getVoiceChatData((short) 1, new byte[]{4, 5}, 9));
        watch.push(SendData.getProtocol((byte) 0x24, (byte) 0x04, new byte[]{3, 2}));

        List<com.google.gson.JsonObject> sent = ReflectionHelpers.getField(backend.server, "voiceMessages");
        AccountTestSupport.waitFor(() -> !sent.isEmpty());
        assertEquals(pal, sent.get(0).get("toUserId").getAsLong());
        assertEquals(me, sent.get(0).get("fromUserId").getAsLong());
        assertEquals(java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4, 5}), sent.get(0).get("data").getAsString());
        // each chunk is acknowledged to the watch with its index
        waitForSpp(SendData.getVoiceChatReply((short) 1, (byte) 0));
    }

    private static byte[] chunk(byte[] voice, int index) {
        byte[] data = Arrays.copyOfRange(voice, index * 150, Math.min(voice.length, (index + 1) * 150));
        int sum = 0;
        for (byte b : data) sum += b & 0xFF;
        return SendData.getVoiceChatData((short) (index + 1), data, sum);
    }

    /** Waits until the phone has written this frame on the classic link. */
    private void waitForSpp(byte[] frame) {
        AccountTestSupport.waitFor(() -> {
            BluetoothSocket socket = ReflectionHelpers.getField(SPPMannager.getInstance(), "mSocket");
            if (socket != null) {
                InputStream sent = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
                try {
                    while (sent.available() > 0) spp.write(sent.read());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return indexOf(spp.toByteArray(), frame) >= 0;
        });
    }

    private static int indexOf(byte[] all, byte[] frame) {
        for (int i = 0; i + frame.length <= all.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(all, i, i + frame.length), frame)) return i;
        }
        return -1;
    }
}
