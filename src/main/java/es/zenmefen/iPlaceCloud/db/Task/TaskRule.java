/*
 * Room entity for a named rule that belongs to one task of one place; TaskDao_Impl binds and reads
 * it column by column through these getters and setters.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Only the three-column key must be unique, so two rules of the same task may share a name.
 */
@Entity(primaryKeys = {"iPlaceId", "taskId", "taskRuleId"} )
public class TaskRule {

    @NonNull
    private String iPlaceId ="";

    @NonNull
    private int taskId;

    @NonNull
    private int taskRuleId;

    private String name;

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskRuleId() {
        return taskRuleId;
    }

    public void setTaskRuleId(int taskRuleId) {
        this.taskRuleId = taskRuleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
