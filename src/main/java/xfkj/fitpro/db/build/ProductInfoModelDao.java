package xfkj.fitpro.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.fitpro.model.ProductInfoModel;

/**
    * DAO for table "PRODUCT_INFO_MODEL".
*/
public class ProductInfoModelDao extends AbstractDao<ProductInfoModel, Long> {

    public static final String TABLENAME = "PRODUCT_INFO_MODEL";

    /**
     * Properties of entity ProductInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property ProductInfo = new Property(2, String.class, "productInfo", false, "PRODUCT_INFO");
        public final static Property ProductType = new Property(3, String.class, "productType", false, "PRODUCT_TYPE");
    }


    public ProductInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public ProductInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"PRODUCT_INFO\" TEXT," + // 2: productInfo
                "\"PRODUCT_TYPE\" TEXT);"); // 3: productType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfoModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String productInfo = entity.getProductInfo();
        if (productInfo != null) {
            stmt.bindString(3, productInfo);
        }
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(4, productType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfoModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String productInfo = entity.getProductInfo();
        if (productInfo != null) {
            stmt.bindString(3, productInfo);
        }
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(4, productType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductInfoModel readEntity(Cursor cursor, int offset) {
        ProductInfoModel entity = new ProductInfoModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, ProductInfoModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductInfoModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductInfoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductInfoModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
