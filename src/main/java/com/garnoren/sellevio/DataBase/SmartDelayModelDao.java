/*
 * Persists SmartDelayModel objects in the SMART_DELAY_MODEL SQLite table for greenDAO's
 * AbstractDao, which calls these overrides to write, read and key entities. bindValues turns an
 * entity into statement parameters 1 to 14 in column order. It leaves the id unbound when null so
 * SQLite generates it, and updateKeyAfterInsert then stores the generated row id in the entity.
 * readEntity rebuilds or refills an entity from fourteen consecutive cursor columns starting at an
 * offset. The createTable column order, the Properties ordinals, the bind indices and the cursor
 * positions must change together.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnoren.sellevio.Model.SmartDelayModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMART_DELAY_MODEL".
 */
public class SmartDelayModelDao extends AbstractDao<SmartDelayModel, Long> {

    public static final String TABLENAME = "SMART_DELAY_MODEL";

    /**
     * Properties of entity SmartDelayModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal equals both the column position and the cursor position, and is one below the
         * bind index: PlayTime is ordinal 4, read with getDouble at offset + 4 and bound with
         * bindDouble at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property DeviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property Pcs = new Property(3, int.class, "pcs", false, "PCS");
        public final static Property PlayTime = new Property(4, double.class, "playTime", false, "PLAY_TIME");
        public final static Property WaitTime = new Property(5, int.class, "waitTime", false, "WAIT_TIME");
        public final static Property ExposureTime = new Property(6, String.class, "exposureTime", false, "EXPOSURE_TIME");
        public final static Property NoiseExposureTime = new Property(7, String.class, "noiseExposureTime", false, "NOISE_EXPOSURE_TIME");
        public final static Property NoiseExposureStatus = new Property(8, boolean.class, "noiseExposureStatus", false, "NOISE_EXPOSURE_STATUS");
        public final static Property IntervalTime = new Property(9, String.class, "intervalTime", false, "INTERVAL_TIME");
        public final static Property Speed = new Property(10, int.class, "speed", false, "SPEED");
        public final static Property ScenePosition = new Property(11, int.class, "scenePosition", false, "SCENE_POSITION");
        public final static Property ScenePositionX = new Property(12, int.class, "scenePositionX", false, "SCENE_POSITION_X");
        public final static Property ScenePositionY = new Property(13, int.class, "scenePositionY", false, "SCENE_POSITION_Y");
    }


    public SmartDelayModelDao(DaoConfig config) {
        super(config);
    }

    public SmartDelayModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS
        // "SMART_DELAY_MODEL" (...), so repeated calls leave the table alone. When it is false, a
        // second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only DEVICE_MAC, EXPOSURE_TIME, NOISE_EXPOSURE_TIME and INTERVAL_TIME accept NULL,
        // matching the String fields that bindValues checks. PLAY_TIME is REAL to hold the double,
        // and every other column is a NOT NULL integer filled from a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DELAY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"DEVICE_MAC\" TEXT," + // 2: deviceMac
                "\"PCS\" INTEGER NOT NULL ," + // 3: pcs
                "\"PLAY_TIME\" REAL NOT NULL ," + // 4: playTime
                "\"WAIT_TIME\" INTEGER NOT NULL ," + // 5: waitTime
                "\"EXPOSURE_TIME\" TEXT," + // 6: exposureTime
                "\"NOISE_EXPOSURE_TIME\" TEXT," + // 7: noiseExposureTime
                "\"NOISE_EXPOSURE_STATUS\" INTEGER NOT NULL ," + // 8: noiseExposureStatus
                "\"INTERVAL_TIME\" TEXT," + // 9: intervalTime
                "\"SPEED\" INTEGER NOT NULL ," + // 10: speed
                "\"SCENE_POSITION\" INTEGER NOT NULL ," + // 11: scenePosition
                "\"SCENE_POSITION_X\" INTEGER NOT NULL ," + // 12: scenePositionX
                "\"SCENE_POSITION_Y\" INTEGER NOT NULL );"); // 13: scenePositionY
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false, this statement errors when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_DELAY_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement wrapper; keep it identical to the SQLiteStatement
     * overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartDelayModel entity) {
        // Clearing must come first: bindings stay on a reused statement, so a null string skipped
        // below would otherwise carry over the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, letting the AUTOINCREMENT key pick the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        // A null string is skipped rather than bound, so after clearBindings that parameter is
        // written as NULL.
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
        stmt.bindLong(4, entity.getPcs());
        stmt.bindDouble(5, entity.getPlayTime());
        stmt.bindLong(6, entity.getWaitTime());
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(7, exposureTime);
        }
 
        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(8, noiseExposureTime);
        }
        // True is stored as 1 and false as 0, and readEntity maps any nonzero value back to true.
        stmt.bindLong(9, entity.getNoiseExposureStatus() ? 1L: 0L);
 
        // INTERVAL_TIME is nullable in this table, so a null interval time is simply left unbound.
        String intervalTime = entity.getIntervalTime();
        if (intervalTime != null) {
            stmt.bindString(10, intervalTime);
        }
        stmt.bindLong(11, entity.getSpeed());
        stmt.bindLong(12, entity.getScenePosition());
        stmt.bindLong(13, entity.getScenePositionX());
        stmt.bindLong(14, entity.getScenePositionY());
    }

    /**
     * Android SQLiteStatement version of the binding above, using the same fourteen positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDelayModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }
        stmt.bindLong(4, entity.getPcs());
        stmt.bindDouble(5, entity.getPlayTime());
        stmt.bindLong(6, entity.getWaitTime());
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(7, exposureTime);
        }
 
        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(8, noiseExposureTime);
        }
        stmt.bindLong(9, entity.getNoiseExposureStatus() ? 1L: 0L);
 
        String intervalTime = entity.getIntervalTime();
        if (intervalTime != null) {
            stmt.bindString(10, intervalTime);
        }
        stmt.bindLong(11, entity.getSpeed());
        stmt.bindLong(12, entity.getScenePosition());
        stmt.bindLong(13, entity.getScenePositionX());
        stmt.bindLong(14, entity.getScenePositionY());
    }

    /**
     * Reads only the key column at offset, giving null when _id is NULL instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmartDelayModel readEntity(Cursor cursor, int offset) {
        // Constructs a new entity from columns offset through offset + 13: with offset 3, _id is
        // read from column 3 and SCENE_POSITION_Y from column 16. NULL text becomes null, and NOT
        // NULL numeric columns are read directly.
        SmartDelayModel entity = new SmartDelayModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
            cursor.getInt(offset + 3), // pcs
            cursor.getDouble(offset + 4), // playTime
            cursor.getInt(offset + 5), // waitTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exposureTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // noiseExposureTime
            cursor.getShort(offset + 8) != 0, // noiseExposureStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // intervalTime
            cursor.getInt(offset + 10), // speed
            cursor.getInt(offset + 11), // scenePosition
            cursor.getInt(offset + 12), // scenePositionX
            cursor.getInt(offset + 13) // scenePositionY
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmartDelayModel entity, int offset) {
        // Refills an existing entity field by field with the same positions as the constructing
        // readEntity; change both together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPcs(cursor.getInt(offset + 3));
        entity.setPlayTime(cursor.getDouble(offset + 4));
        entity.setWaitTime(cursor.getInt(offset + 5));
        entity.setExposureTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNoiseExposureTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort != 0 decodes the stored flag, so 1 gives true and 0 gives false.
        entity.setNoiseExposureStatus(cursor.getShort(offset + 8) != 0);
        entity.setIntervalTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpeed(cursor.getInt(offset + 10));
        entity.setScenePosition(cursor.getInt(offset + 11));
        entity.setScenePositionX(cursor.getInt(offset + 12));
        entity.setScenePositionY(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SmartDelayModel entity, long rowId) {
        // Writes the row id SQLite assigned during the insert into the entity and returns it, so
        // hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SmartDelayModel entity) {
        // A null entity yields null here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SmartDelayModel entity) {
        // Needs a non-null entity, since getId is called without a check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update entities in place, such as setting the
        // key after an insert.
        return true;
    }
    
}
