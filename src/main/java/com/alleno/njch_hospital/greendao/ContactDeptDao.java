/*
 * greenDAO data access object that maps ContactDept entities to the CONTACT_DEPT table, keyed by
 * the string department code. Properties lists the seven columns with ordinals 0 to 6. Each
 * ordinal is the cursor offset used in readEntity, and the ordinal plus one is the statement index
 * used in bindValues. These three must keep the same order as the CREATE TABLE column list. Null
 * fields are left unbound, so they are stored as SQL NULL and read back as null. The key comes
 * from the entity, not from SQLite, so every insert needs a non-null department code.
 */
package com.alleno.njch_hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.alleno.njch_hospital.module.contacts.model.ContactDept;

/**
 * DAO for table "CONTACT_DEPT".
*/
public class ContactDeptDao extends AbstractDao<ContactDept, String> {

    /**
     * The table name; createTable and dropTable quote the same name literally.
     */
    public static final String TABLENAME = "CONTACT_DEPT";

    /**
     * Properties of entity ContactDept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and the last is the SQL column name. Only
         * Dept_code is the key, at ordinal 0, which is column 0 in the cursor and index 1 in
         * statements.
         */
        public final static Property Dept_code = new Property(0, String.class, "dept_code", true, "DEPT_CODE");
        public final static Property Dept_name = new Property(1, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Parent_dept_id = new Property(2, String.class, "parent_dept_id", false, "PARENT_DEPT_ID");
        public final static Property Dept_id = new Property(3, String.class, "dept_id", false, "DEPT_ID");
        public final static Property Section_id = new Property(4, String.class, "section_id", false, "SECTION_ID");
        public final static Property Letter = new Property(5, String.class, "letter", false, "LETTER");
        public final static Property Pinyin = new Property(6, String.class, "pinyin", false, "PINYIN");
    }


    /**
     * Built by the DaoSession with a DaoConfig that carries this table's statements and column
     * information.
     */
    public ContactDeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL begins CREATE TABLE IF NOT EXISTS "CONTACT_DEPT", so
        // running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEPT_CODE is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null code leaves
        // index 1 unbound and fails the NOT NULL constraint. The other six columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DEPT\" (" + //
                "\"DEPT_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: dept_code
                "\"DEPT_NAME\" TEXT ," + // 1: dept_name
                "\"PARENT_DEPT_ID\" TEXT ," + // 2: parent_dept_id
                "\"DEPT_ID\" TEXT ," + // 3: dept_id
                "\"SECTION_ID\" TEXT ," + // 4: section_id
                "\"LETTER\" TEXT ," + // 5: letter
                "\"PINYIN\" TEXT );"); // 6: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDept entity) {
        // Cleared first because statements are reused. Without this, a field that is null now
        // would keep the previous entity's value, since null fields are skipped below.
        stmt.clearBindings();

        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            // Statement indexes start at 1, so each is the property ordinal plus one; dept_code at
            // ordinal 0 binds at 1 and pinyin at ordinal 6 binds at 7.
            stmt.bindString(1, dept_code);
        }

        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(2, dept_name);
        }

        String parent_dept_id = entity.getParent_dept_id();
        if (parent_dept_id != null) {
            stmt.bindString(3, parent_dept_id);
        }

        String dept_id = entity.getDept_id();
        if (dept_id != null) {
            stmt.bindString(4, dept_id);
        }

        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(5, section_id);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(6, letter);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(7, pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDept entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read as null when the stored value is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContactDept readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which lets it be read from a
        // wider joined row. With offset 7, dept_code comes from column 7 and pinyin from column
        // 13. The constructor arguments follow property order.
        ContactDept entity = new ContactDept( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dept_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dept_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_dept_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dept_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // section_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // letter
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pinyin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDept entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // creating overload.
        entity.setDept_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDept_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_dept_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDept_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSection_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLetter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /**
     * The text key is not the SQLite rowid, so rowId is ignored and the entity's own code is
     * returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(ContactDept entity, long rowId) {
        return entity.getDept_code();
    }

    @Override
    public String getKey(ContactDept entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDept_code();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDept entity) {
        // Unlike getKey, this expects a non-null entity; an entity counts as keyed whenever its
        // code is non-null.
        return entity.getDept_code() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can be updated in place once loaded.
        return true;
    }

}
