/*
 * Room DAO for tasks and their triggers and rules, with every query scoped by iPlaceId. Inserts
 * replace any row that has the same primary key, so saving a server's list again overwrites rows
 * rather than duplicating them. delete clears only the task table for one iPlace. Trigger and rule
 * lookups return rows ordered by their own ids.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/* Room library: database for the tasks table */
@Dao
public interface TaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Task task);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Task> tasks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTaskTrigger(List<TaskTrigger> taskTriggers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllTaskRules(List<TaskRule> taskRules);

    @Query("DELETE FROM task WHERE iPlaceId = :iPlaceId")
    void delete(final String iPlaceId);

    /**
     * activated is passed as 1 or 0, the integer form SQLite uses for the boolean column.
     */
    @Query("UPDATE task SET activated = :activated WHERE taskId = :taskId AND iPlaceId = :iPlaceId")
    void updateTask(int activated, int taskId, String iPlaceId);

    @Query("SELECT * FROM task WHERE iPlaceId = :iPlaceId")
    List<Task> selectAll(final String iPlaceId);

    @Query("SELECT * FROM tasktrigger WHERE taskId = :taskId AND iPlaceId = :iPlaceId ORDER BY tasktriggerId")
    List<TaskTrigger> selectTaskTriggersForTask(final String iPlaceId ,final int taskId);

    @Query("SELECT * FROM taskrule WHERE taskId = :taskId AND iPlaceId = :iPlaceId ORDER BY taskruleId")
    List<TaskRule> selectTaskRulesForTask(final String iPlaceId, final int taskId);
}
