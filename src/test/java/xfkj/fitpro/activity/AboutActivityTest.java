package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xfkj.fitpro.BuildConfig;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.instructions.AppInstructionsActivity;

/** The About screen shows the app's version and QR code; its links open the user agreement and the licences page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensItsLinks() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_qrcode)).getDrawable());

        activity.findViewById(R.id.tv_link_protcol).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getBooleanExtra("isUserProtocol", false));

        activity.findViewById(R.id.tv_link_open_sourece_protcol).performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInstructionsActivity.class.getName(), licences.getComponent().getClassName());
        assertEquals(activity.getString(R.string.open_source_protocol_url), licences.getStringExtra("url"));
    }
}
