/*
 * Implements the gadget data access over a Room database, turning each call into parameterized SQL
 * against the Gadget table and its join tables. Writes go through one insertion adapter and four
 * reusable prepared statements built in the constructor, while each read builds a pooled
 * RoomSQLiteQuery per call. Every write runs in a transaction that is marked successful only after
 * the statement executes, so endTransaction in the finally block rolls the work back if anything
 * throws. Every read that returns whole rows maps them through __entityFromCursor. Boolean flags
 * are stored as 1 or 0 with null kept as SQL NULL, and reads map any nonzero value back to true.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class GadgetDao_Impl implements GadgetDao {
  /**
   * All statements are compiled against this database, and every transaction and query runs on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes use INSERT OR REPLACE, so a row that clashes on a primary or unique key replaces the
   * stored row instead of raising a constraint error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGadget;

  /**
   * Each of these four fields holds one compiled statement that is reused between calls; the
   * caller must acquire it and release it around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGadget;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllFavorites;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public GadgetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGadget = new EntityInsertionAdapter<Gadget>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 11 in bind below, so adding or moving
        // a column means changing both in step.
        return "INSERT OR REPLACE INTO `Gadget`(`gadgetId`,`iPlaceId`,`name`,`confirm`,`favorite`,`decimalsFormat`,`literal`,`activeIcon`,`inactiveIcon`,`type`,`typeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gadget value) {
        // The gadgetId and type columns (indices 1 and 10) are bound without a null check, unlike
        // the text and flag columns.
        stmt.bindLong(1, value.getGadgetId());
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
        final Integer _tmp;
        // Maps the Boolean to a tri-state integer: true becomes 1, false becomes 0 and null
        // becomes NULL, so a null flag never matches the favorite = 1 filters below.
        _tmp = value.getConfirm() == null ? null : (value.getConfirm() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getFavorite() == null ? null : (value.getFavorite() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getDecimalsFormat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDecimalsFormat());
        }
        if (value.getLiteral() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLiteral());
        }
        if (value.getActiveIcon() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActiveIcon());
        }
        if (value.getInactiveIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInactiveIcon());
        }
        stmt.bindLong(10, value.getType());
        if (value.getTypeName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTypeName());
        }
      }
    };
    this.__preparedStmtOfDeleteGadget = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both keys must match. A null iPlaceId binds NULL, and because iPlaceId=NULL is never
        // true in SQL, such a call deletes nothing.
        final String _query = "DELETE FROM Gadget WHERE gadgetId=? AND iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag for every gadget of one iPlace by writing 0 rather than NULL; other
        // iPlaces are untouched.
        final String _query = "UPDATE Gadget SET favorite = 0 WHERE iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null fav writes NULL, which countFavorites and the favorite lists then treat the same
        // as not favorite.
        final String _query = "UPDATE Gadget SET favorite = ? WHERE gadgetId=? AND iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Gadget WHERE iPlaceId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Gadget> gadget) {
    // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written, so either all gadgets are
    // stored or none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadget.insert(gadget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Gadget gadget) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGadget.insert(gadget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGadget(final int gadgetId, final String iPlaceId) {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGadget.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, gadgetId);
      if (iPlaceId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, iPlaceId);
      }
      // The count of affected rows is discarded, so deleting a gadget that does not exist
      // completes without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGadget.release(_stmt);
    }
  }

  @Override
  public void removeAllFavorites(final String iPlaceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllFavorites.acquire();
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
      __preparedStmtOfRemoveAllFavorites.release(_stmt);
    }
  }

  @Override
  public void updateFavorite(Boolean fav, final int gadgetId, final String iPlaceId) {
    // Parameters are bound in SQL order: flag, then gadgetId, then iPlaceId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    __db.beginTransaction();
    try {
      final Integer _tmp;
      _tmp = fav == null ? null : (fav ? 1 : 0);
      if (_tmp == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, _tmp);
      }
      _stmt.bindLong(2, gadgetId);
      if (iPlaceId == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, iPlaceId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // Removes every gadget row of one iPlace in a single statement. The join tables are not
    // touched here.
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
  public Gadget select(int gadgetId, String iPlaceId) {
    // Looks up one gadget by both keys. Only the first matching row is read, and null is returned
    // when nothing matches.
    final String _sql = "SELECT * FROM Gadget WHERE gadgetId = ? AND iPlaceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, gadgetId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    // The Gadget is built before the finally block closes the cursor and releases the pooled
    // query, because neither can be read after that.
    final Cursor _cursor = __db.query(_statement);
    try {
      final Gadget _result;
      if(_cursor.moveToFirst()) {
        _result = __entityFromCursor(_cursor);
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
  public List<Gadget> selectAllGadgetsByIplaceInSectionOrderByName(final String iPlace,
      final int idSection) {
    // iPlace is bound twice, to the join row and to the gadget, so a join row from another iPlace
    // that shares a gadgetId cannot pull the gadget in. DISTINCT keeps a gadget once even when the
    // section links it several times.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId  WHERE GSJ.iPlaceId=?  AND G.iPlaceId=? AND GSJ.sectionId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (iPlace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlace);
    }
    _argIndex = 2;
    if (iPlace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlace);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, idSection);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount only sizes the list up front; rows are then appended in cursor order, which
      // preserves the ORDER BY.
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllGadgetsByIplaceInSectionOrderByType(final String iPlace,
      final int idSection) {
    // Only G.iPlaceId is filtered here, not GSJ.iPlaceId, so join rows of any iPlace with a
    // matching gadgetId and section count. Rows sort by typeName and then by name, and in SQLite a
    // NULL typeName sorts before any text.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY typeName, G.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlace);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idSection);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectAllGadgetsByIplaceInSectionGroupedByWidget(final String iPlace,
      final int idSection) {
    // The inner joins keep only gadgets that are in the section and also linked to at least one
    // widget. A widget must match on both widgetId and iPlaceId, and results sort by widget name
    // and then by the gadget's position in it.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId INNER JOIN GadgetWidgetJoin GWJ ON G.gadgetId = GWJ.gadgetId INNER JOIN Widget W ON W.widgetId = GWJ.widgetId AND W.iPlaceId = GWJ.iPlaceId  WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY W.name , GWJ.position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlace);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idSection);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countFavorites(final String iPlaceId) {
    // COUNT(*) always yields exactly one row, so the 0 fallback below is only a guard. Rows whose
    // favorite is 0 or NULL are not counted.
    final String _sql = "SELECT COUNT (*) FROM Gadget G WHERE iPlaceId=? AND favorite = 1";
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
  public List<Gadget> selectAllFavoriteGadgets(final String iPlaceID) {
    // Runs the same query as selectFavorites: favorites of one iPlace sorted by name.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectFavorites(final String iPlaceId) {
    // Runs the same query as selectAllFavoriteGadgets.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectGadgetsInSection(final String iPlaceId, final int idSection) {
    // There is no DISTINCT here: if two join rows link gadget 5 to section 3, gadget 5 appears
    // twice in the list.
    final String _sql = "SELECT G.* FROM Gadget G INNER JOIN GadgetSectionJoin GSJ ON G.gadgetId = GSJ.gadgetId WHERE G.iPlaceId=? AND GSJ.sectionId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idSection);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectErroneous(final String iPlaceId) {
    // Picks gadgets that have at least one Element with status 0. DISTINCT means a gadget with
    // three such elements is listed once. The Element join matches on gadgetId only.
    final String _sql = "SELECT DISTINCT G.* FROM Gadget G INNER JOIN Element E ON E.gadgetId = G.gadgetId WHERE G.iPlaceId = ? AND E.status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Gadget> selectByType(final String iPlaceId, final int type) {
    // Filters on the integer type column with no ORDER BY, so the row order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM Gadget WHERE iPlaceId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Gadget> _result = new ArrayList<Gadget>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Gadget _item;
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectGadgetsIdByElement(final String iPlaceId, final String elementId) {
    // Returns only ids, not whole gadgets. Without DISTINCT, an id repeats once for each joined
    // Element row that matches elementId.
    final String _sql = "SELECT G.gadgetId FROM Gadget G JOIN Element E ON G.gadgetId = E.gadgetId WHERE G.iPlaceId = ? AND E.elementId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (elementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, elementId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // A NULL id becomes a null list entry instead of being read as 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectAllFavoriteGadgetsIds(final String iPlaceID) {
    // Same filter and order as selectFavorites, but it projects only gadgetId, so no entity
    // mapping is needed.
    final String _sql = "SELECT gadgetId FROM Gadget WHERE iPlaceId=? AND favorite = 1 ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> selectAllFavoriteGadgetsIdsBut(final String iPlaceID, final int gadgetId) {
    // Same as selectAllFavoriteGadgetsIds except for one id. For example, favorites 2, 5 and 7
    // with gadgetId 5 give [2, 7], in name order.
    final String _sql = "SELECT gadgetId FROM Gadget WHERE iPlaceId=? AND favorite = 1 AND gadgetId!=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (iPlaceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, gadgetId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a Gadget from the current cursor row. Each column is found by name on every call, and a
   * column missing from the projection gives -1, so its field keeps the value set by the Gadget
   * constructor. This lets partial SELECTs still map.
   */
  private Gadget __entityFromCursor(Cursor _cursor) {
    final Gadget _entity;
    final int _cursorIndexOfGadgetId = _cursor.getColumnIndex("gadgetId");
    final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = _cursor.getColumnIndex("name");
    final int _cursorIndexOfConfirm = _cursor.getColumnIndex("confirm");
    final int _cursorIndexOfFavorite = _cursor.getColumnIndex("favorite");
    final int _cursorIndexOfDecimalsFormat = _cursor.getColumnIndex("decimalsFormat");
    final int _cursorIndexOfLiteral = _cursor.getColumnIndex("literal");
    final int _cursorIndexOfActiveIcon = _cursor.getColumnIndex("activeIcon");
    final int _cursorIndexOfInactiveIcon = _cursor.getColumnIndex("inactiveIcon");
    final int _cursorIndexOfType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfTypeName = _cursor.getColumnIndex("typeName");
    _entity = new Gadget();
    if (_cursorIndexOfGadgetId != -1) {
      _entity.setGadgetId(_cursor.getInt(_cursorIndexOfGadgetId));
    }
    if (_cursorIndexOfIPlaceId != -1) {
      _entity.setIPlaceId(_cursor.getString(_cursorIndexOfIPlaceId));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(_cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfConfirm != -1) {
      final Integer _tmp;
      if (_cursor.isNull(_cursorIndexOfConfirm)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getInt(_cursorIndexOfConfirm);
      }
      final Boolean _tmp_1;
      // Any nonzero stored value, for example 2, reads back as true, and NULL stays null, matching
      // the tri-state encoding used in bind.
      _tmp_1 = _tmp == null ? null : _tmp != 0;
      _entity.setConfirm(_tmp_1);
    }
    if (_cursorIndexOfFavorite != -1) {
      final Integer _tmp_2;
      if (_cursor.isNull(_cursorIndexOfFavorite)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getInt(_cursorIndexOfFavorite);
      }
      final Boolean _tmp_3;
      _tmp_3 = _tmp_2 == null ? null : _tmp_2 != 0;
      _entity.setFavorite(_tmp_3);
    }
    if (_cursorIndexOfDecimalsFormat != -1) {
      _entity.setDecimalsFormat(_cursor.getString(_cursorIndexOfDecimalsFormat));
    }
    if (_cursorIndexOfLiteral != -1) {
      _entity.setLiteral(_cursor.getString(_cursorIndexOfLiteral));
    }
    if (_cursorIndexOfActiveIcon != -1) {
      _entity.setActiveIcon(_cursor.getString(_cursorIndexOfActiveIcon));
    }
    if (_cursorIndexOfInactiveIcon != -1) {
      _entity.setInactiveIcon(_cursor.getString(_cursorIndexOfInactiveIcon));
    }
    if (_cursorIndexOfType != -1) {
      _entity.setType(_cursor.getInt(_cursorIndexOfType));
    }
    if (_cursorIndexOfTypeName != -1) {
      _entity.setTypeName(_cursor.getString(_cursorIndexOfTypeName));
    }
    return _entity;
  }
}
