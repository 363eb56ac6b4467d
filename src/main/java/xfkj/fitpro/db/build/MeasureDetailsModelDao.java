package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.MeasureDetailsModel;

/**
    * DAO for table "MEASURE_DETAILS_MODEL".
*/
public class MeasureDetailsModelDao extends AbstractDao<MeasureDetailsModel, Long> {

    public static final String TABLENAME = "MEASURE_DETAILS_MODEL";

    /**
     * Properties of entity MeasureDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property Hblood = new Property(3, Integer.class, "hblood", false, "HBLOOD");
        public final static Property Lblood = new Property(4, Integer.class, "lblood", false, "LBLOOD");
        public final static Property Heart = new Property(5, Integer.class, "heart", false, "HEART");
        public final static Property Spo = new Property(6, Integer.class, "spo", false, "SPO");
        public final static Property IsUpload = new Property(7, boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    public MeasureDetailsModelDao(DaoConfig config) {
        super(config);
    }
    
    public MeasureDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVID\" TEXT," + // 1: devid
                "\"DATE\" INTEGER," + // 2: date
                "\"HBLOOD\" INTEGER," + // 3: hblood
                "\"LBLOOD\" INTEGER," + // 4: lblood
                "\"HEART\" INTEGER," + // 5: heart
                "\"SPO\" INTEGER," + // 6: spo
                "\"IS_UPLOAD\" INTEGER NOT NULL);"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureDetailsModel entity) {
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
        Integer hblood = entity.getHblood();
        if (hblood != null) {
            stmt.bindLong(4, hblood);
        }
        Integer lblood = entity.getLblood();
        if (lblood != null) {
            stmt.bindLong(5, lblood);
        }
        Integer heart = entity.getHeart();
        if (heart != null) {
            stmt.bindLong(6, heart);
        }
        Integer spo = entity.getSpo();
        if (spo != null) {
            stmt.bindLong(7, spo);
        }
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureDetailsModel entity) {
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
        Integer hblood = entity.getHblood();
        if (hblood != null) {
            stmt.bindLong(4, hblood);
        }
        Integer lblood = entity.getLblood();
        if (lblood != null) {
            stmt.bindLong(5, lblood);
        }
        Integer heart = entity.getHeart();
        if (heart != null) {
            stmt.bindLong(6, heart);
        }
        Integer spo = entity.getSpo();
        if (spo != null) {
            stmt.bindLong(7, spo);
        }
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeasureDetailsModel readEntity(Cursor cursor, int offset) {
        MeasureDetailsModel entity = new MeasureDetailsModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, MeasureDetailsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setHblood(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLblood(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeart(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSpo(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsUpload(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeasureDetailsModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeasureDetailsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureDetailsModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
