/*
 * greenDAO data access object that maps ContactDoctor entities to the CONTACT_DOCTOR table. It has
 * nineteen columns and is keyed by a Long stored in the _id column. Properties gives ordinals 0 to
 * 18. The cursor offsets in readEntity use these ordinals and the statement indexes in bindValues
 * use the ordinal plus one, so all must stay in the CREATE TABLE order. Long and String fields are
 * bound only when non-null and read back as null for SQL NULL. The int and boolean fields are
 * always bound and read without a null check, matching their NOT NULL columns. When an entity is
 * inserted without a key, SQLite assigns the row id and updateKeyAfterInsert copies it into the
 * entity.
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

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;

/**
 * DAO for table "CONTACT_DOCTOR".
*/
public class ContactDoctorDao extends AbstractDao<ContactDoctor, Long> {

    /**
     * The table name; createTable and dropTable quote the same name literally.
     */
    public static final String TABLENAME = "CONTACT_DOCTOR";

    /**
     * Properties of entity ContactDoctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key_id is the only primary key. Its column is named _id rather than KEY_ID, while every
         * other column uses the upper-cased property name.
         */
        public final static Property Key_id = new Property(0, Long.class, "key_id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        /**
         * id is a primitive int, so its column is INTEGER NOT NULL and is always bound, unlike the
         * nullable key_id.
         */
        public final static Property Id = new Property(2, int.class, "id", false, "ID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(5, int.class, "gender", false, "GENDER");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public final static Property Employee_id = new Property(9, String.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Dept_code = new Property(11, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Dept_name = new Property(12, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Doc_level = new Property(13, String.class, "doc_level", false, "DOC_LEVEL");
        public final static Property Section_id = new Property(14, String.class, "section_id", false, "SECTION_ID");
        /**
         * Like gender and status, online_status is a primitive int stored in a NOT NULL column, so
         * an entity that never set it stores 0.
         */
        public final static Property Online_status = new Property(15, int.class, "online_status", false, "ONLINE_STATUS");
        public final static Property Groups = new Property(16, String.class, "groups", false, "GROUPS");
        /**
         * A boolean has no SQLite type, so it is stored in an INTEGER NOT NULL column as 1 for
         * true and 0 for false.
         */
        public final static Property IsSelect = new Property(17, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property Pinyin = new Property(18, String.class, "pinyin", false, "PINYIN");
    }


    /**
     * Built by the DaoSession with a DaoConfig that carries this table's statements and column
     * information.
     */
    public ContactDoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL begins CREATE TABLE IF NOT EXISTS "CONTACT_DOCTOR", so
        // running it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so in SQLite it stands for the row id and
        // an insert with it unbound gets a new id assigned. The five INTEGER NOT NULL columns
        // match the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DOCTOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: key_id
                "\"USERNAME\" TEXT ," + // 1: username
                "\"ID\" INTEGER NOT NULL ," + // 2: id
                "\"NICKNAME\" TEXT ," + // 3: nickname
                "\"NAME\" TEXT ," + // 4: name
                "\"GENDER\" INTEGER NOT NULL ," + // 5: gender
                "\"EMAIL\" TEXT ," + // 6: email
                "\"PHONE\" TEXT ," + // 7: phone
                "\"AVATAR\" TEXT ," + // 8: avatar
                "\"EMPLOYEE_ID\" TEXT ," + // 9: employee_id
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"DEPT_CODE\" TEXT ," + // 11: dept_code
                "\"DEPT_NAME\" TEXT ," + // 12: dept_name
                "\"DOC_LEVEL\" TEXT ," + // 13: doc_level
                "\"SECTION_ID\" TEXT ," + // 14: section_id
                "\"ONLINE_STATUS\" INTEGER NOT NULL ," + // 15: online_status
                "\"GROUPS\" TEXT ," + // 16: groups
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 17: isSelect
                "\"PINYIN\" TEXT );"); // 18: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DOCTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDoctor entity) {
        // Cleared first because statements are reused; otherwise a field that is null now would
        // keep the previous entity's bound value.
        stmt.clearBindings();

        Long key_id = entity.getKey_id();
        if (key_id != null) {
            // A null key_id leaves index 1 unbound, so SQLite assigns the row id on insert.
            stmt.bindLong(1, key_id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        // Primitive fields are bound unconditionally at their fixed index; id is ordinal 2, so it
        // binds at index 3.
        stmt.bindLong(3, entity.getId());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getGender());

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }

        String employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindString(10, employee_id);
        }
        stmt.bindLong(11, entity.getStatus());

        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            stmt.bindString(12, dept_code);
        }

        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(13, dept_name);
        }

        String doc_level = entity.getDoc_level();
        if (doc_level != null) {
            stmt.bindString(14, doc_level);
        }

        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(15, section_id);
        }
        stmt.bindLong(16, entity.getOnline_status());

        String groups = entity.getGroups();
        if (groups != null) {
            stmt.bindString(17, groups);
        }
        // Converts the boolean to 1 or 0 for its INTEGER column at index 18.
        stmt.bindLong(18, entity.getIsSelect() ? 1L: 0L);

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            // pinyin is the last property, ordinal 18, so it binds at the highest index, 19.
            stmt.bindString(19, pinyin);
        }
    }

    /**
     * Wraps the raw SQLite statement so both overloads share one binding routine.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDoctor entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read as null when the stored value is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactDoctor readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so it can be read from a wider
        // joined row. The primitive columns are read directly because they can never be NULL, and
        // isSelect is true for any non-zero stored value. For example, with offset 5, gender comes
        // from column 10.
        ContactDoctor entity = new ContactDoctor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // avatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // employee_id
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dept_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dept_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // doc_level
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // section_id
            cursor.getInt(offset + 15), // online_status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // groups
            cursor.getShort(offset + 17) != 0, // isSelect
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // pinyin
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDoctor entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and conversions as the
        // creating overload.
        entity.setKey_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.getInt(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmployee_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setDept_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDept_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDoc_level(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSection_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOnline_status(cursor.getInt(offset + 15));
        entity.setGroups(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsSelect(cursor.getShort(offset + 17) != 0);
        entity.setPinyin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactDoctor entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes of this
        // same object find its row. For example, inserting with a null key_id and receiving row id
        // 42 sets key_id to 42 and returns 42.
        entity.setKey_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactDoctor entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getKey_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDoctor entity) {
        // Unlike getKey, this expects a non-null entity. A null key_id means the entity has not
        // been inserted yet, or was built without a key.
        return entity.getKey_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can be updated in place once loaded.
        return true;
    }

}
