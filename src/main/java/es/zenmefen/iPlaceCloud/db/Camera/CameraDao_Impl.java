/*
 * Implements CameraDao against a Room database with hand-bound SQL statements. Inserts replace any
 * conflicting row. Object deletes match both cameraId and iPlaceId, while the bulk delete and
 * selectAll filter by iPlaceId alone. Each write runs in its own transaction, which commits only
 * if setTransactionSuccessful is reached before endTransaction in the finally block. selectAll
 * maps each cursor row to a new Camera through cameraFromCursor.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CameraDao_Impl implements CameraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCamera;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCamera;

  /**
   * A compiled statement reused across calls. Each acquire must be paired with a release, as
   * delete(String) does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CameraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCamera = new EntityInsertionAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a row that conflicts on a unique or primary key overwrites
        // the old row instead of failing.
        return "INSERT OR REPLACE INTO `Camera`(`cameraId`,`name`,`url`,`type`,`iPlaceId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        stmt.bindLong(1, value.getCameraId());
        // Null strings are bound as SQL NULL because bindString rejects null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getType());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIPlaceId());
        }
      }
    };
    this.__deletionAdapterOfCamera = new EntityDeletionOrUpdateAdapter<Camera>(__db) {
      @Override
      public String createQuery() {
        // Both columns must match. A Camera with a null iPlaceId binds NULL, and in SQL = NULL
        // matches no row, so such a row is not removed by this statement.
        return "DELETE FROM `Camera` WHERE `cameraId` = ? AND `iPlaceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Camera value) {
        stmt.bindLong(1, value.getCameraId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Camera WHERE  iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Camera videoVigilance) {
    // Wrapping even a single insert in a transaction lets endTransaction roll it back if the
    // insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCamera.insert(videoVigilance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Camera> cameras) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure partway rolls back every row of that
      // call.
      __insertionAdapterOfCamera.insert(cameras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Camera... camera) {
    __db.beginTransaction();
    try {
      // Runs the delete once per camera. An empty array deletes nothing but still commits.
      __deletionAdapterOfCamera.handleMultiple(camera);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Camera> selectAll(String iPlaceId) {
    // Returns only rows of the given iPlaceId. A null argument binds NULL, and = NULL matches
    // nothing, so the list comes back empty.
    final String _sql = "SELECT * FROM Camera WHERE iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (iPlaceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the row count so the list does not need to grow.
      final List<Camera> _result = new ArrayList<Camera>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Camera _item = cameraFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private Camera cameraFromCursor(Cursor cursor) {
    // getColumnIndex gives -1 for a column absent from the result. That field then keeps the
    // Camera default: 0, null, or an empty string for iPlaceId.
    final int _cursorIndexOfCameraId = cursor.getColumnIndex("cameraId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final Camera _entity = new Camera();
    final int _tmpCameraId;
    if (_cursorIndexOfCameraId != -1) {
      _tmpCameraId = cursor.getInt(_cursorIndexOfCameraId);
      _entity.setCameraId(_tmpCameraId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      // A NULL name column comes back from getString as null.
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final String _tmpUrl;
    if (_cursorIndexOfUrl != -1) {
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      _entity.setUrl(_tmpUrl);
    }
    final int _tmpType;
    if (_cursorIndexOfType != -1) {
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    return _entity;
  }
}
