/*
 * Stores string key/value pairs of localData in the LOCAL_DATA table for greenDAO, with the key
 * text itself as primary key. The static methods create and drop the table. bindValues writes an
 * entity's two strings into a statement, and readKey and readEntity rebuild keys and entities from
 * a cursor row that starts at a given offset. Index 0 is KEY and index 1 is VALUE in Properties,
 * the schema, the bind calls and the cursor reads alike.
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

import com.alleno.njch_hospital.module.js_sdk.localData;

/**
 * DAO for table "LOCAL_DATA".
*/
public class localDataDao extends AbstractDao<localData, String> {

    public static final String TABLENAME = "LOCAL_DATA";

    /**
     * Properties of entity localData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 doubles as the cursor offset for the key, and true marks it as the primary
         * key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public localDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing IF NOT EXISTS makes repeated creation harmless when the table is already
        // present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VALUE has no NOT NULL, so a pair may be stored with a null value, while KEY may not be
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_DATA\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT );"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, localData entity) {
        // Either string may be skipped below when null, so clearing first ensures a skipped slot
        // is NULL and not a value left from an earlier entity.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        // A null value leaves parameter 2 unbound, and SQLite stores it as NULL.
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, localData entity) {
        // Adapts the raw SQLite statement so both overloads bind through the same code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns, offset + 0, which need not be column
        // 0 of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public localData readEntity(Cursor cursor, int offset) {
        // Both columns go through isNull, so a NULL VALUE comes back as a Java null.
        localData entity = new localData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, localData entity, int offset) {
        // Overwrites both fields of an existing instance with the same mapping as the constructing
        // form.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(localData entity, long rowId) {
        // The primary key is the key string, so the insert's rowId is not used and the entity
        // keeps its own key.
        return entity.getKey();
    }

    @Override
    public String getKey(localData entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(localData entity) {
        // Reads entity directly, so unlike getKey it needs a non-null argument.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to refresh loaded instances in place via the three-argument
        // readEntity.
        return true;
    }

}
