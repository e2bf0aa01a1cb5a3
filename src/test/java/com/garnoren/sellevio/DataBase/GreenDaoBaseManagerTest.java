/*
 * Checks the greenDAO layer against Robolectric's SQLite: the first test inserts, updates and
 * replaces a SmartDelayModel row through SmartDelayModelDbManager, and the second builds an older
 * SMART_DELAY_MODEL table by hand and runs DBOpenHelper.onUpgrade on it. Rows are read back from
 * the database rather than from the DAO's cache, so each assertion reflects what was written.
 */
package com.garnoren.sellevio.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.garnoren.sellevio.Model.SmartDelayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoBaseManagerTest {

    private static List<SmartDelayModel> readBack(SmartDelayModelDbManager manager) {
        // detachAll empties the DAO's identity scope, so the query builds new entities from the
        // stored rows instead of returning the cached object.
        manager.getAbstractDao().detachAll();
        return manager.getAbstractDao().queryBuilder().where(SmartDelayModelDao.Properties.Id.isNotNull()).list();
    }

    @Test
    public void insertUpdateAndReplaceARowOfTheAppsDatabase() {
        SmartDelayModelDbManager manager = new SmartDelayModelDbManager();
        // A null id makes insert assign one and set it on the model.
        SmartDelayModel model = new SmartDelayModel(null, 1, "", 0, 0.0, 0, "1", "1", false, "1", 50, 0, 0, 0);
        manager.insert(model);
        assertNotNull(model.getId());

        model.setPcs(240);
        model.setIntervalTime("5");
        manager.update(model);
        List<SmartDelayModel> rows = readBack(manager);
        assertEquals(1, rows.size());
        assertEquals(240, rows.get(0).getPcs());
        assertEquals("5", rows.get(0).getIntervalTime());

        // Reuses the same id, so insertOrReplace overwrites the row and the count stays 1.
        manager.insertOrReplace(new SmartDelayModel(model.getId(), 1, "", 300, 12.5, 60, "2", "1", true, "3", 40, 1, 2, 3));
        rows = readBack(manager);
        assertEquals(1, rows.size());
        assertEquals(300, rows.get(0).getPcs());
        assertEquals(true, rows.get(0).getNoiseExposureStatus());
    }

    @Test
    public void upgradeKeepsTheRowsOfAnOlderTable() {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE \"SMART_DELAY_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"TYPE\" INTEGER NOT NULL, \"PCS\" INTEGER NOT NULL, \"INTERVAL_TIME\" TEXT)");
        db.execSQL("INSERT INTO \"SMART_DELAY_MODEL\" (\"TYPE\", \"PCS\", \"INTERVAL_TIME\") VALUES (?, ?, ?)", new Object[]{1, 120, "4"});

        // Upgrades from schema 1 to the current version; the old row keeps its values, while a
        // column the old table lacked, such as speed, reads as 0.
        new DBOpenHelper(RuntimeEnvironment.getApplication(), null, null, DaoMaster.SCHEMA_VERSION).onUpgrade(db, 1, DaoMaster.SCHEMA_VERSION);

        DaoSession session = new DaoMaster(db).newSession();
        List<SmartDelayModel> rows = session.getSmartDelayModelDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(120, rows.get(0).getPcs());
        assertEquals("4", rows.get(0).getIntervalTime());
        assertEquals(0, rows.get(0).getSpeed());
        // Counting works only if the upgrade created the CustomDelayModel table, and it starts
        // empty.
        assertEquals(0, session.getCustomDelayModelDao().count());
        db.close();
    }
}
