/*
 * greenDAO mapping between ConnectedDeviceListModel objects and their table. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, readEntity
 * builds or refills an entity from a cursor row, and the key methods let AbstractDao track the id.
 * Every one of them depends on the same column order: the Properties ordinal, the CREATE TABLE
 * order, the bind index (ordinal + 1) and the cursor offset (offset + ordinal) must all agree.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnoren.sellevio.Model.ConnectedDeviceListData;
import com.garnoren.sellevio.Model.ConnectedDeviceListModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONNECTED_DEVICE_LIST_MODEL".
 */
public class ConnectedDeviceListModelDao extends AbstractDao<ConnectedDeviceListModel, Long> {

    public static final String TABLENAME = "CONNECTED_DEVICE_LIST_MODEL";

    /**
     * Properties of entity ConnectedDeviceListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary-key column _id. The true flag marks it as the key that readKey,
         * getKey and hasKey work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DeviceType, DeviceStatus and UpdateStatus are primitive ints and NOT NULL in the table.
         * DBMigrationHelper fills such columns with 0 when an older table lacks them.
         */
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceStatus = new Property(4, int.class, "deviceStatus", false, "DEVICE_STATUS");
        public final static Property UpdateStatus = new Property(5, int.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property DeviceVersion = new Property(6, String.class, "deviceVersion", false, "DEVICE_VERSION");
        /**
         * Typed String because the column holds the converted JSON, not the entity's object type.
         */
        public final static Property Datas = new Property(7, String.class, "datas", false, "DATAS");
    }

    /**
     * One converter per DAO, used for every read and write of DATAS.
     */
    private final ConnectedDeviceListDataConverter datasConverter = new ConnectedDeviceListDataConverter();

    public ConnectedDeviceListModelDao(DaoConfig config) {
        super(config);
    }

    public ConnectedDeviceListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, so a changed column list is
        // not applied to it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONNECTED_DEVICE_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"DEVICE_STATUS\" INTEGER NOT NULL ," + // 4: deviceStatus
                "\"UPDATE_STATUS\" INTEGER NOT NULL ," + // 5: updateStatus
                "\"DEVICE_VERSION\" TEXT," + // 6: deviceVersion
                "\"DATAS\" TEXT);"); // 7: datas
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONNECTED_DEVICE_LIST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConnectedDeviceListModel entity) {
        // clearBindings resets every parameter to NULL. A nullable field skipped below is
        // therefore written as NULL, not left with the previous entity's value in a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1 (index = ordinal + 1), so id goes to 1 and datas to 8. An
            // unbound id stays NULL, which makes SQLite choose a new rowid on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
        stmt.bindLong(5, entity.getDeviceStatus());
        stmt.bindLong(6, entity.getUpdateStatus());

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }

        ConnectedDeviceListData datas = entity.getDatas();
        if (datas != null) {
            // The data object is stored as its JSON text; a null object leaves DATAS as NULL.
            stmt.bindString(8, datasConverter.convertToDatabaseValue(datas));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConnectedDeviceListModel entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement. A
        // column change must be made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceType());

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
        stmt.bindLong(5, entity.getDeviceStatus());
        stmt.bindLong(6, entity.getUpdateStatus());

        String deviceVersion = entity.getDeviceVersion();
        if (deviceVersion != null) {
            stmt.bindString(7, deviceVersion);
        }

        ConnectedDeviceListData datas = entity.getDatas();
        if (datas != null) {
            stmt.bindString(8, datasConverter.convertToDatabaseValue(datas));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. The offset lets this entity's columns follow other columns
        // in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConnectedDeviceListModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and follow the column order. For example, with
        // offset 0 a row starting (5, 2, …) gives id 5 and deviceType 2. Only the nullable columns
        // are checked with isNull.
        ConnectedDeviceListModel entity = new ConnectedDeviceListModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // deviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.getInt(offset + 4), // deviceStatus
            cursor.getInt(offset + 5), // updateStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceVersion
            cursor.isNull(offset + 7) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 7)) // datas
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConnectedDeviceListModel entity, int offset) {
        // Refills an existing object in place, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceStatus(cursor.getInt(offset + 4));
        entity.setUpdateStatus(cursor.getInt(offset + 5));
        entity.setDeviceVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDatas(cursor.isNull(offset + 7) ? null : datasConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConnectedDeviceListModel entity, long rowId) {
        // Copies the new rowid into the entity, so a later update or delete finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConnectedDeviceListModel entity) {
        // This method accepts null; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConnectedDeviceListModel entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao refresh and update objects that already exist, through the in-place
        // readEntity.
        return true;
    }
    
}
