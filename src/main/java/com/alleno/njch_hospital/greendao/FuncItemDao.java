/*
 * Maps FuncItem objects to rows of the FUNC_ITEM table and back, with a primitive long id stored
 * in the _id column. Properties gives each field its column and position. createTable lays the
 * columns out in that same order, bindValues writes each value to statement parameter position
 * plus one, and both readEntity forms read cursor column offset plus position. Keeping those
 * orders identical is what makes reads and writes line up, so adding a field means changing all of
 * them together. The id doubles as the SQLite row id, so an insert writes the new row id back into
 * the entity.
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

import com.alleno.njch_hospital.module.function.model.FuncItem;

/**
 * DAO for table "FUNC_ITEM".
*/
public class FuncItemDao extends AbstractDao<FuncItem, Long> {

    public static final String TABLENAME = "FUNC_ITEM";

    /**
     * Properties of entity FuncItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the position shared by cursor reads and statement binding, true
         * marks the primary key, and the last string is the column name used in queries.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Intro = new Property(4, String.class, "intro", false, "INTRO");
        /**
         * int fields like this one are always written and their columns are NOT NULL, unlike the
         * nullable String columns.
         */
        public final static Property Orders = new Property(5, int.class, "orders", false, "ORDERS");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property Agent_id = new Property(7, String.class, "agent_id", false, "AGENT_ID");
        public final static Property Group_name = new Property(8, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Router_android = new Property(9, String.class, "router_android", false, "ROUTER_ANDROID");
        public final static Property Home_url = new Property(10, String.class, "home_url", false, "HOME_URL");
        public final static Property Router_ios = new Property(11, String.class, "router_ios", false, "ROUTER_IOS");
        public final static Property Router_h5 = new Property(12, String.class, "router_h5", false, "ROUTER_H5");
        public final static Property Create_time = new Property(13, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(14, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property IcTypeTag = new Property(15, int.class, "icTypeTag", false, "IC_TYPE_TAG");
        public final static Property Category = new Property(16, String.class, "category", false, "CATEGORY");
        public final static Property Section_id = new Property(17, String.class, "section_id", false, "SECTION_ID");
        public final static Property Push_id = new Property(18, String.class, "push_id", false, "PUSH_ID");
        public final static Property Secure = new Property(19, int.class, "secure", false, "SECURE");
    }


    public FuncItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which fails if FUNC_ITEM already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id;
        // that is what lets updateKeyAfterInsert copy the row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"FUNC_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"TYPE\" TEXT ," + // 2: type
                "\"ICON\" TEXT ," + // 3: icon
                "\"INTRO\" TEXT ," + // 4: intro
                "\"ORDERS\" INTEGER NOT NULL ," + // 5: orders
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"AGENT_ID\" TEXT ," + // 7: agent_id
                "\"GROUP_NAME\" TEXT ," + // 8: group_name
                "\"ROUTER_ANDROID\" TEXT ," + // 9: router_android
                "\"HOME_URL\" TEXT ," + // 10: home_url
                "\"ROUTER_IOS\" TEXT ," + // 11: router_ios
                "\"ROUTER_H5\" TEXT ," + // 12: router_h5
                "\"CREATE_TIME\" TEXT ," + // 13: create_time
                "\"UPDATE_TIME\" TEXT ," + // 14: update_time
                "\"IC_TYPE_TAG\" INTEGER NOT NULL ," + // 15: icTypeTag
                "\"CATEGORY\" TEXT ," + // 16: category
                "\"SECTION_ID\" TEXT ," + // 17: section_id
                "\"PUSH_ID\" TEXT ," + // 18: push_id
                "\"SECURE\" INTEGER NOT NULL );"); // 19: secure
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNC_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FuncItem entity) {
        // Clearing first means each null String below stays unbound and is written as SQL NULL,
        // instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
        // Parameters are 1-based, so id at position 0 goes to parameter 1 and, for example, orders
        // at position 5 goes to parameter 6.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(5, intro);
        }
        // orders and state are ints, bound without a null check, which keeps their NOT NULL
        // columns filled.
        stmt.bindLong(6, entity.getOrders());
        stmt.bindLong(7, entity.getState());

        String agent_id = entity.getAgent_id();
        if (agent_id != null) {
            stmt.bindString(8, agent_id);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(9, group_name);
        }

        String router_android = entity.getRouter_android();
        if (router_android != null) {
            stmt.bindString(10, router_android);
        }

        String home_url = entity.getHome_url();
        if (home_url != null) {
            stmt.bindString(11, home_url);
        }

        String router_ios = entity.getRouter_ios();
        if (router_ios != null) {
            stmt.bindString(12, router_ios);
        }

        String router_h5 = entity.getRouter_h5();
        if (router_h5 != null) {
            stmt.bindString(13, router_h5);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(14, create_time);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(15, update_time);
        }
        stmt.bindLong(16, entity.getIcTypeTag());

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(17, category);
        }

        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(18, section_id);
        }

        String push_id = entity.getPush_id();
        if (push_id != null) {
            stmt.bindString(19, push_id);
        }
        // secure, at position 19, fills the last parameter, 20, which matches the table's 20
        // columns.
        stmt.bindLong(20, entity.getSecure());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FuncItem entity) {
        // Wraps the platform statement so both binding paths share the code above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, found at offset rather than at column 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FuncItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, name is column
        // 1; with offset 6, name is column 7 and secure is column 25. String columns are checked
        // with isNull, while int columns are read directly because they are NOT NULL.
        FuncItem entity = new FuncItem( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // intro
            cursor.getInt(offset + 5), // orders
            cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // agent_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // group_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // router_android
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // home_url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // router_ios
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // router_h5
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // create_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // update_time
            cursor.getInt(offset + 15), // icTypeTag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // category
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // section_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // push_id
            cursor.getInt(offset + 19) // secure
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FuncItem entity, int offset) {
        // Overwrites every field of the given object, including the id, using the same column
        // positions as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrders(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setAgent_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroup_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRouter_android(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHome_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRouter_ios(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRouter_h5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreate_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdate_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIcTypeTag(cursor.getInt(offset + 15));
        entity.setCategory(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSection_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPush_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSecure(cursor.getInt(offset + 19));
     }

    @Override
    protected final Long updateKeyAfterInsert(FuncItem entity, long rowId) {
        // Because _id is the row id alias, the rowId from the insert is the primary key itself;
        // writing it back lets the caller see the generated id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FuncItem entity) {
        // Returns null only for a null entity; for any object the primitive id is boxed, so 0
        // comes back as a key like any other value.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FuncItem entity) {
        // Throws for every entity. The primitive long id has no null state that could show whether
        // a key is set, so any path that asks this DAO hasKey fails with this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
