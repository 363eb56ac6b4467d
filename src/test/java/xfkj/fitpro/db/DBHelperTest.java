package xfkj.fitpro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xfkj.fitpro.AccountTestSupport.emptyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.model.MeasureSpoModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.SessionBean;

/** Save-then-query through DBHelper over the database DBModule opens. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Before
    public void setUp() {
        emptyDatabase();
    }

    private static Date at(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static void sleep(Date date, int type) {
        SleepDetailsModel m = new SleepDetailsModel();
        m.setDate(date);
        m.setSleepType(type);
        DBHelper.saveSleepDetailsDatas(m);
    }

    @Test
    public void sleepNightIsReadByTimeRangeAndResentRecordsReplace() {
        sleep(at(1, 17), 1);
        sleep(at(1, 22), 2);
        sleep(at(0, 3), 3);
        sleep(at(0, 3), 1); // the watch sends the same minute again
        sleep(at(0, 13), 2);

        List<SleepDetailsModel> night = DBHelper.getSleepDetailsDatasByDateAsc(
                at(1, 18).getTime(), at(0, 12).getTime());
        assertEquals(2, night.size());
        assertEquals(at(1, 22), night.get(0).getDate());
        assertEquals(1, (int) night.get(1).getSleepType());
        assertEquals(2, DBHelper.getSleepDetailsDatasOfOneDay(at(1, 0)).size());
    }

    @Test
    public void heartBloodAndSpoReadingsGiveLatestAndDayRange() {
        int[] hearts = {60, 90, 75};
        for (int i = 0; i < hearts.length; i++) {
            MeasureHeartModel h = new MeasureHeartModel();
            h.setDate(at(0, i));
            h.setHeart(hearts[i]);
            DBHelper.saveMeasureHeart(h);
        }
        assertEquals(75, (int) DBHelper.getLastMeasureHeart().getHeart());
        MeasureHeartModel[] range = DBHelper.getMeasureHeartMaxAndMinByDate(at(0, 12));
        assertEquals(90, (int) range[0].getHeart());
        assertEquals(60, (int) range[1].getHeart());

        MeasureBloodModel b = new MeasureBloodModel();
        b.setDate(at(1, 8));
        b.setHBlood(120);
        b.setLBlood(80);
        DBHelper.saveMeasureBlood(b);
        assertEquals(80, (int) DBHelper.getMeasureOfBlood(7).get(0).getLBlood());
        assertEquals(0, DBHelper.getMeasureBloodOfOneDayLimit(at(0, 0), 24).size());

        // The SpO2 card indexes the range whenever it is not null.
        assertNull(DBHelper.getMeasureSpoMaxAndMinByDate(at(0, 0)));
        MeasureSpoModel s = new MeasureSpoModel();
        s.setDate(at(0, 1));
        s.setSpo(97);
        DBHelper.saveMeasureSpo(s);
        assertEquals(97, (int) DBHelper.getMeasureSpoMaxAndMinByDate(at(0, 0))[1].getSpo());
    }

    @Test
    public void sportRecordKeepsTrackPointsAndLeavesExceptionStateWhenSaved() {
        QueryDataReponse user = new QueryDataReponse();
        user.setId(7L);
        DBHelper.getUserInfoDao().insert(user);
        assertFalse(DBHelper.isLogin());
        SessionBean session = new SessionBean();
        session.setToken("t");
        DBHelper.getDaoSession().getSessionBeanDao().insert(session);
        assertTrue(DBHelper.isLogin());

        PathRecord record = new PathRecord();
        record.setDate(new Date());
        record.setMode(2);
        record = DBHelper.getPathRecordById(DBHelper.saveSportRecord(record));
        for (int i = 0; i < 3; i++) {
            TrackModel t = new TrackModel(new Date(), 30 + i, 120);
            t.setKeyId(record.getId());
            DBHelper.saveTrackModel(t);
        }
        assertEquals(record.getId(), DBHelper.getExceptionExitPathRecord().getId());
        List<TrackModel> tracks = DBHelper.getTracksByRecodId(record.getId());
        assertEquals(3, tracks.size());
        assertEquals(32, tracks.get(2).getLat(), 0);

        record.setUserId(DBHelper.getUserId());
        DBHelper.saveSportRecord(record);
        assertNull(DBHelper.getExceptionExitPathRecord());
        assertEquals(1, DBHelper.getSportRecordForOneDay(2, new Date()).size());
        assertEquals(0, DBHelper.getAllSportRecordForMode(1).size());

        DBHelper.deletePathRecord(record);
        assertEquals(0, DBHelper.getTracksByRecodId(record.getId()).size());
        DBHelper.clearUserData();
        assertFalse(DBHelper.isLogin());
    }

    @Test
    public void habitsByTypeAndServerListReplacesCache() {
        UserHabbitCustomModel run = new UserHabbitCustomModel();
        run.setHabbitId(11);
        UserHabbitConfigModel sport = new UserHabbitConfigModel();
        sport.setType(2);
        sport.setHabbits(Arrays.asList(run));
        DBHelper.saveHabbitConfigs(Arrays.asList(sport));
        assertEquals(11, DBHelper.getUserCustomHabbitsByType(2).get(0).getHabbitId());
        assertEquals(0, DBHelper.getUserCustomHabbitsByType(1).size());
        assertEquals(1, DBHelper.getHabbitConfigs().get(0).getHabbits().size());

        UserHabbitModel old = new UserHabbitModel();
        old.setHabbitId(5);
        DBHelper.saveHealthHabbit(old);
        UserHabbitModel mine = new UserHabbitModel();
        mine.setHabbitId(11);
        mine.setTotalDays(3);
        DBHelper.saveHealthHabbitList(Arrays.asList(mine));
        assertNull(DBHelper.getHabbitByHabbitId(5));
        assertEquals(3, DBHelper.getHabbitByHabbitId(11).getTotalDays());
        DBHelper.deleteHabbitByHabbitId(11);
        assertEquals(0, DBHelper.getHabbitList().size());
    }
}
