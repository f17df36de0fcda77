/*
 * Maps NacexaBonusItem objects to the NacexaBonusItem SQLite table through Room, the same way the
 * bonus DAO does. Inserts run in transactions through one reusable insertion adapter, and select
 * reads every item whose nacexaBonusId matches. That select is what NacexaBonus.getWithItems calls
 * to fill a bonus's item list, so the bonus id stored on each item is what links it to its parent.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NacexaBonusItemDao_Impl implements NacexaBonusItemDao {
  private final RoomDatabase __db;

  // Binds name, actualConsumption, maxConsumption and nacexaBonusId in that order, each null as
  // NULL; the two consumptions are bound as longs.
  private final EntityInsertionAdapter __insertionAdapterOfNacexaBonusItem;

  public NacexaBonusItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNacexaBonusItem = new EntityInsertionAdapter<NacexaBonusItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a uniqueness conflict into a replacement of the old row rather than an
        // error.
        return "INSERT OR REPLACE INTO `NacexaBonusItem`(`name`,`actualConsumption`,`maxConsumption`,`nacexaBonusId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NacexaBonusItem value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getActualConsumption() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActualConsumption());
        }
        if (value.getMaxConsumption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMaxConsumption());
        }
        if (value.getNacexaBonusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNacexaBonusId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<NacexaBonusItem> list) {
    // A single transaction covers the list, so a failure on any item rolls back every item
    // inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonusItem.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(NacexaBonusItem item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNacexaBonusItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NacexaBonusItem> select(Integer nacexaBonusId) {
    final String _sql = "SELECT * FROM NacexaBonusItem WHERE nacexaBonusId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bonus id binds NULL, which `=` never matches, so the result is an empty list.
    if (nacexaBonusId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, nacexaBonusId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized from the cursor count; the loop adds one item per matching row, in the order the
      // cursor returns them.
      List<NacexaBonusItem> _result = new ArrayList<NacexaBonusItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        NacexaBonusItem _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbNacexaNacexaBonusItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks columns up by name; a column absent from the cursor (index -1) leaves that field as
  // constructed, so name stays "" and the integers stay null.
  private NacexaBonusItem __entityCursorConverter_esZenmefenIPlaceCloudDbNacexaNacexaBonusItem(
      Cursor cursor) {
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfActualConsumption = cursor.getColumnIndex("actualConsumption");
    final int _cursorIndexOfMaxConsumption = cursor.getColumnIndex("maxConsumption");
    final int _cursorIndexOfNacexaBonusId = cursor.getColumnIndex("nacexaBonusId");
    final NacexaBonusItem _entity = new NacexaBonusItem();
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      // getString returns null for a NULL column, replacing the "" default.
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfActualConsumption != -1) {
      final Integer _tmpActualConsumption;
      // isNull is checked first so that a NULL count becomes null instead of whatever getInt
      // returns for NULL, keeping a missing count distinct from zero.
      if (cursor.isNull(_cursorIndexOfActualConsumption)) {
        _tmpActualConsumption = null;
      } else {
        _tmpActualConsumption = cursor.getInt(_cursorIndexOfActualConsumption);
      }
      _entity.setActualConsumption(_tmpActualConsumption);
    }
    if (_cursorIndexOfMaxConsumption != -1) {
      final Integer _tmpMaxConsumption;
      if (cursor.isNull(_cursorIndexOfMaxConsumption)) {
        _tmpMaxConsumption = null;
      } else {
        _tmpMaxConsumption = cursor.getInt(_cursorIndexOfMaxConsumption);
      }
      _entity.setMaxConsumption(_tmpMaxConsumption);
    }
    if (_cursorIndexOfNacexaBonusId != -1) {
      final Integer _tmpNacexaBonusId;
      if (cursor.isNull(_cursorIndexOfNacexaBonusId)) {
        _tmpNacexaBonusId = null;
      } else {
        _tmpNacexaBonusId = cursor.getInt(_cursorIndexOfNacexaBonusId);
      }
      _entity.setNacexaBonusId(_tmpNacexaBonusId);
    }
    return _entity;
  }
}
