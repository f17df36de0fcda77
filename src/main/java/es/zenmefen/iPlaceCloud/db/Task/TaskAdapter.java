/*
 * RecyclerView adapter that lists tasks, each row showing the task name and an off/on pair of
 * radio buttons. Tapping a button sends the new status to the server through Api.setTaskStatus.
 * Only a successful response updates the Task object and its local database row. Every failure
 * path rebinds the row so the buttons fall back to the Task's unchanged flag, and a toast explains
 * a rejected, unreachable or offline attempt.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.ToastUtil;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

import retrofit2.Response;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TasksViewHolder> {

    private List<Task> tasks;

    public TaskAdapter(List<Task> tasks) {
        this.tasks = tasks;
    }

    @Override
    public TasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_task, parent, false);

        return new TasksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TasksViewHolder holder, int position) {
        Task task = tasks.get(position);
        holder.bindTask(task);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    class TasksViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private RadioButton rbOff;
        private RadioButton rbOn;

        TasksViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemname);
            rbOff = itemView.findViewById(R.id.rb_off);
            rbOn = itemView.findViewById(R.id.rb_on);

        }

        /**
         * Listeners are reassigned on each bind, so a recycled holder acts on the task it
         * currently shows. The buttons' checked state is set from the flag rather than left to
         * their own click state.
         */
        void bindTask(final Task t) {
            name.setText(t.getName());
            rbOff.setChecked(!t.isActivated());
            rbOn.setChecked(t.isActivated());
            rbOff.setOnClickListener(view -> setTaskStatus(t,false));
            rbOn.setOnClickListener(view -> setTaskStatus(t,true));
        }

        private void setTaskStatus(final Task t, final boolean setOn){
            // Without a network the request is never sent; the row is rebound at once to undo the
            // tap.
            if(Util.isNetworkAvailable(itemView.getContext())){
                // The task id is sent as a string, and the asynchronous result arrives in one of
                // the two callback methods.
                Api.setTaskStatus(t.getTaskId()+"", setOn, new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response res) {
                        if (res.isSuccessful()) {
                            // The in-memory flag changes first, so the rebind requested next shows
                            // the new state.
                            t.setActivated(setOn);
                            TaskAdapter.this.notifyItemChanged(TaskAdapter.this.tasks.indexOf(t));
                            // The database stores the boolean as 1 or 0 and finds the row by
                            // taskId and iPlaceId, the entity's composite key.
                            AppDatabase.getInstance(itemView.getContext()).taskDao().updateTask(setOn?1:0,t.getTaskId(), t.getIPlaceId());
                        }else{
                            // The tapped button goes back to the stored state.
                            TaskAdapter.this.notifyItemChanged(TaskAdapter.this.tasks.indexOf(t));
                            ToastUtil.toast(itemView.getContext(), R.string.task_not_executed, true);
                        }
                    }
                    @Override
                    public void fail(Throwable error) {
                        // A transport failure also rebinds the row, so the tapped button reverts
                        // to the unchanged flag.
                        TaskAdapter.this.notifyItemChanged(TaskAdapter.this.tasks.indexOf(t));
                        ToastUtil.toast(itemView.getContext(), R.string.could_not_connect_server, true);
                    }
                });
            }else{
                TaskAdapter.this.notifyItemChanged(TaskAdapter.this.tasks.indexOf(t));
                ToastUtil.toast(itemView.getContext(), R.string.no_internet, true);
            }
        }
    }
}
