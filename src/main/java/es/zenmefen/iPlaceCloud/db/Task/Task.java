/*
 * Room entity for a task of an iPlace, holding its id, name and activation flag. It is keyed by
 * taskId together with iPlaceId and indexed on iPlaceId for TaskDao's per-place queries. Triggers
 * and rules are carried in memory only.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import java.util.List;

/* Room library: database for the tasks table */
@Entity(primaryKeys = {"taskId", "iPlaceId"},indices = {@Index(value = "iPlaceId")})
/*Create a new local table "Task" at Room to store the tasks*/
public class Task {

    @NonNull
    private String iPlaceId="";
    private int taskId;
    private boolean activated;
    private String name;
    // @Ignore keeps these lists out of the task table. TaskDao stores and reads them through the
    // tasktrigger and taskrule tables, so a Task returned by selectAll has both lists null until a
    // caller fills them.
    @Ignore
    private List<TaskTrigger> taskTriggers;
    @Ignore
    private List<TaskRule> taskRules;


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

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public List<TaskTrigger> getTaskTriggers() {
        return taskTriggers;
    }

    public void setTaskTriggers(List<TaskTrigger> taskTriggers) {
        this.taskTriggers = taskTriggers;
    }

    public List<TaskRule> getTaskRules() {
        return taskRules;
    }

    public void setTaskRules(List<TaskRule> taskRules) {
        this.taskRules = taskRules;
    }
}
