/*
 * Maps PollutantSource objects to the fourteen-column POLLUTANT_SOURCE table and back. The
 * Properties ordinals fix the order used by createTable, by bindValues, which fills parameter
 * ordinal + 1, and by readEntity, which reads column offset + ordinal. The id is a nullable Long
 * on an autoincrement key, assigned by SQLite when absent and copied back by updateKeyAfterInsert.
 * Every field is nullable and left as SQL NULL when absent, except isFinish, a primitive int that
 * is always bound and read and whose column is NOT NULL.
 */
package com.cynelia.zhangzhou.db.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cynelia.gsp.db.PollutantSource;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this entity
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * DAO for table "POLLUTANT_SOURCE".
 */
public class PollutantSourceDao extends AbstractDao<PollutantSource, Long> {

    public static final String TABLENAME = "POLLUTANT_SOURCE";

    /**
     * Properties of entity PollutantSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 without gaps; adding a column in the middle means renumbering every
         * later Property and every index in both bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PollutantArea = new Property(1, String.class, "pollutantArea", false, "POLLUTANT_AREA");
        public final static Property PollutantType = new Property(2, String.class, "pollutantType", false, "POLLUTANT_TYPE");
        public final static Property PollutantFaco = new Property(3, String.class, "pollutantFaco", false, "POLLUTANT_FACO");
        public final static Property PollutantTime = new Property(4, String.class, "pollutantTime", false, "POLLUTANT_TIME");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
        public final static Property Location = new Property(6, String.class, "location", false, "LOCATION");
        /**
         * Latitude and longitude are Double objects in REAL columns, so a missing coordinate stays
         * null instead of becoming 0.0.
         */
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Reply = new Property(10, String.class, "reply", false, "REPLY");
        /**
         * isFinish is a primitive int, which is why it has no null handling anywhere and maps to a
         * NOT NULL column.
         */
        public final static Property IsFinish = new Property(11, int.class, "isFinish", false, "IS_FINISH");
        public final static Property Contact = new Property(12, String.class, "contact", false, "CONTACT");
        public final static Property Photo = new Property(13, String.class, "photo", false, "PHOTO");
    }

    public PollutantSourceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing a config whose identity scope belongs to that session.
     */
    public PollutantSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call succeeds when the table is already there instead
        // of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_FINISH is the only NOT NULL column besides the key, so an insert that left it unbound
        // would fail; bindValues therefore always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"POLLUTANT_SOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POLLUTANT_AREA\" TEXT ," + // 1: pollutantArea
                "\"POLLUTANT_TYPE\" TEXT ," + // 2: pollutantType
                "\"POLLUTANT_FACO\" TEXT ," + // 3: pollutantFaco
                "\"POLLUTANT_TIME\" TEXT ," + // 4: pollutantTime
                "\"VALUE\" TEXT ," + // 5: value
                "\"LOCATION\" TEXT ," + // 6: location
                "\"LATITUDE\" REAL ," + // 7: latitude
                "\"LONGITUDE\" REAL ," + // 8: longitude
                "\"DESCRIPTION\" TEXT ," + // 9: description
                "\"REPLY\" TEXT ," + // 10: reply
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 11: isFinish
                "\"CONTACT\" TEXT ," + // 12: contact
                "\"PHOTO\" TEXT);"); // 13: photo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLLUTANT_SOURCE\"";
        db.execSQL(sql);
    }

    /**
     * Parameter index is ordinal plus one: latitude, ordinal 7, binds with bindDouble at 8, and
     * photo, ordinal 13, binds at 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PollutantSource entity) {
        // Clearing the reused statement first turns each null field skipped below into SQL NULL
        // instead of the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id makes the insert take a fresh autoincrement
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pollutantArea = entity.getPollutantArea();
        if (pollutantArea != null) {
            stmt.bindString(2, pollutantArea);
        }
 
        String pollutantType = entity.getPollutantType();
        if (pollutantType != null) {
            stmt.bindString(3, pollutantType);
        }
 
        String pollutantFaco = entity.getPollutantFaco();
        if (pollutantFaco != null) {
            stmt.bindString(4, pollutantFaco);
        }
 
        String pollutantTime = entity.getPollutantTime();
        if (pollutantTime != null) {
            stmt.bindString(5, pollutantTime);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(11, reply);
        }
        // Bound unconditionally: the getter returns a primitive int, so there is no null case, and
        // the column rejects NULL.
        stmt.bindLong(12, entity.getIsFinish());
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(14, photo);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for the Android statement type; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PollutantSource entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pollutantArea = entity.getPollutantArea();
        if (pollutantArea != null) {
            stmt.bindString(2, pollutantArea);
        }
 
        String pollutantType = entity.getPollutantType();
        if (pollutantType != null) {
            stmt.bindString(3, pollutantType);
        }
 
        String pollutantFaco = entity.getPollutantFaco();
        if (pollutantFaco != null) {
            stmt.bindString(4, pollutantFaco);
        }
 
        String pollutantTime = entity.getPollutantTime();
        if (pollutantTime != null) {
            stmt.bindString(5, pollutantTime);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(7, location);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(11, reply);
        }
        stmt.bindLong(12, entity.getIsFinish());
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(14, photo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PollutantSource readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull because the typed cursor getters cannot
        // return null, so a row with LATITUDE NULL gives a null latitude. isFinish at offset + 11
        // is read directly since its column is NOT NULL.
        PollutantSource entity = new PollutantSource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pollutantArea
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pollutantType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pollutantFaco
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pollutantTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // value
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // location
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reply
            cursor.getInt(offset + 11), // isFinish
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contact
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // photo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PollutantSource entity, int offset) {
        // Overwrites every field of an existing object, setting to null each field whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPollutantArea(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPollutantType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPollutantFaco(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPollutantTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReply(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check, matching the NOT NULL column and the primitive field.
        entity.setIsFinish(cursor.getInt(offset + 11));
        entity.setContact(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhoto(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PollutantSource entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an object inserted with a null id
        // has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PollutantSource entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PollutantSource entity) {
        // Needs a non-null entity; true once an id is set, whether by the caller or after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing PollutantSource objects
        // in place.
        return true;
    }
    
}
