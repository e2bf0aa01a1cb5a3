/*
 * onUpgrade makes three passes over the DAO list: it renames each existing table to its _TEMP
 * name, creates all tables, then copies each renamed table's rows and drops it. All renaming must
 * finish before createAllTables, because with ifNotExists true that call skips any table still
 * present under its old name. Work runs on the SQLiteDatabase passed in, and no transaction is
 * opened here.
 */
package com.garnoren.sellevio.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Brings the tables to the current schema and keeps their rows: each existing table is renamed,
 * the tables are created anew, and the columns both versions share are copied back. A column the
 * old table lacks gets 0 if it is NOT NULL, otherwise NULL.
 */
public class DBMigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";

    public void onUpgrade(SQLiteDatabase db) {
        Database database = new StandardDatabase(db);
        // A session is made only to get one DAO per table, with the table's name and properties.
        List<AbstractDao<?, ?>> daos = new ArrayList<>(new DaoMaster(database).newSession().getAllDaos());
        for (AbstractDao<?, ?> dao : daos) {
            if (tableExists(db, dao.getTablename())) {
                // For example, CUSTOM_DELAY_MODEL becomes CUSTOM_DELAY_MODEL_TEMP.
                db.execSQL("ALTER TABLE \"" + dao.getTablename() + "\" RENAME TO \"" + dao.getTablename() + TEMP_SUFFIX + "\"");
            }
        }
        DaoMaster.createAllTables(database, true);
        for (AbstractDao<?, ?> dao : daos) {
            String tempTable = dao.getTablename() + TEMP_SUFFIX;
            // A table that did not exist before has no _TEMP copy and stays new and empty.
            if (!tableExists(db, tempTable)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, tempTable);
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Only the new properties are walked, so a column found only in the old table is lost
            // when the copy is dropped.
            for (Property property : dao.getProperties()) {
                String value;
                // Example: if the old table has _id and TYPE but not MODEL_TYPE (an int), the
                // statement becomes INSERT INTO "CUSTOM_DELAY_MODEL" ("_id","TYPE","MODEL_TYPE")
                // SELECT "_id","TYPE",0 FROM "CUSTOM_DELAY_MODEL_TEMP".
                if (oldColumns.contains(property.columnName)) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    value = "0";
                } else {
                    // Leaving the column out of the INSERT is what makes it NULL.
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(",");
                    values.append(",");
                }
                columns.append("\"").append(property.columnName).append("\"");
                values.append(value);
            }
            db.execSQL("INSERT INTO \"" + dao.getTablename() + "\" (" + columns + ") SELECT " + values + " FROM \"" + tempTable + "\"");
            // The copy is dropped only after its rows have been inserted.
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            // moveToFirst returns true only when sqlite_master has a matching row.
            return cursor.moveToFirst();
        }
    }

    private List<String> getColumns(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}
