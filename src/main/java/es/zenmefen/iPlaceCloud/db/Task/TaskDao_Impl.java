/*
 * Stores and loads tasks, their triggers and their rules in a Room database for the TaskDao
 * interface. Writes go through three insertion adapters that issue INSERT OR REPLACE, so a row
 * whose key is already stored is overwritten instead of rejected, and through two shared
 * statements that delete and toggle tasks; every write runs in its own transaction. Reads bind the
 * place id (a null id binds SQL NULL), walk the cursor and turn each row into an object with a
 * private reader that looks columns up by name. All adapters and statements are built once in the
 * constructor and shared by every call, so each shared statement is acquired and released in
 * pairs.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TaskDao_Impl implements TaskDao {
    /**
     * Every adapter and shared statement is bound to this database, and its begin, success and end
     * calls bracket each write below.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTask;
    private final EntityInsertionAdapter __insertionAdapterOfTaskTrigger;
    private final EntityInsertionAdapter __insertionAdapterOfTaskRule;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTask;
    public TaskDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Task`(`iPlaceId`,`taskId`,`activated`,`name`) VALUES (?,?,?,?)";
            }

            // Positions are 1-based and follow the column list in the INSERT above; a null id or
            // name binds SQL NULL, and activated is stored as an integer, e.g. true binds 1L and
            // false binds 0L, which readTask turns back into a boolean.
            public void bind(SupportSQLiteStatement stmt, Task value) {
                if (value.getIPlaceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIPlaceId());
                }
                stmt.bindLong(2, (long)value.getTaskId());
                stmt.bindLong(3, value.isActivated()?1L:0L);
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
            }
        };
        // Binds the three key columns first and the expression last, in the INSERT's order; a
        // trigger with the same place, task and trigger ids as a stored one replaces that row.
        this.__insertionAdapterOfTaskTrigger = new EntityInsertionAdapter<TaskTrigger>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TaskTrigger`(`iPlaceId`,`taskId`,`taskTriggerId`,`expression`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, TaskTrigger value) {
                if (value.getIPlaceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIPlaceId());
                }
                stmt.bindLong(2, (long)value.getTaskId());
                stmt.bindLong(3, (long)value.getTaskTriggerId());
                if (value.getExpression() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getExpression());
                }
            }
        };
        // Same pattern as the trigger adapter: a rule with the same place, task and rule ids as a
        // stored one replaces that row, and a null name binds SQL NULL.
        this.__insertionAdapterOfTaskRule = new EntityInsertionAdapter<TaskRule>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TaskRule`(`iPlaceId`,`taskId`,`taskRuleId`,`name`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, TaskRule value) {
                if (value.getIPlaceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIPlaceId());
                }
                stmt.bindLong(2, (long)value.getTaskId());
                stmt.bindLong(3, (long)value.getTaskRuleId());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // This statement touches only the Task table, and a null argument matches no rows,
                // because NULL = NULL is not true in SQL.
                String _query = "DELETE FROM Task WHERE  iPlaceId=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTask = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // A row changes only when both taskId and iPlaceId match, so the same task id
                // under another place is left alone.
                String _query = "UPDATE Task SET activated = ? WHERE taskId = ? AND iPlaceId = ? ";
                return _query;
            }
        };
    }

    /**
     * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
     * back.
     */
    public void insert(Task task) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTask.insert(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The whole list is written in one transaction, so a failure on any row also discards the rows
     * written before it; an empty list commits without writing.
     */
    public void insertAll(List<Task> tasks) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTask.insert(tasks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All triggers in the list are committed together or not at all, and each one replaces a
     * stored trigger with the same three key values.
     */
    public void insertAllTaskTrigger(List<TaskTrigger> taskTrigger) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskTrigger.insert(taskTrigger);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All rules in the list are committed together or not at all, and each one replaces a stored
     * rule with the same three key values.
     */
    public void insertAllTaskRules(List<TaskRule> taskRule) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskRule.insert(taskRule);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public void delete(String iPlaceId) {
        // The statement is taken before the transaction and handed back in the finally block after
        // endTransaction, so it returns to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (iPlaceId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, iPlaceId);
            }
            // The count of deleted rows that executeUpdateDelete returns is discarded, so callers
            // cannot tell whether any task matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * activated is bound as given, so callers should pass 1 or 0 to match how the insert adapter
     * stores it; e.g. updateTask(0, 5, id) stores 0, which readTask later reads as false for task
     * 5 of that place.
     */
    public void updateTask(int activated, int taskId, String iPlaceId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTask.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, (long)activated);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, (long)taskId);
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
            __preparedStmtOfUpdateTask.release(_stmt);
        }
    }

    public List<Task> selectAll(String iPlaceId) {
        // Rows come back sorted by name, and SQLite puts NULL names before all others in ascending
        // order.
        final String _sql = "SELECT * FROM Task WHERE iPlaceId =? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (iPlaceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, iPlaceId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // getCount only sizes the list up front; when nothing matches, the result is an empty
            // list, not null.
            List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                _item = readTask(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even when a reader throws, so neither
            // is left open.
            _cursor.close();
            _statement.release();
        }
    }

    public List<TaskTrigger> selectTaskTriggersForTask(String iPlaceId, int taskId) {
        // Returns every trigger for one task of one place, in whatever order SQLite yields them,
        // since there is no ORDER BY.
        final String _sql = "SELECT * FROM TaskTrigger WHERE iPlaceId =? AND taskId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (iPlaceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, iPlaceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, (long)taskId);
        final Cursor _cursor = __db.query(_statement);
        try {
            List<TaskTrigger> _result = new ArrayList<TaskTrigger>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskTrigger _item;
                _item = readTaskTrigger(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<TaskRule> selectTaskRulesForTask(String iPlaceId, int taskId) {
        // Returns every rule for one task of one place in unspecified order, since there is no
        // ORDER BY.
        final String _sql = "SELECT * FROM TaskRule WHERE iPlaceId =? AND taskId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (iPlaceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, iPlaceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, (long)taskId);
        final Cursor _cursor = __db.query(_statement);
        try {
            List<TaskRule> _result = new ArrayList<TaskRule>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskRule _item;
                _item = readTaskRule(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Columns are found by name on each call, so the reader works with SELECT *; a column the
     * cursor lacks gives -1 and its setter is skipped, leaving the default of a new Task. Any
     * nonzero activated value reads as true, e.g. 1 gives true and 0 gives false.
     */
    private Task readTask(Cursor _cursor) {
        final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
        final int _cursorIndexOfTaskId = _cursor.getColumnIndex("taskId");
        final int _cursorIndexOfActivated = _cursor.getColumnIndex("activated");
        final int _cursorIndexOfName = _cursor.getColumnIndex("name");
        final Task _result = new Task();
        final String _tmpIPlaceId;
        if (_cursorIndexOfIPlaceId != -1) {
            _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
            _result.setIPlaceId(_tmpIPlaceId);
        }
        final int _tmpTaskId;
        if (_cursorIndexOfTaskId != -1) {
            _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
            _result.setTaskId(_tmpTaskId);
        }
        final boolean _tmpActivated;
        if (_cursorIndexOfActivated != -1) {
            _tmpActivated = _cursor.getInt(_cursorIndexOfActivated) != 0;
            _result.setActivated(_tmpActivated);
        }
        final String _tmpName;
        if (_cursorIndexOfName != -1) {
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
        }
        return _result;
    }

    /**
     * Maps the current cursor row to a TaskTrigger, skipping any column the cursor lacks so that
     * field keeps its default.
     */
    private TaskTrigger readTaskTrigger(Cursor _cursor) {
        final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
        final int _cursorIndexOfTaskId = _cursor.getColumnIndex("taskId");
        final int _cursorIndexOfTaskTriggerId = _cursor.getColumnIndex("taskTriggerId");
        final int _cursorIndexOfExpression = _cursor.getColumnIndex("expression");
        final TaskTrigger _result = new TaskTrigger();
        final String _tmpIPlaceId;
        if (_cursorIndexOfIPlaceId != -1) {
            _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
            _result.setIPlaceId(_tmpIPlaceId);
        }
        final int _tmpTaskId;
        if (_cursorIndexOfTaskId != -1) {
            _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
            _result.setTaskId(_tmpTaskId);
        }
        final int _tmpTaskTriggerId;
        if (_cursorIndexOfTaskTriggerId != -1) {
            _tmpTaskTriggerId = _cursor.getInt(_cursorIndexOfTaskTriggerId);
            _result.setTaskTriggerId(_tmpTaskTriggerId);
        }
        final String _tmpExpression;
        if (_cursorIndexOfExpression != -1) {
            _tmpExpression = _cursor.getString(_cursorIndexOfExpression);
            _result.setExpression(_tmpExpression);
        }
        return _result;
    }

    /**
     * Maps the current cursor row to a TaskRule, skipping any column the cursor lacks so that
     * field keeps its default.
     */
    private TaskRule readTaskRule(Cursor _cursor) {
        final int _cursorIndexOfIPlaceId = _cursor.getColumnIndex("iPlaceId");
        final int _cursorIndexOfTaskId = _cursor.getColumnIndex("taskId");
        final int _cursorIndexOfTaskRuleId = _cursor.getColumnIndex("taskRuleId");
        final int _cursorIndexOfName = _cursor.getColumnIndex("name");
        final TaskRule _result = new TaskRule();
        final String _tmpIPlaceId;
        if (_cursorIndexOfIPlaceId != -1) {
            _tmpIPlaceId = _cursor.getString(_cursorIndexOfIPlaceId);
            _result.setIPlaceId(_tmpIPlaceId);
        }
        final int _tmpTaskId;
        if (_cursorIndexOfTaskId != -1) {
            _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
            _result.setTaskId(_tmpTaskId);
        }
        final int _tmpTaskRuleId;
        if (_cursorIndexOfTaskRuleId != -1) {
            _tmpTaskRuleId = _cursor.getInt(_cursorIndexOfTaskRuleId);
            _result.setTaskRuleId(_tmpTaskRuleId);
        }
        final String _tmpName;
        if (_cursorIndexOfName != -1) {
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
        }
        return _result;
    }
}
