package xfkj.fitpro.activity.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.toastText;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.ScanResult;
import cn.bertsir.zbar.utils.QRUtils;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.qrcode.QRCodeUtil;
import xfkj.fitpro.websocket.model.AddUserResponse;

/** Asking for a friend by typing their user id or scanning their QR code; my own id is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity host;
    private long pal;
    private long me;

    /** Two accounts, pal and me; I am logged in. */
    @Before
    public void twoAccounts() {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).create().get();
        register("me@mail.example", "Abc123");
        register("pal@mail.example", "Abc123");
        pal = logIn("pal@mail.example", "Abc123", host);
        me = logIn("me@mail.example", "Abc123", host);
    }

    @Test
    public void aTypedUserIdSendsTheRequestAndMyOwnIdIsRefused() throws Exception {
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        typeId(activity, me);
        assertEquals(activity.getString(R.string.not_add_self_friend), toastText());
        assertNotEquals(890, shadowOf(activity).getResultCode());

        typeId(activity, pal);
        waitFor(() -> shadowOf(activity).getResultCode() == 890);
        assertPalIsAskedOnce();
    }

    @Test
    public void aScannedQrCodeSendsTheRequestToTheUserItNames() throws Exception {
        AddUserActivity activity = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        activity.findViewById(R.id.tv_qrcode).performClick();
        // a code without the user-id field names nobody
        scan(QRCodeUtil.createQRCodeBitmap("fitpro", 240, null, 0f));
        assertEquals(activity.getString(R.string.not_find_userid), toastText());
        assertNotEquals(890, shadowOf(activity).getResultCode());

        scan(QRCodeUtil.createQRCodeBitmap("fitpro#" + pal, 240, null, 0f));
        waitFor(() -> shadowOf(activity).getResultCode() == 890);
        assertPalIsAskedOnce();
    }

    /** The scanner reads the picture and hands its text to the screen's scan callback. */
    private static void scan(Bitmap picture) throws Exception {
        String content = QRUtils.getInstance().decodeQRcodeByZxing(picture);
        QrManager.getInstance().getResultCallback().onScanSuccess(new ScanResult(content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeId(AddUserActivity activity, long id) {
        activity.findViewById(R.id.tv_input_friend_id_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userid)).setText(String.valueOf(id));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pal, logged in, finds one friend request. */
    private void assertPalIsAskedOnce() {
        logIn("pal@mail.example", "Abc123", host);
        Recorder<BaseResponse<List<AddUserResponse>>> requests = new Recorder<>();
        HttpHelper.getInstance().queryAddUserList(requests);
        assertEquals(1, requests.await().getData().size());
    }
}
