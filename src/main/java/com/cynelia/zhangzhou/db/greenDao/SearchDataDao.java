/*
 * Maps SearchData objects to rows of SEARCH_DATA, storing the list of task ids in one TEXT column
 * through the nested StringListConverter. The id, patrolId, both time stamps, uploadStatus and
 * distance are primitives on NOT NULL columns, so they are bound and read without null checks. The
 * other four fields are checked for null. The key is a primitive long on a plain INTEGER PRIMARY
 * KEY, so every insert writes the entity's own id. One converter instance serves both bindValues
 * methods and both readEntity methods.
 */
package com.cynelia.zhangzhou.db.greenDao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

import com.cynelia.gsp.db.SearchData;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this entity
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * DAO for table "SEARCH_DATA".
 */
public class SearchDataDao extends AbstractDao<SearchData, Long> {

    public static final String TABLENAME = "SEARCH_DATA";

    /**
     * Properties of entity SearchData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a primitive long, so there is no "no id" state: whatever value the object holds
         * becomes the row key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property PatrolId = new Property(1, long.class, "patrolId", false, "PATROL_ID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property StartTimeMills = new Property(3, long.class, "startTimeMills", false, "START_TIME_MILLS");
        public final static Property EndTimeMills = new Property(4, long.class, "endTimeMills", false, "END_TIME_MILLS");
        public final static Property UploadStatus = new Property(5, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property Distance = new Property(6, double.class, "distance", false, "DISTANCE");
        /**
         * TaskIds is typed String here because the column holds the converter's JSON text, not the
         * List the entity holds; queries on it compare against that text.
         */
        public final static Property TaskIds = new Property(7, String.class, "taskIds", false, "TASK_IDS");
        public final static Property StagnationPoints = new Property(8, String.class, "stagnationPoints", false, "STAGNATION_POINTS");
        public final static Property EventPoints = new Property(9, String.class, "eventPoints", false, "EVENT_POINTS");
    }

    /**
     * Shared by all four read and write methods; the converter has no fields, so one instance can
     * serve every call.
     */
    private final StringListConverter taskIdsConverter = new StringListConverter();

    public SearchDataDao(DaoConfig config) {
        super(config);
    }
    
    public SearchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key has no AUTOINCREMENT and is always bound, so inserting two objects with the same
        // id conflicts on the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PATROL_ID\" INTEGER NOT NULL ," + // 1: patrolId
                "\"PATH\" TEXT ," + // 2: path
                "\"START_TIME_MILLS\" INTEGER NOT NULL ," + // 3: startTimeMills
                "\"END_TIME_MILLS\" INTEGER NOT NULL ," + // 4: endTimeMills
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 5: uploadStatus
                "\"DISTANCE\" REAL NOT NULL ," + // 6: distance
                "\"TASK_IDS\" TEXT ," + // 7: taskIds
                "\"STAGNATION_POINTS\" TEXT ," + // 8: stagnationPoints
                "\"EVENT_POINTS\" TEXT);"); // 9: eventPoints
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchData entity) {
        // Clearing the reused statement first leaves path, taskIds, stagnationPoints and
        // eventPoints as NULL when they are skipped below.
        stmt.clearBindings();
        // Always bound, so the row takes the entity's id; with parameter 1 never NULL, SQLite does
        // not choose one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPatrolId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getStartTimeMills());
        stmt.bindLong(5, entity.getEndTimeMills());
        stmt.bindLong(6, entity.getUploadStatus());
        stmt.bindDouble(7, entity.getDistance());
 
        List<String> taskIds = entity.getTaskIds();
        if (taskIds != null) {
            // The list becomes JSON text: a list holding a and b is stored as ["a","b"], and an
            // empty list as [].
            stmt.bindString(8, taskIdsConverter.convertToDatabaseValue(taskIds));
        }
 
        String stagnationPoints = entity.getStagnationPoints();
        if (stagnationPoints != null) {
            stmt.bindString(9, stagnationPoints);
        }
 
        String eventPoints = entity.getEventPoints();
        if (eventPoints != null) {
            stmt.bindString(10, eventPoints);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for the Android statement type; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPatrolId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.getStartTimeMills());
        stmt.bindLong(5, entity.getEndTimeMills());
        stmt.bindLong(6, entity.getUploadStatus());
        stmt.bindDouble(7, entity.getDistance());
 
        List<String> taskIds = entity.getTaskIds();
        if (taskIds != null) {
            stmt.bindString(8, taskIdsConverter.convertToDatabaseValue(taskIds));
        }
 
        String stagnationPoints = entity.getStagnationPoints();
        if (stagnationPoints != null) {
            stmt.bindString(9, stagnationPoints);
        }
 
        String eventPoints = entity.getEventPoints();
        if (eventPoints != null) {
            stmt.bindString(10, eventPoints);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL and the key primitive, so no isNull check is made.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public SearchData readEntity(Cursor cursor, int offset) {
        // Primitive fields are read directly. Only path, taskIds, stagnationPoints and eventPoints
        // can be null. taskIds goes through the converter only for a non-NULL column, so a NULL
        // column yields a null list rather than an empty one.
        SearchData entity = new SearchData( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // patrolId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getLong(offset + 3), // startTimeMills
            cursor.getLong(offset + 4), // endTimeMills
            cursor.getInt(offset + 5), // uploadStatus
            cursor.getDouble(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : taskIdsConverter.convertToEntityProperty(cursor.getString(offset + 7)), // taskIds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stagnationPoints
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // eventPoints
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchData entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPatrolId(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTimeMills(cursor.getLong(offset + 3));
        entity.setEndTimeMills(cursor.getLong(offset + 4));
        entity.setUploadStatus(cursor.getInt(offset + 5));
        entity.setDistance(cursor.getDouble(offset + 6));
        // Same rule as the constructing read: a NULL TASK_IDS column sets taskIds to null rather
        // than to an empty list.
        entity.setTaskIds(cursor.isNull(offset + 7) ? null : taskIdsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setStagnationPoints(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEventPoints(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchData entity, long rowId) {
        // Because the id was bound explicitly, the row id SQLite reports equals that id, so this
        // write-back leaves the value as it was.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchData entity) {
        // A primitive key cannot be absent, so presence is not testable and every call throws
        // instead of returning.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Stores the list of task ids as a JSON array in one TEXT column. */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // A fresh TypeToken and Gson are built on each call. The TypeToken carries the element
            // type, so a JSON array such as ["a","b"] parses to a list of those strings. Callers
            // here pass only non-NULL column text.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // Called by bindValues only with non-null lists, so the stored text is always a JSON
            // array.
            return new Gson().toJson(entityProperty);
        }
    }
    
}
