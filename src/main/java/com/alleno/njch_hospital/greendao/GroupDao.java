/*
 * Maps Group objects to rows of the GROUP table, keyed by a String id that the caller supplies
 * rather than the database. Every column is TEXT, so each value is bound only when it is non-null
 * and read back as null when the column is NULL. Column order in Properties, createTable,
 * bindValues and both readEntity methods must stay the same, since positions are matched by
 * number.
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

import com.alleno.njch_hospital.module.message.model.Group;

/**
 * DAO for table "GROUP".
*/
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is a TEXT column named ID, so it is not the SQLite row id and its value
         * is never generated by the database.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Creator_user_id = new Property(3, String.class, "creator_user_id", false, "CREATOR_USER_ID");
        public final static Property MemberIds = new Property(4, String.class, "memberIds", false, "MEMBER_IDS");
        public final static Property MemberNames = new Property(5, String.class, "memberNames", false, "MEMBER_NAMES");
    }


    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP is a reserved SQL word, so the double quotes around the table name here and in
        // dropTable are required. ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert
        // whose id was left unbound because it was null.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"CREATOR_USER_ID\" TEXT ," + // 3: creator_user_id
                "\"MEMBER_IDS\" TEXT ," + // 4: memberIds
                "\"MEMBER_NAMES\" TEXT );"); // 5: memberNames
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing removes values bound for a previous entity, so a null field here becomes SQL
        // NULL.
        stmt.clearBindings();

        // id goes to parameter 1 and each following field to its position plus one, ending with
        // memberNames at parameter 6.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String creator_user_id = entity.getCreator_user_id();
        if (creator_user_id != null) {
            stmt.bindString(4, creator_user_id);
        }

        String memberIds = entity.getMemberIds();
        if (memberIds != null) {
            stmt.bindString(5, memberIds);
        }

        String memberNames = entity.getMemberNames();
        if (memberNames != null) {
            stmt.bindString(6, memberNames);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first entity column at offset; a NULL column gives null rather
        // than a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in Properties order; with offset 0, memberNames
        // comes from column 5.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creator_user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberIds
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // memberNames
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreator_user_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberNames(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        // The insert's rowId is ignored because the key is the String id, which is already set on
        // the entity and is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Group entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // Unlike a primitive key, this id can be absent, so the answer is simply whether it is
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
