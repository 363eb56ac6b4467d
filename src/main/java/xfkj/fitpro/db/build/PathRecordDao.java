package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.motion.PathRecord;

/**
    * DAO for table "PATH_RECORD".
*/
public class PathRecordDao extends AbstractDao<PathRecord, Long> {

    public static final String TABLENAME = "PATH_RECORD";

    /**
     * Properties of entity PathRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Distance = new Property(1, double.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(2, long.class, "duration", false, "DURATION");
        public final static Property Pace = new Property(3, int.class, "pace", false, "PACE");
        public final static Property Calory = new Property(4, int.class, "calory", false, "CALORY");
        public final static Property Date = new Property(5, Date.class, "date", false, "DATE");
        public final static Property Mode = new Property(6, int.class, "mode", false, "MODE");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
    }


    public PathRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PathRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DISTANCE\" REAL NOT NULL," + // 1: distance
                "\"DURATION\" INTEGER NOT NULL," + // 2: duration
                "\"PACE\" INTEGER NOT NULL," + // 3: pace
                "\"CALORY\" INTEGER NOT NULL," + // 4: calory
                "\"DATE\" INTEGER," + // 5: date
                "\"MODE\" INTEGER NOT NULL," + // 6: mode
                "\"USER_ID\" INTEGER);"); // 7: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PathRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getDistance());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getPace());
        stmt.bindLong(5, entity.getCalory());
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
        stmt.bindLong(7, entity.getMode());
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PathRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getDistance());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getPace());
        stmt.bindLong(5, entity.getCalory());
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
        stmt.bindLong(7, entity.getMode());
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PathRecord readEntity(Cursor cursor, int offset) {
        PathRecord entity = new PathRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, PathRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDistance(cursor.getDouble(offset + 1));
        entity.setDuration(cursor.getLong(offset + 2));
        entity.setPace(cursor.getInt(offset + 3));
        entity.setCalory(cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setMode(cursor.getInt(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PathRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PathRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PathRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
