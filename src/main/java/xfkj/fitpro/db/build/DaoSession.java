/*
 * Builds one session over a greenDAO Database that holds a data-access object for each of 29
 * persisted model types, from device measurements and sleep or sport details to server responses,
 * chat and weather data. The constructor takes a shared map of per-DAO configurations, clones each
 * entry, gives the copy an identity scope of the requested type, then builds each DAO on its copy
 * and registers it under its entity class. That registration lets the base session's generic
 * entity calls find the right DAO from an object's class. Callers reach a specific DAO through the
 * getters, and every DAO from one session works on the same database. clear() empties the entity
 * caches of all 29 configurations so later loads read rows again instead of returning objects
 * already held.
 */
package xfkj.fitpro.db.build;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.ContractModel;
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
import xfkj.fitpro.model.sever.reponse.AdvStatus;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.model.sever.reponse.SessionBean;
import xfkj.fitpro.model.sever.reponse.UserBean;
import xfkj.fitpro.model.sever.reponse.WatchVersionModel;
import xfkj.fitpro.model.sever.reponse.WeatherForecastResponse;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;
import xfkj.fitpro.utils.chat.ChatModel;
import xfkj.fitpro.websocket.model.AddUserResponse;
import xfkj.fitpro.websocket.model.ManualUrl;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configurations, one per entity type; each copy carries this
     * session's own identity scope, so the entries in the map passed to the constructor stay
     * untouched and other sessions keep separate caches.
     */
    private final DaoConfig contractModelDaoConfig;
    private final DaoConfig deviceHardInfoModelDaoConfig;
    private final DaoConfig eCGRecordModelDaoConfig;
    private final DaoConfig gpsDaoConfig;
    private final DaoConfig measureBloodModelDaoConfig;
    private final DaoConfig measureDetailsModelDaoConfig;
    private final DaoConfig measureHeartModelDaoConfig;
    private final DaoConfig measureSpoModelDaoConfig;
    private final DaoConfig productInfoModelDaoConfig;
    private final DaoConfig productResponseModelDaoConfig;
    private final DaoConfig sleepDetailsModelDaoConfig;
    private final DaoConfig sportDetailsModelDaoConfig;
    private final DaoConfig tempModelDaoConfig;
    private final DaoConfig userHabbitConfigModelDaoConfig;
    private final DaoConfig userHabbitCustomModelDaoConfig;
    private final DaoConfig userHabbitModelDaoConfig;
    private final DaoConfig pathRecordDaoConfig;
    private final DaoConfig trackModelDaoConfig;
    private final DaoConfig clockDialInfoBodyDaoConfig;
    private final DaoConfig advStatusDaoConfig;
    private final DaoConfig queryDataReponseDaoConfig;
    private final DaoConfig sessionBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig watchVersionModelDaoConfig;
    private final DaoConfig weatherForecastResponseDaoConfig;
    private final DaoConfig weatherResponseDaoConfig;
    private final DaoConfig chatModelDaoConfig;
    private final DaoConfig addUserResponseDaoConfig;
    private final DaoConfig manualUrlDaoConfig;

    /**
     * One DAO per entity type, each built on the matching config copy above and bound to this
     * session; they are final and created once, so every getter returns the same instance for the
     * session's whole life.
     */
    private final ContractModelDao contractModelDao;
    private final DeviceHardInfoModelDao deviceHardInfoModelDao;
    private final ECGRecordModelDao eCGRecordModelDao;
    private final GpsDao gpsDao;
    private final MeasureBloodModelDao measureBloodModelDao;
    private final MeasureDetailsModelDao measureDetailsModelDao;
    private final MeasureHeartModelDao measureHeartModelDao;
    private final MeasureSpoModelDao measureSpoModelDao;
    private final ProductInfoModelDao productInfoModelDao;
    private final ProductResponseModelDao productResponseModelDao;
    private final SleepDetailsModelDao sleepDetailsModelDao;
    private final SportDetailsModelDao sportDetailsModelDao;
    private final TempModelDao tempModelDao;
    private final UserHabbitConfigModelDao userHabbitConfigModelDao;
    private final UserHabbitCustomModelDao userHabbitCustomModelDao;
    private final UserHabbitModelDao userHabbitModelDao;
    private final PathRecordDao pathRecordDao;
    private final TrackModelDao trackModelDao;
    private final ClockDialInfoBodyDao clockDialInfoBodyDao;
    private final AdvStatusDao advStatusDao;
    private final QueryDataReponseDao queryDataReponseDao;
    private final SessionBeanDao sessionBeanDao;
    private final UserBeanDao userBeanDao;
    private final WatchVersionModelDao watchVersionModelDao;
    private final WeatherForecastResponseDao weatherForecastResponseDao;
    private final WeatherResponseDao weatherResponseDao;
    private final ChatModelDao chatModelDao;
    private final AddUserResponseDao addUserResponseDao;
    private final ManualUrlDao manualUrlDao;

    /**
     * The map must hold an entry for every DAO class listed below, because each lookup is
     * dereferenced at once with clone(); a missing entry ends construction with a
     * NullPointerException before any DAO exists. The same type is applied to all 29
     * configurations, so one session never mixes cached and uncached DAOs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for the DAOs and for the
        // session's generic insert, update, load and delete calls.
        super(db);

        // Cloning first matters: initIdentityScope then writes a fresh scope into the copy rather
        // than into the shared map entry. With IdentityScopeType.None the copy gets no scope and
        // each load builds new objects; with Session, rows read twice by the same key come back as
        // the same Java object for this session.
        contractModelDaoConfig = daoConfigMap.get(ContractModelDao.class).clone();
        contractModelDaoConfig.initIdentityScope(type);

        deviceHardInfoModelDaoConfig = daoConfigMap.get(DeviceHardInfoModelDao.class).clone();
        deviceHardInfoModelDaoConfig.initIdentityScope(type);

        eCGRecordModelDaoConfig = daoConfigMap.get(ECGRecordModelDao.class).clone();
        eCGRecordModelDaoConfig.initIdentityScope(type);

        // Every block below repeats the same two steps for its entity, and both must finish before
        // the DAOs are built further down.
        gpsDaoConfig = daoConfigMap.get(GpsDao.class).clone();
        gpsDaoConfig.initIdentityScope(type);

        measureBloodModelDaoConfig = daoConfigMap.get(MeasureBloodModelDao.class).clone();
        measureBloodModelDaoConfig.initIdentityScope(type);

        measureDetailsModelDaoConfig = daoConfigMap.get(MeasureDetailsModelDao.class).clone();
        measureDetailsModelDaoConfig.initIdentityScope(type);

        measureHeartModelDaoConfig = daoConfigMap.get(MeasureHeartModelDao.class).clone();
        measureHeartModelDaoConfig.initIdentityScope(type);

        measureSpoModelDaoConfig = daoConfigMap.get(MeasureSpoModelDao.class).clone();
        measureSpoModelDaoConfig.initIdentityScope(type);

        productInfoModelDaoConfig = daoConfigMap.get(ProductInfoModelDao.class).clone();
        productInfoModelDaoConfig.initIdentityScope(type);

        productResponseModelDaoConfig = daoConfigMap.get(ProductResponseModelDao.class).clone();
        productResponseModelDaoConfig.initIdentityScope(type);

        sleepDetailsModelDaoConfig = daoConfigMap.get(SleepDetailsModelDao.class).clone();
        sleepDetailsModelDaoConfig.initIdentityScope(type);

        sportDetailsModelDaoConfig = daoConfigMap.get(SportDetailsModelDao.class).clone();
        sportDetailsModelDaoConfig.initIdentityScope(type);

        tempModelDaoConfig = daoConfigMap.get(TempModelDao.class).clone();
        tempModelDaoConfig.initIdentityScope(type);

        userHabbitConfigModelDaoConfig = daoConfigMap.get(UserHabbitConfigModelDao.class).clone();
        userHabbitConfigModelDaoConfig.initIdentityScope(type);

        userHabbitCustomModelDaoConfig = daoConfigMap.get(UserHabbitCustomModelDao.class).clone();
        userHabbitCustomModelDaoConfig.initIdentityScope(type);

        userHabbitModelDaoConfig = daoConfigMap.get(UserHabbitModelDao.class).clone();
        userHabbitModelDaoConfig.initIdentityScope(type);

        // The motion path and track entities get their configurations the same way as the
        // measurement entities above; nothing here links their tables to one another.
        pathRecordDaoConfig = daoConfigMap.get(PathRecordDao.class).clone();
        pathRecordDaoConfig.initIdentityScope(type);

        trackModelDaoConfig = daoConfigMap.get(TrackModelDao.class).clone();
        trackModelDaoConfig.initIdentityScope(type);

        // ClockDialInfoBody comes from the server request-body package but is stored like any
        // other entity, with its own config copy and scope.
        clockDialInfoBodyDaoConfig = daoConfigMap.get(ClockDialInfoBodyDao.class).clone();
        clockDialInfoBodyDaoConfig.initIdentityScope(type);

        advStatusDaoConfig = daoConfigMap.get(AdvStatusDao.class).clone();
        advStatusDaoConfig.initIdentityScope(type);

        queryDataReponseDaoConfig = daoConfigMap.get(QueryDataReponseDao.class).clone();
        queryDataReponseDaoConfig.initIdentityScope(type);

        sessionBeanDaoConfig = daoConfigMap.get(SessionBeanDao.class).clone();
        sessionBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        watchVersionModelDaoConfig = daoConfigMap.get(WatchVersionModelDao.class).clone();
        watchVersionModelDaoConfig.initIdentityScope(type);

        weatherForecastResponseDaoConfig = daoConfigMap.get(WeatherForecastResponseDao.class).clone();
        weatherForecastResponseDaoConfig.initIdentityScope(type);

        weatherResponseDaoConfig = daoConfigMap.get(WeatherResponseDao.class).clone();
        weatherResponseDaoConfig.initIdentityScope(type);

        // The chat, user-response and manual-URL configurations come last; their position only has
        // to match the DAO construction and registration lists, which follow the same order.
        chatModelDaoConfig = daoConfigMap.get(ChatModelDao.class).clone();
        chatModelDaoConfig.initIdentityScope(type);

        addUserResponseDaoConfig = daoConfigMap.get(AddUserResponseDao.class).clone();
        addUserResponseDaoConfig.initIdentityScope(type);

        // Last config block; after this point all 29 copies hold their identity scopes, which the
        // DAO constructors below read.
        manualUrlDaoConfig = daoConfigMap.get(ManualUrlDao.class).clone();
        manualUrlDaoConfig.initIdentityScope(type);

        // A DAO takes its identity scope from the config when it is constructed, so these calls
        // must stay after all initIdentityScope calls above; building a DAO earlier would leave it
        // without the session's cache. Passing this binds each DAO to the session.
        contractModelDao = new ContractModelDao(contractModelDaoConfig, this);
        deviceHardInfoModelDao = new DeviceHardInfoModelDao(deviceHardInfoModelDaoConfig, this);
        eCGRecordModelDao = new ECGRecordModelDao(eCGRecordModelDaoConfig, this);
        gpsDao = new GpsDao(gpsDaoConfig, this);
        measureBloodModelDao = new MeasureBloodModelDao(measureBloodModelDaoConfig, this);
        measureDetailsModelDao = new MeasureDetailsModelDao(measureDetailsModelDaoConfig, this);
        measureHeartModelDao = new MeasureHeartModelDao(measureHeartModelDaoConfig, this);
        measureSpoModelDao = new MeasureSpoModelDao(measureSpoModelDaoConfig, this);
        productInfoModelDao = new ProductInfoModelDao(productInfoModelDaoConfig, this);
        productResponseModelDao = new ProductResponseModelDao(productResponseModelDaoConfig, this);
        sleepDetailsModelDao = new SleepDetailsModelDao(sleepDetailsModelDaoConfig, this);
        sportDetailsModelDao = new SportDetailsModelDao(sportDetailsModelDaoConfig, this);
        tempModelDao = new TempModelDao(tempModelDaoConfig, this);
        userHabbitConfigModelDao = new UserHabbitConfigModelDao(userHabbitConfigModelDaoConfig, this);
        userHabbitCustomModelDao = new UserHabbitCustomModelDao(userHabbitCustomModelDaoConfig, this);
        userHabbitModelDao = new UserHabbitModelDao(userHabbitModelDaoConfig, this);
        pathRecordDao = new PathRecordDao(pathRecordDaoConfig, this);
        trackModelDao = new TrackModelDao(trackModelDaoConfig, this);
        clockDialInfoBodyDao = new ClockDialInfoBodyDao(clockDialInfoBodyDaoConfig, this);
        advStatusDao = new AdvStatusDao(advStatusDaoConfig, this);
        queryDataReponseDao = new QueryDataReponseDao(queryDataReponseDaoConfig, this);
        sessionBeanDao = new SessionBeanDao(sessionBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        watchVersionModelDao = new WatchVersionModelDao(watchVersionModelDaoConfig, this);
        weatherForecastResponseDao = new WeatherForecastResponseDao(weatherForecastResponseDaoConfig, this);
        weatherResponseDao = new WeatherResponseDao(weatherResponseDaoConfig, this);
        chatModelDao = new ChatModelDao(chatModelDaoConfig, this);
        addUserResponseDao = new AddUserResponseDao(addUserResponseDaoConfig, this);
        manualUrlDao = new ManualUrlDao(manualUrlDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, so generic calls
        // such as insert(entity) or load(ContractModel.class, key) pick the DAO from the class; an
        // entity class left out here would fail in those generic calls, though its getter would
        // still work.
        registerDao(ContractModel.class, contractModelDao);
        registerDao(DeviceHardInfoModel.class, deviceHardInfoModelDao);
        registerDao(ECGRecordModel.class, eCGRecordModelDao);
        registerDao(Gps.class, gpsDao);
        registerDao(MeasureBloodModel.class, measureBloodModelDao);
        registerDao(MeasureDetailsModel.class, measureDetailsModelDao);
        registerDao(MeasureHeartModel.class, measureHeartModelDao);
        registerDao(MeasureSpoModel.class, measureSpoModelDao);
        registerDao(ProductInfoModel.class, productInfoModelDao);
        registerDao(ProductResponseModel.class, productResponseModelDao);
        registerDao(SleepDetailsModel.class, sleepDetailsModelDao);
        registerDao(SportDetailsModel.class, sportDetailsModelDao);
        registerDao(TempModel.class, tempModelDao);
        registerDao(UserHabbitConfigModel.class, userHabbitConfigModelDao);
        registerDao(UserHabbitCustomModel.class, userHabbitCustomModelDao);
        registerDao(UserHabbitModel.class, userHabbitModelDao);
        registerDao(PathRecord.class, pathRecordDao);
        registerDao(TrackModel.class, trackModelDao);
        // ClockDialInfoBody and the server response types are registered under their own classes,
        // so an object of those classes passed to a generic session call goes to these DAOs.
        registerDao(ClockDialInfoBody.class, clockDialInfoBodyDao);
        registerDao(AdvStatus.class, advStatusDao);
        registerDao(QueryDataReponse.class, queryDataReponseDao);
        registerDao(SessionBean.class, sessionBeanDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(WatchVersionModel.class, watchVersionModelDao);
        registerDao(WeatherForecastResponse.class, weatherForecastResponseDao);
        registerDao(WeatherResponse.class, weatherResponseDao);
        registerDao(ChatModel.class, chatModelDao);
        registerDao(AddUserResponse.class, addUserResponseDao);
        // Each entity class is registered exactly once, so no registration here replaces an
        // earlier one.
        registerDao(ManualUrl.class, manualUrlDao);
    }
    
    /**
     * Drops every entity cached in the identity scopes, for example after rows were changed with
     * raw SQL or by another session, so the next load builds new objects from the database. It
     * leaves the database and the DAOs in place, and when the session was built with
     * IdentityScopeType.None the configs have no scope and these calls change nothing.
     */
    public void clear() {
        // Order of clearing does not matter because the scopes are independent; each config clears
        // only the scope created for it in the constructor.
        contractModelDaoConfig.clearIdentityScope();
        deviceHardInfoModelDaoConfig.clearIdentityScope();
        eCGRecordModelDaoConfig.clearIdentityScope();
        gpsDaoConfig.clearIdentityScope();
        measureBloodModelDaoConfig.clearIdentityScope();
        measureDetailsModelDaoConfig.clearIdentityScope();
        measureHeartModelDaoConfig.clearIdentityScope();
        measureSpoModelDaoConfig.clearIdentityScope();
        productInfoModelDaoConfig.clearIdentityScope();
        productResponseModelDaoConfig.clearIdentityScope();
        sleepDetailsModelDaoConfig.clearIdentityScope();
        sportDetailsModelDaoConfig.clearIdentityScope();
        tempModelDaoConfig.clearIdentityScope();
        userHabbitConfigModelDaoConfig.clearIdentityScope();
        userHabbitCustomModelDaoConfig.clearIdentityScope();
        userHabbitModelDaoConfig.clearIdentityScope();
        pathRecordDaoConfig.clearIdentityScope();
        trackModelDaoConfig.clearIdentityScope();
        clockDialInfoBodyDaoConfig.clearIdentityScope();
        advStatusDaoConfig.clearIdentityScope();
        queryDataReponseDaoConfig.clearIdentityScope();
        sessionBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
        watchVersionModelDaoConfig.clearIdentityScope();
        weatherForecastResponseDaoConfig.clearIdentityScope();
        weatherResponseDaoConfig.clearIdentityScope();
        chatModelDaoConfig.clearIdentityScope();
        addUserResponseDaoConfig.clearIdentityScope();
        // Last of the 29 clears; a new entity type added to the constructor needs a matching line
        // here or its cached objects would outlive clear().
        manualUrlDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built once in the constructor; queries through it share this session's
     * identity scope with the generic session calls for the same entity class.
     */
    public ContractModelDao getContractModelDao() {
        return contractModelDao;
    }

    public DeviceHardInfoModelDao getDeviceHardInfoModelDao() {
        return deviceHardInfoModelDao;
    }

    public ECGRecordModelDao getECGRecordModelDao() {
        return eCGRecordModelDao;
    }

    /**
     * Same instance on every call; loads through it return cached Gps objects when the session
     * uses an identity scope, until clear() is called.
     */
    public GpsDao getGpsDao() {
        return gpsDao;
    }

    public MeasureBloodModelDao getMeasureBloodModelDao() {
        return measureBloodModelDao;
    }

    public MeasureDetailsModelDao getMeasureDetailsModelDao() {
        return measureDetailsModelDao;
    }

    public MeasureHeartModelDao getMeasureHeartModelDao() {
        return measureHeartModelDao;
    }

    public MeasureSpoModelDao getMeasureSpoModelDao() {
        return measureSpoModelDao;
    }

    public ProductInfoModelDao getProductInfoModelDao() {
        return productInfoModelDao;
    }

    public ProductResponseModelDao getProductResponseModelDao() {
        return productResponseModelDao;
    }

    public SleepDetailsModelDao getSleepDetailsModelDao() {
        return sleepDetailsModelDao;
    }

    public SportDetailsModelDao getSportDetailsModelDao() {
        return sportDetailsModelDao;
    }

    public TempModelDao getTempModelDao() {
        return tempModelDao;
    }

    public UserHabbitConfigModelDao getUserHabbitConfigModelDao() {
        return userHabbitConfigModelDao;
    }

    public UserHabbitCustomModelDao getUserHabbitCustomModelDao() {
        return userHabbitCustomModelDao;
    }

    public UserHabbitModelDao getUserHabbitModelDao() {
        return userHabbitModelDao;
    }

    /**
     * PathRecord and TrackModel have separate DAOs and tables here, so saving one does not store
     * the other through this session.
     */
    public PathRecordDao getPathRecordDao() {
        return pathRecordDao;
    }

    public TrackModelDao getTrackModelDao() {
        return trackModelDao;
    }

    /**
     * Returns the DAO for ClockDialInfoBody, which the session also finds by class through the
     * registration in the constructor.
     */
    public ClockDialInfoBodyDao getClockDialInfoBodyDao() {
        return clockDialInfoBodyDao;
    }

    public AdvStatusDao getAdvStatusDao() {
        return advStatusDao;
    }

    public QueryDataReponseDao getQueryDataReponseDao() {
        return queryDataReponseDao;
    }

    public SessionBeanDao getSessionBeanDao() {
        return sessionBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public WatchVersionModelDao getWatchVersionModelDao() {
        return watchVersionModelDao;
    }

    /**
     * Forecast and current-weather responses use separate DAOs, each with its own cache in this
     * session.
     */
    public WeatherForecastResponseDao getWeatherForecastResponseDao() {
        return weatherForecastResponseDao;
    }

    public WeatherResponseDao getWeatherResponseDao() {
        return weatherResponseDao;
    }

    /**
     * Chat data is stored through this DAO and the session's database like the other entities.
     */
    public ChatModelDao getChatModelDao() {
        return chatModelDao;
    }

    public AddUserResponseDao getAddUserResponseDao() {
        return addUserResponseDao;
    }

    /**
     * Last getter; like the rest it never returns null once the constructor has finished, since
     * the constructor either sets every DAO or throws.
     */
    public ManualUrlDao getManualUrlDao() {
        return manualUrlDao;
    }

}
