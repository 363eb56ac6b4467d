package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.SportDetailsModel;

/**
    * DAO for table "SPORT_DETAILS_MODEL".
*/
public class SportDetailsModelDao extends AbstractDao<SportDetailsModel, Long> {

    public static final String TABLENAME = "SPORT_DETAILS_MODEL";

    /**
     * Properties of entity SportDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public final static Property Calory = new Property(2, Integer.class, "calory", false, "CALORY");
        public final static Property Mode = new Property(3, Integer.class, "mode", false, "MODE");
        public final static Property Step = new Property(4, Integer.class, "step", false, "STEP");
        public final static Property Distance = new Property(5, Integer.class, "distance", false, "DISTANCE");
        public final static Property Min = new Property(6, Integer.class, "min", false, "MIN");
        public final static Property Date = new Property(7, Date.class, "date", false, "DATE");
    }


    public SportDetailsModelDao(DaoConfig config) {
        super(config);
    }
    
    public SportDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVID\" TEXT," + // 1: devid
                "\"CALORY\" INTEGER," + // 2: calory
                "\"MODE\" INTEGER," + // 3: mode
                "\"STEP\" INTEGER," + // 4: step
                "\"DISTANCE\" INTEGER," + // 5: distance
                "\"MIN\" INTEGER," + // 6: min
                "\"DATE\" INTEGER);"); // 7: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetailsModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(2, devid);
        }
        Integer calory = entity.getCalory();
        if (calory != null) {
            stmt.bindLong(3, calory);
        }
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(4, mode);
        }
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(5, step);
        }
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(6, distance);
        }
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(7, min);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetailsModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(2, devid);
        }
        Integer calory = entity.getCalory();
        if (calory != null) {
            stmt.bindLong(3, calory);
        }
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(4, mode);
        }
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(5, step);
        }
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(6, distance);
        }
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(7, min);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportDetailsModel readEntity(Cursor cursor, int offset) {
        SportDetailsModel entity = new SportDetailsModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, SportDetailsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCalory(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStep(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDistance(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMin(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportDetailsModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportDetailsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDetailsModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
