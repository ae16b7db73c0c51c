/*
 * Maps MultiSearchInfo entities to rows of the MULTI_SEARCH_INFO table for greenDAO, keyed by the
 * entity's input text rather than a numeric row id. createTable and dropTable manage the schema.
 * On writes, bindValues turns an entity into statement parameters; on reads, readKey and the two
 * readEntity methods turn cursor columns back into a key or an entity. Column order must agree
 * across Properties, the CREATE TABLE text, the bind indexes and the cursor offsets: position 0 is
 * INPUT_WORD and position 1 is SEARCH_COUNT.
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

import com.alleno.njch_hospital.module.personal.model.MultiSearchInfo;

/**
 * DAO for table "MULTI_SEARCH_INFO".
*/
public class MultiSearchInfoDao extends AbstractDao<MultiSearchInfo, String> {

    public static final String TABLENAME = "MULTI_SEARCH_INFO";

    /**
     * Properties of entity MultiSearchInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset that readKey and readEntity use, and the true flag
         * marks this column as the primary key.
         */
        public final static Property InputWord = new Property(0, String.class, "inputWord", true, "INPUT_WORD");
        public final static Property SearchCount = new Property(1, long.class, "searchCount", false, "SEARCH_COUNT");
    }


    public MultiSearchInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MULTI_SEARCH_INFO\" (" + //
                "\"INPUT_WORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: inputWord
                "\"SEARCH_COUNT\" INTEGER NOT NULL );"); // 1: searchCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MULTI_SEARCH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MultiSearchInfo entity) {
        // Statements are reused between entities, and a null inputWord is skipped below, so
        // clearing first makes that slot NULL instead of keeping the previous entity's word.
        stmt.clearBindings();

        String inputWord = entity.getInputWord();
        if (inputWord != null) {
            // Bind positions are 1-based, so property 0 binds at 1 and property 1 at 2.
            stmt.bindString(1, inputWord);
        }
        // searchCount is a primitive long, so it is always bound, which suits the NOT NULL column.
        stmt.bindLong(2, entity.getSearchCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MultiSearchInfo entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key is read at offset + 0
        // rather than at a fixed column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MultiSearchInfo readEntity(Cursor cursor, int offset) {
        // searchCount is read without an isNull check because the schema declares the column NOT
        // NULL.
        MultiSearchInfo entity = new MultiSearchInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // inputWord
            cursor.getLong(offset + 1) // searchCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MultiSearchInfo entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // form, so no new object is made.
        entity.setInputWord(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearchCount(cursor.getLong(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(MultiSearchInfo entity, long rowId) {
        // The key is the text inputWord, not the SQLite row id, so rowId is ignored and the
        // entity's own word is returned unchanged.
        return entity.getInputWord();
    }

    @Override
    public String getKey(MultiSearchInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInputWord();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MultiSearchInfo entity) {
        // Unlike getKey, this reads from entity directly, so it needs a non-null entity.
        return entity.getInputWord() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class overwrite loaded instances in place through the
        // three-argument readEntity.
        return true;
    }

}
