package xfkj.fitpro.db;

import xfkj.fitpro.utils.MySPUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xfkj.fitpro.db.build.DaoSession;
import xfkj.fitpro.db.build.MeasureBloodModelDao;
import xfkj.fitpro.db.build.MeasureDetailsModelDao;
import xfkj.fitpro.db.build.MeasureHeartModelDao;
import xfkj.fitpro.db.build.MeasureSpoModelDao;
import xfkj.fitpro.db.build.PathRecordDao;
import xfkj.fitpro.db.build.QueryDataReponseDao;
import xfkj.fitpro.db.build.SleepDetailsModelDao;
import xfkj.fitpro.db.build.SportDetailsModelDao;
import xfkj.fitpro.db.build.TempModelDao;
import xfkj.fitpro.db.build.TrackModelDao;
import xfkj.fitpro.db.build.ChatModelDao;
import xfkj.fitpro.db.build.AddUserResponseDao;
import xfkj.fitpro.db.build.UserHabbitCustomModelDao;
import xfkj.fitpro.model.DeviceHardInfoModel;
import xfkj.fitpro.model.ECGRecordModel;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.model.MeasureSpoModel;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.ProductResponseModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.TempModel;
import xfkj.fitpro.model.UserHabbitConfigModel;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.ProductResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.SessionBean;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;
import xfkj.fitpro.utils.chat.ChatModel;
import xfkj.fitpro.websocket.model.AddUserResponse;

/**
 * Static saves and queries over the greenDAO session that DBModule opened.
 * Readings sent by the watch are keyed by their time: a reading sent again replaces the stored one.
 */
public class DBHelper {

    public static DaoSession getDaoSession() {
        return DBModule.getInstance().getDaoSession();
    }

    // ---------------- user ----------------

    /** Logged in means a stored user with a session token. */
    public static boolean isLogin() {
        String token = getUserToken();
        return getUserInfo() != null && token != null && !token.isEmpty();
    }

    public static QueryDataReponse getUserInfo() {
        List<QueryDataReponse> users = getUserInfoDao().queryBuilder().limit(1).list();
        return users.isEmpty() ? null : users.get(0);
    }

    public static QueryDataReponseDao getUserInfoDao() {
        return getDaoSession().getQueryDataReponseDao();
    }

    public static long getUserId() {
        QueryDataReponse user = getUserInfo();
        return user == null || user.getId() == null ? 0 : user.getId();
    }

    public static String getUserToken() {
        List<SessionBean> sessions = getDaoSession().getSessionBeanDao().queryBuilder().limit(1).list();
        return sessions.isEmpty() ? null : sessions.get(0).getToken();
    }

    /** Forgets the account: user, session and the per-account caches (habits, friend requests). */
    public static void clearUserData() {
        DaoSession session = getDaoSession();
        session.getQueryDataReponseDao().deleteAll();
        session.getSessionBeanDao().deleteAll();
        session.getUserBeanDao().deleteAll();
        session.getUserHabbitModelDao().deleteAll();
        session.getAddUserResponseDao().deleteAll();
    }

    /** Drops the measurements already sent to the server. */
    public static void clearUploadedData() {
        getDaoSession().getMeasureDetailsModelDao().queryBuilder()
                .where(MeasureDetailsModelDao.Properties.IsUpload.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDaoSession().getMeasureDetailsModelDao().detachAll();
    }

    /** Empties the session cache so that the next reads come from the database. */
    public static void clearCache() {
        getDaoSession().clear();
    }

    // ---------------- sleep ----------------

    public static void saveSleepDetailsDatas(SleepDetailsModel model) {
        SleepDetailsModel old = getDaoSession().getSleepDetailsModelDao().queryBuilder()
                .where(SleepDetailsModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getSleepDetailsModelDao().insertOrReplace(model);
    }

    /** Records from start to end (milliseconds, both included), oldest first. */
    public static List<SleepDetailsModel> getSleepDetailsDatasByDateAsc(long start, long end) {
        return getDaoSession().getSleepDetailsModelDao().queryBuilder()
                .where(SleepDetailsModelDao.Properties.Date.between(new Date(start), new Date(end)))
                .orderAsc(SleepDetailsModelDao.Properties.Date).list();
    }

    public static List<SleepDetailsModel> getAllSleepDetailsDatasByDateAsc() {
        return getDaoSession().getSleepDetailsModelDao().queryBuilder()
                .orderAsc(SleepDetailsModelDao.Properties.Date).list();
    }

    public static List<SleepDetailsModel> getSleepDetailsDatasByDateDesc(int limit) {
        return getDaoSession().getSleepDetailsModelDao().queryBuilder()
                .orderDesc(SleepDetailsModelDao.Properties.Date).limit(limit).list();
    }

    /** The night that starts on the given day: 18:00 of that day up to 12:00 of the next. */
    public static List<SleepDetailsModel> getSleepDetailsDatasOfOneDay(Date date) {
        Date start = atHour(date, 18);
        Date end = atHour(addDays(date, 1), 12);
        return getDaoSession().getSleepDetailsModelDao().queryBuilder()
                .where(SleepDetailsModelDao.Properties.Date.ge(start), SleepDetailsModelDao.Properties.Date.lt(end))
                .orderAsc(SleepDetailsModelDao.Properties.Date).list();
    }

    // ---------------- heart ----------------

    public static void saveMeasureHeart(MeasureHeartModel model) {
        MeasureHeartModel old = getDaoSession().getMeasureHeartModelDao().queryBuilder()
                .where(MeasureHeartModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getMeasureHeartModelDao().insertOrReplace(model);
    }

    public static MeasureHeartModel getLastMeasureHeart() {
        List<MeasureHeartModel> list = getMeasureOfHeart(1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest readings first. */
    public static List<MeasureHeartModel> getMeasureOfHeart(int limit) {
        return getDaoSession().getMeasureHeartModelDao().queryBuilder()
                .orderDesc(MeasureHeartModelDao.Properties.Date).limit(limit).list();
    }

    public static List<MeasureHeartModel> getMeasureOfHeart() {
        return getDaoSession().getMeasureHeartModelDao().queryBuilder()
                .orderDesc(MeasureHeartModelDao.Properties.Date).list();
    }

    public static List<MeasureHeartModel> getMeasureHeartOfOneDay(Date date, boolean isDesc) {
        QueryBuilder<MeasureHeartModel> qb = getDaoSession().getMeasureHeartModelDao().queryBuilder()
                .where(MeasureHeartModelDao.Properties.Date.ge(startOfDay(date)),
                        MeasureHeartModelDao.Properties.Date.lt(addDays(startOfDay(date), 1)));
        return (isDesc ? qb.orderDesc(MeasureHeartModelDao.Properties.Date)
                : qb.orderAsc(MeasureHeartModelDao.Properties.Date)).list();
    }

    /** {highest, lowest} reading of the day, or null when the day has none. */
    public static MeasureHeartModel[] getMeasureHeartMaxAndMinByDate(Date date) {
        List<MeasureHeartModel> list = getMeasureHeartOfOneDay(date, false);
        if (list.isEmpty()) {
            return null;
        }
        MeasureHeartModel max = list.get(0), min = list.get(0);
        for (MeasureHeartModel model : list) {
            if (model.getHeart() > max.getHeart()) max = model;
            if (model.getHeart() < min.getHeart()) min = model;
        }
        return new MeasureHeartModel[]{max, min};
    }

    // ---------------- blood pressure ----------------

    public static void saveMeasureBlood(MeasureBloodModel model) {
        MeasureBloodModel old = getDaoSession().getMeasureBloodModelDao().queryBuilder()
                .where(MeasureBloodModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getMeasureBloodModelDao().insertOrReplace(model);
    }

    public static MeasureBloodModel getLastMeasureBlood() {
        List<MeasureBloodModel> list = getMeasureOfBlood(1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest readings first. */
    public static List<MeasureBloodModel> getMeasureOfBlood(int limit) {
        return getDaoSession().getMeasureBloodModelDao().queryBuilder()
                .orderDesc(MeasureBloodModelDao.Properties.Date).limit(limit).list();
    }

    public static List<MeasureBloodModel> getMeasureOfBlood() {
        return getDaoSession().getMeasureBloodModelDao().queryBuilder()
                .orderDesc(MeasureBloodModelDao.Properties.Date).list();
    }

    /** The day's first readings in time order, at most limit of them. */
    public static List<MeasureBloodModel> getMeasureBloodOfOneDayLimit(Date date, int limit) {
        return getDaoSession().getMeasureBloodModelDao().queryBuilder()
                .where(MeasureBloodModelDao.Properties.Date.ge(startOfDay(date)),
                        MeasureBloodModelDao.Properties.Date.lt(addDays(startOfDay(date), 1)))
                .orderAsc(MeasureBloodModelDao.Properties.Date).limit(limit).list();
    }

    // ---------------- SpO2 ----------------

    public static void saveMeasureSpo(MeasureSpoModel model) {
        MeasureSpoModel old = getDaoSession().getMeasureSpoModelDao().queryBuilder()
                .where(MeasureSpoModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getMeasureSpoModelDao().insertOrReplace(model);
    }

    public static MeasureSpoModel getLastMeasureSpo() {
        List<MeasureSpoModel> list = getDaoSession().getMeasureSpoModelDao().queryBuilder()
                .orderDesc(MeasureSpoModelDao.Properties.Date).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<MeasureSpoModel> getMeasureOfSpo() {
        return getDaoSession().getMeasureSpoModelDao().queryBuilder()
                .orderDesc(MeasureSpoModelDao.Properties.Date).list();
    }

    public static List<MeasureSpoModel> getMeasureSpoOfOneDay(Date date) {
        return getDaoSession().getMeasureSpoModelDao().queryBuilder()
                .where(MeasureSpoModelDao.Properties.Date.ge(startOfDay(date)),
                        MeasureSpoModelDao.Properties.Date.lt(addDays(startOfDay(date), 1)))
                .orderAsc(MeasureSpoModelDao.Properties.Date).list();
    }

    /** {highest, lowest} reading of the day, or null when the day has none. */
    public static MeasureSpoModel[] getMeasureSpoMaxAndMinByDate(Date date) {
        List<MeasureSpoModel> list = getMeasureSpoOfOneDay(date);
        if (list.isEmpty()) {
            return null;
        }
        MeasureSpoModel max = list.get(0), min = list.get(0);
        for (MeasureSpoModel model : list) {
            if (model.getSpo() > max.getSpo()) max = model;
            if (model.getSpo() < min.getSpo()) min = model;
        }
        return new MeasureSpoModel[]{max, min};
    }

    // ---------------- three-in-one details ----------------

    public static void saveMeasureValue(MeasureDetailsModel model) {
        MeasureDetailsModel old = getDaoSession().getMeasureDetailsModelDao().queryBuilder()
                .where(MeasureDetailsModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getMeasureDetailsModelDao().insertOrReplace(model);
    }

    public static MeasureDetailsModel getLaststMeasureDetails() {
        List<MeasureDetailsModel> list = getMeasureDetailsByDateDes(1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest readings first. */
    public static List<MeasureDetailsModel> getMeasureDetailsByDateDes(int limit) {
        return getDaoSession().getMeasureDetailsModelDao().queryBuilder()
                .orderDesc(MeasureDetailsModelDao.Properties.Date).limit(limit).list();
    }

    public static List<MeasureDetailsModel> getNoUploadMeasureDetails() {
        return getDaoSession().getMeasureDetailsModelDao().queryBuilder()
                .where(MeasureDetailsModelDao.Properties.IsUpload.eq(false))
                .orderAsc(MeasureDetailsModelDao.Properties.Date).list();
    }

    // ---------------- temperature, ECG ----------------

    public static void saveTemp(TempModel model) {
        getDaoSession().getTempModelDao().insertOrReplace(model);
    }

    public static List<TempModel> getLastNTempModelOfDesc(int n) {
        return getDaoSession().getTempModelDao().queryBuilder()
                .orderDesc(TempModelDao.Properties.MeasureTime).limit(n).list();
    }

    public static void saveECGData(ECGRecordModel model) {
        getDaoSession().getECGRecordModelDao().insertOrReplace(model);
    }

    // ---------------- steps ----------------

    public static void saveDetailsSport(SportDetailsModel model) {
        SportDetailsModel old = getDaoSession().getSportDetailsModelDao().queryBuilder()
                .where(SportDetailsModelDao.Properties.Date.eq(model.getDate())).limit(1).unique();
        if (old != null) {
            model.setId(old.getId());
        }
        getDaoSession().getSportDetailsModelDao().insertOrReplace(model);
    }

    public static List<SportDetailsModel> getAllSportsDetails() {
        return getDaoSession().getSportDetailsModelDao().queryBuilder()
                .orderAsc(SportDetailsModelDao.Properties.Date).list();
    }

    /** Rows from start to end, both included. */
    public static List<SportDetailsModel> getSportsDetailsByDateDuration(Date start, Date end) {
        return getDaoSession().getSportDetailsModelDao().queryBuilder()
                .where(SportDetailsModelDao.Properties.Date.between(start, end))
                .orderAsc(SportDetailsModelDao.Properties.Date).list();
    }

    // ---------------- sport records and track points ----------------

    /** Inserts or updates the record; returns its row id. */
    public static long saveSportRecord(PathRecord record) {
        return getDaoSession().getPathRecordDao().insertOrReplace(record);
    }

    public static PathRecord getPathRecordById(long id) {
        return getDaoSession().getPathRecordDao().load(id);
    }

    /** A record without a user id was never uploaded: the sport was left before it was saved. */
    public static PathRecord getExceptionExitPathRecord() {
        List<PathRecord> list = getDaoSession().getPathRecordDao().queryBuilder()
                .where(PathRecordDao.Properties.UserId.isNull())
                .orderDesc(PathRecordDao.Properties.Date).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static void deletePathRecord(PathRecord record) {
        getDaoSession().getTrackModelDao().queryBuilder()
                .where(TrackModelDao.Properties.KeyId.eq(record.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDaoSession().getTrackModelDao().detachAll();
        getDaoSession().getPathRecordDao().delete(record);
    }

    public static void saveTrackModel(TrackModel model) {
        getDaoSession().getTrackModelDao().insertOrReplace(model);
    }

    /** Track points of a record in the order they were taken. */
    public static List<TrackModel> getTracksByRecodId(Long recordId) {
        return getDaoSession().getTrackModelDao().queryBuilder()
                .where(TrackModelDao.Properties.KeyId.eq(recordId))
                .orderAsc(TrackModelDao.Properties.Id).list();
    }

    /** The user's saved records of one sport mode, newest first (without an account: those kept locally, with no user id). */
    public static List<PathRecord> getAllSportRecordForMode(int mode) {
        return getDaoSession().getPathRecordDao().queryBuilder()
                .where(PathRecordDao.Properties.Mode.eq(mode), isLogin() ? PathRecordDao.Properties.UserId.eq(getUserId())
                        : PathRecordDao.Properties.UserId.isNull())
                .orderDesc(PathRecordDao.Properties.Date).list();
    }

    public static List<PathRecord> getSportRecordForOneDay(int mode, Date day) {
        Date start = startOfDay(day);
        return getSportRecordBetween(mode, start, addDays(start, 1));
    }

    public static List<PathRecord> getSportRecordForWeek(Date firstDayOfWeek, int mode) {
        Date start = startOfDay(firstDayOfWeek);
        return getSportRecordBetween(mode, start, addDays(start, 7));
    }

    public static List<PathRecord> getSportRecordForMonth(int mode, Date firstDayOfMonth) {
        Date start = startOfDay(firstDayOfMonth);
        return getSportRecordBetween(mode, start, add(start, Calendar.MONTH, 1));
    }

    public static List<PathRecord> getSportRecordForYear(int mode, Date firstDayOfYear) {
        Date start = startOfDay(firstDayOfYear);
        return getSportRecordBetween(mode, start, add(start, Calendar.YEAR, 1));
    }

    private static List<PathRecord> getSportRecordBetween(int mode, Date start, Date end) {
        return getDaoSession().getPathRecordDao().queryBuilder()
                .where(PathRecordDao.Properties.Mode.eq(mode), isLogin() ? PathRecordDao.Properties.UserId.eq(getUserId())
                                : PathRecordDao.Properties.UserId.isNull(),
                        PathRecordDao.Properties.Date.ge(start), PathRecordDao.Properties.Date.lt(end))
                .orderDesc(PathRecordDao.Properties.Date).list();
    }

    // ---------------- habits ----------------

    public static void saveHealthHabbit(UserHabbitModel model) {
        getDaoSession().getUserHabbitModelDao().insertOrReplace(model);
    }

    /** The server's list replaces the cached one. */
    public static void saveHealthHabbitList(List<UserHabbitModel> list) {
        getDaoSession().getUserHabbitModelDao().deleteAll();
        getDaoSession().getUserHabbitModelDao().insertOrReplaceInTx(list);
    }

    public static List<UserHabbitModel> getHabbitList() {
        return getDaoSession().getUserHabbitModelDao().loadAll();
    }

    public static UserHabbitModel getHabbitByHabbitId(long habbitId) {
        return getDaoSession().getUserHabbitModelDao().load(habbitId);
    }

    public static void deleteHabbitByHabbitId(long habbitId) {
        getDaoSession().getUserHabbitModelDao().deleteByKey(habbitId);
    }

    /** Each config groups the habits of one type; its habits are stored with that type. */
    public static void saveHabbitConfigs(List<UserHabbitConfigModel> configs) {
        getDaoSession().getUserHabbitConfigModelDao().deleteAll();
        getDaoSession().getUserHabbitCustomModelDao().deleteAll();
        for (UserHabbitConfigModel config : configs) {
            getDaoSession().getUserHabbitConfigModelDao().insertOrReplace(config);
            if (config.getHabbits() != null) {
                for (UserHabbitCustomModel habbit : config.getHabbits()) {
                    habbit.setType(config.getType());
                }
                getDaoSession().getUserHabbitCustomModelDao().insertOrReplaceInTx(config.getHabbits());
            }
        }
    }

    public static List<UserHabbitConfigModel> getHabbitConfigs() {
        List<UserHabbitConfigModel> configs = getDaoSession().getUserHabbitConfigModelDao().loadAll();
        for (UserHabbitConfigModel config : configs) {
            config.setHabbits(getUserCustomHabbitsByType(config.getType()));
        }
        return configs;
    }

    public static List<UserHabbitCustomModel> getUserCustomHabbitsByType(int type) {
        return getDaoSession().getUserHabbitCustomModelDao().queryBuilder()
                .where(UserHabbitCustomModelDao.Properties.Type.eq(type)).list();
    }

    // ---------------- weather, position ----------------

    /** Keeps the latest weather only, stamped with the time it was saved. */
    public static void saveWeather(WeatherResponse weather) {
        weather.setDate(TimeUtils.getNowDate());
        getDaoSession().getWeatherResponseDao().deleteAll();
        getDaoSession().getWeatherResponseDao().insertOrReplace(weather);
    }

    /** The saved weather if it was saved today, else null. */
    public static WeatherResponse getTodayWeather() {
        List<WeatherResponse> list = getDaoSession().getWeatherResponseDao().loadAll();
        if (list.isEmpty() || list.get(0).getDate() == null || !TimeUtils.isToday(list.get(0).getDate())) {
            return null;
        }
        return list.get(0);
    }

    public static void savePhonePosition(Gps gps) {
        getDaoSession().getGpsDao().deleteAll();
        getDaoSession().getGpsDao().insertOrReplace(gps);
    }

    public static Gps getPhonePosition() {
        List<Gps> list = getDaoSession().getGpsDao().loadAll();
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------- the watch: product, dial, hardware ----------------

    /** One row: the info of the watch last connected. */
    public static void saveProductInfo(ProductInfoModel model) {
        getDaoSession().getProductInfoModelDao().deleteAll();
        getDaoSession().getProductInfoModelDao().insertOrReplace(model);
    }

    public static ProductInfoModel getProductInfo() {
        List<ProductInfoModel> list = getDaoSession().getProductInfoModelDao().loadAll();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The server's product answer, kept as its JSON. */
    public static void saveProductResponse(ProductResponse response) {
        ProductResponseModel model = new ProductResponseModel();
        model.setResponse(GsonUtils.toJson(response));
        model.setDate(TimeUtils.getNowDate());
        getDaoSession().getProductResponseModelDao().deleteAll();
        getDaoSession().getProductResponseModelDao().insertOrReplace(model);
    }

    public static ProductResponse getProductResponse() {
        List<ProductResponseModel> list = getDaoSession().getProductResponseModelDao().loadAll();
        return list.isEmpty() ? null : GsonUtils.fromJson(list.get(0).getResponse(), ProductResponse.class);
    }

    public static void clearProductResponse() {
        getDaoSession().getProductResponseModelDao().deleteAll();
    }

    public static void saveClockDialInfo(ClockDialInfoBody info) {
        getDaoSession().getClockDialInfoBodyDao().deleteAll();
        getDaoSession().getClockDialInfoBodyDao().insertOrReplace(info);
    }

    public static ClockDialInfoBody getClockDialInfo() {
        List<ClockDialInfoBody> list = getDaoSession().getClockDialInfoBodyDao().loadAll();
        return list.isEmpty() ? null : list.get(0);
    }

    public static void insertDeviceHardInfo(DeviceHardInfoModel model) {
        getDaoSession().getDeviceHardInfoModelDao().insert(model);
    }

    // ---------------- voice chat, friends ----------------

    public static void saveVoiceChat(ChatModel chat) {
        getDaoSession().getChatModelDao().insertOrReplace(chat);
    }

    /** Chats from the given second on, oldest first. */
    public static List<ChatModel> queryVoiceChats(long startSecondTime) {
        return getDaoSession().getChatModelDao().queryBuilder()
                .where(ChatModelDao.Properties.Time.ge(startSecondTime))
                .orderAsc(ChatModelDao.Properties.Time).list();
    }

    public static void saveAddUserResponse(AddUserResponse response) {
        getDaoSession().getAddUserResponseDao().insertOrReplace(response);
    }

    public static List<AddUserResponse> getAddUserResponse() {
        return getDaoSession().getAddUserResponseDao().loadAll();
    }

    /** Requests not yet agreed (1) or rejected (2). */
    public static List<AddUserResponse> getAddUserResponseOfUnDo() {
        return getDaoSession().getAddUserResponseDao().queryBuilder()
                .where(AddUserResponseDao.Properties.Status.eq(0)).list();
    }

    // ---------------- dates ----------------

    private static Date startOfDay(Date date) {
        return atHour(date, 0);
    }

    private static Date atHour(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static String getMacAddress() {
        return MySPUtils.getBluetoothAddress();
    }
}
