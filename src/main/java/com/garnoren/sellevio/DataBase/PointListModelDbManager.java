/*
 * Ties the generic GreenDaoBaseManager to PointListModel rows keyed by Long by handing it the
 * session's PointListModelDao.
 */
package com.garnoren.sellevio.DataBase;

import com.garnoren.sellevio.Model.PointListModel;

import org.greenrobot.greendao.AbstractDao;

public class PointListModelDbManager extends GreenDaoBaseManager<PointListModel, Long> {
    @Override
    public AbstractDao<PointListModel, Long> getAbstractDao() {
        return daoSession.getPointListModelDao();
    }
}
