/*
 * Static greenDAO helpers over one lazily opened session on robot.db. Each method gets that
 * session through getDaoSession and works on one of three DAOs. Mode and shortcut rows are looked
 * up and deleted by name. Saves use insertOrReplace, so a row with an existing key is overwritten.
 */
package com.robot.td.minirobot.model.db;

import com.robot.td.minirobot.model.db.auto.DaoMaster;
import com.robot.td.minirobot.model.db.auto.DaoSession;
import com.robot.td.minirobot.model.db.auto.ModeBeanDao;
import com.robot.td.minirobot.model.db.auto.ShortcutBeanDao;
import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;
import com.robot.td.minirobot.model.db.bean.ModeBean;
import com.robot.td.minirobot.model.db.bean.ShortcutBean;
import com.robot.td.minirobot.utils.Utils;

import java.util.List;

/**
 * greenDAO access to the saved control modes, their shortcuts and the robot connection log.
 */
public class DBUtils3_0 {

    public static DaoSession daoSession;

    /**
     * Synchronized so that two threads cannot each open the database and build separate sessions.
     * The single session and its entity cache then last for the whole process.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(Utils.getContext(), "robot.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static ModeBean findModeByName(String name) {
        List<ModeBean> list = getDaoSession().getModeBeanDao().queryBuilder()
                .where(ModeBeanDao.Properties.Name.eq(name)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<ModeBean> loadAllModes() {
        return getDaoSession().getModeBeanDao().loadAll();
    }

    public static void updateMode(ModeBean mode) {
        getDaoSession().getModeBeanDao().insertOrReplace(mode);
    }

    /**
     * A query delete bypasses the session's identity scope. detachAll drops the cached entities
     * that could otherwise still be handed out after the delete.
     */
    public static void deleteModeByName(String name) {
        getDaoSession().getModeBeanDao().queryBuilder()
                .where(ModeBeanDao.Properties.Name.eq(name)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDaoSession().getModeBeanDao().detachAll();
    }

    public static List<ShortcutBean> findShortcutsByName(String name) {
        return getDaoSession().getShortcutBeanDao().queryBuilder()
                .where(ShortcutBeanDao.Properties.Name.eq(name)).list();
    }

    public static void updateShortcuts(List<ShortcutBean> shortcuts) {
        getDaoSession().getShortcutBeanDao().insertOrReplaceInTx(shortcuts);
    }

    public static void deleteShortcutsByName(String name) {
        getDaoSession().getShortcutBeanDao().queryBuilder()
                .where(ShortcutBeanDao.Properties.Name.eq(name)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDaoSession().getShortcutBeanDao().detachAll();
    }

    /**
     * insert adds a new row and update changes a row by its key. saveDeviceConnect uses
     * insertOrReplace to cover either case.
     */
    public static void insert(DeviceConnectBean bean) {
        getDaoSession().getDeviceConnectBeanDao().insert(bean);
    }

    public static void update(DeviceConnectBean bean) {
        getDaoSession().getDeviceConnectBeanDao().update(bean);
    }

    public static void saveDeviceConnect(DeviceConnectBean bean) {
        getDaoSession().getDeviceConnectBeanDao().insertOrReplace(bean);
    }
}
