/*
 * Maps PointListModel objects to rows of the POINT_LIST_MODEL SQLite table for greenDAO's
 * AbstractDao. Writes go through bindValues into a prepared statement. A null id is left unbound
 * so SQLite assigns one, and updateKeyAfterInsert then copies it back. Reads go through readKey or
 * readEntity, which take columns by position counted from an offset. The createTable column order,
 * the Properties ordinals, the bind indices (ordinal plus one) and the cursor positions must stay
 * in step.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnoren.sellevio.Model.PointListModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINT_LIST_MODEL".
 */
public class PointListModelDao extends AbstractDao<PointListModel, Long> {

    public static final String TABLENAME = "POINT_LIST_MODEL";

    /**
     * Properties of entity PointListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the column's position in the table and in cursor reads, and one less than
         * its bind index: PointName has ordinal 3, is read at offset + 3 and is bound at index 4.
         * The last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PointType = new Property(1, int.class, "pointType", false, "POINT_TYPE");
        public final static Property PointPosition = new Property(2, int.class, "pointPosition", false, "POINT_POSITION");
        public final static Property PointName = new Property(3, String.class, "pointName", false, "POINT_NAME");
        public final static Property PointProgress = new Property(4, String.class, "pointProgress", false, "POINT_PROGRESS");
        public final static Property SpeedString = new Property(5, String.class, "speedString", false, "SPEED_STRING");
    }


    public PointListModelDao(DaoConfig config) {
        super(config);
    }

    public PointListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A true flag yields CREATE TABLE IF NOT EXISTS "POINT_LIST_MODEL" (...). A false flag
        // yields a plain CREATE TABLE, which fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POINT_TYPE\" INTEGER NOT NULL ," + // 1: pointType
                "\"POINT_POSITION\" INTEGER NOT NULL ," + // 2: pointPosition
                "\"POINT_NAME\" TEXT," + // 3: pointName
                "\"POINT_PROGRESS\" TEXT," + // 4: pointProgress
                "\"SPEED_STRING\" TEXT);"); // 5: speedString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_LIST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PointListModel entity) {
        // Bindings persist on a reused statement, so clearing comes first: a text field skipped as
        // null would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // An unbound id stays NULL, and the AUTOINCREMENT key then receives a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPointType());
        stmt.bindLong(3, entity.getPointPosition());
 
        String PointName = entity.getPointName();
        if (PointName != null) {
            stmt.bindString(4, PointName);
        }
 
        String PointProgress = entity.getPointProgress();
        if (PointProgress != null) {
            stmt.bindString(5, PointProgress);
        }
 
        String SpeedString = entity.getSpeedString();
        if (SpeedString != null) {
            stmt.bindString(6, SpeedString);
        }
    }

    /**
     * Same parameter positions as the DatabaseStatement overload above, for Android's
     * SQLiteStatement; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PointListModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPointType());
        stmt.bindLong(3, entity.getPointPosition());
 
        String PointName = entity.getPointName();
        if (PointName != null) {
            stmt.bindString(4, PointName);
        }
 
        String PointProgress = entity.getPointProgress();
        if (PointProgress != null) {
            stmt.bindString(5, PointProgress);
        }
 
        String SpeedString = entity.getSpeedString();
        if (SpeedString != null) {
            stmt.bindString(6, SpeedString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PointListModel readEntity(Cursor cursor, int offset) {
        // Offset lets the columns start anywhere in the cursor: with offset 2, _id comes from
        // column 2 and SPEED_STRING from column 7. NULL text becomes null, while the NOT NULL int
        // columns are read directly.
        PointListModel entity = new PointListModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pointType
            cursor.getInt(offset + 2), // pointPosition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pointName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pointProgress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // speedString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PointListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPointType(cursor.getInt(offset + 1));
        entity.setPointPosition(cursor.getInt(offset + 2));
        entity.setPointName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPointProgress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeedString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PointListModel entity, long rowId) {
        // Stores the row id SQLite assigned during the insert in the entity, so later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PointListModel entity) {
        // Returns null for a null entity, whereas hasKey calls getId directly and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PointListModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
