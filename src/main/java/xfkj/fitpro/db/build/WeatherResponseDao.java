package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;

/**
    * DAO for table "WEATHER_RESPONSE".
*/
public class WeatherResponseDao extends AbstractDao<WeatherResponse, Long> {

    public static final String TABLENAME = "WEATHER_RESPONSE";

    /**
     * Properties of entity WeatherResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cond_code = new Property(1, String.class, "cond_code", false, "COND_CODE");
        public final static Property Tmp = new Property(2, String.class, "tmp", false, "TMP");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
    }


    public WeatherResponseDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"COND_CODE\" TEXT," + // 1: cond_code
                "\"TMP\" TEXT," + // 2: tmp
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherResponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cond_code = entity.getCond_code();
        if (cond_code != null) {
            stmt.bindString(2, cond_code);
        }
        String tmp = entity.getTmp();
        if (tmp != null) {
            stmt.bindString(3, tmp);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherResponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cond_code = entity.getCond_code();
        if (cond_code != null) {
            stmt.bindString(2, cond_code);
        }
        String tmp = entity.getTmp();
        if (tmp != null) {
            stmt.bindString(3, tmp);
        }
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeatherResponse readEntity(Cursor cursor, int offset) {
        WeatherResponse entity = new WeatherResponse();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, WeatherResponse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCond_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTmp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WeatherResponse entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeatherResponse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherResponse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
