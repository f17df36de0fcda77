/*
 * Stores, updates and reads Pump and FuellingOption rows in a Room database, implementing PumpDao.
 * Inserts use INSERT OR REPLACE through two insertion adapters. Deletes and updates reuse
 * SharedSQLiteStatement objects built once in the constructor; each call acquires one, binds it,
 * runs it inside a transaction and releases it in finally. Reads bind their arguments into a
 * pooled RoomSQLiteQuery and turn each cursor row into an entity with pumpFromCursor or
 * fuellingOptionFromCursor. selectAllPumpsFromIplace returns LiveData that runs its query again
 * whenever the Pump table changes; the other reads run at once on the calling thread.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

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
public final class PumpDao_Impl implements PumpDao {
  /**
   * The database that runs every statement, transaction and query in this class. The constructor
   * receives it and keeps it for the object's lifetime.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPump;

  private final EntityInsertionAdapter __insertionAdapterOfFuellingOption;

  /**
   * Each shared statement is compiled from its createQuery text and reused across calls. A method
   * must acquire it before binding and release it when done.
   */
  private final SharedSQLiteStatement __deleteStatement;

  private final SharedSQLiteStatement __updatePumpStatement;

  private final SharedSQLiteStatement __updateFuellingOptionStatement;

  public PumpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because of OR REPLACE, a row that conflicts on a key is replaced rather than making the
    // insert fail.
    this.__insertionAdapterOfPump = new EntityInsertionAdapter<Pump>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Pump`(`pumpId`,`pumpWidgetId`,`iPlaceId`,`name`,`status`,`mode`,`volumeToday`,`moneyToday`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pump value) {
        // Placeholder indexes follow the column order in createQuery. The two ids are primitives
        // and always bind a number, while each nullable field binds SQL NULL when it is null.
        stmt.bindLong(1, value.getPumpId());
        stmt.bindLong(2, value.getPumpWidgetId());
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
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMode());
        }
        if (value.getVolumeToday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getVolumeToday());
        }
        if (value.getMoneyToday() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMoneyToday());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSync());
        }
      }
    };
    this.__insertionAdapterOfFuellingOption = new EntityInsertionAdapter<FuellingOption>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FuellingOption`(`fuellingOptionId`,`pumpId`,`name`,`iPlaceId`,`status`,`volumeToday`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FuellingOption value) {
        stmt.bindLong(1, value.getFuellingOptionId());
        stmt.bindLong(2, value.getPumpId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIPlaceId());
        }
        final Integer _tmp;
        // The Boolean is stored as an INTEGER: true becomes 1, false becomes 0 and null becomes
        // NULL. fuellingOptionFromCursor maps it back.
        _tmp = value.getStatus() == null ? null : (value.getStatus() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getVolumeToday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getVolumeToday());
        }
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Pump row of the given site and does not touch FuellingOption rows. A null
        // argument binds NULL, and iPlaceId=NULL matches no row in SQL, so nothing is deleted.
        final String _query = "DELETE FROM Pump WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__updatePumpStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the live fields change, and name, pumpWidgetId and sync keep their stored values.
        // Placeholders 1 to 5 are the new values and 6 to 7 select the row.
        final String _query = "UPDATE Pump SET status = ? , mode = ? , volumeToday = ? , moneyToday = ?, updated = ? WHERE pumpId= ? AND iPlaceId= ?";
        return _query;
      }
    };
    this.__updateFuellingOptionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The pumpId argument selects Pump rows by their pumpId, but FuellingOption rows are
        // matched against those pumps' pumpWidgetId. For example, with a pump that has pumpId 3
        // and pumpWidgetId 17, passing 3 updates the options whose pumpId column holds 17.
        final String _query = "UPDATE FuellingOption SET status = ?, volumeToday = ? WHERE pumpId IN (SELECT pumpWidgetId FROM Pump WHERE pumpId = ?) AND iPlaceId= ? AND fuellingOptionId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPump(Pump pump) {
    // The transaction makes the insert atomic. If insert throws, setTransactionSuccessful is never
    // reached, so endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPump.insert(pump);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFuellingOption(FuellingOption fuellingOption) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFuellingOption.insert(fuellingOption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Pump> pumps) {
    __db.beginTransaction();
    try {
      // All rows of the list go into one transaction, so one failing row means none of them are
      // kept.
      __insertionAdapterOfPump.insert(pumps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllFuellingOptions(List<FuellingOption> fuellingOptions) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFuellingOption.insert(fuellingOptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String iPlace) {
    // The statement is acquired before the transaction and released after it ends. Because the
    // release is in finally, the shared statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    __db.beginTransaction();
    try {
      if (iPlace == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlace);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteStatement.release(_stmt);
    }
  }

  /**
   * Any nullable argument passed as null writes NULL into its column; it does not leave the stored
   * value as it was. For example, passing updated as null clears that column for the matched pump.
   */
  @Override
  public void updatePump(String status, String mode, Double volumeToday, Double moneyToday,
      Long updated, int pumpId, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __updatePumpStatement.acquire();
    __db.beginTransaction();
    try {
      if (status == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, status);
      }
      if (mode == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, mode);
      }
      if (volumeToday == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindDouble(3, volumeToday);
      }
      if (moneyToday == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindDouble(4, moneyToday);
      }
      if (updated == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindLong(5, updated);
      }
      _stmt.bindLong(6, pumpId);
      if (iPlaceId == null) {
        _stmt.bindNull(7);
      } else {
        _stmt.bindString(7, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updatePumpStatement.release(_stmt);
    }
  }

  @Override
  public void updateFuellingOption(boolean status, Double volumeToday, String iPlaceId,
      int fuellingOptionId, int pumpId) {
    final SupportSQLiteStatement _stmt = __updateFuellingOptionStatement.acquire();
    __db.beginTransaction();
    try {
      final int _tmp;
      _tmp = status ? 1 : 0;
      _stmt.bindLong(1, _tmp);
      if (volumeToday == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindDouble(2, volumeToday);
      }
      // Bind order follows the placeholders in the SQL, not the order of the method's parameters:
      // pumpId goes third and fuellingOptionId fifth.
      _stmt.bindLong(3, pumpId);
      if (iPlaceId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, iPlaceId);
      }
      _stmt.bindLong(5, fuellingOptionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateFuellingOptionStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Pump>> selectAllPumpsFromIplace(String iPlaceId) {
    final String _sql = "SELECT * FROM Pump WHERE iPlaceId=?";
    // Takes a pooled query object with one argument slot. It stays bound for the whole life of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // compute runs on Room's query executor. The first run registers an observer on the Pump
    // table, so any later write to Pump invalidates the LiveData and runs the query again.
    return new ComputableLiveData<List<Pump>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Pump> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Pump") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker keeps only a weak reference, so the _observer field is what keeps the
          // observer alive as long as this computable object exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Pump> _result = new ArrayList<Pump>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pump _item;
            _item = pumpFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same bound query is reused on every recompute, so it is released only when this object
      // is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs on the calling thread and returns an empty list when nothing matches. Here the pumpId
   * column is compared directly with the argument, unlike updateFuellingOption, which goes through
   * pumpWidgetId.
   */
  @Override
  public List<FuellingOption> selectFuellingOptionsFromPump(int pumpId, String iPlaceId) {
    final String _sql = "SELECT * FROM FuellingOption WHERE pumpId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pumpId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<FuellingOption> _result = new ArrayList<FuellingOption>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FuellingOption _item;
        _item = fuellingOptionFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns TRUE when at least one Pump row has the site and null, not FALSE, when none does.
   * SELECT 1 always yields 1, so the false branch cannot be reached.
   */
  @Override
  public Boolean checkIfHasRows(String iPlace) {
    final String _sql = "SELECT 1 FROM Pump WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlace);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Boolean _result;
      // moveToFirst is false when the query found no row, which leads to the null result.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        if (_tmp == null) {
          _result = null;
        } else {
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns missing from the cursor leave the entity's field untouched.
  private Pump pumpFromCursor(Cursor _cursor) {
    final Pump _item;

    // The indexes are looked up by name on every call, which means once per row, so this works
    // with any projection that includes some of the columns.
    final int _cursorIndexOfPumpId = _cursor.getColumnIndex("pumpId");
    final int _cursorIndexOfPumpWidgetId = _cursor.getColumnIndex("pumpWidgetId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfStatus = _cursor.getColumnIndex("status");
    final int _cursorIndexOfMode = _cursor.getColumnIndex("mode");
    final int _cursorIndexOfVolumeToday = _cursor.getColumnIndex("volumeToday");
    final int _cursorIndexOfMoneyToday = _cursor.getColumnIndex("moneyToday");
    final int _cursorIndexOfUpdated = _cursor.getColumnIndex("updated");
    final int _cursorIndexOfSync = _cursor.getColumnIndex("sync");

    _item = new Pump();
    if (_cursorIndexOfPumpId != -1) {
      // The integer ids are read without a null check, unlike the nullable numeric fields below.
      final int _tmpPumpId = _cursor.getInt(_cursorIndexOfPumpId);
      _item.setPumpId(_tmpPumpId);
    }
    if (_cursorIndexOfPumpWidgetId != -1) {
      final int _tmpPumpWidgetId = _cursor.getInt(_cursorIndexOfPumpWidgetId);
      _item.setPumpWidgetId(_tmpPumpWidgetId);
    }

    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }

    if (_cursorIndexOfName != -1) {
      final String _tmpName = _cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }

    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
      _item.setStatus(_tmpStatus);
    }

    if (_cursorIndexOfMode != -1) {
      final String _tmpMode = _cursor.getString(_cursorIndexOfMode);
      _item.setMode(_tmpMode);
    }

    if (_cursorIndexOfVolumeToday != -1) {
      final Double _tmpVolumeToday;
      // The isNull check lets a stored NULL reach the entity as null rather than as a number.
      if (_cursor.isNull(_cursorIndexOfVolumeToday)) {
        _tmpVolumeToday   = null;
      } else {
        _tmpVolumeToday  = _cursor.getDouble(_cursorIndexOfVolumeToday);
      }
      _item.setVolumeToday(_tmpVolumeToday);
    }

    if (_cursorIndexOfMoneyToday != -1) {
      final Double _tmpMoneyToday;
      if (_cursor.isNull(_cursorIndexOfMoneyToday)) {
        _tmpMoneyToday   = null;
      } else {
        _tmpMoneyToday  = _cursor.getDouble(_cursorIndexOfMoneyToday);
      }
      _item.setMoneyToday(_tmpMoneyToday);
    }

    if (_cursorIndexOfUpdated != -1) {
      final Long _tmpUpdated;
      if (_cursor.isNull(_cursorIndexOfUpdated)) {
        _tmpUpdated   = null;
      } else {
        _tmpUpdated  = _cursor.getLong(_cursorIndexOfUpdated);
      }
      _item.setUpdated(_tmpUpdated);
    }

    if (_cursorIndexOfSync != -1) {
      final Long _tmpSync;
      if (_cursor.isNull(_cursorIndexOfSync)) {
        _tmpSync   = null;
      } else {
        _tmpSync  = _cursor.getLong(_cursorIndexOfSync);
      }
      _item.setSync(_tmpSync);
    }
    return _item;
  }

  // Columns missing from the cursor leave the entity's field untouched.
  private FuellingOption fuellingOptionFromCursor(Cursor _cursor) {
    final FuellingOption _item;

    final int _cursorIndexOfFuellingOptionId = _cursor.getColumnIndex("fuellingOptionId");
    final int _cursorIndexOfPumpId = _cursor.getColumnIndex("pumpId");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfStatus = _cursor.getColumnIndex("status");
    final int _cursorIndexOfVolumeToday = _cursor.getColumnIndex("volumeToday");

    _item = new FuellingOption();
    if (_cursorIndexOfFuellingOptionId != -1) {
      final int _tmpFuellingOptionId = _cursor.getInt(_cursorIndexOfFuellingOptionId);
      _item.setFuellingOptionId(_tmpFuellingOptionId);
    }
    if (_cursorIndexOfPumpId != -1) {
      final int _tmpPumpId = _cursor.getInt(_cursorIndexOfPumpId);
      _item.setPumpId(_tmpPumpId);
    }

    if (_cursorIndexOfName != -1) {
      final String _tmpName = _cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }

    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }

    if (_cursorIndexOfStatus != -1) {
      final Boolean _tmpStatus;
      final Integer _tmp;
      if (_cursor.isNull(_cursorIndexOfStatus)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
      }
      // Any non-zero value becomes true (2 becomes true), 0 becomes false and NULL stays null.
      _tmpStatus = _tmp == null ? null : _tmp != 0;
      _item.setStatus(_tmpStatus);
    }

    if (_cursorIndexOfVolumeToday != -1) {
      final Double _tmpVolumeToday;
      if (_cursor.isNull(_cursorIndexOfVolumeToday)) {
        _tmpVolumeToday   = null;
      } else {
        _tmpVolumeToday  = _cursor.getDouble(_cursorIndexOfVolumeToday);
      }
      _item.setVolumeToday(_tmpVolumeToday);
    }

    return _item;
  }
}
