package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.MeasureBloodModel;

/**
    * DAO for table "MEASURE_BLOOD_MODEL".
*/
public class MeasureBloodModelDao extends AbstractDao<MeasureBloodModel, Long> {

    public static final String TABLENAME = "MEASURE_BLOOD_MODEL";

    /**
     * Properties of entity MeasureBloodModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property HBlood = new Property(3, Integer.class, "hBlood", false, "H_BLOOD");
        public final static Property LBlood = new Property(4, Integer.class, "lBlood", false, "L_BLOOD");
    }


    public MeasureBloodModelDao(DaoConfig config) {
        super(config);
    }
    
    public MeasureBloodModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_BLOOD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVID\" TEXT," + // 1: devid
                "\"DATE\" INTEGER," + // 2: date
                "\"H_BLOOD\" INTEGER," + // 3: hBlood
                "\"L_BLOOD\" INTEGER);"); // 4: lBlood
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_BLOOD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureBloodModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(2, devid);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
        Integer hBlood = entity.getHBlood();
        if (hBlood != null) {
            stmt.bindLong(4, hBlood);
        }
        Integer lBlood = entity.getLBlood();
        if (lBlood != null) {
            stmt.bindLong(5, lBlood);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureBloodModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(2, devid);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
        Integer hBlood = entity.getHBlood();
        if (hBlood != null) {
            stmt.bindLong(4, hBlood);
        }
        Integer lBlood = entity.getLBlood();
        if (lBlood != null) {
            stmt.bindLong(5, lBlood);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeasureBloodModel readEntity(Cursor cursor, int offset) {
        MeasureBloodModel entity = new MeasureBloodModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, MeasureBloodModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setHBlood(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLBlood(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeasureBloodModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeasureBloodModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureBloodModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
