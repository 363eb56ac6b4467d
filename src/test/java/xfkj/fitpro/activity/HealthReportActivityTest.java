package xfkj.fitpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;
import java.util.Locale;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.fragment.HomeTab;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SportCalculator;

/** The health report that the Home tab's health card opens: over the saved body, its re-evaluation, and its share. */
@RunWith(RobolectricTestRunner.class)
public class HealthReportActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static HealthReportActivity openFromHome() {
        SaveKeyValues.putIntValues("gender", 0);
        SaveKeyValues.putIntValues("age", 30);
        SaveKeyValues.putIntValues("height", 165);
        SaveKeyValues.putIntValues("weight", 60);
        HealthReportActivity page = Robolectric.buildActivity(HealthReportActivity.class,
                new HomeTab().open(R.id.cardview_health, HealthReportActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return page;
    }

    @Test
    public void reportShowsBmiFatAndIndexAndReevaluationRecomputes() {
        HealthReportActivity page = openFromHome();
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

    @Test
    public void shareGivesAPictureOfTheReport() throws Exception {
        // the share button is shown in Chinese only
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        HealthReportActivity page = openFromHome();
        HomeTab.assertShown(page.findViewById(R.id.ll_health));
        HomeTab.assertShown(page.findViewById(R.id.img_btn_right));
        // Robolectric's legacy Bitmap.createBitmap(Bitmap) hands back the drawing cache itself, which the
        // picture-taking recycles when it turns the cache off: with the cache left on the picture survives
        page.findViewById(R.id.ll_health).setDrawingCacheEnabled(true);
        page.findViewById(R.id.img_btn_right).performClick();

        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = page.getContentResolver().openInputStream(picture)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            assertNotNull(bitmap);
            assertEquals(page.findViewById(R.id.ll_health).getWidth(), bitmap.getWidth());
            assertEquals(page.findViewById(R.id.ll_health).getHeight(), bitmap.getHeight());
        }
    }
}
