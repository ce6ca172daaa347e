/*
 * Maps ModeBean objects to rows of the SQLite table MODE_BEAN for greenDAO's AbstractDao, which
 * calls the overridden hooks here. createTable and dropTable manage the schema. The two bindValues
 * methods write an entity's 34 fields into a prepared statement. The two readEntity methods and
 * readKey turn a cursor row back into an entity or its key. Every one of these depends on the same
 * fixed column layout, and each index in it must agree across all methods. Booleans are stored as
 * 0/1 integers, and null fields become SQL NULL. After an insert, updateKeyAfterInsert writes the
 * new row id into the entity, so getKey and hasKey then see it.
 */
package com.robot.td.minirobot.model.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.robot.td.minirobot.model.db.bean.ModeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODE_BEAN".
*/
public class ModeBeanDao extends AbstractDao<ModeBean, Long> {

    /**
     * createTable and dropTable spell out "MODE_BEAN" as literals rather than using this constant,
     * so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "MODE_BEAN";

    /**
     * Properties of entity ModeBean.
    */
    public static class Properties {
        /**
         * Each Property's ordinal (first argument) is the column's position in createTable, its
         * position in the cursor relative to offset, and one less than its bind index in both bindValues.
         * Only Id is flagged as the primary key, and it maps to the "_id" column. Inserting a
         * column anywhere but the end shifts every later ordinal, bind index and cursor index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name is nullable: a null name is left unbound and stored as NULL, and it reads back as
         * null rather than an empty string.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Icon is an Integer kept in an INTEGER column. It is widened to long when bound and read
         * back with getInt, so any value stored through this DAO round-trips unchanged.
         */
        public final static Property Icon = new Property(2, Integer.class, "icon", false, "ICON");
        public final static Property IconStr = new Property(3, String.class, "iconStr", false, "ICON_STR");
        /**
         * Program and HorizontalProgram are plain TEXT columns. The DAO stores whatever string the
         * entity holds and neither parses nor checks it.
         */
        public final static Property Program = new Property(4, String.class, "program", false, "PROGRAM");
        public final static Property HorizontalProgram = new Property(5, String.class, "horizontalProgram", false, "HORIZONTAL_PROGRAM");
        /**
         * LeftIcon and RightIcon follow the same Integer-to-INTEGER mapping as Icon, at ordinals 6
         * and 7 (bind indices 7 and 8).
         */
        public final static Property LeftIcon = new Property(6, Integer.class, "leftIcon", false, "LEFT_ICON");
        public final static Property RightIcon = new Property(7, Integer.class, "rightIcon", false, "RIGHT_ICON");
        /**
         * Ordinals 8 to 19 repeat one pattern four times: a String mode, a String orient and a
         * Boolean switch. The triple numbered k starts at ordinal 8 + 3 * (k - 1), so triple 3
         * starts at 14.
         */
        public final static Property InterMode1 = new Property(8, String.class, "interMode1", false, "INTER_MODE1");
        public final static Property InterOrient1 = new Property(9, String.class, "interOrient1", false, "INTER_ORIENT1");
        /**
         * InterSwitch1 is a Boolean stored in an INTEGER column as 1 or 0. On reading, any nonzero
         * value becomes true, so a row written outside this DAO with 2 also loads as true.
         */
        public final static Property InterSwitch1 = new Property(10, Boolean.class, "interSwitch1", false, "INTER_SWITCH1");
        public final static Property InterMode2 = new Property(11, String.class, "interMode2", false, "INTER_MODE2");
        public final static Property InterOrient2 = new Property(12, String.class, "interOrient2", false, "INTER_ORIENT2");
        public final static Property InterSwitch2 = new Property(13, Boolean.class, "interSwitch2", false, "INTER_SWITCH2");
        public final static Property InterMode3 = new Property(14, String.class, "interMode3", false, "INTER_MODE3");
        public final static Property InterOrient3 = new Property(15, String.class, "interOrient3", false, "INTER_ORIENT3");
        public final static Property InterSwitch3 = new Property(16, Boolean.class, "interSwitch3", false, "INTER_SWITCH3");
        public final static Property InterMode4 = new Property(17, String.class, "interMode4", false, "INTER_MODE4");
        public final static Property InterOrient4 = new Property(18, String.class, "interOrient4", false, "INTER_ORIENT4");
        public final static Property InterSwitch4 = new Property(19, Boolean.class, "interSwitch4", false, "INTER_SWITCH4");
        /**
         * TotalSwitch sits at ordinal 20, right after the fourth left triple and before the
         * right-side fields begin.
         */
        public final static Property TotalSwitch = new Property(20, Boolean.class, "totalSwitch", false, "TOTAL_SWITCH");
        /**
         * Ordinals 21 to 33 mirror ordinals 8 to 20 shifted by 13. For example, InterSwitch1 at 10
         * pairs with InterSwitchRight1 at 23, and TotalSwitch at 20 pairs with TotalSwitchRight at
         * 33.
         */
        public final static Property InterModeRight1 = new Property(21, String.class, "interModeRight1", false, "INTER_MODE_RIGHT1");
        public final static Property InterOrientRight1 = new Property(22, String.class, "interOrientRight1", false, "INTER_ORIENT_RIGHT1");
        public final static Property InterSwitchRight1 = new Property(23, Boolean.class, "interSwitchRight1", false, "INTER_SWITCH_RIGHT1");
        public final static Property InterModeRight2 = new Property(24, String.class, "interModeRight2", false, "INTER_MODE_RIGHT2");
        public final static Property InterOrientRight2 = new Property(25, String.class, "interOrientRight2", false, "INTER_ORIENT_RIGHT2");
        public final static Property InterSwitchRight2 = new Property(26, Boolean.class, "interSwitchRight2", false, "INTER_SWITCH_RIGHT2");
        public final static Property InterModeRight3 = new Property(27, String.class, "interModeRight3", false, "INTER_MODE_RIGHT3");
        public final static Property InterOrientRight3 = new Property(28, String.class, "interOrientRight3", false, "INTER_ORIENT_RIGHT3");
        public final static Property InterSwitchRight3 = new Property(29, Boolean.class, "interSwitchRight3", false, "INTER_SWITCH_RIGHT3");
        public final static Property InterModeRight4 = new Property(30, String.class, "interModeRight4", false, "INTER_MODE_RIGHT4");
        public final static Property InterOrientRight4 = new Property(31, String.class, "interOrientRight4", false, "INTER_ORIENT_RIGHT4");
        public final static Property InterSwitchRight4 = new Property(32, Boolean.class, "interSwitchRight4", false, "INTER_SWITCH_RIGHT4");
        /**
         * TotalSwitchRight is the last ordinal, 33. readEntity therefore reads up to offset + 33,
         * and bindValues binds up to index 34, the highest index either method uses.
         */
        public final static Property TotalSwitchRight = new Property(33, Boolean.class, "totalSwitchRight", false, "TOTAL_SWITCH_RIGHT");
    }


    /**
     * This DAO holds no fields of its own, so every method below works only from its arguments
     * plus whatever AbstractDao keeps from config and daoSession.
     */
    public ModeBeanDao(DaoConfig config, DaoSession daoSession) {
        // AbstractDao must receive the config before any other method runs, because it prepares
        // the statements that bindValues later fills in.
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "MODE_BEAN" and
        // creating an existing table does nothing. With false, the clause is empty and creating an
        // existing table makes the statement fail. The trailing space in the literal keeps the
        // clause apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns must appear in exactly this order, because the ordinal in Properties and the
        // positional reads in both readEntity assume it. "_id" is declared INTEGER PRIMARY KEY, which in
        // SQLite makes it the rowid alias, so a row inserted without an id gets one assigned by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"MODE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" INTEGER," + // 2: icon
                "\"ICON_STR\" TEXT," + // 3: iconStr
                "\"PROGRAM\" TEXT," + // 4: program
                "\"HORIZONTAL_PROGRAM\" TEXT," + // 5: horizontalProgram
                "\"LEFT_ICON\" INTEGER," + // 6: leftIcon
                "\"RIGHT_ICON\" INTEGER," + // 7: rightIcon
                "\"INTER_MODE1\" TEXT," + // 8: interMode1
                "\"INTER_ORIENT1\" TEXT," + // 9: interOrient1
                "\"INTER_SWITCH1\" INTEGER," + // 10: interSwitch1
                "\"INTER_MODE2\" TEXT," + // 11: interMode2
                "\"INTER_ORIENT2\" TEXT," + // 12: interOrient2
                "\"INTER_SWITCH2\" INTEGER," + // 13: interSwitch2
                "\"INTER_MODE3\" TEXT," + // 14: interMode3
                "\"INTER_ORIENT3\" TEXT," + // 15: interOrient3
                "\"INTER_SWITCH3\" INTEGER," + // 16: interSwitch3
                "\"INTER_MODE4\" TEXT," + // 17: interMode4
                "\"INTER_ORIENT4\" TEXT," + // 18: interOrient4
                "\"INTER_SWITCH4\" INTEGER," + // 19: interSwitch4
                "\"TOTAL_SWITCH\" INTEGER," + // 20: totalSwitch
                "\"INTER_MODE_RIGHT1\" TEXT," + // 21: interModeRight1
                "\"INTER_ORIENT_RIGHT1\" TEXT," + // 22: interOrientRight1
                "\"INTER_SWITCH_RIGHT1\" INTEGER," + // 23: interSwitchRight1
                "\"INTER_MODE_RIGHT2\" TEXT," + // 24: interModeRight2
                "\"INTER_ORIENT_RIGHT2\" TEXT," + // 25: interOrientRight2
                "\"INTER_SWITCH_RIGHT2\" INTEGER," + // 26: interSwitchRight2
                "\"INTER_MODE_RIGHT3\" TEXT," + // 27: interModeRight3
                "\"INTER_ORIENT_RIGHT3\" TEXT," + // 28: interOrientRight3
                "\"INTER_SWITCH_RIGHT3\" INTEGER," + // 29: interSwitchRight3
                "\"INTER_MODE_RIGHT4\" TEXT," + // 30: interModeRight4
                "\"INTER_ORIENT_RIGHT4\" TEXT," + // 31: interOrientRight4
                "\"INTER_SWITCH_RIGHT4\" INTEGER," + // 32: interSwitchRight4
                "\"TOTAL_SWITCH_RIGHT\" INTEGER);"); // 33: totalSwitchRight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing. With false, the same call
        // fails in SQLite. The table name is quoted here exactly as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODE_BEAN\"";
        // Dropping the table deletes every stored ModeBean row. Calling createTable afterwards
        // gives an empty table with the same 34 columns.
        db.execSQL(sql);
    }

    /**
     * Binds every field of entity into stmt for an insert or update. Bind indices are 1-based, so
     * field ordinal n goes to index n + 1 (interSwitch1, ordinal 10, binds at 11). The indices
     * must stay identical to those in the DatabaseStatement bindValues.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ModeBean entity) {
        // A prepared statement may be reused for several entities, and a null field here simply
        // skips its bind. Without this reset, a value bound for the previous entity would stay at
        // that index and be written into this row in place of NULL.
        stmt.clearBindings();
 
        // When id is null, index 1 stays NULL. Because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns a new rowid on insert, and updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each field follows the same steps: read through the getter, bind only if non-null, and
        // otherwise leave the cleared slot as NULL. Bind index = ordinal + 1, so name (ordinal 1)
        // binds at 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer icon = entity.getIcon();
        if (icon != null) {
            // Integer icon is unboxed and widened to long for bindLong, so icon 7 is stored as the
            // integer 7.
            stmt.bindLong(3, icon);
        }
 
        String iconStr = entity.getIconStr();
        if (iconStr != null) {
            stmt.bindString(4, iconStr);
        }
 
        // Program strings are bound whole, with no length limit applied here, at index 5 (ordinal
        // 4).
        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(5, program);
        }
 
        String horizontalProgram = entity.getHorizontalProgram();
        if (horizontalProgram != null) {
            stmt.bindString(6, horizontalProgram);
        }
 
        Integer leftIcon = entity.getLeftIcon();
        if (leftIcon != null) {
            stmt.bindLong(7, leftIcon);
        }
 
        Integer rightIcon = entity.getRightIcon();
        if (rightIcon != null) {
            stmt.bindLong(8, rightIcon);
        }
 
        String interMode1 = entity.getInterMode1();
        if (interMode1 != null) {
            stmt.bindString(9, interMode1);
        }
 
        String interOrient1 = entity.getInterOrient1();
        if (interOrient1 != null) {
            stmt.bindString(10, interOrient1);
        }
 
        Boolean interSwitch1 = entity.getInterSwitch1();
        if (interSwitch1 != null) {
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0, while a null Boolean binds nothing.
            // A stored false is therefore 0, not NULL, and readEntity can tell false and null
            // apart.
            stmt.bindLong(11, interSwitch1 ? 1L: 0L);
        }
 
        String interMode2 = entity.getInterMode2();
        if (interMode2 != null) {
            stmt.bindString(12, interMode2);
        }
 
        String interOrient2 = entity.getInterOrient2();
        if (interOrient2 != null) {
            stmt.bindString(13, interOrient2);
        }
 
        Boolean interSwitch2 = entity.getInterSwitch2();
        if (interSwitch2 != null) {
            stmt.bindLong(14, interSwitch2 ? 1L: 0L);
        }
 
        String interMode3 = entity.getInterMode3();
        if (interMode3 != null) {
            stmt.bindString(15, interMode3);
        }
 
        String interOrient3 = entity.getInterOrient3();
        if (interOrient3 != null) {
            stmt.bindString(16, interOrient3);
        }
 
        Boolean interSwitch3 = entity.getInterSwitch3();
        if (interSwitch3 != null) {
            stmt.bindLong(17, interSwitch3 ? 1L: 0L);
        }
 
        String interMode4 = entity.getInterMode4();
        if (interMode4 != null) {
            stmt.bindString(18, interMode4);
        }
 
        String interOrient4 = entity.getInterOrient4();
        if (interOrient4 != null) {
            stmt.bindString(19, interOrient4);
        }
 
        Boolean interSwitch4 = entity.getInterSwitch4();
        if (interSwitch4 != null) {
            stmt.bindLong(20, interSwitch4 ? 1L: 0L);
        }
 
        Boolean totalSwitch = entity.getTotalSwitch();
        if (totalSwitch != null) {
            // totalSwitch binds at 21, the index just past the left-side triples (ordinals 8 to
            // 19, indices 9 to 20).
            stmt.bindLong(21, totalSwitch ? 1L: 0L);
        }
 
        // The right-side block starts here at index 22. Each right-side index is 13 above its
        // left-side partner (interMode1 at 9, interModeRight1 at 22).
        String interModeRight1 = entity.getInterModeRight1();
        if (interModeRight1 != null) {
            stmt.bindString(22, interModeRight1);
        }
 
        String interOrientRight1 = entity.getInterOrientRight1();
        if (interOrientRight1 != null) {
            stmt.bindString(23, interOrientRight1);
        }
 
        Boolean interSwitchRight1 = entity.getInterSwitchRight1();
        if (interSwitchRight1 != null) {
            stmt.bindLong(24, interSwitchRight1 ? 1L: 0L);
        }
 
        String interModeRight2 = entity.getInterModeRight2();
        if (interModeRight2 != null) {
            stmt.bindString(25, interModeRight2);
        }
 
        String interOrientRight2 = entity.getInterOrientRight2();
        if (interOrientRight2 != null) {
            stmt.bindString(26, interOrientRight2);
        }
 
        Boolean interSwitchRight2 = entity.getInterSwitchRight2();
        if (interSwitchRight2 != null) {
            stmt.bindLong(27, interSwitchRight2 ? 1L: 0L);
        }
 
        String interModeRight3 = entity.getInterModeRight3();
        if (interModeRight3 != null) {
            stmt.bindString(28, interModeRight3);
        }
 
        String interOrientRight3 = entity.getInterOrientRight3();
        if (interOrientRight3 != null) {
            stmt.bindString(29, interOrientRight3);
        }
 
        Boolean interSwitchRight3 = entity.getInterSwitchRight3();
        if (interSwitchRight3 != null) {
            stmt.bindLong(30, interSwitchRight3 ? 1L: 0L);
        }
 
        String interModeRight4 = entity.getInterModeRight4();
        if (interModeRight4 != null) {
            stmt.bindString(31, interModeRight4);
        }
 
        String interOrientRight4 = entity.getInterOrientRight4();
        if (interOrientRight4 != null) {
            stmt.bindString(32, interOrientRight4);
        }
 
        Boolean interSwitchRight4 = entity.getInterSwitchRight4();
        if (interSwitchRight4 != null) {
            stmt.bindLong(33, interSwitchRight4 ? 1L: 0L);
        }
 
        Boolean totalSwitchRight = entity.getTotalSwitchRight();
        if (totalSwitchRight != null) {
            // totalSwitchRight binds at 34 = ordinal 33 + 1, the final placeholder. A statement
            // with fewer than 34 parameters would reject this bind.
            stmt.bindLong(34, totalSwitchRight ? 1L: 0L);
        }
    }

    /**
     * Same binding as the SQLiteStatement bindValues, but against a DatabaseStatement. Each field's index and null handling
     * here must match it, or the two statement paths would write different rows for one entity.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ModeBean entity) {
        // Clearing first matters for the same reason as in the SQLiteStatement version: skipped
        // nulls must read as NULL, not as a leftover value from an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, so SQLite assigns the rowid on insert, just as in the
        // other bindValues.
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
 
        String iconStr = entity.getIconStr();
        if (iconStr != null) {
            stmt.bindString(4, iconStr);
        }
 
        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(5, program);
        }
 
        String horizontalProgram = entity.getHorizontalProgram();
        if (horizontalProgram != null) {
            stmt.bindString(6, horizontalProgram);
        }
 
        Integer leftIcon = entity.getLeftIcon();
        if (leftIcon != null) {
            stmt.bindLong(7, leftIcon);
        }
 
        Integer rightIcon = entity.getRightIcon();
        if (rightIcon != null) {
            stmt.bindLong(8, rightIcon);
        }
 
        String interMode1 = entity.getInterMode1();
        if (interMode1 != null) {
            stmt.bindString(9, interMode1);
        }
 
        String interOrient1 = entity.getInterOrient1();
        if (interOrient1 != null) {
            stmt.bindString(10, interOrient1);
        }
 
        // Booleans are written as 1L or 0L here as well, so rows written through either statement
        // type read back the same way.
        Boolean interSwitch1 = entity.getInterSwitch1();
        if (interSwitch1 != null) {
            stmt.bindLong(11, interSwitch1 ? 1L: 0L);
        }
 
        String interMode2 = entity.getInterMode2();
        if (interMode2 != null) {
            stmt.bindString(12, interMode2);
        }
 
        String interOrient2 = entity.getInterOrient2();
        if (interOrient2 != null) {
            stmt.bindString(13, interOrient2);
        }
 
        Boolean interSwitch2 = entity.getInterSwitch2();
        if (interSwitch2 != null) {
            stmt.bindLong(14, interSwitch2 ? 1L: 0L);
        }
 
        String interMode3 = entity.getInterMode3();
        if (interMode3 != null) {
            stmt.bindString(15, interMode3);
        }
 
        String interOrient3 = entity.getInterOrient3();
        if (interOrient3 != null) {
            stmt.bindString(16, interOrient3);
        }
 
        Boolean interSwitch3 = entity.getInterSwitch3();
        if (interSwitch3 != null) {
            stmt.bindLong(17, interSwitch3 ? 1L: 0L);
        }
 
        String interMode4 = entity.getInterMode4();
        if (interMode4 != null) {
            stmt.bindString(18, interMode4);
        }
 
        String interOrient4 = entity.getInterOrient4();
        if (interOrient4 != null) {
            stmt.bindString(19, interOrient4);
        }
 
        Boolean interSwitch4 = entity.getInterSwitch4();
        if (interSwitch4 != null) {
            stmt.bindLong(20, interSwitch4 ? 1L: 0L);
        }
 
        Boolean totalSwitch = entity.getTotalSwitch();
        if (totalSwitch != null) {
            stmt.bindLong(21, totalSwitch ? 1L: 0L);
        }
 
        // The right-side fields start at index 22 here too; every index in this method equals the
        // one used for the same field in the SQLiteStatement bindValues.
        String interModeRight1 = entity.getInterModeRight1();
        if (interModeRight1 != null) {
            stmt.bindString(22, interModeRight1);
        }
 
        String interOrientRight1 = entity.getInterOrientRight1();
        if (interOrientRight1 != null) {
            stmt.bindString(23, interOrientRight1);
        }
 
        Boolean interSwitchRight1 = entity.getInterSwitchRight1();
        if (interSwitchRight1 != null) {
            stmt.bindLong(24, interSwitchRight1 ? 1L: 0L);
        }
 
        String interModeRight2 = entity.getInterModeRight2();
        if (interModeRight2 != null) {
            stmt.bindString(25, interModeRight2);
        }
 
        String interOrientRight2 = entity.getInterOrientRight2();
        if (interOrientRight2 != null) {
            stmt.bindString(26, interOrientRight2);
        }
 
        Boolean interSwitchRight2 = entity.getInterSwitchRight2();
        if (interSwitchRight2 != null) {
            stmt.bindLong(27, interSwitchRight2 ? 1L: 0L);
        }
 
        String interModeRight3 = entity.getInterModeRight3();
        if (interModeRight3 != null) {
            stmt.bindString(28, interModeRight3);
        }
 
        String interOrientRight3 = entity.getInterOrientRight3();
        if (interOrientRight3 != null) {
            stmt.bindString(29, interOrientRight3);
        }
 
        Boolean interSwitchRight3 = entity.getInterSwitchRight3();
        if (interSwitchRight3 != null) {
            stmt.bindLong(30, interSwitchRight3 ? 1L: 0L);
        }
 
        String interModeRight4 = entity.getInterModeRight4();
        if (interModeRight4 != null) {
            stmt.bindString(31, interModeRight4);
        }
 
        String interOrientRight4 = entity.getInterOrientRight4();
        if (interOrientRight4 != null) {
            stmt.bindString(32, interOrientRight4);
        }
 
        Boolean interSwitchRight4 = entity.getInterSwitchRight4();
        if (interSwitchRight4 != null) {
            stmt.bindLong(33, interSwitchRight4 ? 1L: 0L);
        }
 
        // The last bind is again index 34 for totalSwitchRight, so both methods fill the same 34
        // placeholders.
        Boolean totalSwitchRight = entity.getTotalSwitchRight();
        if (totalSwitchRight != null) {
            stmt.bindLong(34, totalSwitchRight ? 1L: 0L);
        }
    }

    /**
     * getKey returns the entity's id as the primary key. Before the first insert, and for an
     * entity built without an id, it returns null.
     */
    @Override
    public Long getKey(ModeBean entity) {
        // A null entity yields a null key here rather than a NullPointerException, which hasKey
        // does not allow.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike t, this dereferences entity, so entity must not be null. The result is true only once
     * an id has been set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(ModeBean entity) {
        return entity.getId() != null;
    }

    /**
     * Builds a new ModeBean from the row whose first column is at offset. For example, with offset
     * 0, id is read from column 0 and totalSwitchRight from column 33. With offset 5, they come
     * from columns 5 and 38.
     */
    @Override
    public ModeBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position to the ModeBean constructor in ordinal order. The
        // compiler checks only types, so swapping two adjacent String arguments, such as
        // interMode1 and interOrient1, would still compile and silently swap those fields on every
        // load.
        ModeBean entity = new ModeBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // program
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // horizontalProgram
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // leftIcon
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rightIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // interMode1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // interOrient1
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // interSwitch1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // interMode2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // interOrient2
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // interSwitch2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // interMode3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // interOrient3
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // interSwitch3
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // interMode4
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // interOrient4
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // interSwitch4
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // totalSwitch
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // interModeRight1
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // interOrientRight1
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // interSwitchRight1
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // interModeRight2
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // interOrientRight2
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // interSwitchRight2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // interModeRight3
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // interOrientRight3
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // interSwitchRight3
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // interModeRight4
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // interOrientRight4
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // interSwitchRight4
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0 // totalSwitchRight
        );
        // The returned entity is a new object built only from cursor data; any existing instance
        // of the same row is left unchanged.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, using the same index
     * layout as readEntity(Cursor, int). A NULL column sets the field to null, so no earlier value survives the reload.
     */
    @Override
    public void readEntity(Cursor cursor, ModeBean entity, int offset) {
        // The id is overwritten too, so reloading from a row with a different _id changes which
        // row this object maps to, and a NULL _id clears its key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt truncates to 32 bits, so a larger integer stored in ICON by other code would come
        // back as a different value. Values written through bindValues come from an Integer and
        // fit.
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIconStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgram(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHorizontalProgram(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLeftIcon(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRightIcon(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setInterMode1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInterOrient1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A nonzero short is true and zero is false, matching the 1L/0L written by bindValues. A
        // NULL column sets the field to null.
        entity.setInterSwitch1(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setInterMode2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInterOrient2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInterSwitch2(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setInterMode3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInterOrient3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInterSwitch3(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setInterMode4(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInterOrient4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInterSwitch4(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        // totalSwitch is read from offset + 20, the same position readEntity(Cursor, int) uses for
        // the constructor's totalSwitch argument.
        entity.setTotalSwitch(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        // Right-side fields are read from offset + 21 to offset + 33, mirroring the left-side
        // reads 13 columns earlier.
        entity.setInterModeRight1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInterOrientRight1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInterSwitchRight1(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setInterModeRight2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInterOrientRight2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setInterSwitchRight2(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setInterModeRight3(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setInterOrientRight3(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInterSwitchRight3(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setInterModeRight4(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setInterOrientRight4(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setInterSwitchRight4(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        // totalSwitchRight, at offset + 33, is the last column read. A cursor with fewer than
        // offset + 34 columns fails on this read.
        entity.setTotalSwitchRight(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
     }
    
    /**
     * readKey reads only the key column, so a caller can get a row's id without building a full
     * ModeBean.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0, because getLong on NULL would return 0 and could
        // clash with a real row id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Called after an insert with the row id SQLite reported. If the entity already had an id
     * bound at index 1, SQLite uses that value as the rowid, so the two are equal.
     */
    @Override
    public final Long updateKeyAfterInsert(ModeBean entity, long rowId) {
        // Writing the id back lets later getKey, hasKey and update calls address this row. For
        // example, an insert that returns rowId 12 leaves getId() returning 12 and hasKey true.
        entity.setId(rowId);
        // The returned value is the same rowId boxed as Long, which is the key type this DAO
        // declares.
        return rowId;
    }
    
    /**
     * ModeBean exposes setters that updateKeyAfterInsert and the three-argument readEntity use to
     * change an existing object in place.
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key and reloaded fields back into existing
        // ModeBean objects through those setters.
        return true;
    }
    
}
