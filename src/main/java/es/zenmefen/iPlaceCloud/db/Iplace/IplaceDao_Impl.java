/*
 * Stores and reads Iplace rows through a RoomDatabase, backing every IplaceDao method. The
 * constructor builds reusable SQL holders: two insertion adapters that differ only in how they
 * handle conflicts, a delete-by-entity adapter, and eight single-statement UPDATE/DELETE objects.
 * Each write method runs inside its own transaction and, where it borrows a shared statement,
 * hands it back afterwards. List and single-row reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor, and turn each row into an Iplace through one private
 * converter. Two LiveData queries rerun on the query executor whenever the Iplace table is
 * invalidated.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IplaceDao_Impl implements IplaceDao {
  private final RoomDatabase __db;

  // Used by insert and insertAll; its SQL replaces a conflicting row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfIplace;

  // Used only by insertDemo; its SQL skips a conflicting row and leaves the stored one unchanged.
  private final EntityInsertionAdapter __insertionAdapterOfIplace_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIplace;

  // Each SharedSQLiteStatement holds one compiled statement that the matching method acquires,
  // binds, runs and releases on every call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateKeepBackground;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePartialIplace;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCloudType;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCodeNotification;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNeedSync;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncAt;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUpdatedAt;

  public IplaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the indexes in bind must stay in the same order (1 =
    // iPlaceId … 19 = longitude); adding or moving a column means changing both.
    this.__insertionAdapterOfIplace = new EntityInsertionAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint get deleted and the new
        // values inserted, so re-inserting an existing place overwrites all 19 columns.
        return "INSERT OR REPLACE INTO `Iplace`(`iPlaceId`,`username`,`password`,`ip1`,`ip2`,`name`,`jwt`,`needSync`,`ipetrolData`,`tokenCreatedAt`,`updatedAt`,`syncAt`,`lastStatusChange`,`keepBackground`,`type`,`cloudNotificationCode`,`idUser`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        // Nullable String fields are bound with bindNull rather than passing null to bindString,
        // so a null getter value is stored as SQL NULL.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getIp1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIp1());
        }
        if (value.getIp2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIp2());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJwt());
        }
        final int _tmp;
        // Booleans are stored as integers 1 or 0; the cursor converter reads any nonzero value
        // back as true.
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIpetrolData() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // tokenCreatedAt is a nullable Long, so a missing value stays NULL instead of becoming 0.
        if (value.getTokenCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTokenCreatedAt());
        }
        // updatedAt and syncAt are bound as primitive longs, so these columns always receive a
        // number from this adapter.
        stmt.bindLong(11, value.getUpdatedAt());
        stmt.bindLong(12, value.getSyncAt());
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastStatusChange());
        }
        // keepBackground has three states: null is stored as NULL, true as 1 and false as 0.
        // selectAllWithKeepBackgroundButLogged matches only the value 1, so rows holding NULL or 0
        // are both left out.
        final Integer _tmp_2;
        if (value.getKeepBackground() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getKeepBackground() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        // The type value decides which read returns the row: selectAllCloud, selectAllCloudType
        // and deleteAllCloudType act on type = 1, while selectAllLocalType acts on type = 0.
        stmt.bindLong(15, value.getType());
        stmt.bindLong(16, value.getCloudNotificationCode());
        stmt.bindLong(17, value.getIdUser());
        stmt.bindDouble(18, value.getLatitude());
        stmt.bindDouble(19, value.getLongitude());
      }
    };
    // Same column order and binding as the replacing adapter. The only difference is OR IGNORE, so
    // a conflicting insert is silently dropped and the existing row is kept.
    this.__insertionAdapterOfIplace_1 = new EntityInsertionAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Iplace`(`iPlaceId`,`username`,`password`,`ip1`,`ip2`,`name`,`jwt`,`needSync`,`ipetrolData`,`tokenCreatedAt`,`updatedAt`,`syncAt`,`lastStatusChange`,`keepBackground`,`type`,`cloudNotificationCode`,`idUser`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getIp1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIp1());
        }
        if (value.getIp2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIp2());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getJwt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getJwt());
        }
        final int _tmp;
        _tmp = value.isNeedSync() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIpetrolData() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getTokenCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTokenCreatedAt());
        }
        stmt.bindLong(11, value.getUpdatedAt());
        stmt.bindLong(12, value.getSyncAt());
        if (value.getLastStatusChange() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLastStatusChange());
        }
        final Integer _tmp_2;
        if (value.getKeepBackground() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getKeepBackground() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        stmt.bindLong(15, value.getType());
        stmt.bindLong(16, value.getCloudNotificationCode());
        stmt.bindLong(17, value.getIdUser());
        stmt.bindDouble(18, value.getLatitude());
        stmt.bindDouble(19, value.getLongitude());
      }
    };
    // Binds only iPlaceId, so an entity is matched by that column alone and its other field values
    // are ignored.
    this.__deletionAdapterOfIplace = new EntityDeletionOrUpdateAdapter<Iplace>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Iplace` WHERE `iPlaceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Iplace value) {
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfUpdateKeepBackground = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes an int rather than a boolean, so the caller must pass 1 or 0 to stay consistent
        // with how the adapters store keepBackground; any other number is written as given.
        final String _query = "UPDATE Iplace SET keepBackground = ? WHERE iPlaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePartialIplace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run latitude, longitude, then iPlaceId, which is not the order of
        // updatePartialIplace's parameters.
        final String _query = "UPDATE Iplace SET latitude = ? , longitude = ? WHERE iPlaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCloudType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders; it removes every row with type 1 and no others.
        final String _query = "DELETE FROM Iplace WHERE type = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Iplace WHERE iPlaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCodeNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets two columns in one statement, so the notification code and lastStatusChange change
        // together.
        final String _query = "UPDATE Iplace SET cloudNotificationCode = ?, lastStatusChange = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNeedSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET needSync = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET syncAt = ? WHERE iPlaceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUpdatedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Iplace SET updatedAt = ? WHERE iPlaceId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Iplace iplace) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached; if the
    // insert throws, the transaction is rolled back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIplace.insert(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDemo(Iplace iplace) {
    __db.beginTransaction();
    try {
      // Uses the OR IGNORE adapter, so inserting a demo place that already conflicts with a stored
      // row changes nothing.
      __insertionAdapterOfIplace_1.insert(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(Iplace... iplace) {
    __db.beginTransaction();
    try {
      // All rows are inserted in one transaction: if any row throws, none of them are kept. An
      // empty array inserts nothing and still commits.
      __insertionAdapterOfIplace.insert(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Iplace... iplace) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity inside this transaction; an entity whose
      // iPlaceId matches no row deletes nothing.
      __deletionAdapterOfIplace.handleMultiple(iplace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKeepBackground(int keepBackground, String iPlaceId) {
    // The statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it goes back to its holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeepBackground.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, keepBackground);
      _argIndex = 2;
      // A null id binds NULL, and because iPlaceId = NULL is never true in SQL, the update then
      // touches no row.
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // executeUpdateDelete returns the number of changed rows; it is discarded, so callers cannot
      // tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateKeepBackground.release(_stmt);
    }
  }

  @Override
  public void updatePartialIplace(String iPlaceId, double latitude, double longitude) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartialIplace.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding follows the SQL placeholder order (latitude 1, longitude 2, id 3) and not the Java
      // argument order, which puts iPlaceId first.
      _stmt.bindDouble(_argIndex, latitude);
      _argIndex = 2;
      _stmt.bindDouble(_argIndex, longitude);
      _argIndex = 3;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePartialIplace.release(_stmt);
    }
  }

  @Override
  public void deleteAllCloudType() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCloudType.acquire();
    __db.beginTransaction();
    try {
      // Nothing to bind because the type filter is fixed in the SQL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCloudType.release(_stmt);
    }
  }

  @Override
  public void delete(String iPlaceId) {
    // Removes the same row as delete(Iplace...) for a matching id, but takes the key directly, so
    // no entity needs to be built first.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateCodeNotification(int cloudNotificationCode, Long lastStatusChange, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCodeNotification.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, cloudNotificationCode);
      _argIndex = 2;
      // A null lastStatusChange clears the column to NULL while the notification code is still
      // set.
      if (lastStatusChange == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, lastStatusChange);
      }
      _argIndex = 3;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCodeNotification.release(_stmt);
    }
  }

  @Override
  public void updateNeedSync(boolean needSync, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNeedSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // The boolean is stored as 1 or 0, the same encoding the insertion adapters use for
      // needSync.
      _tmp = needSync ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNeedSync.release(_stmt);
    }
  }

  @Override
  public void updateSyncAt(Long syncAt, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncAt.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null syncAt writes NULL into a column the insertion adapters always fill with a long.
      // The converter reads syncAt without an isNull check.
      if (syncAt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, syncAt);
      }
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSyncAt.release(_stmt);
    }
  }

  @Override
  public void updateUpdatedAt(Long updatedAt, String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdatedAt.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Same pattern as updateSyncAt: a null timestamp writes NULL into updatedAt, which the
      // converter also reads without an isNull check.
      if (updatedAt == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, updatedAt);
      }
      _argIndex = 2;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUpdatedAt.release(_stmt);
    }
  }

  @Override
  public List<Iplace> selectAll() {
    // Takes no arguments, so the pooled query is acquired with 0 bind slots; rows come back sorted
    // by name.
    final String _sql = "SELECT * FROM Iplace ORDER BY name ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the cursor's row count, so an empty table returns an empty list,
      // never null.
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even if
      // row conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Iplace> selectAllCloud() {
    // Returns the same rows as selectAllCloudType, but once and synchronously instead of as
    // observable data.
    final String _sql = "SELECT * FROM Iplace WHERE type = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Iplace>> selectAllCloudType() {
    final String _sql = "SELECT * FROM Iplace WHERE type = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database's query executor, so the query stays off the
    // caller's thread.
    return new ComputableLiveData<List<Iplace>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Iplace> compute() {
        // The observer is created and registered only on the first compute. It is added as a weak
        // observer, so it does not keep this LiveData alive. Any change to the Iplace table calls
        // invalidate, which schedules another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Iplace") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same _statement is reused on every recompute, which is why it is not released after
        // the cursor closes.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Iplace _item;
            _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is finalized, since every recompute
        // needs it until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Iplace>> selectAllLocalType() {
    // Mirrors selectAllCloudType but filters type = 0, the value used for local places.
    final String _sql = "SELECT * FROM Iplace WHERE type = 0 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Iplace>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Iplace> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Iplace") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Iplace _item;
            _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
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
  public List<Iplace> selectAllIplacesByType(int type) {
    // The requested type is bound as a long into the single placeholder; a type with no rows
    // yields an empty list.
    final String _sql = "SELECT * FROM Iplace WHERE type = ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Iplace selectByUUID(String iPlaceId) {
    // LIMIT 1 returns at most one row. With a null id the comparison matches nothing, so the
    // result is null.
    final String _sql = "SELECT * FROM Iplace WHERE iPlaceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Iplace _result;
      // moveToFirst returns false on an empty cursor, which is the only way this method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up each column by name; getColumnIndex gives -1 for a column missing from the result,
  // and that field is then left at the Iplace default. Every query in this class selects *, so all
  // 19 columns are normally present. The lookups are repeated for each row converted.
  private Iplace __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(Cursor cursor) {
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfUsername = cursor.getColumnIndex("username");
    final int _cursorIndexOfPassword = cursor.getColumnIndex("password");
    final int _cursorIndexOfIp1 = cursor.getColumnIndex("ip1");
    final int _cursorIndexOfIp2 = cursor.getColumnIndex("ip2");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfJwt = cursor.getColumnIndex("jwt");
    final int _cursorIndexOfNeedSync = cursor.getColumnIndex("needSync");
    final int _cursorIndexOfIpetrolData = cursor.getColumnIndex("ipetrolData");
    final int _cursorIndexOfTokenCreatedAt = cursor.getColumnIndex("tokenCreatedAt");
    final int _cursorIndexOfUpdatedAt = cursor.getColumnIndex("updatedAt");
    final int _cursorIndexOfSyncAt = cursor.getColumnIndex("syncAt");
    final int _cursorIndexOfLastStatusChange = cursor.getColumnIndex("lastStatusChange");
    final int _cursorIndexOfKeepBackground = cursor.getColumnIndex("keepBackground");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfCloudNotificationCode = cursor.getColumnIndex("cloudNotificationCode");
    final int _cursorIndexOfIdUser = cursor.getColumnIndex("idUser");
    final int _cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = cursor.getColumnIndex("longitude");

    final Iplace _entity = new Iplace();
    if (_cursorIndexOfIPlaceId != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_result);
    }
    if (_cursorIndexOfUsername != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfUsername);
      _entity.setUsername(_result);
    }
    if (_cursorIndexOfPassword != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfPassword);
      _entity.setPassword(_result);
    }
    if (_cursorIndexOfIp1 != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfIp1);
      _entity.setIp1(_result);
    }
    if (_cursorIndexOfIp2 != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfIp2);
      _entity.setIp2(_result);
    }
    if (_cursorIndexOfName != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfName);
      _entity.setName(_result);
    }
    if (_cursorIndexOfJwt != -1) {
      java.lang.String _result;
      _result = cursor.getString(_cursorIndexOfJwt);
      _entity.setJwt(_result);
    }
    if (_cursorIndexOfNeedSync != -1) {
      boolean _result;
     // Any nonzero stored value becomes true, for example 1 → true and 0 → false.
     _result = cursor.getInt(_cursorIndexOfNeedSync) != 0;
      _entity.setNeedSync(_result);
    }
    if (_cursorIndexOfIpetrolData != -1) {
      boolean _result_1;
      _result_1 = cursor.getInt(_cursorIndexOfIpetrolData) != 0;
      _entity.setIpetrolData(_result_1);
    }
    if (_cursorIndexOfTokenCreatedAt != -1) {
      java.lang.Long _result_2;
      // The isNull check keeps a NULL timestamp as null instead of reading it as a number.
      _result_2 = cursor.isNull(_cursorIndexOfTokenCreatedAt) ? null : cursor.getLong(_cursorIndexOfTokenCreatedAt);
      _entity.setTokenCreatedAt(_result_2);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      long _result_3;
      // updatedAt and syncAt are read as primitive longs with no isNull check, unlike
      // tokenCreatedAt and lastStatusChange.
      _result_3 = cursor.getLong(_cursorIndexOfUpdatedAt);
      _entity.setUpdatedAt(_result_3);
    }
    if (_cursorIndexOfSyncAt != -1) {
      long _result_4;
      _result_4 = cursor.getLong(_cursorIndexOfSyncAt);
      _entity.setSyncAt(_result_4);
    }
    if (_cursorIndexOfLastStatusChange != -1) {
      java.lang.Long _result_5;
      _result_5 = cursor.isNull(_cursorIndexOfLastStatusChange) ? null : cursor.getLong(_cursorIndexOfLastStatusChange);
      _entity.setLastStatusChange(_result_5);
    }
    if (_cursorIndexOfKeepBackground != -1) {
      java.lang.Boolean _result_6;
      final Integer _tmp;
      // Decodes the three-state value: NULL → null, 0 → false, and any other integer → true,
      // reversing the adapters' encoding.
      if (cursor.isNull(_cursorIndexOfKeepBackground)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfKeepBackground);
      }
      _result_6 = _tmp == null ? null : _tmp != 0;
      _entity.setKeepBackground(_result_6);
    }
    if (_cursorIndexOfType != -1) {
      int _result_7;
      // type, cloudNotificationCode and idUser are read as plain ints with no NULL handling.
      _result_7 = cursor.getInt(_cursorIndexOfType);
      _entity.setType(_result_7);
    }
    if (_cursorIndexOfCloudNotificationCode != -1) {
      int _result_8;
      _result_8 = cursor.getInt(_cursorIndexOfCloudNotificationCode);
      _entity.setCloudNotificationCode(_result_8);
    }
    if (_cursorIndexOfIdUser != -1) {
      int _result_9;
      _result_9 = cursor.getInt(_cursorIndexOfIdUser);
      _entity.setIdUser(_result_9);
    }
    if (_cursorIndexOfLatitude != -1) {
      double _result_10;
      _result_10 = cursor.getDouble(_cursorIndexOfLatitude);
      _entity.setLatitude(_result_10);
    }
    if (_cursorIndexOfLongitude != -1) {
      double _result_11;
      _result_11 = cursor.getDouble(_cursorIndexOfLongitude);
      _entity.setLongitude(_result_11);
    }
    return _entity;
  }

  @Override
  public List<Iplace> selectAllWithKeepBackgroundButLogged(String iPlaceId) {
    // Returns rows whose keepBackground equals 1, except the row whose id is passed. Passing null
    // makes iPlaceId != NULL evaluate to NULL for every row, so the list is empty rather than
    // holding all such rows.
    final String _sql = "SELECT * FROM Iplace WHERE keepBackground = 1 AND iPlaceId != ? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same cursor-to-list loop as the other list reads; rows with keepBackground stored as NULL
      // never reach it.
      final List<Iplace> _result = new ArrayList<Iplace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Iplace _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbIplaceIplace(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
