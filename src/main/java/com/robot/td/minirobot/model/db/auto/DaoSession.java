/*
 * Builds one DAO per entity type (modes, shortcuts and device connections) for a single database
 * and exposes each through a getter. Each DAO gets a clone of its config from the shared map, and
 * the identity scope is set on that copy, so the map's own configs stay unchanged for the next
 * session built from them. Registering each DAO under its entity class lets the inherited generic
 * session methods find the right DAO.
 */
package com.robot.td.minirobot.model.db.auto;

import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final ModeBeanDao modeBeanDao;
    private final ShortcutBeanDao shortcutBeanDao;
    private final DeviceConnectBeanDao deviceConnectBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Map.get returns null when the map has no config for a DAO class, so every one of the
        // three DAO classes must be present or construction fails here.
        DaoConfig modeConfig = daoConfigMap.get(ModeBeanDao.class).clone();
        modeConfig.initIdentityScope(type);
        DaoConfig shortcutConfig = daoConfigMap.get(ShortcutBeanDao.class).clone();
        shortcutConfig.initIdentityScope(type);
        DaoConfig deviceConfig = daoConfigMap.get(DeviceConnectBeanDao.class).clone();
        deviceConfig.initIdentityScope(type);
        modeBeanDao = new ModeBeanDao(modeConfig, this);
        shortcutBeanDao = new ShortcutBeanDao(shortcutConfig, this);
        deviceConnectBeanDao = new DeviceConnectBeanDao(deviceConfig, this);
        registerDao(ModeBean.class, modeBeanDao);
        registerDao(ShortcutBean.class, shortcutBeanDao);
        registerDao(DeviceConnectBean.class, deviceConnectBeanDao);
    }

    public ModeBeanDao getModeBeanDao() {
        return modeBeanDao;
    }

    public ShortcutBeanDao getShortcutBeanDao() {
        return shortcutBeanDao;
    }

    public DeviceConnectBeanDao getDeviceConnectBeanDao() {
        return deviceConnectBeanDao;
    }
}
