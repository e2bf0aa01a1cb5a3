/*
 * Gives the inherited write methods the DAO for CustomDelayModel rows, keyed by Long, from the
 * shared session.
 */
package com.garnoren.sellevio.DataBase;

import com.garnoren.sellevio.Model.CustomDelayModel;

import org.greenrobot.greendao.AbstractDao;

public class CustomDelayModelDbManager extends GreenDaoBaseManager<CustomDelayModel, Long> {
    @Override
    public AbstractDao<CustomDelayModel, Long> getAbstractDao() {
        return daoSession.getCustomDelayModelDao();
    }
}
