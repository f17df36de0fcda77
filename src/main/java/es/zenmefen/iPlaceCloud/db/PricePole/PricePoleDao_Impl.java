/*
 * Implements PricePoleDao on a Room database. Fixed SQL strings are set up once in the
 * constructor, and each call binds its arguments, runs inside a transaction or over a query
 * cursor, then releases the statement. Reads turn cursor rows back into entities through two
 * converter methods that find columns by name. The pole list query returns LiveData that re-runs
 * whenever the PricePole table is invalidated, while the option query and the row check run on the
 * calling thread. Poles and options are linked by PriceOption.pricePoleId matching
 * PricePole.pricePoleWidgetId.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PricePoleDao_Impl implements PricePoleDao {
  private final RoomDatabase __db;

  /**
   * Both insertion adapters use INSERT OR REPLACE, so a row that clashes on a primary or unique
   * key replaces the stored one instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPricePole;

  private final EntityInsertionAdapter __insertionAdapterOfPriceOption;

  /**
   * Each shared statement is taken with acquire and must be given back with release; every write
   * method does this in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePricePole;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceOption;

  public PricePoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPricePole = new EntityInsertionAdapter<PricePole>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PricePole`(`pricePoleWidgetId`,`pricePoleId`,`iPlaceId`,`name`,`status`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?)";
      }

      // Bind positions follow the column list in createQuery. Adding a column means changing both
      // the SQL and every bind index after it.
      public void bind(SupportSQLiteStatement stmt, PricePole value) {
        stmt.bindLong(1, value.getPricePoleWidgetId());
        stmt.bindLong(2, value.getPricePoleId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final Integer _tmp;
        // The Boolean is stored as an integer: true gives 1, false gives 0, null gives NULL. The
        // converter reverses this, reading any non-zero value as true.
        _tmp = value.getStatus() == null ? null : (value.getStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSync());
        }
      }
    };
    this.__insertionAdapterOfPriceOption = new EntityInsertionAdapter<PriceOption>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PriceOption`(`priceOptionId`,`pricePoleId`,`name`,`price`,`gradeId`,`iPlaceId`) VALUES (?,?,?,?,?,?)";
      }

      // Same position-for-column rule as the pole adapter. A null price or text field writes NULL
      // instead of a default.
      public void bind(SupportSQLiteStatement stmt, PriceOption value) {
        stmt.bindLong(1, value.getPriceOptionId());
        stmt.bindLong(2, value.getPricePoleId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getPrice());
        }
        if (value.getGradeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGradeId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIPlaceId());
        }
      }
    };
    // Removes PricePole rows only; PriceOption rows with the same iPlaceId are left as they are by
    // this statement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM PricePole WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePricePole = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Matches on pricePoleId, not the widget id, together with iPlaceId.
        final String _query = "UPDATE PricePole SET status = ? , updated = ? WHERE pricePoleId= ? AND iPlaceId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePriceOption = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // An option's pricePoleId is matched against the widget id of any pole with the given
        // pricePoleId. For example, pricePoleId 3 on a pole row whose pricePoleWidgetId is 17
        // updates the options stored under pricePoleId 17. The iPlaceId filter applies to the
        // option rows.
        final String _query = "UPDATE PriceOption SET price = ? WHERE iPlaceId= ? AND priceOptionId = ? AND pricePoleId IN (SELECT pricePoleWidgetId FROM PricePole WHERE pricePoleId = ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertPricePole(PricePole pricePole) {
    // setTransactionSuccessful is reached only if the insert did not throw; otherwise
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPricePole.insert(pricePole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPriceOption(PriceOption priceOption) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceOption.insert(priceOption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<PricePole> pricePoles) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row leaves none of them
      // written.
      __insertionAdapterOfPricePole.insert(pricePoles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllPriceOptions(List<PriceOption> priceOptions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceOption.insert(priceOptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // A null iPlaceId binds NULL, and since iPlaceId=NULL is never true in SQL, the delete then
      // removes nothing; the same holds for every iPlaceId filter below.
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
  public void updatePricePole(final Boolean status, final Long updated, final int pricePoleId,
      final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePricePole.acquire();
    __db.beginTransaction();
    try {
      final Integer _tmp;
      // Same 1, 0 or NULL encoding as the insert, so a null status clears the column.
      _tmp = status == null ? null : (status ? 1 : 0);
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      if (updated == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindLong(2, updated);
      }
      _stmt.bindLong(3, pricePoleId);
      if (iPlaceId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePricePole.release(_stmt);
    }
  }

  @Override
  public void updatePriceOption(final Double price, final int pricePoleId, final String iPlaceId,
      final int priceOptionId) {
    // Bind order follows the placeholders, not the method's parameter order: price, iPlaceId,
    // priceOptionId, then pricePoleId for the subquery.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriceOption.acquire();
    __db.beginTransaction();
    try {
      if (price == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindDouble(1, price);
      }
      if (iPlaceId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, iPlaceId);
      }
      _stmt.bindLong(3, priceOptionId);
      _stmt.bindLong(4, pricePoleId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePriceOption.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PricePole>> selectAllPricePolesFromIplace(final String iPlaceId) {
    final String _sql = "SELECT * FROM PricePole WHERE iPlaceId=? ";
    // The statement is taken once and kept for the LiveData's whole life, because compute may run
    // many times after invalidations; it is released only from finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    return new ComputableLiveData<List<PricePole>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PricePole> compute() {
        // The observer is registered lazily on the first compute and only weakly, so the tracker
        // does not keep this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PricePole") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the data stale; while the LiveData is active this runs compute
              // again on the query executor and publishes a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute reruns the same bound statement, so the iPlaceId filter never changes for
        // this LiveData.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Presized from the row count; no matching rows gives an empty list, never null.
          final List<PricePole> _result = new ArrayList<PricePole>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PricePole _item;
              _item = __entityCursorConverter_esZenmefenIPlaceCloudDbPricePolePricePole(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<PriceOption> selectPriceOptionsFromPricePole(final int pricePoleId,
      final String iPlaceId) {
    final String _sql = "SELECT * FROM PriceOption WHERE pricePoleId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pricePoleId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // Runs the query directly on the calling thread and returns a new list each time.
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PriceOption> _result = new ArrayList<PriceOption>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceOption _item;
          _item = __entityCursorConverter_esZenmefenIPlaceCloudDbPricePolePriceOption(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because, unlike the LiveData query, this statement is used only once.
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(final String iPlaceId) {
    final String _sql = "SELECT 1 FROM PricePole WHERE iPlaceId=? LIMIT 1";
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
      // SELECT 1 yields the value 1 when a row exists, so the result is TRUE. With no row,
      // moveToFirst fails and the result is null rather than FALSE, so callers must handle null.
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

  private PricePole __entityCursorConverter_esZenmefenIPlaceCloudDbPricePolePricePole(
      Cursor cursor) {
    // Columns are found by name, and a missing one (index -1) leaves that field at its default.
    // This lets SELECT * map correctly whatever the column order.
    final int _cursorIndexOfPricePoleWidgetId = cursor.getColumnIndex("pricePoleWidgetId");
    final int _cursorIndexOfPricePoleId = cursor.getColumnIndex("pricePoleId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfUpdated = cursor.getColumnIndex("updated");
    final int _cursorIndexOfSync = cursor.getColumnIndex("sync");
    final PricePole _entity  = new PricePole();
    final int _tmpPricePoleWidgetId;
    if (_cursorIndexOfPricePoleWidgetId != -1) {
      _tmpPricePoleWidgetId = cursor.getInt(_cursorIndexOfPricePoleWidgetId);
      _entity .setPricePoleWidgetId(_tmpPricePoleWidgetId);
    }
    final int _tmpPricePoleId;
    if (_cursorIndexOfPricePoleId != -1) {
      _tmpPricePoleId = cursor.getInt(_cursorIndexOfPricePoleId);
      _entity .setPricePoleId(_tmpPricePoleId);
    }
    final String _tmpIPlaceId;
    // Overwrites the empty-string default with whatever the column holds.
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity .setIPlaceId(_tmpIPlaceId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity .setName(_tmpName);
    }
    final Boolean _tmpStatus;
    if (_cursorIndexOfStatus != -1) {
      final Integer _tmp;
      // isNull is checked first so a NULL column stays null instead of being read as a number.
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfStatus);
      }
      _tmpStatus = _tmp == null ? null : _tmp != 0;
      _entity .setStatus(_tmpStatus);
    }
    final Long _tmpUpdated;
    if (_cursorIndexOfUpdated != -1) {
      if (cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated = null;
      } else {
        _tmpUpdated = cursor.getLong(_cursorIndexOfUpdated);
      }
      _entity .setUpdated(_tmpUpdated);
    }
    final Long _tmpSync;
    if (_cursorIndexOfSync != -1) {
      if (cursor.isNull(_cursorIndexOfSync)) {
        _tmpSync = null;
      } else {
        _tmpSync = cursor.getLong(_cursorIndexOfSync);
      }
      _entity .setSync(_tmpSync);
    }
    return _entity;
  }

  private PriceOption __entityCursorConverter_esZenmefenIPlaceCloudDbPricePolePriceOption(
      Cursor cursor) {
    // Same by-name mapping as the pole converter. Columns not in the result keep the PriceOption
    // defaults.
    final int _cursorIndexOfPriceOptionId = cursor.getColumnIndex("priceOptionId");
    final int _cursorIndexOfPricePoleId = cursor.getColumnIndex("pricePoleId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPrice = cursor.getColumnIndex("price");
    final int _cursorIndexOfGradeId = cursor.getColumnIndex("gradeId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final PriceOption _entity  = new PriceOption();
    final int _tmpPriceOptionId;
    if (_cursorIndexOfPriceOptionId != -1) {
      _tmpPriceOptionId = cursor.getInt(_cursorIndexOfPriceOptionId);
      _entity .setPriceOptionId(_tmpPriceOptionId);
    }
    final int _tmpPricePoleId;
    if (_cursorIndexOfPricePoleId != -1) {
      _tmpPricePoleId = cursor.getInt(_cursorIndexOfPricePoleId);
      _entity .setPricePoleId(_tmpPricePoleId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity .setName(_tmpName);
    }
    final Double _tmpPrice;
    if (_cursorIndexOfPrice != -1) {
      // NULL price stays null rather than becoming a number.
      if (cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
      } else {
        _tmpPrice = cursor.getDouble(_cursorIndexOfPrice);
      }
      _entity .setPrice(_tmpPrice);
    }
    final String _tmpGradeId;
    if (_cursorIndexOfGradeId != -1) {
      _tmpGradeId = cursor.getString(_cursorIndexOfGradeId);
      _entity .setGradeId(_tmpGradeId);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity .setIPlaceId(_tmpIPlaceId);
    }
    return _entity;
  }
}
