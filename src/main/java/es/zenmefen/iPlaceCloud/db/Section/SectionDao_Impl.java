/*
 * Implements SectionDao over a RoomDatabase. The constructor builds two insertion adapters and two
 * shared delete statements once and keeps them for reuse, while each select acquires a pooled
 * RoomSQLiteQuery per call. Writes run inside a transaction that is marked successful only after
 * the statement has run, so an exception rolls it back; the finally block always ends the
 * transaction and, for deletes, returns the shared statement. Reads bind their arguments, run the
 * query, turn each row into a Section through the single cursor converter at the end, and close
 * the cursor and release the query in finally. A null string argument is bound as SQL NULL, and
 * since NULL never compares equal in a WHERE clause, such a call matches no rows.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SectionDao_Impl implements SectionDao {
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE statement and the binding for Section rows. Its insert of a
   * list binds and executes the statement once per element.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSection;

  private final EntityInsertionAdapter __insertionAdapterOfSectionGadgetTypeHidden;

  /**
   * Shared statements are compiled once and handed out through acquire and release. Each acquire
   * must be paired with a release so later calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionGadgetTypeHidden;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind below: 1 sectionId, 2 iPlaceId, 3
        // name, 4 parent, 5 icon.
        return "INSERT OR REPLACE INTO `Section`(`sectionId`,`iPlaceId`,`name`,`parent`,`icon`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getSectionId());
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
        // A null parent is stored as SQL NULL, which is what marks a root section for
        // selectRootSection.
        if (value.getParent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
      }
    };
    this.__insertionAdapterOfSectionGadgetTypeHidden = new EntityInsertionAdapter<SectionGadgetTypeHidden>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column list: 1 sectionId, 2 iPlaceId, 3 gadgetType.
        return "INSERT OR REPLACE INTO `SectionGadgetTypeHidden`(`sectionId`,`iPlaceId`,`gadgetType`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionGadgetTypeHidden value) {
        stmt.bindLong(1, value.getSectionId());
        if (value.getIPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIPlaceId());
        }
        stmt.bindLong(3, value.getGadgetType());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Section WHERE  iPlaceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSectionGadgetTypeHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SectionGadgetTypeHidden WHERE iPlaceId = ? AND sectionId = ? AND gadgetType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Section> sections) {
    // One transaction wraps the whole list, so either every section is written or, if any insert
    // throws, none are. It also avoids a separate commit for each row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSectionGadgetTypeHidden(SectionGadgetTypeHidden sectionGadgetTypeHidden) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionGadgetTypeHidden.insert(sectionGadgetTypeHidden);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String iPlaceId) {
    // The statement is acquired before the transaction begins, so the release in finally always
    // has a matching acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The count of deleted rows is ignored. Deleting for an iPlace that has no sections simply
      // removes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the
      // transaction is closed.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteSectionGadgetTypeHidden(final String iPlaceId, final int sectionId,
      final int gadgetType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionGadgetTypeHidden.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (iPlaceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, iPlaceId);
      }
      // The indexes follow the placeholder order in the query: iPlaceId, then sectionId, then
      // gadgetType.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, gadgetType);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionGadgetTypeHidden.release(_stmt);
    }
  }

  @Override
  public List<Section> selectAllByIplaceId(final String iPlaceId) {
    Cursor __cursor;
    final String _sql = "SELECT * FROM Section WHERE iPlaceId=? ORDER BY name";
    // The second argument is the number of bind slots and must match the count of ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    __cursor = __db.query(_statement);
    try {
      // getCount sizes the list up front. An iPlace with no sections yields an empty list, never
      // null.
      final List<Section> _result = new ArrayList<Section>(__cursor.getCount());
      while(__cursor.moveToNext()) {
        final Section _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(__cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  @Override
  public Section selectByIplaceId(final int sectionId, final String iPlaceId) {
    Cursor __cursor;
    final String _sql = "SELECT * FROM Section WHERE sectionId=? AND iPlaceId=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    __cursor = __db.query(_statement);
    try {
      final Section _result;
      // Only the first row is read and any further match is ignored. No match returns null.
      if(__cursor.moveToFirst()) {
        _result = __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(__cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Section> selectAllHavingGadgets(final String iPlaceId) {
    Cursor __cursor;
    final String _sql = "SELECT DISTINCT S.* FROM Section S INNER JOIN GadgetSectionJoin GSJ ON S.sectionId = GSJ.sectionId WHERE S.iPlaceId=? AND GSJ.iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same iPlaceId fills both placeholders, one for S.iPlaceId and one for GSJ.iPlaceId.
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    __cursor = __db.query(_statement);
    try {
      final List<Section> _result = new ArrayList<Section>(__cursor.getCount());
      while(__cursor.moveToNext()) {
        final Section _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(__cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  @Override
  public Section selectRootSection(final String iPlaceId) {
    Cursor __cursor;
    final String _sql = "SELECT * FROM Section WHERE parent IS NULL AND iPlaceId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    __cursor = __db.query(_statement);
    try {
      final Section _result;
      // An iPlace with no section whose parent is null returns null.
      if(__cursor.moveToFirst()) {
        _result = __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(__cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Section> selectSectionsByParent(final int parentSectionId, final String iPlaceId) {
    Cursor __cursor;
    final String _sql = "SELECT * FROM Section WHERE parent =? AND iPlaceId=? ORDER BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // parentSectionId is a primitive int, so this finds only the children of a given section.
    // parent = ? never matches NULL, so roots are never returned here.
    _statement.bindLong(_argIndex, parentSectionId);
    _argIndex = 2;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    __cursor = __db.query(_statement);
    try {
      final List<Section> _result = new ArrayList<Section>(__cursor.getCount());
      while(__cursor.moveToNext()) {
        final Section _item;
        _item = __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(__cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existSectionGadgetTypeHidden(final String iPlaceId, final int sectionId,
      final int gadgetType) {
    Cursor __cursor;
    final String _sql = "SELECT EXISTS ( SELECT 1 FROM SectionGadgetTypeHidden WHERE iPlaceId = ? AND sectionId = ? AND gadgetType = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (iPlaceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iPlaceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gadgetType);
    __cursor = __db.query(_statement);
    try {
      final boolean _result;
      // EXISTS returns exactly one row holding 0 or 1; for example, a matching hidden entry gives
      // 1 and therefore true. The else branch only covers an empty cursor.
      if(__cursor.moveToFirst()) {
        final int _tmp;
        _tmp = __cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      __cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks each column up by name and skips any that are absent (index -1), leaving that field as
   * new Section() sets it. This lets the same converter serve SELECT * and the S.* join.
   */
  private Section __entityCursorConverter_esZenmefenIPlaceCloudDbSectionSection(Cursor cursor) {
    final int _cursorIndexOfSectionId = cursor.getColumnIndex("sectionId");
    final int _cursorIndexOfIPlaceId = cursor.getColumnIndex("iPlaceId");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfParent = cursor.getColumnIndex("parent");
    final int _cursorIndexOfIcon = cursor.getColumnIndex("icon");
    final Section _entity = new Section();
    final int _tmpSectionId;
    if (_cursorIndexOfSectionId != -1) {
      _tmpSectionId = cursor.getInt(_cursorIndexOfSectionId);
      _entity.setSectionId(_tmpSectionId);
    }
    final String _tmpIPlaceId;
    if (_cursorIndexOfIPlaceId != -1) {
      _tmpIPlaceId = cursor.getString(_cursorIndexOfIPlaceId);
      _entity.setIPlaceId(_tmpIPlaceId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final Integer _tmpParent;
    if (_cursorIndexOfParent != -1) {
      // isNull is checked first so that a NULL parent stays null. Reading it with getInt alone
      // could give 0, which would turn a root into a child of section 0.
      if (cursor.isNull(_cursorIndexOfParent)) {
        _tmpParent = null;
      } else {
        _tmpParent = cursor.getInt(_cursorIndexOfParent);
      }
      _entity.setParent(_tmpParent);
    }
    final String _tmpIcon;
    if (_cursorIndexOfIcon != -1) {
      _tmpIcon = cursor.getString(_cursorIndexOfIcon);
      _entity.setIcon(_tmpIcon);
    }
    return _entity;
  }
}
