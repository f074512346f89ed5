/*
 * Maps IncidentData objects to rows of the INCIDENT_DATA table and back. The Properties ordinals
 * fix the column order that every method here relies on: createTable declares columns in that
 * order, bindValues fills statement parameter ordinal + 1, and readEntity reads cursor column
 * offset + ordinal. The id is a nullable Long on an autoincrement key, so an entity inserted
 * without an id gets one from SQLite, which updateKeyAfterInsert writes back into the object.
 * Every other field is nullable and stored as SQL NULL when absent.
 */
package com.cynelia.zhangzhou.db.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cynelia.gsp.db.IncidentData;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this entity
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * DAO for table "INCIDENT_DATA".
 */
public class IncidentDataDao extends AbstractDao<IncidentData, Long> {

    public static final String TABLENAME = "INCIDENT_DATA";

    /**
     * Properties of entity IncidentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the key, and column
         * name; the ordinal must match the column's position in createTable, bindValues and
         * readEntity. DESCRPITION is the column name the table really has, so queries must use it
         * as written.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property State = new Property(2, String.class, "state", false, "STATE");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Descrpition = new Property(5, String.class, "descrpition", false, "DESCRPITION");
        public final static Property PortPerson = new Property(6, String.class, "portPerson", false, "PORT_PERSON");
    }

    public IncidentDataDao(DaoConfig config) {
        super(config);
    }
    
    public IncidentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INCIDENT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"STATE\" TEXT ," + // 2: state
                "\"TIME\" INTEGER ," + // 3: time
                "\"LOCATION\" TEXT ," + // 4: location
                "\"DESCRPITION\" TEXT ," + // 5: descrpition
                "\"PORT_PERSON\" TEXT);"); // 6: portPerson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCIDENT_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, so each field binds at its ordinal plus one: time, ordinal 3, binds
     * at 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IncidentData entity) {
        // The statement may be reused for several entities; clearing first makes each field
        // skipped below as null go in as SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the autoincrement key assigns a new id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String descrpition = entity.getDescrpition();
        if (descrpition != null) {
            stmt.bindString(6, descrpition);
        }
 
        String portPerson = entity.getPortPerson();
        if (portPerson != null) {
            stmt.bindString(7, portPerson);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; the two must
     * stay in step or rows would differ by which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IncidentData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String descrpition = entity.getDescrpition();
        if (descrpition != null) {
            stmt.bindString(6, descrpition);
        }
 
        String portPerson = entity.getPortPerson();
        if (portPerson != null) {
            stmt.bindString(7, portPerson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IncidentData readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the typed cursor getters cannot return
        // null; a row with TIME NULL yields an entity whose time is null.
        IncidentData entity = new IncidentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // descrpition
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // portPerson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IncidentData entity, int offset) {
        // Overwrites all seven fields of an existing object from the row, setting to null each
        // field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescrpition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPortPerson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Receives the row id SQLite assigned, which for an INTEGER PRIMARY KEY is the key itself; it
     * is stored in the entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(IncidentData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IncidentData entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IncidentData entity) {
        // Unlike getKey, this needs a non-null entity; false means the object has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
