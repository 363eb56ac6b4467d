package xfkj.fitpro.activity.personinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.login.LoginActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/** The profile screen: goals and units are kept and reach the backend once the watch has taken them; nickname and phone are edited on the sub screen; the account can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // the unit picked here stays in the store: later tests read kilometres
        SaveKeyValues.putIntValues("distance_unit", Constant.DISTANCE_UNIT_KM);
    }

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        Constant.BleState = 0;
    }

    @Test
    public void deletingTheAccountRemovesItAndOpensTheLoginScreen() {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        profile.findViewById(R.id.btn_unregister).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !DBHelper.isLogin());
        boolean login = false;
        for (Intent next = shadowOf(profile).getNextStartedActivity(); next != null; next = shadowOf(profile).getNextStartedActivity()) {
            login |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(login);
        Recorder<BaseResponse<JsonObject>> again = new Recorder<>();
        HttpHelper.getInstance().loginOfEmail("me@mail.example", "Abc123", again);
        assertEquals("account not found", again.await().getError().getMessage());
    }

    @Test
    public void aNicknameEditedOnTheSubScreenIsSavedOnTheBackendAndABadPhoneIsRefused() {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        PersonalInfoSubActivity phone = openSub(profile, R.id.ll_phone_num);
        ((EditText) phone.findViewById(R.id.edt_phone)).setText("12");
        phone.findViewById(R.id.tv_finish).performClick();
        assertFalse(phone.isFinishing());

        profile.findViewById(R.id.ll_nickname).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        PersonalInfoSubActivity sub = Robolectric.buildActivity(PersonalInfoSubActivity.class, asked.intent).setup().get();
        ((EditText) sub.findViewById(R.id.tv_nickname)).setText("Runner");
        sub.findViewById(R.id.tv_finish).performClick();
        shadowOf(profile).receiveResult(asked.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        TextView shown = profile.findViewById(R.id.tv_nickname);
        waitFor(() -> "Runner".equals(shown.getText().toString()));
        assertEquals("Runner", DBHelper.getUserInfo().getNickname());
        assertEquals("Runner", serverUser().get("nickname").getAsString());
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndKeptAsTheProfilesUrl() throws Exception {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        profile.findViewById(R.id.circle_header).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picked = picture("picked.png");
        Uri chosen = Uri.parse("content://photos.example.provider/picked/7");
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(chosen, () -> {
            try {
                return new FileInputStream(picked);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        File cropped = picture("cropped.png");
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && profile.getString(R.string.update_userinfo_success)
                    .equals(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        });

        DBModule.getInstance().getDaoSession().clear();
        String avatar = DBHelper.getUserInfo().getAvatar();
        assertEquals(avatar, serverUser().get("avatar").getAsString());
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** A small picture file as the album or the crop screen gives it. */
    private File picture(String name) throws Exception {
        File file = backend.folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static PersonalInfoSubActivity openSub(Activity profile, int row) {
        profile.findViewById(row).performClick();
        return Robolectric.buildActivity(PersonalInfoSubActivity.class, shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void aPickedStepGoalAndUnitAreSavedAndTheGoalIsSent() throws Exception {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        pick(profile, R.id.ll_target_steps, 2);
        assertEquals(2000, MySPUtils.getTargetSteps());
        // the distance unit is read back under the key the picker saves it with
        pick(profile, R.id.ll_dis_unit, 1);
        assertEquals(Constant.DISTANCE_UNIT_KM + 1, MySPUtils.getDistanceUnit());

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
    static void pick(Activity activity, int row, int option) {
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

    /** The profile (goals) the backend keeps for the account. */
    private JsonObject serverInfo() {
        JsonObject user = serverUser();
        return user.has("info") ? user.getAsJsonObject("info") : null;
    }

    /** The account as the backend keeps it, as its log-in answer carries it. */
    private JsonObject serverUser() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + backend.server.getPort() + "/api/user/login").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write("email=me%40mail.example&password=Abc123".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
