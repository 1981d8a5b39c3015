/*
 * Implements FilePathDao over a Room database, keeping FilePath rows in file_table with the string
 * columns fileName and fileAddress. Writes go through one insertion adapter inside a transaction.
 * Each read acquires a pooled RoomSQLiteQuery, binds its argument, runs it with DBUtil.query and
 * maps the cursor by hand, then closes the cursor and releases the statement in a finally block.
 * Every method first asserts it is not inside a suspending transaction, so all of them are
 * blocking calls. The database and the adapter are set once in the constructor and shared by all
 * calls.
 */
package com.altevia.karaoke.bean;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilePathDao_Impl implements FilePathDao {
  // Database handle used by every query and transaction in this class.
  private final RoomDatabase __db;

  // Built once and reused by every insert, so the INSERT statement text is fixed here.
  private final EntityInsertionAdapter<FilePath> __insertionAdapterOfFilePath;

  public FilePathDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilePath = new EntityInsertionAdapter<FilePath>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that breaks a unique or primary key constraint replaces the
        // stored row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `file_table` (`fileName`,`fileAddress`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final FilePath value) {
        // Parameters are 1-based in the column order of the INSERT, so 1 is fileName and 2 is
        // fileAddress; a null value is bound with bindNull instead of being passed to bindString.
        if (value.getFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileName());
        }
        if (value.getFileAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileAddress());
        }
      }
    };
  }

  @Override
  public void insert(final FilePath filePath) {
    // Throws at once if called from a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the write back.
      __insertionAdapterOfFilePath.insert(filePath);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getFileAddressByFileName(final String fileName) {
    final String _sql = "SELECT fileAddress FROM file_table WHERE fileName = ? LIMIT 1";
    // The pooled query is sized for one argument and must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both steps run even
      // if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FilePath> getAll() {
    final String _sql = "SELECT * FROM file_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and the call throws if a column is
      // missing.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
      final List<FilePath> _result = new ArrayList<FilePath>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilePath _item;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFileAddress;
        if (_cursor.isNull(_cursorIndexOfFileAddress)) {
          _tmpFileAddress = null;
        } else {
          _tmpFileAddress = _cursor.getString(_cursorIndexOfFileAddress);
        }
        _item = new FilePath(_tmpFileName,_tmpFileAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isFileNameExists(final String fileName) {
    final String _sql = "SELECT 1 FROM file_table WHERE fileName = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both columns are plain strings, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
