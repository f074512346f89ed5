/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), as far as greenDAO's encrypted database
 * (DatabaseOpenHelper.getEncryptedWritableDb -> SqlCipherEncryptedHelper, EncryptedDatabase,
 * EncryptedDatabaseStatement) uses it. SQLCipher's native library can't load here, so this delegates to
 * Android's own android.database.sqlite: NO ENCRYPTION, the password is ignored. Data is really stored and queried.
 *
 * CursorWrapper: a net.sqlcipher.Cursor over an Android cursor.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
