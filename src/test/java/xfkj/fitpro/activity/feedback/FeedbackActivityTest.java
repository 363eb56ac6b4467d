package xfkj.fitpro.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import xfkj.fitpro.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void fourPickedPicturesKeepThreeAndTheAddCellGoes() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // the add cell opens the system album
        grid.getChildAt(0).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < 4; i++) {
            File file = new File(activity.getCacheDir(), "pick" + i + ".png");
            ImageUtils.save(Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888), file, Bitmap.CompressFormat.PNG);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) clip = new ClipData("pictures", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, picked);

        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
