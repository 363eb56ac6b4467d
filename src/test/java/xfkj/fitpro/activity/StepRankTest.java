package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.AccountTestSupport;
import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.model.RealStepsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.MySPUtils;

/** Today's step ranking and the shared steps card, against the backend replacement with four other users. */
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

    @Test
    public void theTopThreeStandOnThePodiumAndMyPlaceIsFourth() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        TextView myPlace = rank.findViewById(R.id.tv_cur_ranknum_text);
        AccountTestSupport.waitFor(() -> myPlace.getText().toString().endsWith(":4"));
        assertEquals("4000", ((TextView) rank.findViewById(R.id.tv_cur_rank_num)).getText().toString());
        assertEquals("9000", ((TextView) rank.findViewById(R.id.tv_rank_num_one)).getText().toString());
        assertEquals("7000", ((TextView) rank.findViewById(R.id.tv_rank_num_two)).getText().toString());
        assertEquals("5000", ((TextView) rank.findViewById(R.id.tv_rank_num_three)).getText().toString());
        assertEquals("walker2", ((TextView) rank.findViewById(R.id.tv_nickname_three)).getText().toString());
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theSharedCardShowsMyStepsAndTheShareOfUsersBeaten() {
        ShareStepsActivity share = Robolectric.buildActivity(ShareStepsActivity.class).setup().get();
        TextView beaten = share.findViewById(R.id.tv_beat_person);
        AccountTestSupport.waitFor(() -> beaten.getText().length() > 0);
        assertTrue(beaten.getText().toString(), beaten.getText().toString().contains("25.000%"));
        assertEquals("4000", ((TextView) share.findViewById(R.id.tv_steps)).getText().toString());
    }
}
