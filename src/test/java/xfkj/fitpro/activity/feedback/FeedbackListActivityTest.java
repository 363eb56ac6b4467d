package xfkj.fitpro.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.fragment.MineFragmentTest;
import xfkj.fitpro.model.sever.body.FeedbackBody;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.FeedbackResponse;

/** From the Me tab, the feedback list shows the tickets the backend holds, newest first, and opens one with the link to its pictures, which the preview shows from the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myTicketsAreListedFromTheMeTabAndOneOpensWithItsTextAndPictures() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        send("The strap is loose", null, null);
        // two pictures the replacement holds, at the addresses the app gives uploaded pictures
        send("Steps are too low", picture("advice/steps.png", Color.BLUE), picture("advice/band.png", Color.RED));

        MenusActivity home = MineFragmentTest.openMineTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.tv_feedback).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackListActivity.class.getName(), open.getComponent().getClassName());
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, open).setup().get();
        RecyclerView tickets = list.findViewById(R.id.advice_list);
        waitFor(() -> tickets.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.no_alarm_tip_box).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        View newest = tickets.getChildAt(0);
        assertTrue(newest.isShown());
        assertEquals("Steps are too low", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(list.getString(R.string.wai_deal), ((TextView) newest.findViewById(R.id.tv_status)).getText().toString());

        newest.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackDetailsActivity.class.getName(), details.getComponent().getClassName());
        FeedbackDetailsActivity opened = Robolectric.buildActivity(FeedbackDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = opened.findViewById(R.id.tv_my_content);
        assertTrue(content.getText().toString().contains("Steps are too low"));
        // the link to my pictures is shown and opens them
        View pictures = opened.findViewById(R.id.tv_my_scan_pic);
        assertTrue(pictures.isShown() && pictures.getHeight() > 0);
        pictures.performClick();
        Intent preview = shadowOf(opened).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // the preview shows both pictures, fetched from the replacement
        PictureExternalPreviewActivity shown = Robolectric.buildActivity(PictureExternalPreviewActivity.class, preview).setup().get();
        ViewPager pages = shown.findViewById(com.luck.picture.lib.R.id.preview_pager);
        waitFor(() -> pages.getChildCount() == 2 && colour(pages.getChildAt(0)) != 0 && colour(pages.getChildAt(1)) != 0);
        assertEquals(new HashSet<>(Arrays.asList(Color.BLUE, Color.RED)),
                new HashSet<>(Arrays.asList(colour(pages.getChildAt(0)), colour(pages.getChildAt(1)))));
    }

    /** A picture stored on the replacement under this key, and the address the app keeps for it. */
    private String picture(String key, int colour) {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ImageUtils.save(picture, new File(backend.folder.getRoot(), "files/" + key), Bitmap.CompressFormat.PNG);
        return "http://static.wristband-cdn.example/" + key;
    }

    /** The colour of the picture a preview page shows (0 while it shows none). */
    private static int colour(View page) {
        Drawable drawable = ((ImageView) page.findViewById(com.luck.picture.lib.R.id.preview_image)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) : 0;
    }

    private static void send(String content, String picture1, String picture2) {
        FeedbackBody body = new FeedbackBody();
        body.setContent(content);
        body.setImage1(picture1);
        body.setImage2(picture2);
        Recorder<BaseResponse<FeedbackResponse>> sent = new Recorder<>();
        HttpHelper.getInstance().uploadFeedback(body, sent);
        assertTrue(sent.await().isSuccess());
    }
}
