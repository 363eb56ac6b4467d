package xfkj.fitpro.activity.personinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import server.BackendServer;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/** Goals and units picked on the profile screen are kept, and reach the backend once the watch has taken them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void aPickedStepGoalAndUnitAreSavedAndTheGoalIsSent() throws Exception {
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        Constant.BleState = 0;
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        pick(profile, R.id.ll_target_steps, 2);
        assertEquals(2000, MySPUtils.getTargetSteps());
        // the distance unit is read back under the key the picker saves it with
        pick(profile, R.id.ll_dis_unit, 1);
        assertEquals(Constant.DISTANCE_UNIT_KM + 1, MySPUtils.getDistanceUnit());
        pick(profile, R.id.ll_no_move_warn, 1);
        assertEquals(40, SaveKeyValues.getIntValues("longsit_threshold", 0));

        // the watch takes the setting: the profile goes to the backend
        HashMap<String, String> ack = new HashMap<>();
        ack.put("is_ok", "1");
        Message message = Message.obtain(profile.mHandler, 31);
        Bundle data = new Bundle();
        data.putSerializable("Datas", ack);
        message.setData(data);
        message.sendToTarget();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitFor(() -> serverInfo() != null);
        assertEquals(2000, serverInfo().get("targetSteps").getAsInt());
    }

    /** Opens the row's picker, turns its wheel to the option and confirms. */
    private static void pick(Activity activity, int row, int option) {
        activity.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.findViewById(android.R.id.content);
        findWheel(content).setCurrentItem(option);
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WheelView findWheel(View view) {
        if (view instanceof WheelView && view.getVisibility() == View.VISIBLE) return (WheelView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = findWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The profile the backend keeps for the account, as its log-in answer carries it. */
    private JsonObject serverInfo() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/api/user/login").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write("email=me%40mail.example&password=Abc123".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                JsonObject user = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
                return user.has("info") ? user.getAsJsonObject("info") : null;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
