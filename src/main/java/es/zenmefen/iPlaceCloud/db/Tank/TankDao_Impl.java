/*
 * Stores and reads tank rows and tank delivery-log rows in a Room SQLite database. TankDao_Impl
 * holds one RoomDatabase, and every statement and query runs against it. Inserts go through two
 * insertion adapters that write every column. Deletes and the partial update reuse shared
 * statements, each taken with acquire and handed back with release. Reads bind their arguments,
 * walk a Cursor and turn each row into an entity with convertTank or convertTankDeliveryLog. One
 * tank read returns LiveData that queries again whenever the Tank table is invalidated.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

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

/**
 * Implements TankDao by running fixed SQL strings, so the table and column names in the queries
 * must match the entities' schema.
 */
public final class TankDao_Impl implements TankDao {
  /**
   * Every write opens its own transaction on this database, and every read runs its query on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Tank row with INSERT OR REPLACE, so an insert that clashes with an existing key
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTank;

  /**
   * Writes a whole TankDeliveryLog row with INSERT OR REPLACE, so inserting a log that is already
   * stored overwrites it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTankDeliveryLog;

  /**
   * Shared statements compile their SQL once and are reused; each use must call acquire and then
   * release, which the write methods do in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTank;

  public TankDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter builds its INSERT text once, and bind fills the placeholders for every entity
    // it is given.
    this.__insertionAdapterOfTank = new EntityInsertionAdapter<Tank>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders follow the column list, so the index used for each value in bind
        // must match the column's position here.
        return "INSERT OR REPLACE INTO `Tank`(`tankId`,`tankWidgetId`,`name`,`iPlaceId`,`temperature`,`capacity`,`productVolume`,`productHeight`,`waterVolume`,`waterHeight`,`updated`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tank value) {
        // tankId and tankWidgetId are bound without a null check and always come from the getters
        // as numbers.
        stmt.bindLong(1, value.getTankId());
        stmt.bindLong(2, value.getTankWidgetId());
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
        if (value.getTemperature() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getTemperature());
        }
        if (value.getCapacity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getCapacity());
        }
        if (value.getProductVolume() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getProductVolume());
        }
        if (value.getProductHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getProductHeight());
        }
        if (value.getWaterVolume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getWaterVolume());
        }
        if (value.getWaterHeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getWaterHeight());
        }
        // updated and sync are bound as integers; a null getter result stores NULL rather than 0.
        if (value.getUpdated() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUpdated());
        }
        if (value.getSync() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSync());
        }
      }
    };
    // Same pattern as the Tank adapter, with 21 columns for a delivery log.
    this.__insertionAdapterOfTankDeliveryLog = new EntityInsertionAdapter<TankDeliveryLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TankDeliveryLog`(`tankDeliveryLogId`,`iPlaceId`,`tankId`,`name`,`endDate`,`volume`,`tcCorrVol`,`startDate`,`startVolume`,`endVolume`,`startDensity`,`endDensity`,`startTCDensity`,`endTCDensity`,`startTemp`,`endTemp`,`delivProdTemp`,`saleAdjustedVolume`,`saleAdjustedTCVol`,`saleVolume`,`updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TankDeliveryLog value) {
        if (value.getTankDeliveryLogId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTankDeliveryLogId());
        }
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        // Position 3 is tankId, which selectDeliveriesFromTank later matches together with
        // iPlaceId.
        stmt.bindLong(3, value.getTankId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getEndDate());
        if (value.getVolume() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getVolume());
        }
        if (value.getTcCorrVol() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTcCorrVol());
        }
        // startDate goes to position 8 because the column list puts it after volume and tcCorrVol,
        // not next to endDate.
        stmt.bindLong(8, value.getStartDate());
        if (value.getStartVolume() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getStartVolume());
        }
        if (value.getEndVolume() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getEndVolume());
        }
        if (value.getStartDensity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getStartDensity());
        }
        if (value.getEndDensity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getEndDensity());
        }
        if (value.getStartTCDensity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getStartTCDensity());
        }
        if (value.getEndTCDensity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getEndTCDensity());
        }
        if (value.getStartTemp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getStartTemp());
        }
        if (value.getEndTemp() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getEndTemp());
        }
        if (value.getDelivProdTemp() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getDelivProdTemp());
        }
        if (value.getSaleAdjustedVolume() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getSaleAdjustedVolume());
        }
        if (value.getSaleAdjustedTCVol() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getSaleAdjustedTCVol());
        }
        if (value.getSaleVolume() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getSaleVolume());
        }
        // updated is the 21st and last placeholder.
        stmt.bindLong(21, value.getUpdated());
      }
    };
    // Empties the whole Tank table with no condition. TankDeliveryLog rows are not touched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Tank";
        return _query;
      }
    };
    // Deletes the tanks of one iPlaceId. If null is bound, iPlaceId=NULL is never true in SQL, so
    // no row is deleted.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Tank WHERE  iPlaceId=?";
        return _query;
      }
    };
    // Changes only the measurement columns and updated. name, capacity, tankWidgetId and sync keep
    // their stored values. A row is matched only when both tankId and iPlaceId are equal.
    this.__preparedStmtOfUpdateTank = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Tank SET temperature = ? , productVolume = ? , productHeight = ? , waterVolume = ?, waterHeight = ?, updated = ? WHERE tankId= ? AND iPlaceId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTank(Tank tanks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTank.insert(tanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTankDeliveryLog(TankDeliveryLog deliveryLog) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTankDeliveryLog.insert(deliveryLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Tank> tanks) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTank.insert(tanks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllTankDeliveries(List<TankDeliveryLog> deliveryLogs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTankDeliveryLog.insert(deliveryLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final String Id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (Id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, Id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateTank(final Double temperature, final Double productVolume,
      final Double productHeight, final Double waterVolume, final Double waterHeight,
      final Long updated, final int tankId, final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTank.acquire();
    __db.beginTransaction();
    try {
      // _argIndex is reset to each fixed position before binding. Reordering these blocks without
      // changing the numbers would write values into the wrong columns.
      int _argIndex = 1;
      if (temperature == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, temperature);
      }
      _argIndex = 2;
      if (productVolume == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, productVolume);
      }
      _argIndex = 3;
      if (productHeight == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, productHeight);
      }
      _argIndex = 4;
      if (waterVolume == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, waterVolume);
      }
      _argIndex = 5;
      if (waterHeight == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, waterHeight);
      }
      _argIndex = 6;
      if (updated == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, updated);
      }
      _argIndex = 7;
      // tankId is a primitive int, so it is bound without a null check.
      _stmt.bindLong(_argIndex, tankId);
      _argIndex = 8;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTank.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Tank>> selectAllTanksFromIplace(final String iPlaceId) {
    final String _sql = "SELECT * FROM Tank WHERE iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    return new ComputableLiveData<List<Tank>>(__db.getQueryExecutor()) {
      // The observer stays null until the first compute, so watching starts only once the LiveData
      // is first computed.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Tank> compute() {
        // The null check keeps the observer from being registered again on each recompute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Tank") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to the Tank table marks this LiveData as invalid, which makes it run
              // compute again and post a fresh list.
              invalidate();
            }
          };
          // The tracker holds the observer weakly, so it stays registered only while this object
          // still refers to it through _observer.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement runs each time, so a recompute sees the current rows for the
        // same iPlaceId.
        final Cursor _cursor = __db.query(_statement);
        try {
          // The list is sized from the cursor's row count, and an iPlaceId with no rows gives an
          // empty list rather than null.
          final List<Tank> _result = new ArrayList<Tank>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tank _item;
            _item = convertTank(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after each compute because later recomputations still
      // need it, so it goes back only when this object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Tank> selectTanksFromIplace(final String iPlaceId) {
    final String _sql = "SELECT * FROM Tank WHERE iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Tank> _result = new ArrayList<Tank>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tank _item;
        _item = convertTank(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement in finally returns it to the pool even if reading a row throws.
      _statement.release();
    }
  }

  @Override
  public Boolean checkIfHasRows(final String iPlaceId) {
    final String _sql = "SELECT 1 FROM Tank WHERE iPlaceId=? LIMIT 1";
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
        // The Integer from column 0 becomes a Boolean: null stays null and any non-zero value is
        // true.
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

  @Override
  public List<TankDeliveryLog> selectDeliveriesFromTank(final int tankId, final String iPlaceId) {
    final String _sql = "SELECT * FROM TankDeliveryLog WHERE tankId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // tankId fills placeholder 1 and iPlaceId fills placeholder 2, following their order in the
    // WHERE clause.
    _statement.bindLong(_argIndex, tankId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TankDeliveryLog> _result = new ArrayList<TankDeliveryLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TankDeliveryLog _item;
        _item = convertTankDeliveryLog(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Tank convertTank(Cursor _cursor) {
    // Looks up column indexes by name for each row it converts. getColumnIndex returns -1 for a
    // column missing from the result, and that field then keeps whatever the new Tank starts with.
    final int _cursorIndexOftankId = _cursor.getColumnIndex("tankId");
    final int _cursorIndexOftankWidgetId = _cursor.getColumnIndex("tankWidgetId");
    final int _cursorIndexOfname = _cursor.getColumnIndex("name");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOftemperature = _cursor.getColumnIndex("temperature");
    final int _cursorIndexOfcapacity = _cursor.getColumnIndex("capacity");
    final int _cursorIndexOfproductVolume = _cursor.getColumnIndex("productVolume");
    final int _cursorIndexOfproductHeight = _cursor.getColumnIndex("productHeight");
    final int _cursorIndexOfwaterVolume = _cursor.getColumnIndex("waterVolume");
    final int _cursorIndexOfwaterHeight = _cursor.getColumnIndex("waterHeight");
    final int _cursorIndexOfupdated = _cursor.getColumnIndex("updated");
    final int _cursorIndexOfsync = _cursor.getColumnIndex("sync");
    final Tank _item;
    _item = new Tank();
    // tankId and tankWidgetId are read with getInt without a null check.
    if (_cursorIndexOftankId != -1) {
      _item.setTankId(_cursor.getInt(_cursorIndexOftankId));
    }
    if (_cursorIndexOftankWidgetId != -1) {
      _item.setTankWidgetId(_cursor.getInt(_cursorIndexOftankWidgetId));
    }
    if (_cursorIndexOfname != -1) {
      _item.setName(_cursor.getString(_cursorIndexOfname));
    }
    if (_cursorIndexOfIPlaceId != -1) {
      _item.setIPlaceId(_cursor.getString(_cursorIndexOfIPlaceId));
    }
    // Nullable numbers check isNull first so that a NULL column becomes a null Double instead of a
    // number.
    if (_cursorIndexOftemperature != -1) {
      final Double _tmp;
      if (_cursor.isNull(_cursorIndexOftemperature)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getDouble(_cursorIndexOftemperature);
      }
      _item.setTemperature(_tmp);
    }
    if (_cursorIndexOfcapacity != -1) {
      final Double _tmp_1;
      if (_cursor.isNull(_cursorIndexOfcapacity)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getDouble(_cursorIndexOfcapacity);
      }
      _item.setCapacity(_tmp_1);
    }
    if (_cursorIndexOfproductVolume != -1) {
      final Double _tmp_2;
      if (_cursor.isNull(_cursorIndexOfproductVolume)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getDouble(_cursorIndexOfproductVolume);
      }
      _item.setProductVolume(_tmp_2);
    }
    if (_cursorIndexOfproductHeight != -1) {
      final Double _tmp_3;
      if (_cursor.isNull(_cursorIndexOfproductHeight)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getDouble(_cursorIndexOfproductHeight);
      }
      _item.setProductHeight(_tmp_3);
    }
    if (_cursorIndexOfwaterVolume != -1) {
      final Double _tmp_4;
      if (_cursor.isNull(_cursorIndexOfwaterVolume)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getDouble(_cursorIndexOfwaterVolume);
      }
      _item.setWaterVolume(_tmp_4);
    }
    if (_cursorIndexOfwaterHeight != -1) {
      final Double _tmp_5;
      if (_cursor.isNull(_cursorIndexOfwaterHeight)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getDouble(_cursorIndexOfwaterHeight);
      }
      _item.setWaterHeight(_tmp_5);
    }
    // updated and sync are read as longs and become null Long values when NULL.
    if (_cursorIndexOfupdated != -1) {
      final Long _tmp_6;
      if (_cursor.isNull(_cursorIndexOfupdated)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getLong(_cursorIndexOfupdated);
      }
      _item.setUpdated(_tmp_6);
    }
    if (_cursorIndexOfsync != -1) {
      final Long _tmp_7;
      if (_cursor.isNull(_cursorIndexOfsync)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _cursor.getLong(_cursorIndexOfsync);
      }
      _item.setSync(_tmp_7);
    }
    return _item;
  }

  private TankDeliveryLog convertTankDeliveryLog(Cursor _cursor) {
    // Maps one cursor row to a TankDeliveryLog the same way convertTank does, skipping any column
    // whose index is -1.
    final int _cursorIndexOftankDeliveryLogId = _cursor.getColumnIndex("tankDeliveryLogId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOftankId = _cursor.getColumnIndex("tankId");
    final int _cursorIndexOfname = _cursor.getColumnIndex("name");
    final int _cursorIndexOfendDate = _cursor.getColumnIndex("endDate");
    final int _cursorIndexOfvolume = _cursor.getColumnIndex("volume");
    final int _cursorIndexOftcCorrVol = _cursor.getColumnIndex("tcCorrVol");
    final int _cursorIndexOfstartDate = _cursor.getColumnIndex("startDate");
    final int _cursorIndexOfstartVolume = _cursor.getColumnIndex("startVolume");
    final int _cursorIndexOfendVolume = _cursor.getColumnIndex("endVolume");
    final int _cursorIndexOfstartDensity = _cursor.getColumnIndex("startDensity");
    final int _cursorIndexOfendDensity = _cursor.getColumnIndex("endDensity");
    final int _cursorIndexOfstartTCDensity = _cursor.getColumnIndex("startTCDensity");
    final int _cursorIndexOfendTCDensity = _cursor.getColumnIndex("endTCDensity");
    final int _cursorIndexOfstartTemp = _cursor.getColumnIndex("startTemp");
    final int _cursorIndexOfendTemp = _cursor.getColumnIndex("endTemp");
    final int _cursorIndexOfdelivProdTemp = _cursor.getColumnIndex("delivProdTemp");
    final int _cursorIndexOfsaleAdjustedVolume = _cursor.getColumnIndex("saleAdjustedVolume");
    final int _cursorIndexOfsaleAdjustedTCVol = _cursor.getColumnIndex("saleAdjustedTCVol");
    final int _cursorIndexOfsaleVolume = _cursor.getColumnIndex("saleVolume");
    final int _cursorIndexOfupdated = _cursor.getColumnIndex("updated");
    final TankDeliveryLog _item;
    _item = new TankDeliveryLog();
    if (_cursorIndexOftankDeliveryLogId != -1) {
      _item.setTankDeliveryLogId(_cursor.getString(_cursorIndexOftankDeliveryLogId));
    }
    if (_cursorIndexOfIPlaceId != -1) {
      _item.setIPlaceId(_cursor.getString(_cursorIndexOfIPlaceId));
    }
    if (_cursorIndexOftankId != -1) {
      _item.setTankId(_cursor.getInt(_cursorIndexOftankId));
    }
    if (_cursorIndexOfname != -1) {
      _item.setName(_cursor.getString(_cursorIndexOfname));
    }
    // endDate, startDate, tankId and updated are read as primitives without a null check, which
    // matches how the adapter binds them.
    if (_cursorIndexOfendDate != -1) {
      _item.setEndDate(_cursor.getLong(_cursorIndexOfendDate));
    }
    // The measurement columns use isNull so that a stored NULL comes back as a null Double.
    if (_cursorIndexOfvolume != -1) {
      final Double _tmp;
      if (_cursor.isNull(_cursorIndexOfvolume)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getDouble(_cursorIndexOfvolume);
      }
      _item.setVolume(_tmp);
    }
    if (_cursorIndexOftcCorrVol != -1) {
      final Double _tmp_1;
      if (_cursor.isNull(_cursorIndexOftcCorrVol)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getDouble(_cursorIndexOftcCorrVol);
      }
      _item.setTcCorrVol(_tmp_1);
    }
    if (_cursorIndexOfstartDate != -1) {
      _item.setStartDate(_cursor.getLong(_cursorIndexOfstartDate));
    }
    if (_cursorIndexOfstartVolume != -1) {
      final Double _tmp_2;
      if (_cursor.isNull(_cursorIndexOfstartVolume)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getDouble(_cursorIndexOfstartVolume);
      }
      _item.setStartVolume(_tmp_2);
    }
    if (_cursorIndexOfendVolume != -1) {
      final Double _tmp_3;
      if (_cursor.isNull(_cursorIndexOfendVolume)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getDouble(_cursorIndexOfendVolume);
      }
      _item.setEndVolume(_tmp_3);
    }
    if (_cursorIndexOfstartDensity != -1) {
      final Double _tmp_4;
      if (_cursor.isNull(_cursorIndexOfstartDensity)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getDouble(_cursorIndexOfstartDensity);
      }
      _item.setStartDensity(_tmp_4);
    }
    if (_cursorIndexOfendDensity != -1) {
      final Double _tmp_5;
      if (_cursor.isNull(_cursorIndexOfendDensity)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getDouble(_cursorIndexOfendDensity);
      }
      _item.setEndDensity(_tmp_5);
    }
    if (_cursorIndexOfstartTCDensity != -1) {
      final Double _tmp_6;
      if (_cursor.isNull(_cursorIndexOfstartTCDensity)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getDouble(_cursorIndexOfstartTCDensity);
      }
      _item.setStartTCDensity(_tmp_6);
    }
    if (_cursorIndexOfendTCDensity != -1) {
      final Double _tmp_7;
      if (_cursor.isNull(_cursorIndexOfendTCDensity)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _cursor.getDouble(_cursorIndexOfendTCDensity);
      }
      _item.setEndTCDensity(_tmp_7);
    }
    if (_cursorIndexOfstartTemp != -1) {
      final Double _tmp_8;
      if (_cursor.isNull(_cursorIndexOfstartTemp)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getDouble(_cursorIndexOfstartTemp);
      }
      _item.setStartTemp(_tmp_8);
    }
    if (_cursorIndexOfendTemp != -1) {
      final Double _tmp_9;
      if (_cursor.isNull(_cursorIndexOfendTemp)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _cursor.getDouble(_cursorIndexOfendTemp);
      }
      _item.setEndTemp(_tmp_9);
    }
    if (_cursorIndexOfdelivProdTemp != -1) {
      final Double _tmp_10;
      if (_cursor.isNull(_cursorIndexOfdelivProdTemp)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getDouble(_cursorIndexOfdelivProdTemp);
      }
      _item.setDelivProdTemp(_tmp_10);
    }
    if (_cursorIndexOfsaleAdjustedVolume != -1) {
      final Double _tmp_11;
      if (_cursor.isNull(_cursorIndexOfsaleAdjustedVolume)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _cursor.getDouble(_cursorIndexOfsaleAdjustedVolume);
      }
      _item.setSaleAdjustedVolume(_tmp_11);
    }
    if (_cursorIndexOfsaleAdjustedTCVol != -1) {
      final Double _tmp_12;
      if (_cursor.isNull(_cursorIndexOfsaleAdjustedTCVol)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getDouble(_cursorIndexOfsaleAdjustedTCVol);
      }
      _item.setSaleAdjustedTCVol(_tmp_12);
    }
    if (_cursorIndexOfsaleVolume != -1) {
      final Double _tmp_13;
      if (_cursor.isNull(_cursorIndexOfsaleVolume)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getDouble(_cursorIndexOfsaleVolume);
      }
      _item.setSaleVolume(_tmp_13);
    }
    // updated is the last column and is read as a long with no null check.
    if (_cursorIndexOfupdated != -1) {
      _item.setUpdated(_cursor.getLong(_cursorIndexOfupdated));
    }
    return _item;
  }
}
