/*
 * greenDAO mapping between CustomDelayModel and its fourteen-column table. Writes go through
 * bindValues, reads through readEntity, and the key methods track the autoincrement id. Each
 * column keeps one position shared by Properties, CREATE TABLE, the bind index and the cursor
 * offset. A double is stored as REAL and a boolean as INTEGER 0 or 1; there is no converter.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnoren.sellevio.Model.CustomDelayModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_DELAY_MODEL".
 */
public class CustomDelayModelDao extends AbstractDao<CustomDelayModel, Long> {

    public static final String TABLENAME = "CUSTOM_DELAY_MODEL";

    /**
     * Properties of entity CustomDelayModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id, the only nullable number; the key methods read and
         * write it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property ModelType = new Property(2, int.class, "modelType", false, "MODEL_TYPE");
        public final static Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
        /**
         * Pcs, Fps, ExposureTime, NoiseExposureTime, IntervalTime and GoPcs are Strings, so their
         * columns are nullable TEXT.
         */
        public final static Property Pcs = new Property(4, String.class, "pcs", false, "PCS");
        public final static Property Fps = new Property(5, String.class, "fps", false, "FPS");
        /**
         * PlayTime is the only double; it is stored as REAL and bound with bindDouble.
         */
        public final static Property PlayTime = new Property(6, double.class, "playTime", false, "PLAY_TIME");
        public final static Property WaitTime = new Property(7, int.class, "waitTime", false, "WAIT_TIME");
        public final static Property FpsPosition = new Property(8, int.class, "fpsPosition", false, "FPS_POSITION");
        public final static Property ExposureTime = new Property(9, String.class, "exposureTime", false, "EXPOSURE_TIME");
        public final static Property NoiseExposureTime = new Property(10, String.class, "noiseExposureTime", false, "NOISE_EXPOSURE_TIME");
        /**
         * NoiseExposureStatus is a boolean kept in an INTEGER column: true is written as 1, and
         * any non-zero value reads back as true.
         */
        public final static Property NoiseExposureStatus = new Property(11, boolean.class, "noiseExposureStatus", false, "NOISE_EXPOSURE_STATUS");
        public final static Property IntervalTime = new Property(12, String.class, "intervalTime", false, "INTERVAL_TIME");
        public final static Property GoPcs = new Property(13, String.class, "goPcs", false, "GO_PCS");
    }

    public CustomDelayModelDao(DaoConfig config) {
        super(config);
    }

    public CustomDelayModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left unchanged, even if its columns differ
        // from the list below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_DELAY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"MODEL_TYPE\" INTEGER NOT NULL ," + // 2: modelType
                "\"DEVICE_MAC\" TEXT," + // 3: deviceMac
                "\"PCS\" TEXT," + // 4: pcs
                "\"FPS\" TEXT," + // 5: fps
                "\"PLAY_TIME\" REAL NOT NULL ," + // 6: playTime
                "\"WAIT_TIME\" INTEGER NOT NULL ," + // 7: waitTime
                "\"FPS_POSITION\" INTEGER NOT NULL ," + // 8: fpsPosition
                "\"EXPOSURE_TIME\" TEXT," + // 9: exposureTime
                "\"NOISE_EXPOSURE_TIME\" TEXT," + // 10: noiseExposureTime
                "\"NOISE_EXPOSURE_STATUS\" INTEGER NOT NULL ," + // 11: noiseExposureStatus
                "\"INTERVAL_TIME\" TEXT," + // 12: intervalTime
                "\"GO_PCS\" TEXT);"); // 13: goPcs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_DELAY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomDelayModel entity) {
        // Resets every parameter to NULL first, so the nullable Strings skipped below are written
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1: ordinal 0 (id) binds at 1 and ordinal 13 (goPcs) at 14. An
            // unbound id lets SQLite assign a new rowid.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getModelType());

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }

        String pcs = entity.getPcs();
        if (pcs != null) {
            stmt.bindString(5, pcs);
        }

        String fps = entity.getFps();
        if (fps != null) {
            stmt.bindString(6, fps);
        }
        // bindDouble keeps the fraction; for example, 2.5 is stored as 2.5.
        stmt.bindDouble(7, entity.getPlayTime());
        stmt.bindLong(8, entity.getWaitTime());
        stmt.bindLong(9, entity.getFpsPosition());

        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(10, exposureTime);
        }

        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(11, noiseExposureTime);
        }
        // SQLite has no boolean type, so true is bound as 1 and false as 0.
        stmt.bindLong(12, entity.getNoiseExposureStatus() ? 1L: 0L);

        String intervalTime = entity.getIntervalTime();
        if (intervalTime != null) {
            stmt.bindString(13, intervalTime);
        }

        String goPcs = entity.getGoPcs();
        if (goPcs != null) {
            stmt.bindString(14, goPcs);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomDelayModel entity) {
        // Same binding as the DatabaseStatement overload, for an Android SQLiteStatement. A column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getModelType());

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }

        String pcs = entity.getPcs();
        if (pcs != null) {
            stmt.bindString(5, pcs);
        }

        String fps = entity.getFps();
        if (fps != null) {
            stmt.bindString(6, fps);
        }
        stmt.bindDouble(7, entity.getPlayTime());
        stmt.bindLong(8, entity.getWaitTime());
        stmt.bindLong(9, entity.getFpsPosition());

        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(10, exposureTime);
        }

        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(11, noiseExposureTime);
        }
        stmt.bindLong(12, entity.getNoiseExposureStatus() ? 1L: 0L);

        String intervalTime = entity.getIntervalTime();
        if (intervalTime != null) {
            stmt.bindString(13, intervalTime);
        }

        String goPcs = entity.getGoPcs();
        if (goPcs != null) {
            stmt.bindString(14, goPcs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; offset moves past columns that come before this entity's
        // in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomDelayModel readEntity(Cursor cursor, int offset) {
        // Arguments are positional and follow the column order, so a change to the
        // CustomDelayModel constructor's parameter order must be repeated here. For example, a
        // stored NOISE_EXPOSURE_STATUS of 1 becomes true.
        CustomDelayModel entity = new CustomDelayModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // modelType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pcs
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fps
            cursor.getDouble(offset + 6), // playTime
            cursor.getInt(offset + 7), // waitTime
            cursor.getInt(offset + 8), // fpsPosition
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // exposureTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // noiseExposureTime
            cursor.getShort(offset + 11) != 0, // noiseExposureStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // intervalTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // goPcs
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomDelayModel entity, int offset) {
        // Refills an existing object in place, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setModelType(cursor.getInt(offset + 2));
        entity.setDeviceMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPcs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFps(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayTime(cursor.getDouble(offset + 6));
        entity.setWaitTime(cursor.getInt(offset + 7));
        entity.setFpsPosition(cursor.getInt(offset + 8));
        entity.setExposureTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNoiseExposureTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean, matching the 1L/0L
        // written by bindValues.
        entity.setNoiseExposureStatus(cursor.getShort(offset + 11) != 0);
        entity.setIntervalTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGoPcs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomDelayModel entity, long rowId) {
        // Puts the new rowid into the entity, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomDelayModel entity) {
        // This method accepts null; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CustomDelayModel entity) {
        // False means the entity has no row id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update and refresh entities that already exist.
        return true;
    }
    
}
