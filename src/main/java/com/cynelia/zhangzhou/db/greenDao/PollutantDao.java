/*
 * Maps Pollutant objects, whose only stored field is a nullable Long id, to the single-column
 * POLLUTANT table. Inserting a Pollutant without an id binds nothing, so SQLite assigns the next
 * autoincrement value and updateKeyAfterInsert copies it into the object; with an id set, that
 * value is written as the key. Reads take the id from the cursor at the given offset and give null
 * for a NULL column.
 */
package com.cynelia.zhangzhou.db.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cynelia.gsp.db.Pollutant;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this entity
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * DAO for table "POLLUTANT".
 */
public class PollutantDao extends AbstractDao<Pollutant, Long> {

    public static final String TABLENAME = "POLLUTANT";

    /**
     * Properties of entity Pollutant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column read at offset + 0 and, plus one, statement
         * parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public PollutantDao(DaoConfig config) {
        super(config);
    }
    
    public PollutantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has only the key column, so a row records nothing beyond the id.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLUTANT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLUTANT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pollutant entity) {
        // Clearing the reused statement first keeps an earlier entity's id out of parameter 1 when
        // this entity's id is null, so the insert still gets a fresh id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pollutant entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Pollutant readEntity(Cursor cursor, int offset) {
        // A NULL key column gives a Pollutant with a null id, the same as readKey would report.
        Pollutant entity = new Pollutant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Pollutant entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Pollutant entity, long rowId) {
        // The SQLite row id is the autoincrement key, so after this the object holds the id its
        // row was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Pollutant entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pollutant entity) {
        // Needs a non-null entity; true once an id is set, whether by the caller or after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
