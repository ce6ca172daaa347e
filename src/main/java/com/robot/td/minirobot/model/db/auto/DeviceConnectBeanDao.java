/*
 * Converts between DeviceConnectBean objects and DEVICE_CONNECT_BEAN rows. The ordinal of each
 * entry in Properties is the column order used in three places: createTable, the bind indexes
 * (ordinal plus one) and the cursor offsets in both readEntity methods. A column change must
 * therefore touch all of them. When an entity has no id, nothing is bound for it, SQLite assigns
 * the row id, and updateKeyAfterInsert writes that id back into the entity.
 */
package com.robot.td.minirobot.model.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.robot.td.minirobot.model.db.bean.DeviceConnectBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DeviceConnectBean (one robot connection session) to the DEVICE_CONNECT_BEAN table.
 */
public class DeviceConnectBeanDao extends AbstractDao<DeviceConnectBean, Long> {

    public static final String TABLENAME = "DEVICE_CONNECT_BEAN";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal matches the cursor offset read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceID = new Property(1, String.class, "deviceID", false, "DEVICE_ID");
        /**
         * The primitive long type goes with the NOT NULL columns in createTable; these times are
         * bound with bindLong and read with getLong, with no null check.
         */
        public final static Property StartConnectTime = new Property(2, long.class, "startConnectTime", false, "START_CONNECT_TIME");
        public final static Property EndConnectTime = new Property(3, long.class, "endConnectTime", false, "END_CONNECT_TIME");
    }

    public DeviceConnectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, which is why an id left unbound
        // gets a new value on insert.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DEVICE_CONNECT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ,\"DEVICE_ID\" TEXT,\"START_CONNECT_TIME\" INTEGER NOT NULL ,\"END_CONNECT_TIME\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceConnectBean entity) {
        // The statement is reused between entities; clearing first stops an earlier entity's id
        // from staying bound when this one has none.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindString(2, entity.getDeviceID());
        stmt.bindLong(3, entity.getStartConnectTime());
        stmt.bindLong(4, entity.getEndConnectTime());
    }

    /**
     * Same binding as the overload above, but for the platform statement type; the two overloads
     * must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceConnectBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindString(2, entity.getDeviceID());
        stmt.bindLong(3, entity.getStartConnectTime());
        stmt.bindLong(4, entity.getEndConnectTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DeviceConnectBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so column n of the table is read
        // at offset plus n.
        return new DeviceConnectBean(readKey(cursor, offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2), cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, DeviceConnectBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setDeviceID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartConnectTime(cursor.getLong(offset + 2));
        entity.setEndConnectTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceConnectBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceConnectBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DeviceConnectBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
