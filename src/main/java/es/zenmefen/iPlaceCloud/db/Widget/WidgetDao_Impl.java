/*
 * Writes and reads the Widget and GadgetWidgetJoin tables on the RoomDatabase passed in. Two
 * insertion adapters hold prepared INSERT OR REPLACE statements, one per table. A shared DELETE
 * statement clears the widgets of one iPlace, and each write method wraps its work in a
 * transaction. Both reads map rows through widgetFromCursor: selectAll lists an iPlace's widgets,
 * and getGadgetWidgetJoin follows link rows from a gadget to its widgets.
 */
package es.zenmefen.iPlaceCloud.db.Widget;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WidgetDao_Impl implements WidgetDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter widgetInsertionAdapter;

  private final EntityInsertionAdapter gadgetWidgetJoinInsertionAdapter;

  /**
   * Compiled once and handed out by acquire/release, so delete reuses it instead of preparing the
   * SQL on each call.
   */
  private final SharedSQLiteStatement deleteStatement;

  public WidgetDao_Impl(RoomDatabase db) {
    this.db = db;
    this.widgetInsertionAdapter = new EntityInsertionAdapter<Widget>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Widget`(`widgetId`,`iPlaceId`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Widget value) {
        // widgetId is a primitive int and is always bound; the two string columns bind NULL when
        // unset.
        stmt.bindLong(1, value.getWidgetId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.gadgetWidgetJoinInsertionAdapter = new EntityInsertionAdapter<GadgetWidgetJoin>(db) {
      @Override
      public String createQuery() {
        // Column order matches the bind calls below: gadgetId, widgetId, position, then the two
        // nullable strings.
        return "INSERT OR REPLACE INTO `GadgetWidgetJoin`(`gadgetId`,`widgetId`,`position`,`iPlaceId`,`elementId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetWidgetJoin value) {
        stmt.bindLong(1, value.getGadgetId());
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.getPosition());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIPlaceId());
        }
        if (value.getElementId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getElementId());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM Widget WHERE iPlaceId=?";
        return query;
      }
    };
  }

  @Override
  public void insertAll(List<Widget> widgets) {
    // The whole list is inserted inside one transaction, so if any row throws, the earlier rows
    // are rolled back too.
    this.db.beginTransaction();
    try {
      widgetInsertionAdapter.insert(widgets);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAllGadgetsWidgets(List<GadgetWidgetJoin> links) {
    this.db.beginTransaction();
    try {
      gadgetWidgetJoinInsertionAdapter.insert(links);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final String iplaceId) {
    // The shared statement is taken before the transaction and given back in finally, after
    // endTransaction, so it is never returned while still executing.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iplaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iplaceId);
      }
      // Only Widget rows are removed; GadgetWidgetJoin rows for the iPlace are left as they are. A
      // null id deletes nothing, because iPlaceId=NULL never matches.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<Widget> getGadgetWidgetJoin(final int gadgetId, final String iplaceId) {
    // Link rows pick which widgets belong to the gadget, and the iPlace filter applies to the
    // widget side. Example: links (gadget 7, widget 3) and (gadget 7, widget 5) return those of
    // widgets 3 and 5 whose iPlaceId matches, sorted by name. Only W.* columns are selected, so
    // widgetFromCursor sees widgetId, iPlaceId and name.
    final String sql = "SELECT W.* FROM GadgetWidgetJoin GWJ JOIN Widget W ON GWJ.widgetId = W.widgetId WHERE GWJ.gadgetId=? AND W.iPlaceId=? ORDER BY W.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    int _argIndex = 1;
    // Parameters bind in the order they appear in the SQL: gadgetId first, then iplaceId.
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iplaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iplaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        _item = widgetFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Widget> selectAll(final String iplaceId) {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns.
    final String sql = "SELECT * FROM Widget WHERE iPlaceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (iplaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iplaceId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        _item = widgetFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared by both reads. Each column is found by name, so this works for SELECT * and for W.*
   * from the join; a missing column leaves the new Widget's default.
   */
  private Widget widgetFromCursor(Cursor _cursor) {
    final int _cursorIndexOfWidgetId = _cursor.getColumnIndex("widgetId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final Widget item = new Widget();
    if (_cursorIndexOfWidgetId != -1) {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfWidgetId);
      item.setWidgetId(_tmp);
    }
    if (_cursorIndexOfIPlaceId != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfIPlaceId);
      item.setIPlaceId(_tmp);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfName);
      item.setName(_tmp);
    }
    return item;
  }
}
