package xfkj.fitpro.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.UserProtocolActivity;

/** Why the app needs its permissions (accepting it is in SplashActivityTest): the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessRationaleActivityTest {

    @Test
    public void theAgreeLinkOpensTheAgreementWithoutAccepting() {
        // the store outlives a test class
        SPUtils.getInstance().remove("first_launch");
        Application app = RuntimeEnvironment.getApplication();
        DataAccessRationaleActivity activity = Robolectric.buildActivity(DataAccessRationaleActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_agree).performClick();
        assertEquals(UserProtocolActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("first_launch", true));
    }

    private static Intent nextStarted(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null);
        return next;
    }
}
