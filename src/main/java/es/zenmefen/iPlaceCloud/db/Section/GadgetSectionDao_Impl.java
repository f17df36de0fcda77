/*
 * Runs the gadget–section link queries on a RoomDatabase. Inserts go through a prepared insertion
 * adapter inside one transaction; each read binds its arguments in placeholder order, reads the
 * first column of the first row and falls back to 0 when there is none. Cursors and pooled
 * statements are released in finally blocks.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings("unchecked")
public final class GadgetSectionDao_Impl implements GadgetSectionDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO instance and reused by every insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGadgetSectionJoin;

  public GadgetSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGadgetSectionJoin = new EntityInsertionAdapter<GadgetSectionJoin>(__db) {
      @Override
      public String createQuery() {
        // A clash on the full link key replaces that same link, so repeating a link leaves one
        // row.
        return "INSERT OR REPLACE INTO `GadgetSectionJoin`(`sectionId`,`gadgetId`,`iPlaceId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GadgetSectionJoin value) {
        stmt.bindLong(1, value.getSectionId());
        stmt.bindLong(2, value.getGadgetId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIPlaceId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<GadgetSectionJoin> gadgetsSection) {
    // All links commit together; an exception skips setTransactionSuccessful and endTransaction
    // rolls them all back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadgetSectionJoin.insert(gadgetsSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int selectCountGadgetsInSectionGroupedByNameOrType(final int sectionId, final String iPlaceId) {
    final String _sql = "SELECT COUNT (*) FROM GadgetSectionJoin WHERE sectionId=? AND iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    // A null iPlaceId binds NULL, which never matches under =, so the count is 0.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT always returns one row, so the 0 fallback only guards the empty-cursor case.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed before the statement is returned to the pool, even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int selectCountGadgetsInSectionGroupedByWidget(final int sectionId, final String iPlaceId) {
    final String _sql = "SELECT COUNT (*) FROM GadgetSectionJoin GSJ INNER JOIN GadgetWidgetJoin GWJ ON GSJ.gadgetId = GWJ.gadgetId WHERE sectionId=? AND GWJ.iPlaceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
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
  public int selectSectionIdFromGadget(String iPlaceId, int gadgetId) {
    final String _sql = "SELECT S.sectionId FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId INNER JOIN Section S ON S.sectionId = GSJ.sectionId WHERE G.iPlaceId = ? AND G.gadgetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in the query's order, iPlaceId first and gadgetId second, the reverse of the
    // count methods.
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, gadgetId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only the first row is read; without ORDER BY, a gadget in several sections yields
      // whichever row SQLite returns first, and no match yields 0.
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
}
