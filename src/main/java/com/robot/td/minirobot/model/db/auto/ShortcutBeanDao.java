/*
 * Maps ShortcutBean objects to rows of the SHORTCUT_BEAN SQLite table for greenDAO, whose
 * AbstractDao base class drives these overrides. createTable and dropTable manage the schema,
 * bindValues copies entity fields into insert or update statement parameters, and the readEntity
 * overloads copy cursor columns back into entities. The Long id in the "_id" column is the key:
 * readKey, getKey and hasKey read it, and updateKeyAfterInsert fills it in after an insert. Column
 * order must agree in four places: Property ordinals, the CREATE TABLE list, bind indexes (ordinal
 * + 1) and cursor positions (offset + ordinal). Booleans are stored as INTEGER 0/1, and a null
 * field is stored as SQL NULL.
 */
package com.robot.td.minirobot.model.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.robot.td.minirobot.model.db.bean.ShortcutBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Typed on ShortcutBean with a Long key, so every key method here returns or accepts the boxed id
 * and may see null before a row is inserted.
 */
public class ShortcutBeanDao extends AbstractDao<ShortcutBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which repeat it as a
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "SHORTCUT_BEAN";

    /**
     * Properties of entity ShortcutBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as key, and it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, Integer.class, "icon", false, "ICON");
        /**
         * Boolean properties have INTEGER columns; bindValues writes them as 1 or 0 and readEntity
         * turns any nonzero value back into true.
         */
        public final static Property TotalSwitch = new Property(3, Boolean.class, "totalSwitch", false, "TOTAL_SWITCH");
        /**
         * The four numbered groups of gear, orient, duration and switch take four ordinals each,
         * so group n starts at ordinal 4n: group 1 at 4, group 2 at 8, group 3 at 12, group 4 at
         * 16.
         */
        public final static Property InterGear1 = new Property(4, Integer.class, "interGear1", false, "INTER_GEAR1");
        public final static Property InterOrient1 = new Property(5, Boolean.class, "interOrient1", false, "INTER_ORIENT1");
        public final static Property Duration1 = new Property(6, Integer.class, "duration1", false, "DURATION1");
        public final static Property InterSwitch1 = new Property(7, Boolean.class, "interSwitch1", false, "INTER_SWITCH1");
        public final static Property InterGear2 = new Property(8, Integer.class, "interGear2", false, "INTER_GEAR2");
        public final static Property InterOrient2 = new Property(9, Boolean.class, "interOrient2", false, "INTER_ORIENT2");
        public final static Property Duration2 = new Property(10, Integer.class, "duration2", false, "DURATION2");
        public final static Property InterSwitch2 = new Property(11, Boolean.class, "interSwitch2", false, "INTER_SWITCH2");
        public final static Property InterGear3 = new Property(12, Integer.class, "interGear3", false, "INTER_GEAR3");
        public final static Property InterOrient3 = new Property(13, Boolean.class, "interOrient3", false, "INTER_ORIENT3");
        public final static Property Duration3 = new Property(14, Integer.class, "duration3", false, "DURATION3");
        public final static Property InterSwitch3 = new Property(15, Boolean.class, "interSwitch3", false, "INTER_SWITCH3");
        public final static Property InterGear4 = new Property(16, Integer.class, "interGear4", false, "INTER_GEAR4");
        public final static Property InterOrient4 = new Property(17, Boolean.class, "interOrient4", false, "INTER_ORIENT4");
        public final static Property Duration4 = new Property(18, Integer.class, "duration4", false, "DURATION4");
        public final static Property InterSwitch4 = new Property(19, Boolean.class, "interSwitch4", false, "INTER_SWITCH4");
    }


    /**
     * The config carries the table and column metadata and prepared statements the base class
     * uses; the session is passed on unchanged.
     */
    public ShortcutBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so calling this on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id gets one
        // assigned. No other column has a NOT NULL constraint, which is why every field may be
        // bound or read as null.
        db.execSQL("CREATE TABLE " + constraint + "\"SHORTCUT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" INTEGER," + // 2: icon
                "\"TOTAL_SWITCH\" INTEGER," + // 3: totalSwitch
                "\"INTER_GEAR1\" INTEGER," + // 4: interGear1
                "\"INTER_ORIENT1\" INTEGER," + // 5: interOrient1
                "\"DURATION1\" INTEGER," + // 6: duration1
                "\"INTER_SWITCH1\" INTEGER," + // 7: interSwitch1
                "\"INTER_GEAR2\" INTEGER," + // 8: interGear2
                "\"INTER_ORIENT2\" INTEGER," + // 9: interOrient2
                "\"DURATION2\" INTEGER," + // 10: duration2
                "\"INTER_SWITCH2\" INTEGER," + // 11: interSwitch2
                "\"INTER_GEAR3\" INTEGER," + // 12: interGear3
                "\"INTER_ORIENT3\" INTEGER," + // 13: interOrient3
                "\"DURATION3\" INTEGER," + // 14: duration3
                "\"INTER_SWITCH3\" INTEGER," + // 15: interSwitch3
                "\"INTER_GEAR4\" INTEGER," + // 16: interGear4
                "\"INTER_ORIENT4\" INTEGER," + // 17: interOrient4
                "\"DURATION4\" INTEGER," + // 18: duration4
                "\"INTER_SWITCH4\" INTEGER);"); // 19: interSwitch4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of silently
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHORTCUT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ShortcutBean entity) {
        // Prepared statements are reused across entities, and clearing first resets every
        // parameter to NULL; without it, a field skipped below for being null would keep the
        // previous entity's value.
        stmt.clearBindings();

        // SQLite parameters are 1-based, so each bind index is the property ordinal plus one: id
        // at ordinal 0 binds to 1, interSwitch4 at ordinal 19 binds to 20.
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer icon = entity.getIcon();
        if (icon != null) {
            // Integer fields are unboxed and widened to long, because SQLite binds integers only
            // as 64-bit values.
            stmt.bindLong(3, icon);
        }
 
        Boolean totalSwitch = entity.getTotalSwitch();
        if (totalSwitch != null) {
            // Booleans become 1L for true and 0L for false, matching the getShort(...) != 0
            // decoding in readEntity.
            stmt.bindLong(4, totalSwitch ? 1L: 0L);
        }
 
        Integer interGear1 = entity.getInterGear1();
        if (interGear1 != null) {
            stmt.bindLong(5, interGear1);
        }
 
        Boolean interOrient1 = entity.getInterOrient1();
        if (interOrient1 != null) {
            stmt.bindLong(6, interOrient1 ? 1L: 0L);
        }
 
        Integer duration1 = entity.getDuration1();
        if (duration1 != null) {
            stmt.bindLong(7, duration1);
        }
 
        Boolean interSwitch1 = entity.getInterSwitch1();
        if (interSwitch1 != null) {
            stmt.bindLong(8, interSwitch1 ? 1L: 0L);
        }
 
        Integer interGear2 = entity.getInterGear2();
        if (interGear2 != null) {
            stmt.bindLong(9, interGear2);
        }
 
        Boolean interOrient2 = entity.getInterOrient2();
        if (interOrient2 != null) {
            stmt.bindLong(10, interOrient2 ? 1L: 0L);
        }
 
        Integer duration2 = entity.getDuration2();
        if (duration2 != null) {
            stmt.bindLong(11, duration2);
        }
 
        Boolean interSwitch2 = entity.getInterSwitch2();
        if (interSwitch2 != null) {
            stmt.bindLong(12, interSwitch2 ? 1L: 0L);
        }
 
        Integer interGear3 = entity.getInterGear3();
        if (interGear3 != null) {
            stmt.bindLong(13, interGear3);
        }
 
        Boolean interOrient3 = entity.getInterOrient3();
        if (interOrient3 != null) {
            stmt.bindLong(14, interOrient3 ? 1L: 0L);
        }
 
        Integer duration3 = entity.getDuration3();
        if (duration3 != null) {
            stmt.bindLong(15, duration3);
        }
 
        Boolean interSwitch3 = entity.getInterSwitch3();
        if (interSwitch3 != null) {
            stmt.bindLong(16, interSwitch3 ? 1L: 0L);
        }
 
        Integer interGear4 = entity.getInterGear4();
        if (interGear4 != null) {
            stmt.bindLong(17, interGear4);
        }
 
        Boolean interOrient4 = entity.getInterOrient4();
        if (interOrient4 != null) {
            stmt.bindLong(18, interOrient4 ? 1L: 0L);
        }
 
        Integer duration4 = entity.getDuration4();
        if (duration4 != null) {
            stmt.bindLong(19, duration4);
        }
 
        Boolean interSwitch4 = entity.getInterSwitch4();
        if (interSwitch4 != null) {
            stmt.bindLong(20, interSwitch4 ? 1L: 0L);
        }
    }

    /**
     * Same binding as the overload above, but for Android's own SQLiteStatement; both overloads
     * must change together when a column is added, removed or reordered.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ShortcutBean entity) {
        // Clears leftovers from the previous entity, for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer icon = entity.getIcon();
        if (icon != null) {
            stmt.bindLong(3, icon);
        }
 
        Boolean totalSwitch = entity.getTotalSwitch();
        if (totalSwitch != null) {
            stmt.bindLong(4, totalSwitch ? 1L: 0L);
        }
 
        Integer interGear1 = entity.getInterGear1();
        if (interGear1 != null) {
            stmt.bindLong(5, interGear1);
        }
 
        Boolean interOrient1 = entity.getInterOrient1();
        if (interOrient1 != null) {
            stmt.bindLong(6, interOrient1 ? 1L: 0L);
        }
 
        Integer duration1 = entity.getDuration1();
        if (duration1 != null) {
            stmt.bindLong(7, duration1);
        }
 
        Boolean interSwitch1 = entity.getInterSwitch1();
        if (interSwitch1 != null) {
            stmt.bindLong(8, interSwitch1 ? 1L: 0L);
        }
 
        Integer interGear2 = entity.getInterGear2();
        if (interGear2 != null) {
            stmt.bindLong(9, interGear2);
        }
 
        Boolean interOrient2 = entity.getInterOrient2();
        if (interOrient2 != null) {
            stmt.bindLong(10, interOrient2 ? 1L: 0L);
        }
 
        Integer duration2 = entity.getDuration2();
        if (duration2 != null) {
            stmt.bindLong(11, duration2);
        }
 
        Boolean interSwitch2 = entity.getInterSwitch2();
        if (interSwitch2 != null) {
            stmt.bindLong(12, interSwitch2 ? 1L: 0L);
        }
 
        Integer interGear3 = entity.getInterGear3();
        if (interGear3 != null) {
            stmt.bindLong(13, interGear3);
        }
 
        Boolean interOrient3 = entity.getInterOrient3();
        if (interOrient3 != null) {
            stmt.bindLong(14, interOrient3 ? 1L: 0L);
        }
 
        Integer duration3 = entity.getDuration3();
        if (duration3 != null) {
            stmt.bindLong(15, duration3);
        }
 
        Boolean interSwitch3 = entity.getInterSwitch3();
        if (interSwitch3 != null) {
            stmt.bindLong(16, interSwitch3 ? 1L: 0L);
        }
 
        Integer interGear4 = entity.getInterGear4();
        if (interGear4 != null) {
            stmt.bindLong(17, interGear4);
        }
 
        Boolean interOrient4 = entity.getInterOrient4();
        if (interOrient4 != null) {
            stmt.bindLong(18, interOrient4 ? 1L: 0L);
        }
 
        Integer duration4 = entity.getDuration4();
        if (duration4 != null) {
            stmt.bindLong(19, duration4);
        }
 
        Boolean interSwitch4 = entity.getInterSwitch4();
        if (interSwitch4 != null) {
            stmt.bindLong(20, interSwitch4 ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, and the id sits at
        // offset + 0; a NULL id returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShortcutBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ShortcutBean's constructor parameter order, which must match the
        // ordinals: cursor position offset + k feeds the parameter for ordinal k.
        ShortcutBean entity = new ShortcutBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // totalSwitch
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // interGear1
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // interOrient1
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration1
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // interSwitch1
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // interGear2
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // interOrient2
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // duration2
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // interSwitch2
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // interGear3
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // interOrient3
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // duration3
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // interSwitch3
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // interGear4
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // interOrient4
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // duration4
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // interSwitch4
        );
        // A fresh instance is built per row; the overload below fills an existing instance
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShortcutBean entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping and NULL
        // handling as the constructor-based overload above, so the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Decodes like the constructor path: nonzero means true, and NULL leaves the field null.
        entity.setTotalSwitch(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setInterGear1(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInterOrient1(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDuration1(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setInterSwitch1(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setInterGear2(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInterOrient2(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDuration2(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setInterSwitch2(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setInterGear3(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setInterOrient3(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setDuration3(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setInterSwitch3(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setInterGear4(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setInterOrient4(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setDuration4(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setInterSwitch4(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ShortcutBean entity, long rowId) {
        // rowId is the new row's rowid, which equals "_id" because of the INTEGER PRIMARY KEY
        // alias. For example, an entity inserted with a null id and given rowId 5 leaves here with
        // getId() returning 5, so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShortcutBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShortcutBean entity) {
        // Returns true only once the entity has an id, whether set by the caller or by
        // updateKeyAfterInsert; the entity itself is dereferenced without a null check.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true declares that stored ShortcutBean rows may be changed through this DAO's
        // update operations.
        return true;
    }
    
}
