/*
 * Maps Coordination entities to the COORDINATION table for greenDAO, as seven text columns keyed
 * by the string id. Property ordinals, the column order in createTable, the 1-based bind indexes
 * and the cursor offsets must stay aligned, because every read and write addresses columns by
 * position. Null fields are left unbound on write and read back as null. The key is the entity's
 * own id, never the SQLite row id.
 */
package com.cynelia.zhangzhou.db.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cynelia.gsp.db.Coordination;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this entity
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * DAO for table "COORDINATION".
 */
public class CoordinationDao extends AbstractDao<Coordination, String> {

    public static final String TABLENAME = "COORDINATION";

    /**
     * Properties of entity Coordination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the column position used when binding and reading.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Level = new Property(3, String.class, "level", false, "LEVEL");
        public final static Property EventDescription = new Property(4, String.class, "eventDescription", false, "EVENT_DESCRIPTION");
        public final static Property EventTime = new Property(5, String.class, "eventTime", false, "EVENT_TIME");
        public final static Property UpdateTime = new Property(6, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public CoordinationDao(DaoConfig config) {
        super(config);
    }
    
    public CoordinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY rather than INTEGER PRIMARY KEY, so it is not an alias for the
        // rowid and SQLite keeps a separate rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"COORDINATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"STATUS\" TEXT ," + // 2: status
                "\"LEVEL\" TEXT ," + // 3: level
                "\"EVENT_DESCRIPTION\" TEXT ," + // 4: eventDescription
                "\"EVENT_TIME\" TEXT ," + // 5: eventTime
                "\"UPDATE_TIME\" TEXT);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists turns dropping a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COORDINATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Coordination entity) {
        // The statement is reused across entities and null fields are skipped, so clearing first
        // makes those parameters bind as SQL NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal: id at ordinal 0 binds to
            // index 1, updateTime at 6 binds to 7.
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String eventDescription = entity.getEventDescription();
        if (eventDescription != null) {
            stmt.bindString(5, eventDescription);
        }
 
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(6, eventTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must change together whenever
     * a column is added or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Coordination entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(4, level);
        }
 
        String eventDescription = entity.getEventDescription();
        if (eventDescription != null) {
            stmt.bindString(5, eventDescription);
        }
 
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(6, eventTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so offset + 0 is the
        // id column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Coordination readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so the Coordination constructor's parameter
        // order must match ordinals 0 to 6.
        Coordination entity = new Coordination( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Coordination entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, instead of
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Coordination entity, long rowId) {
        // The key is the id the caller set, so the rowid from the insert is ignored; an entity
        // inserted with a null id keeps a null key.
        return entity.getId();
    }
    
    @Override
    public String getKey(Coordination entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Coordination entity) {
        // Unlike getKey, a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
