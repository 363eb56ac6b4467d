package xfkj.fitpro.activity.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.logIn;
import static xfkj.fitpro.AccountTestSupport.register;
import static xfkj.fitpro.AccountTestSupport.waitFor;

import android.app.Activity;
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
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.websocket.model.AddUserResponse;

/** The watch-chat friends screen lists my friends from the backend with their steps of today. */
@RunWith(RobolectricTestRunner.class)
public class SpeakUserListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aFriendIsListedWithTheirSteps() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        register("me@mail.example", "Abc123");
        register("pal@mail.example", "Abc123");
        long me = logIn("me@mail.example", "Abc123", host);
        long pal = logIn("pal@mail.example", "Abc123", host);
        HttpHelper.getInstance().uploadRealSteps(4321, 120, 3000);
        waitFor(() -> {
            Recorder<BaseResponse<RealStepsModel>> steps = new Recorder<>();
            HttpHelper.getInstance().getRealSteps(steps);
            RealStepsModel today = steps.await().getData();
            return today != null && today.getStep() == 4321;
        });
        Recorder<BaseResponse> asked = new Recorder<>();
        HttpHelper.getInstance().requestAddWatchUser(asked, me);
        assertTrue(asked.await().isSuccess());
        logIn("me@mail.example", "Abc123", host);
        Recorder<BaseResponse<AddUserResponse>> agreed = new Recorder<>();
        HttpHelper.getInstance().agreeFrend(agreed, pal);
        assertTrue(agreed.await().isSuccess());

        SpeakUserListActivity activity = Robolectric.buildActivity(SpeakUserListActivity.class).setup().get();
        RecyclerView friends = activity.findViewById(R.id.recycler_friends);
        waitFor(() -> {
            friends.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            friends.layout(0, 0, 720, 1280);
            return friends.getChildCount() == 1
                    && friends.getChildAt(0).findViewById(R.id.tv_steps).getVisibility() == View.VISIBLE;
        });
        View row = friends.getChildAt(0);
        assertEquals("pal", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(activity.getString(R.string.friend_steps, 4321), ((TextView) row.findViewById(R.id.tv_steps)).getText().toString());
    }
}
