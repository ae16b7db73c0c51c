/*
 * Maps IMUser objects to the three-column IMUSER table, keyed by a String user id supplied with
 * the entity. Values are bound to statement parameter position plus one and read from cursor
 * column offset plus position. Nulls are skipped on write and NULL columns are turned into null on
 * read. Properties, createTable, bindValues and readEntity must therefore keep the same column
 * order.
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

import com.alleno.njch_hospital.module.message.model.IMUser;

/**
 * DAO for table "IMUSER".
*/
public class IMUserDao extends AbstractDao<IMUser, String> {

    public static final String TABLENAME = "IMUSER";

    /**
     * Properties of entity IMUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * userId is the primary key, stored in USER_ID; nickname and avatar are optional text.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
    }


    public IMUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a plain insert whose userId was
        // null and left unbound, and rejects a second row with the same userId.
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NICKNAME\" TEXT ," + // 1: nickname
                "\"AVATAR\" TEXT );"); // 2: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUser entity) {
        // Clearing first makes a null nickname or avatar store SQL NULL instead of a value left
        // bound from an earlier entity.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public IMUser readEntity(Cursor cursor, int offset) {
        // offset marks this entity's first column; with offset 0, userId, nickname and avatar come
        // from columns 0, 1 and 2.
        IMUser entity = new IMUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUser entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(IMUser entity, long rowId) {
        // The key is the userId already on the entity, so the database rowId is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(IMUser entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMUser entity) {
        // An entity has a key exactly when its userId is non-null.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
