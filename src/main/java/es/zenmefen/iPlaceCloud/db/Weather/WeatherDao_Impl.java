/*
 * Stores and reads weather rows in the WeatherDB table through the RoomDatabase passed to the
 * constructor. insert binds the seven WeatherDB fields into a prepared INSERT OR REPLACE and runs
 * it inside a transaction. selectOneByIplaceId binds the id into a pooled query, reads at most one
 * row and maps it back through weatherDBFromCursor. The insert and the mapping use the same column
 * names, so adding a field means changing the query, bind and mapping together.
 */
package es.zenmefen.iPlaceCloud.db.Weather;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WeatherDao_Impl implements WeatherDao {
  /**
   * Database every statement runs against; it also supplies the transaction used by insert.
   */
  private final RoomDatabase db;

  /**
   * Holds the compiled insert statement and reuses it across calls; bind fills it for one
   * WeatherDB at a time.
   */
  private final EntityInsertionAdapter weatherDBInsertionAdapter;

  public WeatherDao_Impl(RoomDatabase db) {
    this.db = db;
    this.weatherDBInsertionAdapter = new EntityInsertionAdapter<WeatherDB>(db) {
      @Override
      public String createQuery() {
        // A row that clashes on a primary or unique key is deleted and replaced by this one,
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `WeatherDB`(`iPlaceId`,`locationName`,`temperature`,`humidity`,`wind`,`iconName`,`updated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherDB value) {
        // Placeholders are 1-based and follow the column list above. Each nullable getter is
        // checked, so a null field is stored as SQL NULL rather than passed to bindString.
        if (value.getIPlaceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIPlaceId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocationName());
        }
        if (value.getTemperature() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTemperature());
        }
        if (value.getHumidity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHumidity());
        }
        if (value.getWind() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWind());
        }
        if (value.getIconName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconName());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(7);
        } else {
          // updated is a nullable Long, bound as an integer column.
          stmt.bindLong(7, value.getUpdated());
        }
      }
    };
  }

  @Override
  public void insert(WeatherDB weatherDB) {
    // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls it back.
    this.db.beginTransaction();
    try {
      weatherDBInsertionAdapter.insert(weatherDB);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public WeatherDB selectOneByIplaceId(final String iplaceId) {
    // LIMIT 1 stops at the first matching row; with no ORDER BY, which row comes first is not
    // fixed if several share an id.
    final String sql = "SELECT * FROM WeatherDB WHERE iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and iPlaceId=NULL is never true in SQL, so
    // selectOneByIplaceId(null) returns null.
    if (iplaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iplaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // No matching row gives null rather than an empty WeatherDB.
      if(_cursor.moveToFirst()) {
        return weatherDBFromCursor(_cursor);
      } else {
        return null;
      }
    } finally {
      // The cursor is closed before the query object goes back to RoomSQLiteQuery's shared pool;
      // both steps run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Columns are located by name on every call. getColumnIndex returns -1 for a column missing from
   * the result, and that field then keeps the value new WeatherDB() gave it.
   */
  private WeatherDB weatherDBFromCursor(Cursor _cursor) {
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfLocationName = _cursor.getColumnIndex("locationName");
    final int _cursorIndexOfTemperature = _cursor.getColumnIndex("temperature");
    final int _cursorIndexOfHumidity = _cursor.getColumnIndex("humidity");
    final int _cursorIndexOfWind = _cursor.getColumnIndex("wind");
    final int _cursorIndexOfIconName = _cursor.getColumnIndex("iconName");
    final int _cursorIndexOfUpdated = _cursor.getColumnIndex("updated");
    final WeatherDB item = new WeatherDB();
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfIPlaceId);
      item.setIPlaceId(_tmp);
    }
    if (_cursorIndexOfLocationName != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfLocationName);
      item.setLocationName(_tmp);
    }
    if (_cursorIndexOfTemperature != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfTemperature);
      item.setTemperature(_tmp);
    }
    if (_cursorIndexOfHumidity != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfHumidity);
      item.setHumidity(_tmp);
    }
    if (_cursorIndexOfWind != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfWind);
      item.setWind(_tmp);
    }
    if (_cursorIndexOfIconName != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfIconName);
      item.setIconName(_tmp);
    }
    if (_cursorIndexOfUpdated != -1) {
      final Long _tmp;
      // Checked first because getLong reads a NULL column as 0, which would turn an unknown update
      // time into 0.
      if (_cursor.isNull(_cursorIndexOfUpdated)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfUpdated);
      }
      item.setUpdated(_tmp);
    }
    return item;
  }
}
