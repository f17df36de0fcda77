/*
 * Carries out the Rule table operations on a RoomDatabase. Inserts go through an insertion adapter
 * and the two deletes through shared prepared statements, each wrapped in a transaction that
 * commits only if the statement ran without throwing; the select maps cursor rows to Rule objects.
 * Every acquired statement and cursor is released in a finally block.
 */
package es.zenmefen.iPlaceCloud.db.Rule;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RuleDao_Impl implements RuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRule;

  /**
   * Shared statements reuse one compiled statement across calls; each acquire must be matched by a
   * release, done here in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRule;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRule = new EntityInsertionAdapter<Rule>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders line up as ruleId, name, iPlaceId; a key clash replaces the
        // stored row.
        return "INSERT OR REPLACE INTO `Rule`(`ruleId`,`name`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Rule value) {
        stmt.bindLong(1, value.getRuleId());
        // A null name or iPlaceId is bound as SQL NULL.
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
    this.__preparedStmtOfDeleteRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Rule WHERE ruleId=? AND iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Rule WHERE  iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Rule> rules) {
    // All rules commit together or none do; an exception skips setTransactionSuccessful, so
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRule.insert(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRule(final int ruleId, final String iPlaceId) {
    // Acquired outside try: the release in finally needs this statement, and it runs after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRule.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, ruleId);
      _argIndex = 2;
      // A null iPlaceId binds NULL, which matches no row, so nothing is deleted.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The affected-row count is ignored; deleting a rule that is not there is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRule.release(_stmt);
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // Removes every rule of the iPlace in one statement, e.g. 12 rules go at once or not at all.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Rule> selectAll(final String iPlaceId) {
    // No ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM Rule WHERE iPlaceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Rule> _result = new ArrayList<Rule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Rule _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbRuleRule(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor and pooled query are never left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up columns by name; a column the result lacks (-1) leaves that Rule field at its
   * constructor default.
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
}
