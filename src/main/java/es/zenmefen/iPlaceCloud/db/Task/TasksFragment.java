/*
 * Shows the logged server's tasks in a vertical RecyclerView with dividers, or an empty-state text
 * and image when it has none. onCreateView inflates the layout, finds the three views and, when
 * the list has no adapter yet, reads the tasks from the database, attaches each task's triggers
 * and rules, and installs a TaskAdapter.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class TasksFragment extends Fragment {

    private RecyclerView listTasks;
    private TextView emptyTaskListTextView;
    private ImageView emptyImageView;

    public TasksFragment() {
        // Required empty public constructor
    }

    public static TasksFragment newInstance() {
        return new TasksFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tasks, container, false);

        listTasks = v.findViewById(R.id.list_tasks);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        listTasks.addItemDecoration(dividerItemDecoration);

        emptyTaskListTextView = v.findViewById(R.id.empty_tasks_list);
        emptyImageView = v.findViewById(R.id.empty_image_view);

        // The tasks are loaded only when the list has no adapter yet.
        if (listTasks.getAdapter() == null) {
            setupListTasksView();
        }

        return v;
    }

    private void setupListTasksView() {

        // Tasks come back sorted by name for the logged server's id, and each task then costs two
        // more queries, so five tasks make eleven queries in all.
        List<Task> tasks = AppDatabase.getInstance(getActivity()).taskDao().selectAll(MySharedPreferences.getLoggedServerUUID());

        for (Task task : tasks) {

            // Both lookups use the task's own place id and task id, so a task only gets the
            // triggers and rules stored under that same pair.
            task.setTaskTriggers(AppDatabase.getInstance(getActivity()).taskDao().selectTaskTriggersForTask(task.getIPlaceId(), task.getTaskId()));
            task.setTaskRules(AppDatabase.getInstance(getActivity()).taskDao().selectTaskRulesForTask(task.getIPlaceId(), task.getTaskId()));

        }

        TaskAdapter listAdapter = new TaskAdapter(tasks);

        listTasks.setAdapter(listAdapter);
        listTasks.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        listTasks.setItemAnimator(new DefaultItemAnimator());

        // Exactly one of the two views is visible: the list when there are tasks, otherwise the
        // empty-state text and image.
        if (tasks.isEmpty()) {
            listTasks.setVisibility(View.GONE);
            emptyTaskListTextView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            listTasks.setVisibility(View.VISIBLE);
            emptyTaskListTextView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        }
    }
}
