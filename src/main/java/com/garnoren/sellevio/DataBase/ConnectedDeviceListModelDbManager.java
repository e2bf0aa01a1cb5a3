/*
 * Gives the inherited insert, replace, update and delete methods the DAO for
 * ConnectedDeviceListModel rows, keyed by Long.
 */
package com.garnoren.sellevio.DataBase;

import com.garnoren.sellevio.Model.ConnectedDeviceListModel;

import org.greenrobot.greendao.AbstractDao;

public class ConnectedDeviceListModelDbManager extends GreenDaoBaseManager<ConnectedDeviceListModel, Long> {
    @Override
    public AbstractDao<ConnectedDeviceListModel, Long> getAbstractDao() {
        // daoSession stays null until initOpenHelper has run.
        return daoSession.getConnectedDeviceListModelDao();
    }
}
