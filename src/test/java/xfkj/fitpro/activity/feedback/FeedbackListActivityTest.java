package xfkj.fitpro.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.AccountTestSupport.Recorder;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.sever.body.FeedbackBody;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.FeedbackResponse;

/** The feedback list shows the tickets the backend holds, newest first, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myTicketsAreListedAndOneOpensWithItsText() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        register("me@mail.example", "Abc123");
        logIn("me@mail.example", "Abc123", Robolectric.buildActivity(Activity.class).create().get());
        send("The strap is loose");
        send("Steps are too low");

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView tickets = list.findViewById(R.id.advice_list);
        waitFor(() -> tickets.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.no_alarm_tip_box).getVisibility());
        tickets.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        tickets.layout(0, 0, 720, 1280);
        View newest = tickets.getChildAt(0);
        assertEquals("Steps are too low", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(list.getString(R.string.wai_deal), ((TextView) newest.findViewById(R.id.tv_status)).getText().toString());

        newest.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackDetailsActivity.class.getName(), details.getComponent().getClassName());
        FeedbackDetailsActivity opened = Robolectric.buildActivity(FeedbackDetailsActivity.class, details).setup().get();
        TextView content = opened.findViewById(R.id.tv_my_content);
        assertTrue(content.getText().toString().contains("Steps are too low"));
    }

    private static void send(String content) {
        FeedbackBody body = new FeedbackBody();
        body.setContent(content);
        Recorder<BaseResponse<FeedbackResponse>> sent = new Recorder<>();
        HttpHelper.getInstance().uploadFeedback(body, sent);
        assertTrue(sent.await().isSuccess());
    }
}
