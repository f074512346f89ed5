/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), as far as greenDAO's encrypted database
 * (DatabaseOpenHelper.getEncryptedWritableDb -> SqlCipherEncryptedHelper, EncryptedDatabase,
 * EncryptedDatabaseStatement) uses it. SQLCipher's native library can't load here, so this delegates to
 * Android's own android.database.sqlite: NO ENCRYPTION, the password is ignored. Data is really stored and queried.
 *
 * SQLiteStatement: wraps a compiled Android SQLiteStatement.
 */
package net.sqlcipher.database;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
