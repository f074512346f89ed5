/*
 * Migrates each given greenDAO table in turn inside migrate. It uses getColumns to learn the old
 * layout and invokeTableMethod to reach each DAO class's static table methods by reflection.
 * getInstance creates a single instance lazily, and that instance keeps no state between calls.
 */
package com.cynelia.gsp.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of a table when its schema changes: copies the table to a temp table, drops and
 * recreates it through the DAO class's static dropTable/createTable, copies back the columns both
 * have and drops the temp table.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + "_TEMP";

            // Creating the table first, only if it is missing, lets the snapshot below run even
            // for a table that is new in this schema.
            invokeTableMethod(daoClass, "createTable", db, true);
            // Clears a temp table left by an interrupted run, which CREATE TABLE AS would
            // otherwise hit.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
            List<String> oldColumns = getColumns(db, tempTableName);

            invokeTableMethod(daoClass, "dropTable", db, true);
            invokeTableMethod(daoClass, "createTable", db, false);

            // Keeps only columns present in both layouts, in the new schema's order; e.g. old ID,
            // NAME and new ID, NAME, PHONE copy ID and NAME, and PHONE is left to its column
            // default.
            List<String> columns = new ArrayList<>();
            for (String column : daoConfig.allColumns) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String columnList = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columnList + ") SELECT " + columnList
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        // LIMIT 0 returns no rows, so only the column names are read.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName, Database db, boolean flag) {
        try {
            // A null receiver means the method must be static and take (Database, boolean); any
            // reflection failure is rethrown unchecked.
            daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
