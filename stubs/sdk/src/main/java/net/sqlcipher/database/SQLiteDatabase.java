/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), as far as greenDAO's encrypted database
 * (DatabaseOpenHelper.getEncryptedWritableDb -> SqlCipherEncryptedHelper, EncryptedDatabase,
 * EncryptedDatabaseStatement) uses it. SQLCipher's native library can't load here, so this delegates to
 * Android's own android.database.sqlite: NO ENCRYPTION, the password is ignored. Data is really stored and queried.
 *
 * SQLiteDatabase: wraps an open Android SQLiteDatabase.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.SQLException;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Loads SQLCipher's native library: Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(db.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) throws SQLException {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    /**
     * This stub's CursorFactory declares no method, unlike SQLCipher's, which declares newCursor.
     */
    public interface CursorFactory {
    }
}
