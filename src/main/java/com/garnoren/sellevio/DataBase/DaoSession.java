/*
 * Holds one greenDAO session over an open database, with one DAO for each of the five stored
 * entity types. The constructor clones each DAO's shared config, gives the clone an identity scope
 * of the requested type, builds the DAO on it and registers it under its entity class. After that,
 * the getters and the session's generic entity methods reach the same DAO instances.
 */
package com.garnoren.sellevio.DataBase;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.garnoren.sellevio.Model.ConnectedDeviceListModel;
import com.garnoren.sellevio.Model.CustomDelayModel;
import com.garnoren.sellevio.Model.PointListModel;
import com.garnoren.sellevio.Model.PonsPanModel;
import com.garnoren.sellevio.Model.SmartDelayModel;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the configs from the map, so this session's identity scope is not
     * shared with any other session built from the same map.
     */
    private final DaoConfig connectedDeviceListModelDaoConfig;
    private final DaoConfig customDelayModelDaoConfig;
    private final DaoConfig pointListModelDaoConfig;
    private final DaoConfig ponsPanModelDaoConfig;
    private final DaoConfig smartDelayModelDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of this
     * session shares these DAO objects.
     */
    private final ConnectedDeviceListModelDao connectedDeviceListModelDao;
    private final CustomDelayModelDao customDelayModelDao;
    private final PointListModelDao pointListModelDao;
    private final PonsPanModelDao ponsPanModelDao;
    private final SmartDelayModelDao smartDelayModelDao;

    /**
     * The map must hold a config for each of the five DAO classes, or the clone call on the
     * missing entry throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first, then calling initIdentityScope on the clone, gives the DAO an identity
        // scope of the given type (Session caches loaded entities by key; None caches nothing).
        connectedDeviceListModelDaoConfig = daoConfigMap.get(ConnectedDeviceListModelDao.class).clone();
        connectedDeviceListModelDaoConfig.initIdentityScope(type);

        customDelayModelDaoConfig = daoConfigMap.get(CustomDelayModelDao.class).clone();
        customDelayModelDaoConfig.initIdentityScope(type);

        pointListModelDaoConfig = daoConfigMap.get(PointListModelDao.class).clone();
        pointListModelDaoConfig.initIdentityScope(type);

        ponsPanModelDaoConfig = daoConfigMap.get(PonsPanModelDao.class).clone();
        ponsPanModelDaoConfig.initIdentityScope(type);

        smartDelayModelDaoConfig = daoConfigMap.get(SmartDelayModelDao.class).clone();
        smartDelayModelDaoConfig.initIdentityScope(type);

        // The configs are set up before the DAOs because each DAO is built on its config and on
        // this session.
        connectedDeviceListModelDao = new ConnectedDeviceListModelDao(connectedDeviceListModelDaoConfig, this);
        customDelayModelDao = new CustomDelayModelDao(customDelayModelDaoConfig, this);
        pointListModelDao = new PointListModelDao(pointListModelDaoConfig, this);
        ponsPanModelDao = new PonsPanModelDao(ponsPanModelDaoConfig, this);
        smartDelayModelDao = new SmartDelayModelDao(smartDelayModelDaoConfig, this);

        // Registering ties each entity class to its DAO, so the inherited insert, update, delete
        // and load calls that take a bare entity find the right table.
        registerDao(ConnectedDeviceListModel.class, connectedDeviceListModelDao);
        registerDao(CustomDelayModel.class, customDelayModelDao);
        registerDao(PointListModel.class, pointListModelDao);
        registerDao(PonsPanModel.class, ponsPanModelDao);
        registerDao(SmartDelayModel.class, smartDelayModelDao);
    }

    /**
     * Returns the same instance on every call; the other getters below work the same way.
     */
    public ConnectedDeviceListModelDao getConnectedDeviceListModelDao() {
        return connectedDeviceListModelDao;
    }

    public CustomDelayModelDao getCustomDelayModelDao() {
        return customDelayModelDao;
    }

    public PointListModelDao getPointListModelDao() {
        return pointListModelDao;
    }

    public PonsPanModelDao getPonsPanModelDao() {
        return ponsPanModelDao;
    }

    public SmartDelayModelDao getSmartDelayModelDao() {
        return smartDelayModelDao;
    }

}
