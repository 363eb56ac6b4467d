package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.fitpro.model.sever.body.ClockDialInfoBody;

/**
    * DAO for table "CLOCK_DIAL_INFO_BODY".
*/
public class ClockDialInfoBodyDao extends AbstractDao<ClockDialInfoBody, Long> {

    public static final String TABLENAME = "CLOCK_DIAL_INFO_BODY";

    /**
     * Properties of entity ClockDialInfoBody.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public final static Property Customer = new Property(2, String.class, "customer", false, "CUSTOMER");
        public final static Property MainModel = new Property(3, String.class, "mainModel", false, "MAIN_MODEL");
        public final static Property MchModel = new Property(4, String.class, "mchModel", false, "MCH_MODEL");
        public final static Property ScreenType = new Property(5, byte.class, "screenType", false, "SCREEN_TYPE");
        public final static Property Width = new Property(6, short.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, short.class, "height", false, "HEIGHT");
        public final static Property Grade = new Property(8, byte.class, "grade", false, "GRADE");
        public final static Property Algorithm = new Property(9, byte.class, "algorithm", false, "ALGORITHM");
        public final static Property Config = new Property(10, byte.class, "config", false, "CONFIG");
        public final static Property VersionCode = new Property(11, byte.class, "versionCode", false, "VERSION_CODE");
        public final static Property PictureNums = new Property(12, byte.class, "pictureNums", false, "PICTURE_NUMS");
        public final static Property ThumbPercent = new Property(13, byte.class, "thumbPercent", false, "THUMB_PERCENT");
        public final static Property ThumbRoundAngle = new Property(14, byte.class, "thumbRoundAngle", false, "THUMB_ROUND_ANGLE");
    }


    public ClockDialInfoBodyDao(DaoConfig config) {
        super(config);
    }
    
    public ClockDialInfoBodyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOCK_DIAL_INFO_BODY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEV_ID\" TEXT," + // 1: devId
                "\"CUSTOMER\" TEXT," + // 2: customer
                "\"MAIN_MODEL\" TEXT," + // 3: mainModel
                "\"MCH_MODEL\" TEXT," + // 4: mchModel
                "\"SCREEN_TYPE\" INTEGER NOT NULL," + // 5: screenType
                "\"WIDTH\" INTEGER NOT NULL," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL," + // 7: height
                "\"GRADE\" INTEGER NOT NULL," + // 8: grade
                "\"ALGORITHM\" INTEGER NOT NULL," + // 9: algorithm
                "\"CONFIG\" INTEGER NOT NULL," + // 10: config
                "\"VERSION_CODE\" INTEGER NOT NULL," + // 11: versionCode
                "\"PICTURE_NUMS\" INTEGER NOT NULL," + // 12: pictureNums
                "\"THUMB_PERCENT\" INTEGER NOT NULL," + // 13: thumbPercent
                "\"THUMB_ROUND_ANGLE\" INTEGER NOT NULL);"); // 14: thumbRoundAngle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOCK_DIAL_INFO_BODY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClockDialInfoBody entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
        String customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindString(3, customer);
        }
        String mainModel = entity.getMainModel();
        if (mainModel != null) {
            stmt.bindString(4, mainModel);
        }
        String mchModel = entity.getMchModel();
        if (mchModel != null) {
            stmt.bindString(5, mchModel);
        }
        stmt.bindLong(6, entity.getScreenType());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getGrade());
        stmt.bindLong(10, entity.getAlgorithm());
        stmt.bindLong(11, entity.getConfig());
        stmt.bindLong(12, entity.getVersionCode());
        stmt.bindLong(13, entity.getPictureNums());
        stmt.bindLong(14, entity.getThumbPercent());
        stmt.bindLong(15, entity.getThumbRoundAngle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClockDialInfoBody entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }
        String customer = entity.getCustomer();
        if (customer != null) {
            stmt.bindString(3, customer);
        }
        String mainModel = entity.getMainModel();
        if (mainModel != null) {
            stmt.bindString(4, mainModel);
        }
        String mchModel = entity.getMchModel();
        if (mchModel != null) {
            stmt.bindString(5, mchModel);
        }
        stmt.bindLong(6, entity.getScreenType());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getGrade());
        stmt.bindLong(10, entity.getAlgorithm());
        stmt.bindLong(11, entity.getConfig());
        stmt.bindLong(12, entity.getVersionCode());
        stmt.bindLong(13, entity.getPictureNums());
        stmt.bindLong(14, entity.getThumbPercent());
        stmt.bindLong(15, entity.getThumbRoundAngle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClockDialInfoBody readEntity(Cursor cursor, int offset) {
        ClockDialInfoBody entity = new ClockDialInfoBody();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ClockDialInfoBody entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMainModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMchModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScreenType((byte) cursor.getShort(offset + 5));
        entity.setWidth(cursor.getShort(offset + 6));
        entity.setHeight(cursor.getShort(offset + 7));
        entity.setGrade((byte) cursor.getShort(offset + 8));
        entity.setAlgorithm((byte) cursor.getShort(offset + 9));
        entity.setConfig((byte) cursor.getShort(offset + 10));
        entity.setVersionCode((byte) cursor.getShort(offset + 11));
        entity.setPictureNums((byte) cursor.getShort(offset + 12));
        entity.setThumbPercent((byte) cursor.getShort(offset + 13));
        entity.setThumbRoundAngle((byte) cursor.getShort(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClockDialInfoBody entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClockDialInfoBody entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClockDialInfoBody entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
