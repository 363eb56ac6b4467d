package xfkj.fitpro.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/** From the Me tab, the feedback list shows the tickets the backend holds, newest first, and opens one with the link to its pictures. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myTicketsAreListedFromTheMeTabAndOneOpensWithItsTextAndPictures() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        send("The strap is loose", null);
        send("Steps are too low", "http://localhost:" + backend.server.getPort() + "/feedback/steps.jpg");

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
    }

    private static void send(String content, String picture) {
        FeedbackBody body = new FeedbackBody();
        body.setContent(content);
        body.setImage1(picture);
        Recorder<BaseResponse<FeedbackResponse>> sent = new Recorder<>();
        HttpHelper.getInstance().uploadFeedback(body, sent);
        assertTrue(sent.await().isSuccess());
    }
}
