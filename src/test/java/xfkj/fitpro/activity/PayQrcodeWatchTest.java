package xfkj.fitpro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.toastText;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.pay.PayChoiseActivity;
import xfkj.fitpro.activity.pay.PayQrcodeActivity;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.fragment.DeviceFragmentNew;
import xfkj.fitpro.utils.SaveKeyValues;

/** The Device tab's pay row: a WeChat receive-money code picked from the album is put on the watch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayQrcodeWatchTest extends WatchTestBase {

    private static final String CODE = "wxp://f2f0TestReceiveCode";

    @After
    public void forgetThePayWatch() {
        // the store outlives the test
        SaveKeyValues.putStringValues("show_pay", "0");
    }

    @Test
    public void aWeChatCodePickedFromTheAlbumReachesTheWatch() throws Exception {
        // the watch's function switch 25: pay
        startLink(true, "11111101100010000000000001");
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragmentNew fragment = new DeviceFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View pay = fragment.requireView().findViewById(R.id.card_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        PayChoiseActivity choise = Robolectric.buildActivity(PayChoiseActivity.class, started(PayChoiseActivity.class)).setup().get();
        choise.findViewById(R.id.ll_wechat_pay).performClick();
        PayQrcodeActivity page = Robolectric.buildActivity(PayQrcodeActivity.class, started(PayQrcodeActivity.class)).setup().get();

        page.findViewById(R.id.img_qrcode).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, picked(page));
        page.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> last(0x12, 0x26) != null);
        assertArrayEquals(SendData.getPayValue((byte) PayQrcodeActivity.QRCODE_PAY_WECHAT, CODE), last(0x12, 0x26));
        // the watch's ack: "set"
        waitFor(() -> app.getString(R.string.set).equals(toastText()));
    }

    private static Intent started(Class<?> page) {
        Intent intent = nextStarted(page);
        assertNotNull(page.getSimpleName() + " started", intent);
        return intent;
    }

    /** The album hands back a picture of the code. */
    private static Intent picked(Activity activity) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(activity.getCacheDir(), "code.jpg");
        ImageUtils.save(picture, file, Bitmap.CompressFormat.JPEG);
        Uri uri = Uri.parse("content://media.test/images/code.jpg");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        Intent picked = new Intent();
        picked.setClipData(new ClipData("pictures", new String[]{"image/jpeg"}, new ClipData.Item(uri)));
        return picked;
    }
}
