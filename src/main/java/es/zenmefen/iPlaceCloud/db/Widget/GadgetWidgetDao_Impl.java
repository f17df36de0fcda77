/*
 * Reads the GadgetWidgetJoin link rows of one iPlace, ordered by their position column. selectAll
 * binds the id into a pooled query, walks every result row and maps each one through
 * gadgetWidgetJoinFromCursor into a new list. WidgetDao_Impl.insertAllGadgetsWidgets writes rows
 * to the same table.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public final class GadgetWidgetDao_Impl implements GadgetWidgetDao {
  private final RoomDatabase db;

  public GadgetWidgetDao_Impl(RoomDatabase db) {
    this.db = db;
  }

  @Override
  public List<GadgetWidgetJoin> selectAll(final String iplaceId) {
    // ORDER BY position gives the stored display order; rows with equal positions come back in no
    // fixed order.
    final String sql = "SELECT * FROM GadgetWidgetJoin WHERE iPlaceId =? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the result is an empty list.
    if (iplaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iplaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // getCount sizes the list up front. With no matches the loop never runs, and an empty list,
      // not null, is returned.
      final List<GadgetWidgetJoin> _result = new ArrayList<GadgetWidgetJoin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GadgetWidgetJoin _item;
        _item = gadgetWidgetJoinFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getInt reads SQL NULL as 0, so a null gadgetId, widgetId or position becomes 0. A column
   * missing from the result leaves the object's default.
   */
  private GadgetWidgetJoin gadgetWidgetJoinFromCursor(Cursor _cursor) {
    final int _cursorIndexOfGadgetId = _cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfWidgetId = _cursor.getColumnIndex("widgetId");
    final int _cursorIndexOfPosition = _cursor.getColumnIndex("position");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfElementId = _cursor.getColumnIndex("elementId");
    final GadgetWidgetJoin item = new GadgetWidgetJoin();
    if (_cursorIndexOfGadgetId != -1) {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfGadgetId);
      item.setGadgetId(_tmp);
    }
    if (_cursorIndexOfWidgetId != -1) {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfWidgetId);
      item.setWidgetId(_tmp);
    }
    if (_cursorIndexOfPosition != -1) {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfPosition);
      item.setPosition(_tmp);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfIPlaceId);
      item.setIPlaceId(_tmp);
    }
    if (_cursorIndexOfElementId != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfElementId);
      item.setElementId(_tmp);
    }
    return item;
  }
}
