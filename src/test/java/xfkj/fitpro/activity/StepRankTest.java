package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.MySPUtils;

/** Today's step ranking from the Home tab and the shared steps picture, against the backend replacement with four other users. */
@RunWith(RobolectricTestRunner.class)
public class StepRankTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // four others, then me (my upload waited for too, as the ranking page's own upload races its query)
        int[] steps = {9000, 7000, 5000, 1000, 4000};
        for (int i = 0; i < steps.length; i++) {
            AccountTestSupport.register("walker" + i + "@mail.example", "Abc123");
            AccountTestSupport.logIn("walker" + i + "@mail.example", "Abc123", activity);
            HttpHelper.getInstance().uploadRealSteps(steps[i], 100, 3000);
            int expected = steps[i];
            AccountTestSupport.waitFor(() -> {
                AccountTestSupport.Recorder<BaseResponse<RealStepsModel>> stored = new AccountTestSupport.Recorder<>();
                HttpHelper.getInstance().getRealSteps(stored);
                RealStepsModel data = stored.await().getData();
                return data != null && data.getStep() == expected;
            });
        }
        MySPUtils.saveRealStepsInfo(4000, 150, 2.5f);
    }

    /** The Home tab's trophy opens the ranking. */
    private static RankActivity rankFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        MenusActivity home = WatchTestBase.openTab(R.id.rad_1);
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.img_cup).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(RankActivity.class, open).setup().get();
    }

    @Test
    public void theTopThreeStandOnThePodiumAndMyPlaceIsFourth() {
        RankActivity rank = rankFromHome();
        TextView myPlace = rank.findViewById(R.id.tv_cur_ranknum_text);
        AccountTestSupport.waitFor(() -> myPlace.getText().toString().endsWith(":4"));
        assertEquals("4000", ((TextView) rank.findViewById(R.id.tv_cur_rank_num)).getText().toString());
        assertEquals("9000", ((TextView) rank.findViewById(R.id.tv_rank_num_one)).getText().toString());
        assertEquals("7000", ((TextView) rank.findViewById(R.id.tv_rank_num_two)).getText().toString());
        assertEquals("5000", ((TextView) rank.findViewById(R.id.tv_rank_num_three)).getText().toString());
        assertEquals("walker2", ((TextView) rank.findViewById(R.id.tv_nickname_three)).getText().toString());
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The share icon shows in Chinese only; the picture is drawn with the native graphics. */
    @Test
    @Config(qualifiers = "zh")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRankingsShareIconSharesAPictureOfMyStepsAndTheShareOfUsersBeaten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RankActivity rank = rankFromHome();
        rank.findViewById(R.id.img_btn_right).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareStepsActivity.class.getName(), open.getComponent().getClassName());
        ShareStepsActivity share = Robolectric.buildActivity(ShareStepsActivity.class, open).setup().get();
        TextView beaten = share.findViewById(R.id.tv_beat_person);
        AccountTestSupport.waitFor(() -> beaten.getText().length() > 0);
        assertTrue(beaten.getText().toString(), beaten.getText().toString().contains("25.000%"));
        assertEquals("4000", ((TextView) share.findViewById(R.id.tv_steps)).getText().toString());

        View shareIcon = share.findViewById(R.id.img_btn_right);
        assertTrue(shareIcon.isShown());
        shareIcon.performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, send.getAction());
        while (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(picture)) {
            Bitmap card = BitmapFactory.decodeStream(in);
            assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
            // the avatar at its size, and below it the name, the steps and the share beaten, all in the picture
            View avatar = share.findViewById(R.id.circle_avator);
            int size = Math.round(56 * share.getResources().getDisplayMetrics().density);
            assertEquals(size, avatar.getWidth());
            assertEquals(size, avatar.getHeight());
            for (int text : new int[]{R.id.tv_nickname, R.id.tv_steps, R.id.tv_beat_person}) {
                View line = share.findViewById(text);
                assertTrue(line.getWidth() > 0 && line.getTop() >= avatar.getBottom() && line.getBottom() <= card.getHeight());
            }
        }
    }
}
