package xfkj.fitpro.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.greendao.database.Database;
import xfkj.fitpro.db.build.DaoMaster;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import server.BackendServer;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.HealthReportActivity;
import xfkj.fitpro.activity.MoreSleepActivity;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.activity.measure.HeartMeasureActivity;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.bluetooth.revData.BaseReceiveData;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.utils.SaveKeyValues;

/** The Home tab's cards over data saved through DBHelper, a reading pushed by the watch, and the card links. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    private BackendServer backend;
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
        // one database serves every test of the run (DBModule keeps the first session): start empty
        Database db = DBHelper.getDaoSession().getDatabase();
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        DBHelper.getDaoSession().clear();
        backend = BackendServer.start(0, new File("target/test-server-data"));
        System.setProperty("fitpro.server", "http://localhost:" + backend.getPort());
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
        MyApplication.flag = 1;
        home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.rad_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragmentNew) {
                page = fragment.getView();
            }
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("fitpro.server");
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
    public void eachCardOpensItsDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        int[] cards = {R.id.cardview_sleep, R.id.cardview_heart, R.id.cardview_health};
        Class<?>[] pages = {MoreSleepActivity.class, HeartMeasureActivity.class, HealthReportActivity.class};
        for (int i = 0; i < cards.length; i++) {
            page.findViewById(cards[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
