/*
 * Schema root for greenDAO at version 1. It registers the three DAO classes, creates their tables,
 * and hands out DaoSession objects built from the registered DAO configs. OpenHelper ties this to
 * an Android database file and creates the tables on first open.
 */
package com.robot.td.minirobot.model.db.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, tables already present are skipped instead of causing an error.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ModeBeanDao.createTable(db, ifNotExists);
        ShortcutBeanDao.createTable(db, ifNotExists);
        DeviceConnectBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ModeBeanDao.class);
        registerDaoClass(ShortcutBeanDao.class);
        registerDaoClass(DeviceConnectBeanDao.class);
    }

    /**
     * The Session scope caches entities by key, so loading the same row twice within one session
     * returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; keeps the data on upgrade. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Creates only tables that do not yet exist. Existing tables keep their columns and
            // rows as they are.
            createAllTables(db, true);
        }
    }
}
