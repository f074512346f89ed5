/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), as far as greenDAO's encrypted database
 * (DatabaseOpenHelper.getEncryptedWritableDb -> SqlCipherEncryptedHelper, EncryptedDatabase,
 * EncryptedDatabaseStatement) uses it. SQLCipher's native library can't load here, so this delegates to
 * Android's own android.database.sqlite: NO ENCRYPTION, the password is ignored. Data is really stored and queried.
 *
 * Cursor: the type of SQLiteDatabase.rawQuery's result.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
