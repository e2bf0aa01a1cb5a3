/*
 * Ties the generic GreenDaoBaseManager to PonsPanModel rows keyed by Long by supplying the
 * session's PonsPanModelDao.
 */
package com.garnoren.sellevio.DataBase;

import com.garnoren.sellevio.Model.PonsPanModel;

import org.greenrobot.greendao.AbstractDao;

public class PonsPanModelDbManager extends GreenDaoBaseManager<PonsPanModel, Long> {
    @Override
    public AbstractDao<PonsPanModel, Long> getAbstractDao() {
        return daoSession.getPonsPanModelDao();
    }
}
