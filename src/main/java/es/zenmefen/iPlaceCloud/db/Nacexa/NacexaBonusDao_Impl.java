/*
 * Maps NacexaBonus objects to the NacexaBonus SQLite table through Room. Inserts use one reusable
 * insertion adapter and deletes use a shared statement, each inside a transaction that commits
 * only if setTransactionSuccessful runs before endTransaction. Reads bind iPlaceId to a pooled
 * query, turn each cursor row into a NacexaBonus with the private converter, and close the cursor
 * and release the query in finally. Item lists are not loaded here.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NacexaBonusDao_Impl implements NacexaBonusDao {
  private final RoomDatabase __db;

  // Binds the columns in the order the INSERT lists them, with null getters bound as NULL; OR
  // REPLACE replaces a row that hits a uniqueness conflict instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfNacexaBonus;

  // Compiled once and reused; each acquire must be matched by a release so that later calls can
  // take the statement again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIplaceId;

  public NacexaBonusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNacexaBonus = new EntityInsertionAdapter<NacexaBonus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NacexaBonus`(`nacexaBonusId`,`name`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NacexaBonus value) {
        if (value.getNacexaBonusId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getNacexaBonusId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfDeleteByIplaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NacexaBonus WHERE iPlaceId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<NacexaBonus> list) {
    // The whole list shares one transaction, so if any row throws, the entire batch is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonus.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(NacexaBonus item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonus.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIplaceId(String iPlaceId) {
    // Released in finally after endTransaction, so the statement returns to the pool even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIplaceId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null iPlaceId binds NULL, and because `= NULL` is never true in SQL, nothing is deleted;
      // select and checkIfHasRows likewise match nothing.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIplaceId.release(_stmt);
    }
  }

  @Override
  public List<NacexaBonus> select(String iPlaceId) {
    final String _sql = "SELECT * FROM NacexaBonus WHERE iPlaceId =?";
    // Pooled query with one argument slot; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The cursor count only presizes the list; no match gives an empty list, not null.
      List<NacexaBonus> _result = new ArrayList<NacexaBonus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        NacexaBonus _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbNacexaNacexaBonus(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(final String iPlaceId) {
    // LIMIT 1 stops at the first match. A found row reads 1, so 1 != 0 gives true; no matching row
    // gives null, not false.
    final String _sql = "SELECT 1 FROM NacexaBonus WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns are found by name, so their order does not matter; an absent column (index -1) leaves
  // the field at its default, for example iPlaceId stays "".
  private NacexaBonus __entityCursorConverter_esZenmefenIPlaceCloudDbNacexaNacexaBonus(
      Cursor cursor) {
    final int _cursorIndexOfNacexaBonusId = cursor.getColumnIndex("nacexaBonusId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final NacexaBonus _entity = new NacexaBonus();
    if (_cursorIndexOfNacexaBonusId != -1) {
      final Integer _tmpNacexaBonusId;
      if (cursor.isNull(_cursorIndexOfNacexaBonusId)) {
        _tmpNacexaBonusId = null;
      } else {
        _tmpNacexaBonusId = cursor.getInt(_cursorIndexOfNacexaBonusId);
      }
      _entity.setNacexaBonusId(_tmpNacexaBonusId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      // getString yields null for a NULL column, overwriting that default.
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    return _entity;
  }
}
