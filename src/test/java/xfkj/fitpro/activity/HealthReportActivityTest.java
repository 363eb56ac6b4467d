package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SportCalculator;

/** The health report over the saved body, and its re-evaluation. */
@RunWith(RobolectricTestRunner.class)
public class HealthReportActivityTest {

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsBmiFatAndIndexAndReevaluationRecomputes() {
        SaveKeyValues.putIntValues("gender", 0);
        SaveKeyValues.putIntValues("age", 30);
        SaveKeyValues.putIntValues("height", 165);
        SaveKeyValues.putIntValues("weight", 60);
        HealthReportActivity page = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("22.0", text(page, R.id.tv_weight));
        assertEquals("(" + SportCalculator.getBMIDesp(22.0f) + ")", text(page, R.id.tv_weight_desp));
        assertEquals("27.9", text(page, R.id.tv_fat_rate));
        assertEquals("94", text(page, R.id.tv_health_index));

        page.findViewById(R.id.btn_reevalation).performClick();
        Intent measure = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PersonalInfoActivity.class.getName(), measure.getComponent().getClassName());
        assertTrue(measure.getBooleanExtra("isMeasure", false));
        SaveKeyValues.putIntValues("weight", 80);
        shadowOf(page).receiveResult(measure, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("29.4", text(page, R.id.tv_weight));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
