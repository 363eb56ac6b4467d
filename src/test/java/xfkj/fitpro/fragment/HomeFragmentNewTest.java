package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.MoreSleepActivity;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.measure.HeartMeasureActivity;
import xfkj.fitpro.activity.measure.SpoMeasureActivityTest;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.bluetooth.revData.BaseReceiveData;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.view.MySportView;

/** The Home tab's cards over data saved through DBHelper, readings pushed by the watch, and the card links. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    @Rule
    public BackendRule backend = new BackendRule();
    private HomeTab tab;
    private MenusActivity home;
    private View page;

    private static Date at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Before
    public void saveDataAndOpenHome() throws IOException {
        emptyDatabase();
        SaveKeyValues.putIntValues("gender", 1);
        SaveKeyValues.putIntValues("age", 30);
        SaveKeyValues.putIntValues("height", 175);
        SaveKeyValues.putIntValues("weight", 70);
        // last night 23:00 to 06:30: deep 90, light 330, awake 30 (7 h 30)
        int[][] night = {{1, 23, 0}, {0, 0, 30}, {0, 2, 0}, {0, 4, 0}, {0, 5, 0}, {0, 5, 30}, {0, 6, 30}};
        int[] types = {1, 2, 2, 2, 3, 2, 3};
        for (int i = 0; i < types.length; i++) {
            SleepDetailsModel model = new SleepDetailsModel();
            model.setDate(at(night[i][0], night[i][1], night[i][2]));
            model.setSleepType(types[i]);
            DBHelper.saveSleepDetailsDatas(model);
        }
        // a heart reading the watch measured today at 01:00
        SpoMeasureActivityTest.push(SpoMeasureActivityTest.todaysReadings(0x04, new int[]{3600}, new int[][]{{76}}));
        tab = new HomeTab();
        home = tab.home;
        page = tab.page;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowLastNightAndTheHealthScore() {
        assertEquals("7", text(R.id.tv_sleep_hour));
        assertEquals("30", text(R.id.tv_sleep_min));
        assertEquals(home.getString(R.string.deep_sleep_txt) + "20%", text(R.id.tv_sleep_deep));
        assertEquals(home.getString(R.string.somnolence_sleep_txt) + "73%", text(R.id.tv_sleep_someone));
        assertEquals(home.getString(R.string.sober_txt) + "7%", text(R.id.tv_sleep_awake));
        assertEquals("95", text(R.id.tv_health_grade));
    }

    @Test
    public void temperatureFromTheWatchIsShownAndSavedOncePerTime() {
        byte[] reading = {26, 12, 16, 7, 30, 0, 0, 0, 1, 112}; // 2026-12-16 07:30:00, 36.8 °C
        BaseReceiveData parser = new ReceiveData(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            parser.setOnData(new BaseReceiveData.OnGetData() {
                @Override
                public byte[] onResultValue() {
                    return SendData.getProtocol((byte) 0x15, (byte) 0x11, reading);
                }

                @Override
                public void onAckDataCallBack(byte[] ack) {
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("36.8", text(R.id.tv_temp));
        assertEquals(1, DBHelper.getLastNTempModelOfDesc(5).size());
        assertEquals(368, (int) DBHelper.getLastNTempModelOfDesc(1).get(0).getTmp());
    }

    @Test
    public void heartCardShowsTheWatchReadingAndTodaysStepsAreReadable() {
        assertEquals("76", text(R.id.tv_heart2));
        HomeTab.assertShown(page.findViewById(R.id.tv_heart2));

        // the watch's day totals: 3000 steps, 2000 m, 100 kcal
        byte[] totals = {0, 0, 0, 0, 0x0B, (byte) 0xB8, 0, 0, 0x07, (byte) 0xD0, 0, 0x64};
        SpoMeasureActivityTest.push(SendData.getProtocol((byte) 0x15, (byte) 0x0C, totals));
        Map<String, Object> date = DateUtils.getDate();
        for (String key : new String[]{"steps_values", "distance_values", "calory_values"}) {
            SaveKeyValues.removeKeyForValues(key + date.get("month") + date.get("day"));
        }
        MySportView steps = page.findViewById(R.id.sprotView);
        assertEquals(3000, steps.getProgress());
        HomeTab.assertShown(steps);
        // the view draws its half ring on its bottom edge, twice as wide as high, and its numbers in white
        assertTrue(steps.getWidth() >= 2 * steps.getHeight());
        assertTrue(steps.getBackground() instanceof ColorDrawable);
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, ((ColorDrawable) steps.getBackground()).getColor()) >= 4.5);
    }

    @Test
    public void bloodPressureCardWithoutAReadingShowsNone() {
        assertEquals("", text(R.id.tv_blood));
        assertEquals(home.getString(R.string._status_none), text(R.id.tv_blood_status));
    }

    @Test
    public void eachCardOpensItsDetailPage() {
        tab.open(R.id.cardview_sleep, MoreSleepActivity.class);
        tab.open(R.id.cardview_heart, HeartMeasureActivity.class);
    }
}
