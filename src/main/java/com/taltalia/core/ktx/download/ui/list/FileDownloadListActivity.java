/*
 * Lists the tasks from DownloadManager.INSTANCE in a ListView through the inner TaskAdapter, which
 * fills each row with the task's name, state text and progress bar. The list reloads in three
 * cases: in processLogic, right after every tap or long press, and from onResume to onPause
 * through a Runnable that reposts itself on a main-thread Handler every 500 ms. Taps and long
 * presses act on the task at that position in the adapter's latest list, then swap in a fresh
 * getTasks() result. initView looks up its views in root, which only getViewBinding sets.
 */
package com.taltalia.core.ktx.download.ui.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.core.R;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.publico.base.SimpleIPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.download.BaseDownloadTask;
import com.taltalia.eye.publico.entity.download.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of downloads: each with its name, state and progress, refreshed twice a second. A tap
 * stops a running or waiting download and queues a stopped or failed one again; a long press
 * removes it from the list.
 */
public class FileDownloadListActivity extends TitlebarBaseActivity<ViewBinding, IPresenter> {
    /**
     * Period of the repeating reload: 500 ms gives two refreshes per second.
     */
    private static final long REFRESH_MS = 500;

    /**
     * Bound to the main looper, so refresh runs on the UI thread, where the adapter and ListView
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TaskAdapter adapter = new TaskAdapter();
    /**
     * Reloads the list and then schedules itself again, so it repeats until onPause removes the
     * pending post.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adapter.setTasks(DownloadManager.INSTANCE.getTasks());
            handler.postDelayed(this, REFRESH_MS);
        }
    };
    /**
     * Set in getViewBinding and null before it runs.
     */
    private View root;

    @Override
    public IPresenter createPresenter() {
        return SimpleIPresenter.INSTANCE;
    }

    @Override
    protected ViewBinding getViewBinding() {
        // Inflated without a parent, so it is not attached here; the binding below hands it out as
        // its root.
        root = getLayoutInflater().inflate(R.layout.core_activity_file_download_list, null, false);
        // Lambda for ViewBinding's single method getRoot, always returning the view inflated
        // above.
        return () -> root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.download_list_title));
        ListView list = root.findViewById(R.id.file_download_lv_list);
        // The ListView shows this view in place of the list while the adapter has zero items.
        list.setEmptyView(root.findViewById(R.id.file_download_tv_empty));
        list.setAdapter(adapter);
        // A waiting or downloading task is stopped. A successful one is left alone. Any other
        // status, such as stopped or failed, is resumed.
        list.setOnItemClickListener((parent, view, position, id) -> {
            BaseDownloadTask task = adapter.getItem(position);
            int status = task.getDataBean().downloadStatus;
            if (status == DownloadTaskBean.STATUS_WAITING || status == DownloadTaskBean.STATUS_DOWNLOADING) {
                DownloadManager.INSTANCE.stopTask(task);
            } else if (status != DownloadTaskBean.STATUS_SUCCESS) {
                DownloadManager.INSTANCE.resumeTask(task);
            }
            // Reloads at once so the row shows the new state without waiting for the next tick.
            adapter.setTasks(DownloadManager.INSTANCE.getTasks());
        });
        // Returning true consumes the long press, so no item click follows it.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            DownloadManager.INSTANCE.deleteTask(adapter.getItem(position));
            adapter.setTasks(DownloadManager.INSTANCE.getTasks());
            return true;
        });
    }

    @Override
    public void processLogic() {
        adapter.setTasks(DownloadManager.INSTANCE.getTasks());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run directly: the first reload happens on the next pass of the main
        // loop, then every REFRESH_MS.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        // Drops the pending post, so no reloads happen while the activity is paused.
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private String stateText(BaseDownloadTask task) {
        switch (task.getDataBean().downloadStatus) {
            case DownloadTaskBean.STATUS_WAITING:
                return getString(R.string.download_state_waiting);
            case DownloadTaskBean.STATUS_DOWNLOADING:
                // Max is at least 1 so the division cannot be by zero. For example, progress 30 of
                // 120 gives 30*100/120 = 25 percent, and integer division truncates, so 119 of 120
                // shows 99.
                int max = Math.max(1, task.getMaxProgress());
                return getString(R.string.download_state_downloading, task.getProgress() * 100 / max);
            case DownloadTaskBean.STATUS_STOPPED:
                return getString(R.string.download_state_stopped);
            case DownloadTaskBean.STATUS_SUCCESS:
                return getString(R.string.download_state_done);
            // Any status not matched above, including failed, shows the task's fail code.
            default:
                return getString(R.string.download_state_failed, task.getFailCode());
        }
    }

    /**
     * Keeps the list reference from the last setTasks call and reads rows straight from it.
     */
    private class TaskAdapter extends BaseAdapter {
        private List<BaseDownloadTask> tasks = new ArrayList<>();

        /**
         * Replaces the whole list and notifies the ListView, so the visible rows are redrawn.
         */
        void setTasks(List<BaseDownloadTask> tasks) {
            this.tasks = tasks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public BaseDownloadTask getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the id of the task's data bean.
            return tasks.get(position).getDataBean().id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one and inflates a new row only when
            // none is offered.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.core_item_file_download, parent, false);
            BaseDownloadTask task = tasks.get(position);
            ((TextView) view.findViewById(R.id.file_download_tv_name)).setText(task.getInfo());
            ((TextView) view.findViewById(R.id.file_download_tv_state)).setText(stateText(task));
            ProgressBar progress = view.findViewById(R.id.file_download_pb_progress);
            // Clamped to 1 in the same way as stateText, so a task reporting a max of 0 still has
            // a valid bar.
            progress.setMax(Math.max(1, task.getMaxProgress()));
            // A finished download fills the whole bar, whatever progress value is stored.
            progress.setProgress(task.isDownloadSuccess() ? progress.getMax() : task.getProgress());
            return view;
        }
    }
}
