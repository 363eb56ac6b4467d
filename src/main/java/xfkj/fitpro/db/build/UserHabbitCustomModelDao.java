package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.fitpro.model.UserHabbitCustomModel;

/**
    * DAO for table "USER_HABBIT_CUSTOM_MODEL".
*/
public class UserHabbitCustomModelDao extends AbstractDao<UserHabbitCustomModel, Long> {

    public static final String TABLENAME = "USER_HABBIT_CUSTOM_MODEL";

    /**
     * Properties of entity UserHabbitCustomModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property HabbitId = new Property(0, long.class, "habbitId", true, "HABBIT_ID");
        public final static Property HabbitName = new Property(1, String.class, "habbitName", false, "HABBIT_NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }


    public UserHabbitCustomModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserHabbitCustomModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_HABBIT_CUSTOM_MODEL\" (" + //
                "\"HABBIT_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: habbitId
                "\"HABBIT_NAME\" TEXT," + // 1: habbitName
                "\"TYPE\" INTEGER NOT NULL);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_HABBIT_CUSTOM_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserHabbitCustomModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHabbitId());
        String habbitName = entity.getHabbitName();
        if (habbitName != null) {
            stmt.bindString(2, habbitName);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserHabbitCustomModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHabbitId());
        String habbitName = entity.getHabbitName();
        if (habbitName != null) {
            stmt.bindString(2, habbitName);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserHabbitCustomModel readEntity(Cursor cursor, int offset) {
        UserHabbitCustomModel entity = new UserHabbitCustomModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, UserHabbitCustomModel entity, int offset) {
        entity.setHabbitId(cursor.getLong(offset + 0));
        entity.setHabbitName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserHabbitCustomModel entity, long rowId) {
        return entity.getHabbitId();
    }
    
    @Override
    public Long getKey(UserHabbitCustomModel entity) {
        if(entity != null) {
            return entity.getHabbitId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserHabbitCustomModel entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
