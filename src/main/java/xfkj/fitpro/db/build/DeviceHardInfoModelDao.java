package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.fitpro.model.DeviceHardInfoModel;

/**
    * DAO for table "DEVICE_HARD_INFO_MODEL".
*/
public class DeviceHardInfoModelDao extends AbstractDao<DeviceHardInfoModel, Long> {

    public static final String TABLENAME = "DEVICE_HARD_INFO_MODEL";

    /**
     * Properties of entity DeviceHardInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Led = new Property(2, String.class, "led", false, "LED");
        public final static Property Gsensor = new Property(3, String.class, "gsensor", false, "GSENSOR");
        public final static Property Heart = new Property(4, String.class, "heart", false, "HEART");
    }


    public DeviceHardInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceHardInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_HARD_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"LED\" TEXT," + // 2: led
                "\"GSENSOR\" TEXT," + // 3: gsensor
                "\"HEART\" TEXT);"); // 4: heart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_HARD_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceHardInfoModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String led = entity.getLed();
        if (led != null) {
            stmt.bindString(3, led);
        }
        String gsensor = entity.getGsensor();
        if (gsensor != null) {
            stmt.bindString(4, gsensor);
        }
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(5, heart);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceHardInfoModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String led = entity.getLed();
        if (led != null) {
            stmt.bindString(3, led);
        }
        String gsensor = entity.getGsensor();
        if (gsensor != null) {
            stmt.bindString(4, gsensor);
        }
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(5, heart);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceHardInfoModel readEntity(Cursor cursor, int offset) {
        DeviceHardInfoModel entity = new DeviceHardInfoModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, DeviceHardInfoModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLed(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGsensor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceHardInfoModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceHardInfoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceHardInfoModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
