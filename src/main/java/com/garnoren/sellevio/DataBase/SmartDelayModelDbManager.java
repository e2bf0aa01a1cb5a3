/*
 * Binds the generic GreenDaoBaseManager to SmartDelayModel rows keyed by Long by returning the
 * session's SmartDelayModelDao.
 */
package com.garnoren.sellevio.DataBase;

import com.garnoren.sellevio.Model.SmartDelayModel;

import org.greenrobot.greendao.AbstractDao;

public class SmartDelayModelDbManager extends GreenDaoBaseManager<SmartDelayModel, Long> {
    @Override
    public AbstractDao<SmartDelayModel, Long> getAbstractDao() {
        return daoSession.getSmartDelayModelDao();
    }
}
