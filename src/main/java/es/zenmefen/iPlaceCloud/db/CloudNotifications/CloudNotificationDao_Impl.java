/*
 * Stores and reads cloud notification rows in the `CloudNotification` table of a Room database,
 * keyed by the place id that each notification belongs to. The constructor prepares two insert
 * adapters and two reusable statements once, and the DAO methods then borrow them. Writes run
 * inside a transaction that is marked successful only after the statement returns, so a thrown
 * error rolls the change back. Reads either return a list or count straight away, or, through the
 * LiveData method, rerun whenever the table changes. Every row-returning query turns each cursor
 * row into an entity through `entityFromCursor`, so column mapping lives in one place.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CloudNotificationDao_Impl implements CloudNotificationDao {
  private final RoomDatabase __db;

  /**
   * Used by `insertAll`; its INSERT OR IGNORE skips, without an error, any row that breaks a table
   * constraint, and keeps inserting the rest of the list.
   */
  private final EntityInsertionAdapter __insertAdapterOfCloudNotification;

  /**
   * Used by `insert`; its INSERT OR ABORT throws on a constraint conflict instead of skipping the
   * row.
   */
  private final EntityInsertionAdapter __insertAdapterOfCloudNotification_1;

  /**
   * Shared statements are compiled once and then handed out by `acquire`, so each caller must bind
   * fresh arguments and `release` the statement when it is done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByIplace;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsReadByIplaceId;

  public CloudNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCloudNotification = new EntityInsertionAdapter<CloudNotification>(__db) {
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CloudNotification`(`notificationId`,`iPlaceId`,`title`,`subtitle`,`description`,`createdAt`,`screenShots`,`level`,`code`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the ten columns in the same order as the column list in the query above, so adding a
      // column means changing both together; a null field becomes SQL NULL.
      public void bind(SupportSQLiteStatement stmt, CloudNotification value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }

        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }

        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }

        if (value.getSubtitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubtitle());
        }

        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }

        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }

        if (value.getScreenShots() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScreenShots());
        }

        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getLevel());
        }

        if (value.getCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCode());
        }

        // The Boolean `read` flag is stored as 1 or 0, or as NULL when it is unset;
        // `entityFromCursor` reverses this mapping.
        final Integer _tmp;
        if (value.getRead() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRead() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
      }
    };
    // Same binding as the ignoring adapter; only the conflict clause in the query differs.
    this.__insertAdapterOfCloudNotification_1 = new EntityInsertionAdapter<CloudNotification>(__db) {
      public String createQuery() {
        return "INSERT OR ABORT INTO `CloudNotification`(`notificationId`,`iPlaceId`,`title`,`subtitle`,`description`,`createdAt`,`screenShots`,`level`,`code`,`read`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, CloudNotification value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }

        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }

        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }

        if (value.getSubtitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubtitle());
        }

        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }

        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedAt());
        }

        if (value.getScreenShots() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScreenShots());
        }

        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getLevel());
        }

        if (value.getCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCode());
        }

        final Integer _tmp;
        if (value.getRead() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRead() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAllByIplace = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        String _query = "DELETE FROM CloudNotification WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllAsReadByIplaceId = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        String _query = "UPDATE CloudNotification SET read = 1 WHERE iPlaceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CloudNotification> items) {
    // With an empty list nothing is inserted, and the empty transaction still commits.
    __db.beginTransaction();
    try {
      __insertAdapterOfCloudNotification.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(CloudNotification item) {
    __db.beginTransaction();
    try {
      // If a conflict throws here, `setTransactionSuccessful` is skipped, so `endTransaction`
      // rolls back and the exception reaches the caller.
      __insertAdapterOfCloudNotification_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByIplace(final String iPlaceId) {
    // The statement is acquired before the transaction begins and released in `finally` after it
    // ends, so it goes back to the pool on both success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByIplace.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and `iPlaceId=NULL` matches no row in SQL, so a null argument
      // deletes nothing.
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByIplace.release(_stmt);
    }
  }

  @Override
  public void markAllAsReadByIplaceId(String iPlaceId) {
    // Sets `read` to 1 on every row of the place whatever its current value, so the unread counts
    // below drop to zero for that place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsReadByIplaceId.acquire();
    __db.beginTransaction();
    try {
      if (iPlaceId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllAsReadByIplaceId.release(_stmt);
    }
  }

  @Override
  public int getAllCountNotificationsNotRead() {
    // A NULL `read` counts as unread, in line with how `bind` stores an unset flag.
    final String _sql = "SELECT COUNT(*) FROM CloudNotification WHERE read = 0 OR read IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even when the table is empty, so the fallback to 0 is defensive.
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

  @Override
  public int getCountNotificationsNotReadByIplaceId(String iPlaceId) {
    // Same unread rule, limited to one place; a null id matches nothing and yields 0.
    final String _sql = "SELECT COUNT(*) FROM CloudNotification WHERE (read = 0 OR read IS NULL) AND iPlaceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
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

  @Override
  public LiveData<List<CloudNotification>> selectAllNotificationsByIplaceLiveData(String iPlaceId) {
    // The statement is bound once here and kept for every recompute, so the place id cannot change
    // for the lifetime of the returned LiveData.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // `compute` runs on the database's query executor, off the caller's thread.
    return new ComputableLiveData<List<CloudNotification>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CloudNotification> compute() {
        // The observer is registered lazily on the first compute and only once. Because it is
        // weak, the tracker does not keep this LiveData alive after its users drop it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("CloudNotification") {
            @Override
            public void onInvalidated( Set<String> tables) {
              // Any write to `CloudNotification`, including other places' rows, marks the data
              // stale and triggers a fresh query.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement is not released after the query, so it can be run again on the next
        // invalidation.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<CloudNotification> _result = new ArrayList<CloudNotification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CloudNotification _item;
            _item = entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this object is finalized, because every recompute
        // needs it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<CloudNotification> selectAllNotificationsByIplace(String iPlaceId) {
    // Newest first. SQLite sorts NULL below any number, so rows whose `createdAt` is NULL come
    // last in DESC order.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // `getCount` sizes the list up front; a place with no rows returns an empty list, never
      // null.
      final List<CloudNotification> _result = new ArrayList<CloudNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudNotification _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudNotification> selectAllNotificationsByIplaceAndLevel(String iPlaceId,
      Integer level) {
    // A null `level` binds NULL, and `level = NULL` is never true, so the result is then an empty
    // list rather than the rows with no level.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? AND level = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, level);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<CloudNotification> _result = new ArrayList<CloudNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudNotification _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudNotification> selectAllNotReadByIplace(String iPlaceId) {
    // There is no ORDER BY here, so the order of the rows is not defined, unlike the other list
    // queries.
    final String _sql = "SELECT * FROM CloudNotification WHERE iPlaceId = ? AND (read = 0 OR read IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<CloudNotification> _result = new ArrayList<CloudNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudNotification _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long selectLastCreatedNotificationByIplaceId(String iPlaceId) {
    // NULL `createdAt` values sort last in DESC order, so a row with a timestamp wins whenever one
    // exists. For example, values 100, NULL and 250 return 250.
    final String _sql = "SELECT createdAt FROM CloudNotification WHERE iPlaceId = ? ORDER BY createdAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // The result is null both when the place has no rows and when all of its rows have NULL
      // `createdAt`.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
  public void markNotificationAsRead(String iPlaceId, List<String> notificationIds) {
    // The IN list needs one placeholder per id, so the SQL is built and compiled on each call
    // instead of using a shared statement. For example, three ids give `... WHERE iPlaceId = ? AND
    // notificationId IN (?,?,?)`.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE CloudNotification SET read = 1 WHERE iPlaceId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND notificationId IN (");
    // A null list throws here, before any statement is compiled.
    final int _inputSize = notificationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, iPlaceId);
    }
    // Index 1 holds the place id, so the ids take indices 2 to n+1 in list order; with three ids
    // they fill 2, 3 and 4.
    _argIndex = 2;
    for (String _item : notificationIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; compiling and binding happen before it
    // starts.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the current cursor row into a new entity. Column positions are looked up by name, and a
   * column absent from the result (index -1) leaves that field as set by the `CloudNotification`
   * constructor. For example, the single-column query in `selectLastCreatedNotificationByIplaceId`
   * would fill only `createdAt`.
   */
  private CloudNotification entityFromCursor(Cursor _cursor) {
    final int _cursorIndexOfNotificationIdString = _cursor.getColumnIndex("notificationId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfTitle = _cursor.getColumnIndex("title");
    final int _cursorIndexOfSubtitle = _cursor.getColumnIndex("subtitle");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
    final int _cursorIndexOfCreatedAtP = _cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfScreenShotsString = _cursor.getColumnIndex("screenShots");
    final int _cursorIndexOfLevel = _cursor.getColumnIndex("level");
    final int _cursorIndexOfCode = _cursor.getColumnIndex("code");
    final int _cursorIndexOfRead = _cursor.getColumnIndex("read");
    final CloudNotification _item;
    _item = new CloudNotification();
    final String _tmpNotificationIdString;
    if (_cursorIndexOfNotificationIdString != -1) {
      // `getString` returns null for a SQL NULL, so nullable text columns need no `isNull` check,
      // unlike the numeric columns below.
      _tmpNotificationIdString = _cursor.getString(_cursorIndexOfNotificationIdString);
      _item.setNotificationId(_tmpNotificationIdString);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
      _item.setIPlaceId(_tmpIPlaceId);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle != -1) {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
      _item.setTitle(_tmpTitle);
    }
    final String _tmpSubtitle;
    if (_cursorIndexOfSubtitle != -1) {
      _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
      _item.setSubtitle(_tmpSubtitle);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription != -1) {
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _item.setDescription(_tmpDescription);
    }
    final Long _tmpCreatedAt;
    if (_cursorIndexOfCreatedAtP != -1) {
      // `getLong` would turn NULL into 0, so NULL is checked first to keep it as a null Long.
      if (_cursor.isNull(_cursorIndexOfCreatedAtP)) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAtP);
      }
      _item.setCreatedAt(_tmpCreatedAt);
    }
    final String _tmpScreenShotsString;
    if (_cursorIndexOfScreenShotsString != -1) {
      _tmpScreenShotsString = _cursor.getString(_cursorIndexOfScreenShotsString);
      _item.setScreenShots(_tmpScreenShotsString);
    }
    final Integer _tmpLevel;
    if (_cursorIndexOfLevel != -1) {
      if (_cursor.isNull(_cursorIndexOfLevel)) {
        _tmpLevel = null;
      } else {
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
      }
      _item.setLevel(_tmpLevel);
    }
    final Integer _tmpCode;
    if (_cursorIndexOfCode != -1) {
      if (_cursor.isNull(_cursorIndexOfCode)) {
        _tmpCode = null;
      } else {
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
      }
      _item.setCode(_tmpCode);
    }
    final Boolean _tmpRead;
    if (_cursorIndexOfRead != -1) {
      final Integer _tmp;
      if (_cursor.isNull(_cursorIndexOfRead)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getInt(_cursorIndexOfRead);
      }
      // Any non-zero value counts as read. For example, 1 or 2 give true, 0 gives false, and NULL
      // stays null, which the unread queries treat as unread.
      _tmpRead = _tmp == null ? null : _tmp != 0;
      _item.setRead(_tmpRead);
    }
    return _item;
  }
}
