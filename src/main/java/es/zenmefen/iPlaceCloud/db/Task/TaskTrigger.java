/*
 * Room entity for a trigger expression that belongs to one task of one place; TaskDao_Impl binds
 * and reads it column by column through these accessors.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Only the three-column key must be unique, so one task can hold many triggers, each with its own
 * taskTriggerId.
 */
@Entity(primaryKeys = {"iPlaceId", "taskId", "taskTriggerId"} )
public class TaskTrigger {

    @NonNull
    private String iPlaceId="";

    @NonNull
    private int taskId;

    @NonNull
    private int taskTriggerId;

    private String expression;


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

    public int getTaskTriggerId() {
        return taskTriggerId;
    }

    public void setTaskTriggerId(int taskTriggerId) {
        this.taskTriggerId = taskTriggerId;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }


}
