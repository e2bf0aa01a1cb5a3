package com.garnoren.sellevio.DataBase;

import android.content.Context;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the table managers. initOpenHelper opens the database once for the whole app (the
 * Application calls it); every manager then works on the one shared session.
 */
public abstract class GreenDaoBaseManager<T, K> {
    private static final String DB_NAME = "sellevio.db";

    protected static DaoSession daoSession;

    public static void initOpenHelper(Context context) {
        DBOpenHelper openHelper = new DBOpenHelper(context, DB_NAME, null, DaoMaster.SCHEMA_VERSION);
        daoSession = new DaoMaster(openHelper.getWritableDatabase()).newSession();
    }

    public abstract AbstractDao<T, K> getAbstractDao();

    /**
     * Writes a new row; the DAO sets the generated id on the entity.
     */
    public void insert(T entity) {
        getAbstractDao().insert(entity);
    }

    /**
     * Replaces the row with the entity's id, or writes a new one.
     */
    public void insertOrReplace(T entity) {
        getAbstractDao().insertOrReplace(entity);
    }

    public void update(T entity) {
        getAbstractDao().update(entity);
    }

    public void delete(T entity) {
        getAbstractDao().delete(entity);
    }
}
