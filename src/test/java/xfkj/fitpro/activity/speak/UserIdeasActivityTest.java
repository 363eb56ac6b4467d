package xfkj.fitpro.activity.speak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.InputStream;
import java.util.List;

import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.websocket.model.AddUserResponse;
import xfkj.fitpro.websocket.model.WatchUserResponse;

@RunWith(RobolectricTestRunner.class)
public class UserIdeasActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // the stored requests outlive a test: each starts with none
        emptyDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SaveKeyValues.putStringValues("classic_mac", "C0:11:22:33:44:56");
    }

    @Test
    public void anAcceptedFriendRequestTellsTheWatch() throws Exception {
        long asker = requestFrom("asker");

        UserIdeasActivity activity = Robolectric.buildActivity(UserIdeasActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recylist);
        list.getChildAt(0).findViewById(R.id.btn_agree).performClick();

        waitFor(() -> ReflectionHelpers.getField(SPPMannager.getInstance(), "mSocket") != null);
        BluetoothSocket socket = ReflectionHelpers.getField(SPPMannager.getInstance(), "mSocket");
        InputStream toWatch = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
        byte[] expected = SendData.getVoiceChadAddFriend(asker, "asker");
        byte[] sent = new byte[expected.length];
        int read = 0;
        while (read < sent.length) read += toWatch.read(sent, read, sent.length - read);
        assertArrayEquals(expected, sent);
    }

    @Test
    public void aRejectedFriendRequestIsMarkedAndMakesNoFriend() throws Exception {
        requestFrom("stranger");

        UserIdeasActivity activity = Robolectric.buildActivity(UserIdeasActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recylist);
        list.getChildAt(0).findViewById(R.id.btn_reject).performClick();

        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.getChildAt(0).findViewById(R.id.btn_reject).getVisibility() == View.GONE;
        });
        assertEquals(activity.getString(R.string.already_reject),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals(2, (int) DBHelper.getAddUserResponse().get(0).getStatus());
        Recorder<BaseResponse<List<AddUserResponse>>> after = new Recorder<>();
        HttpHelper.getInstance().queryAddUserList(after);
        assertEquals(2, (int) after.await().getData().get(0).getStatus());
        Recorder<BaseResponse<List<WatchUserResponse>>> friends = new Recorder<>();
        HttpHelper.getInstance().queryWatchUserList(friends);
        List<WatchUserResponse> mine = friends.await().getData();
        assertTrue(mine == null || mine.isEmpty());
    }

    /** The user of this name asks to be my friend; I log in and keep the request. Returns the asker's id. */
    private long requestFrom(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        register("me@mail.example", "Abc123");
        register(name + "@mail.example", "Abc123");
        long me = logIn("me@mail.example", "Abc123", host);
        long asker = logIn(name + "@mail.example", "Abc123", host);
        Recorder<BaseResponse> asked = new Recorder<>();
        HttpHelper.getInstance().requestAddWatchUser(asked, me);
        assertTrue(asked.await().isSuccess());
        logIn("me@mail.example", "Abc123", host);
        Recorder<BaseResponse<List<AddUserResponse>>> requests = new Recorder<>();
        HttpHelper.getInstance().queryAddUserList(requests);
        DBHelper.saveAddUserResponse(requests.await().getData().get(0));
        return asker;
    }
}
