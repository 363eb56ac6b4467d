package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.UserHabbitModel;

/**
    * DAO for table "USER_HABBIT_MODEL".
*/
public class UserHabbitModelDao extends AbstractDao<UserHabbitModel, Long> {

    public static final String TABLENAME = "USER_HABBIT_MODEL";

    /**
     * Properties of entity UserHabbitModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property HabbitId = new Property(0, long.class, "habbitId", true, "HABBIT_ID");
        public final static Property HabbitName = new Property(1, String.class, "habbitName", false, "HABBIT_NAME");
        public final static Property TotalDays = new Property(2, int.class, "totalDays", false, "TOTAL_DAYS");
        public final static Property ContinueDays = new Property(3, int.class, "continueDays", false, "CONTINUE_DAYS");
        public final static Property LastSign = new Property(4, Date.class, "lastSign", false, "LAST_SIGN");
    }


    public UserHabbitModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserHabbitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_HABBIT_MODEL\" (" + //
                "\"HABBIT_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: habbitId
                "\"HABBIT_NAME\" TEXT," + // 1: habbitName
                "\"TOTAL_DAYS\" INTEGER NOT NULL," + // 2: totalDays
                "\"CONTINUE_DAYS\" INTEGER NOT NULL," + // 3: continueDays
                "\"LAST_SIGN\" INTEGER);"); // 4: lastSign
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_HABBIT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserHabbitModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHabbitId());
        String habbitName = entity.getHabbitName();
        if (habbitName != null) {
            stmt.bindString(2, habbitName);
        }
        stmt.bindLong(3, entity.getTotalDays());
        stmt.bindLong(4, entity.getContinueDays());
        Date lastSign = entity.getLastSign();
        if (lastSign != null) {
            stmt.bindLong(5, lastSign.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserHabbitModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHabbitId());
        String habbitName = entity.getHabbitName();
        if (habbitName != null) {
            stmt.bindString(2, habbitName);
        }
        stmt.bindLong(3, entity.getTotalDays());
        stmt.bindLong(4, entity.getContinueDays());
        Date lastSign = entity.getLastSign();
        if (lastSign != null) {
            stmt.bindLong(5, lastSign.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserHabbitModel readEntity(Cursor cursor, int offset) {
        UserHabbitModel entity = new UserHabbitModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserHabbitModel entity, int offset) {
        entity.setHabbitId(cursor.getLong(offset + 0));
        entity.setHabbitName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalDays(cursor.getInt(offset + 2));
        entity.setContinueDays(cursor.getInt(offset + 3));
        entity.setLastSign(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserHabbitModel entity, long rowId) {
        return entity.getHabbitId();
    }
    
    @Override
    public Long getKey(UserHabbitModel entity) {
        if(entity != null) {
            return entity.getHabbitId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserHabbitModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
