package xfkj.fitpro.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Random;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;

/** A picture larger than 1280 px is scaled to fit 1280 px, keeping its shape, before it is uploaded with the feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackImageSizeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aLargePictureIsUploadedAt1280() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap big = Bitmap.createBitmap(2560, 1280, Bitmap.Config.ARGB_8888);
        int[] noise = new int[2560 * 1280];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        big.setPixels(noise, 0, 2560, 0, 0, 2560, 1280);
        ImageUtils.save(big, photo, Bitmap.CompressFormat.JPEG);
        // the system album hands back a content URI
        Uri uri = Uri.parse("content://media.test/images/photo.jpg");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(photo);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        Intent picked = new Intent();
        picked.setClipData(new ClipData("pictures", new String[]{"image/jpeg"}, new ClipData.Item(uri)));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, picked);

        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("The strap is loose");
        activity.findViewById(R.id.tv_finish).performClick();

        Recorder<BaseResponse<List<AdviceResponse>>>[] tickets = new Recorder[1];
        waitFor(() -> {
            tickets[0] = new Recorder<>();
            HttpHelper.getInstance().getAdviceList(tickets[0]);
            List<AdviceResponse> list = tickets[0].await().getData();
            return list != null && !list.isEmpty();
        });
        String url = tickets[0].await().getData().get(0).getImage1();
        File uploaded = new File(backend.folder.getRoot(), "files/" + url.substring(url.indexOf(".example/") + ".example/".length()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploaded.getPath(), bounds);
        assertEquals(1280, bounds.outWidth);
        assertEquals(640, bounds.outHeight);
    }
}
