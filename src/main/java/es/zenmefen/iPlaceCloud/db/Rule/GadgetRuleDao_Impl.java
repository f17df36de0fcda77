/*
 * Runs the gadget–rule link queries against a RoomDatabase: one insertion adapter writes whole
 * lists inside a transaction, and each read binds its arguments, walks a cursor and maps every row
 * to an entity through a private converter. The pooled query statement and the cursor are both
 * released in finally blocks, so a failing converter leaks neither.
 */
package es.zenmefen.iPlaceCloud.db.Rule;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GadgetRuleDao_Impl implements GadgetRuleDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGadgetRuleJoin;

  public GadgetRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGadgetRuleJoin = new EntityInsertionAdapter<GadgetRuleJoin>(__db) {
      @Override
      public String createQuery() {
        // On a primary-key clash SQLite deletes the old row and inserts this one, so the newest
        // values win.
        return "INSERT OR REPLACE INTO `GadgetRuleJoin`(`ruleId`,`gadgetId`,`iPlaceId`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetRuleJoin value) {
        // Placeholders are 1-based and follow the column list above: ruleId, gadgetId, iPlaceId,
        // position.
        stmt.bindLong(1, value.getRuleId());
        stmt.bindLong(2, value.getGadgetId());
        // A null iPlaceId is stored as SQL NULL rather than failing the bind.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
        stmt.bindLong(4, value.getPosition());
      }
    };
  }

  @Override
  public void insertAll(List<GadgetRuleJoin> gadgetRules) {
    // One transaction covers the whole list: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadgetRuleJoin.insert(gadgetRules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Rule> getRulesForGadget(final int gadgetId, final String iPlaceId) {
    final String _sql = "SELECT R.* FROM Rule R INNER JOIN GadgetRuleJoin GRJ ON R.ruleId = GRJ.ruleId WHERE GRJ.gadgetId =? AND GRJ.iPlaceId = ? ORDER BY GRJ.position DESC";
    // The 2 is the number of placeholders; the statement is pooled and must go back through
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    // A bound NULL never equals anything under =, so a null iPlaceId returns an empty list.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized to the row count, e.g. 5 linked rules gives capacity 5.
      final List<Rule> _result = new ArrayList<Rule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Rule _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbRuleRule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool, whether or not mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GadgetRuleJoin> selectAll(final String iPlaceId) {
    final String _sql = "SELECT * FROM GadgetRuleJoin WHERE iPlaceId =? ORDER BY position DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<GadgetRuleJoin> _result = new ArrayList<GadgetRuleJoin>(_cursor.getCount());
      // Rows arrive highest position first, e.g. positions 1, 3, 2 come back as 3, 2, 1.
      while(_cursor.moveToNext()) {
        final GadgetRuleJoin _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbRuleGadgetRuleJoin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getColumnIndex gives -1 for a column missing from the result; that field then keeps whatever
   * new Rule() set.
   */
  private Rule __entityCursorConverter_esZenmefenIPlaceCloudDbRuleRule(Cursor cursor) {
    final Rule entity;
    final int _cursorIndexOfRuleId = cursor.getColumnIndex("ruleId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    entity = new Rule();
    if (_cursorIndexOfRuleId != -1) {
      final int _tmpRuleId;
      _tmpRuleId = cursor.getInt(_cursorIndexOfRuleId);
      entity.setRuleId(_tmpRuleId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      entity.setName(_tmpName);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      entity.setIPlaceId(_tmpIPlaceId);
    }
    return entity;
  }

  /**
   * Same name-based mapping for the four link columns; an absent column leaves its field at the
   * constructor default.
   */
  private GadgetRuleJoin __entityCursorConverter_esZenmefenIPlaceCloudDbRuleGadgetRuleJoin(
      Cursor cursor) {
    final GadgetRuleJoin entity;
    final int _cursorIndexOfRuleId = cursor.getColumnIndex("ruleId");
    final int _cursorIndexOfGadgetId = cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfPosition = cursor.getColumnIndex("position");
    entity = new GadgetRuleJoin();
    if (_cursorIndexOfRuleId != -1) {
      final int _tmpRuleId;
      _tmpRuleId = cursor.getInt(_cursorIndexOfRuleId);
      entity.setRuleId(_tmpRuleId);
    }
    if (_cursorIndexOfGadgetId != -1) {
      final int _tmpGadgetId;
      _tmpGadgetId = cursor.getInt(_cursorIndexOfGadgetId);
      entity.setGadgetId(_tmpGadgetId);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId;
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      entity.setIPlaceId(_tmpIPlaceId);
    }
    if (_cursorIndexOfPosition != -1) {
      final int _tmpPosition;
      _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
      entity.setPosition(_tmpPosition);
    }
    return entity;
  }
}
