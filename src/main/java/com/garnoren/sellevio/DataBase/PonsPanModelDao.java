/*
 * Converts PonsPanModel objects to and from rows of the PONS_PAN_MODEL SQLite table for greenDAO's
 * AbstractDao. On write, bindValues fills statement parameters 1 to 11 in column order. A null id
 * stays unbound so SQLite generates it, and updateKeyAfterInsert stores it in the entity. On read,
 * readEntity takes the eleven columns at offset through offset + 10. The boolean field is kept as
 * an INTEGER 1 or 0, and intervalTime must be non-null because its column is NOT NULL and it is
 * bound and read without a null check.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnoren.sellevio.Model.PonsPanModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PONS_PAN_MODEL".
 */
public class PonsPanModelDao extends AbstractDao<PonsPanModel, Long> {

    public static final String TABLENAME = "PONS_PAN_MODEL";

    /**
     * Properties of entity PonsPanModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow column order and equal the bind index minus one: NoiseExposureStatus is
         * ordinal 6, read at offset + 6 and bound at 7. The true flag on Id marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComsIndex = new Property(1, int.class, "comsIndex", false, "COMS_INDEX");
        public final static Property RatioIndex = new Property(2, int.class, "ratioIndex", false, "RATIO_INDEX");
        public final static Property LensFocal = new Property(3, int.class, "lensFocal", false, "LENS_FOCAL");
        public final static Property ExposureTime = new Property(4, String.class, "exposureTime", false, "EXPOSURE_TIME");
        public final static Property NoiseExposureTime = new Property(5, String.class, "noiseExposureTime", false, "NOISE_EXPOSURE_TIME");
        public final static Property NoiseExposureStatus = new Property(6, boolean.class, "noiseExposureStatus", false, "NOISE_EXPOSURE_STATUS");
        public final static Property WaitTime = new Property(7, int.class, "waitTime", false, "WAIT_TIME");
        public final static Property PcsHorizontal = new Property(8, String.class, "pcsHorizontal", false, "PCS_HORIZONTAL");
        public final static Property PcsVertical = new Property(9, String.class, "pcsVertical", false, "PCS_VERTICAL");
        public final static Property IntervalTime = new Property(10, String.class, "intervalTime", false, "INTERVAL_TIME");
    }


    public PonsPanModelDao(DaoConfig config) {
        super(config);
    }

    public PonsPanModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS guard, with its trailing space, is inserted only when ifNotExists is
        // true, so a call with false fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column backed by a Java primitive (int or boolean) is NOT NULL. Of the TEXT
        // columns only INTERVAL_TIME is also NOT NULL, so intervalTime must be set before an
        // entity is saved.
        db.execSQL("CREATE TABLE " + constraint + "\"PONS_PAN_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMS_INDEX\" INTEGER NOT NULL ," + // 1: comsIndex
                "\"RATIO_INDEX\" INTEGER NOT NULL ," + // 2: ratioIndex
                "\"LENS_FOCAL\" INTEGER NOT NULL ," + // 3: lensFocal
                "\"EXPOSURE_TIME\" TEXT," + // 4: exposureTime
                "\"NOISE_EXPOSURE_TIME\" TEXT," + // 5: noiseExposureTime
                "\"NOISE_EXPOSURE_STATUS\" INTEGER NOT NULL ," + // 6: noiseExposureStatus
                "\"WAIT_TIME\" INTEGER NOT NULL ," + // 7: waitTime
                "\"PCS_HORIZONTAL\" TEXT," + // 8: pcsHorizontal
                "\"PCS_VERTICAL\" TEXT," + // 9: pcsVertical
                "\"INTERVAL_TIME\" TEXT NOT NULL );"); // 10: intervalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PONS_PAN_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds through greenDAO's DatabaseStatement abstraction; the SQLiteStatement overload below
     * repeats the same steps and must change with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PonsPanModel entity) {
        // Bindings survive statement reuse, so without clearing, a skipped nullable text field
        // would inherit the previous entity's value rather than being written as NULL.
        stmt.clearBindings();
 
        // An unbound id stays NULL, which the AUTOINCREMENT primary key replaces with a new row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComsIndex());
        stmt.bindLong(3, entity.getRatioIndex());
        stmt.bindLong(4, entity.getLensFocal());
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(5, exposureTime);
        }
 
        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(6, noiseExposureTime);
        }
        // True is encoded as 1 and false as 0, the form readEntity decodes with getShort != 0.
        stmt.bindLong(7, entity.getNoiseExposureStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getWaitTime());
 
        String pcsHorizontal = entity.getPcsHorizontal();
        if (pcsHorizontal != null) {
            stmt.bindString(9, pcsHorizontal);
        }
 
        String pcsVertical = entity.getPcsVertical();
        if (pcsVertical != null) {
            stmt.bindString(10, pcsVertical);
        }
        // There is no null check here, matching the NOT NULL column, so the entity must carry an
        // interval time before it is saved.
        stmt.bindString(11, entity.getIntervalTime());
    }

    /**
     * Android SQLiteStatement variant of the binding above, with identical parameter positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PonsPanModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getComsIndex());
        stmt.bindLong(3, entity.getRatioIndex());
        stmt.bindLong(4, entity.getLensFocal());
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(5, exposureTime);
        }
 
        String noiseExposureTime = entity.getNoiseExposureTime();
        if (noiseExposureTime != null) {
            stmt.bindString(6, noiseExposureTime);
        }
        stmt.bindLong(7, entity.getNoiseExposureStatus() ? 1L: 0L);
        stmt.bindLong(8, entity.getWaitTime());
 
        String pcsHorizontal = entity.getPcsHorizontal();
        if (pcsHorizontal != null) {
            stmt.bindString(9, pcsHorizontal);
        }
 
        String pcsVertical = entity.getPcsVertical();
        if (pcsVertical != null) {
            stmt.bindString(10, pcsVertical);
        }
        stmt.bindString(11, entity.getIntervalTime());
    }

    /**
     * Reads only the _id column at offset, returning null for a NULL key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PonsPanModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 10: with offset 4, _id comes
        // from column 4 and INTERVAL_TIME from column 14. Nullable text maps NULL to null, and NOT
        // NULL integers are read directly.
        PonsPanModel entity = new PonsPanModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // comsIndex
                cursor.getInt(offset + 2), // ratioIndex
                cursor.getInt(offset + 3), // lensFocal
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // exposureTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noiseExposureTime
                cursor.getShort(offset + 6) != 0, // noiseExposureStatus
                cursor.getInt(offset + 7), // waitTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pcsHorizontal
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pcsVertical
                cursor.getString(offset + 10) // intervalTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PonsPanModel entity, int offset) {
        // Overwrites every field of an existing entity, using the same positions as the
        // constructing readEntity; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComsIndex(cursor.getInt(offset + 1));
        entity.setRatioIndex(cursor.getInt(offset + 2));
        entity.setLensFocal(cursor.getInt(offset + 3));
        entity.setExposureTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoiseExposureTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so the 1 written by bindValues comes back as
        // true and 0 as false.
        entity.setNoiseExposureStatus(cursor.getShort(offset + 6) != 0);
        entity.setWaitTime(cursor.getInt(offset + 7));
        entity.setPcsHorizontal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPcsVertical(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntervalTime(cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PonsPanModel entity, long rowId) {
        // Copies the insert's row id into the entity and returns it, so the entity now passes
        // hasKey.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PonsPanModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PonsPanModel entity) {
        // The entity must be non-null; the result is true whenever an id is present.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into entities, as updateKeyAfterInsert does
        // with the key.
        return true;
    }
    
}
