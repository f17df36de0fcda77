/*
 * Carries out ElementDao against the Element table of a Room database. Inserts go through an
 * EntityInsertionAdapter. Delete and update reuse prepared SharedSQLiteStatements, acquired per
 * call and released in finally. Every write runs inside a transaction that commits only if no
 * exception is thrown. Queries bind their arguments into a RoomSQLiteQuery, walk the cursor and
 * build each Element through one shared converter, closing the cursor and releasing the query in
 * finally.
 */
package es.zenmefen.iPlaceCloud.db.Element;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ElementDao_Impl implements ElementDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one Element or a list of them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfElement;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateElement;

  public ElementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfElement = new EntityInsertionAdapter<Element>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts with a PRIMARY KEY or UNIQUE constraint of
        // Element is deleted and the new one written. Inserting the same element twice therefore
        // keeps one row holding the newer values.
        return "INSERT OR REPLACE INTO `Element`(`elementId`,`iPlaceId`,`value`,`updatedValue`,`status`,`updatedStatus`,`sectionName`,`gadgetId`,`position`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Element value) {
        if (value.getElementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getElementId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getUpdatedValue());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getUpdatedStatus());
        if (value.getSectionName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSectionName());
        }
        stmt.bindLong(8, value.getGadgetId());
        stmt.bindLong(9, value.getPosition());
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire, and each call must release
    // its statement when done.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Element WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateElement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only these four columns. elementId and iPlaceId pick the row, and sectionName,
        // gadgetId, position and name stay as stored.
        final String _query = "UPDATE Element SET value = ? , updatedValue = ? , status = ? , updatedStatus = ? WHERE elementId= ? AND iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Element element) {
    // Commits only if insert returns. An exception skips setTransactionSuccessful, and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfElement.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Element> elements) {
    // One transaction covers the whole list. If the third of five inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfElement.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null iPlaceId binds NULL. Since iPlaceId=NULL is never true in SQL, nothing is deleted.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateElement(final String value, final long updatedValue, final int status,
      final long updatedStatus, final String elementId, final String iPlaceId) {
    // The bind order follows the SQL: value, updatedValue, status and updatedStatus, then
    // elementId and iPlaceId for the WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateElement.acquire();
    __db.beginTransaction();
    try {
      if (value == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, value);
      }
      _stmt.bindLong(2, updatedValue);
      _stmt.bindLong(3, status);
      _stmt.bindLong(4, updatedStatus);
      // A null id binds NULL and matches no row, so the update changes nothing. The same happens
      // when no element matches.
      if (elementId == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, elementId);
      }
      if (iPlaceId == null) {
        _stmt.bindNull(6);
      } else {
        _stmt.bindString(6, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateElement.release(_stmt);
    }
  }

  @Override
  public List<Element> selectAll(final String iPlaceId) {
    // Ordered by gadgetId, then position, so the elements of one gadget come together in their
    // position order.
    final String _sql = "SELECT * FROM Element WHERE iPlaceId =? ORDER BY gadgetId,position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // Reads run outside any transaction. The cursor and query are still closed and released in
    // finally if a row fails to convert.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count. With no matching rows the result is an empty list, never null.
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbElementElement(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Element> selectElementsById(String iPlaceId, String elementId) {
    final String _sql = "SELECT * FROM Element WHERE elementId = ? AND iPlaceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbElementElement(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Element selectElementById(String iPlaceId, String elementId) {
    // LIMIT 1 together with moveToFirst returns the first matching row, or null when there is
    // none.
    final String _sql = "SELECT * FROM Element WHERE elementId = ? AND iPlaceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      Element _result = null;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_esZenmefenIPlaceCloudDbElementElement(_cursor);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Element> selectElementsByGadgetId(String iPlaceId, int gadgetId) {
    final String _sql = "SELECT * FROM Element WHERE gadgetId = ? AND iPlaceId = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // gadgetId is a primitive int, bound with bindLong and needing no null branch.
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Element _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbElementElement(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up each column by name. getColumnIndex gives -1 for a column the cursor lacks, and that
   * field then keeps the Element default, for example "" for elementId and 0 for status.
   */
  private Element __entityCursorConverter_esZenmefenIPlaceCloudDbElementElement(
      final Cursor cursor) {
    final Element entity;
    final int _cursorIndexOfElementId = cursor.getColumnIndex("elementId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfValue = cursor.getColumnIndex("value");
    final int _cursorIndexOfUpdatedValue = cursor.getColumnIndex("updatedValue");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfUpdatedStatus = cursor.getColumnIndex("updatedStatus");
    final int _cursorIndexOfSectionName = cursor.getColumnIndex("sectionName");
    final int _cursorIndexOfGadgetId = cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfPosition = cursor.getColumnIndex("position");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    // A new Element for each row, so the returned objects share no state.
    entity = new Element();
    if (_cursorIndexOfElementId != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfElementId);
      entity.setElementId(_tmp);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfIPlaceId);
      entity.setIPlaceId(_tmp_1);
    }
    if (_cursorIndexOfValue != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfValue);
      entity.setValue(_tmp_2);
    }
    if (_cursorIndexOfUpdatedValue != -1) {
      final long _tmp_3;
      _tmp_3 = cursor.getLong(_cursorIndexOfUpdatedValue);
      entity.setUpdatedValue(_tmp_3);
    }
    if (_cursorIndexOfStatus != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfStatus);
      entity.setStatus(_tmp_4);
    }
    if (_cursorIndexOfUpdatedStatus != -1) {
      final long _tmp_5;
      _tmp_5 = cursor.getLong(_cursorIndexOfUpdatedStatus);
      entity.setUpdatedStatus(_tmp_5);
    }
    if (_cursorIndexOfSectionName != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfSectionName);
      entity.setSectionName(_tmp_6);
    }
    if (_cursorIndexOfGadgetId != -1) {
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfGadgetId);
      entity.setGadgetId(_tmp_7);
    }
    if (_cursorIndexOfPosition != -1) {
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfPosition);
      entity.setPosition(_tmp_8);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmp_9;
      _tmp_9 = cursor.getString(_cursorIndexOfName);
      entity.setName(_tmp_9);
    }
    return entity;
  }
}
