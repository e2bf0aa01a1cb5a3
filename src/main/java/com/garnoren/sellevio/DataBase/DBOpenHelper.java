/*
 * Opens the app's SQLite database for greenDAO. A new database gets every DAO table created, and a
 * version change is handed to a migration helper.
 */
package com.garnoren.sellevio.DataBase;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;

public class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler
            errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passing false means the tables are created without IF NOT EXISTS. SQLiteOpenHelper only
        // calls onCreate for a database that has no version yet.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Neither version number is passed on. A ClassCastException is printed and swallowed,
            // so SQLiteOpenHelper still records newVersion, while any other exception ends the
            // open.
            new DBMigrationHelper().onUpgrade(db);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
