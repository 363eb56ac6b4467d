package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.fitpro.model.sever.reponse.QueryDataReponse;

/**
    * DAO for table "QUERY_DATA_REPONSE".
*/
public class QueryDataReponseDao extends AbstractDao<QueryDataReponse, Long> {

    public static final String TABLENAME = "QUERY_DATA_REPONSE";

    /**
     * Properties of entity QueryDataReponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Sign = new Property(5, String.class, "sign", false, "SIGN");
        public final static Property Sit_remind = new Property(6, int.class, "sit_remind", false, "SIT_REMIND");
    }


    public QueryDataReponseDao(DaoConfig config) {
        super(config);
    }
    
    public QueryDataReponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_DATA_REPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"EMAIL\" TEXT," + // 1: email
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"SIGN\" TEXT," + // 5: sign
                "\"SIT_REMIND\" INTEGER NOT NULL);"); // 6: sit_remind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_DATA_REPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueryDataReponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }
        stmt.bindLong(7, entity.getSit_remind());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QueryDataReponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(6, sign);
        }
        stmt.bindLong(7, entity.getSit_remind());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QueryDataReponse readEntity(Cursor cursor, int offset) {
        QueryDataReponse entity = new QueryDataReponse();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, QueryDataReponse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSign(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSit_remind(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QueryDataReponse entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QueryDataReponse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QueryDataReponse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
