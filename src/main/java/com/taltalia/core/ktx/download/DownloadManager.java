/*
 * Keeps the list of recording downloads and runs them one after another. addTask and resumeTask
 * call the task's prepare and then startNext, which starts the earliest task with waiting status
 * whenever nothing is running. When a task reports its result, onTaskDone frees the running slot
 * and starts the next one. Every update recounts waiting and downloading tasks for the LiveData
 * and rewrites the JSON store. The store is read once, lazily, by the first call that needs the
 * list.
 */
package com.taltalia.core.ktx.download;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.eye.publico.entity.download.BaseDownloadTask;
import com.taltalia.eye.publico.entity.download.DownloadTaskBean;
import com.taltalia.eye.publico.entity.download.RemoteVideoDownloadTask;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's downloads of recordings from devices. Tasks run one at a time in the order they were
 * added; the number not yet finished (waiting or downloading) is observable. The tasks are kept in a
 * file of the app, so the list survives a restart (a task cut off by it comes back stopped).
 */
public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();
    private static final String TAG = "DownloadManager";
    private static final String STORE = "download_tasks.json";

    /**
     * Tasks are kept in the order they were added. startNext scans from the front, so earlier
     * waiting tasks start first, and save writes the list in this same order.
     */
    private final List<BaseDownloadTask> tasks = new ArrayList<>();
    /**
     * Holds 0 until the first call to changed posts a count. postValue lets the count be set from
     * any thread.
     */
    private final MutableLiveData<Integer> downloadingCount = new MutableLiveData<>(0);
    /**
     * This is the one task that was started and has not finished, or null. While it is set,
     * startNext starts nothing.
     */
    private BaseDownloadTask running;
    /**
     * Set before the file is read, so an absent or unreadable store is not tried again in this
     * process.
     */
    private boolean loaded;
    /**
     * The id for the next new task. load raises it past the largest stored id; for example, stored
     * ids 3 and 7 make it 8.
     */
    private long nextId = 1;

    private DownloadManager() {
    }

    /** Queues the download of a channel's recording span into the directory path. */
    public synchronized void addTask(SubChannel subChannel, String path, QvSearchParam param) {
        // Loading first keeps stored tasks ahead in the list and pushes nextId past their ids, so
        // the new id does not repeat a stored one.
        load();
        RemoteVideoDownloadTask task = new RemoteVideoDownloadTask();
        DownloadTaskBean bean = task.getDataBean();
        bean.id = nextId++;
        bean.uid = subChannel.getCid();
        // Without a sub code in the search parameters, the channel's numeric id is used as text;
        // for example, id 2 gives "2".
        bean.subCode = param.getSubCode() != null ? param.getSubCode() : String.valueOf(subChannel.getId());
        // Ensures exactly one trailing separator. On a "/" system, "a/b" becomes "a/b/" and "a/b/"
        // stays as it is.
        bean.path = path.endsWith(File.separator) ? path : path + File.separator;
        task.setSearchParam(param);
        task.init();
        attach(task);
        tasks.add(task);
        LogUtil.i(TAG, "download added: " + task.getInfo());
        // If another download is running, this task only waits. Otherwise startNext starts the
        // earliest waiting task, which need not be this one.
        task.prepare();
        startNext();
    }

    /** How many downloads are waiting or running. */
    public LiveData<Integer> getDownloadingCount() {
        synchronized (this) {
            load();
        }
        return downloadingCount;
    }

    public synchronized List<BaseDownloadTask> getTasks() {
        load();
        // Returns a copy, so callers can iterate while tasks are added or removed. The task
        // objects themselves are shared.
        return new ArrayList<>(tasks);
    }

    /** Queues a stopped or failed task again. */
    public synchronized void resumeTask(BaseDownloadTask task) {
        // Keeps prepare from ever being called on the task that is running or on one that already
        // succeeded.
        if (task.isDownloadSuccess() || task == running) {
            return;
        }
        task.prepare();
        startNext();
    }

    public synchronized void stopTask(BaseDownloadTask task) {
        task.stop();
        // Stopping the running task frees the slot, so the next waiting task starts.
        if (task == running) {
            running = null;
            startNext();
        }
    }

    /** Drops a task; an unfinished file goes with it. */
    public synchronized void deleteTask(BaseDownloadTask task) {
        // The task is removed before the running check, so startNext cannot pick it again.
        tasks.remove(task);
        task.delete();
        if (task == running) {
            running = null;
            startNext();
        }
        changed();
    }

    private void attach(BaseDownloadTask task) {
        // Each update from a task recounts and saves the whole list, so every progress report
        // rewrites the store file.
        task.setOnUpdateListener(updated -> changed());
        // onTaskDone is synchronized, so a result arriving on another thread waits for the lock.
        task.setDownloadResultListener(code -> onTaskDone(task, code));
    }

    private synchronized void onTaskDone(BaseDownloadTask task, int code) {
        LogUtil.i(TAG, "download " + (code == 0 ? "done" : "failed (" + code + ")") + ": " + task.getInfo());
        // A result from a task that is no longer the running one, for example after it was
        // stopped, leaves the slot alone. The next waiting task is still tried.
        if (task == running) {
            running = null;
        }
        startNext();
        changed();
    }

    /**
     * Callers hold the lock. Only tasks whose status equals STATUS_WAITING are picked, earliest
     * first. If none is waiting, running stays null.
     */
    private void startNext() {
        if (running != null) {
            return;
        }
        for (BaseDownloadTask task : tasks) {
            if (task.getDataBean().downloadStatus == DownloadTaskBean.STATUS_WAITING) {
                running = task;
                task.start();
                return;
            }
        }
    }

    /**
     * Counts the waiting and downloading tasks; for example, one downloading and two waiting posts
     * 3. Tasks in any other status are not counted.
     */
    private synchronized void changed() {
        int unfinished = 0;
        for (BaseDownloadTask task : tasks) {
            int status = task.getDataBean().downloadStatus;
            if (status == DownloadTaskBean.STATUS_WAITING || status == DownloadTaskBean.STATUS_DOWNLOADING) {
                unfinished++;
            }
        }
        downloadingCount.postValue(unfinished);
        save();
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File store = new File(QvBaseApp.getInstance().getFilesDir(), STORE);
        if (!store.exists()) {
            return;
        }
        try (Reader reader = new FileReader(store)) {
            List<DownloadTaskBean> beans = new Gson().fromJson(reader, new TypeToken<List<DownloadTaskBean>>() {
            }.getType());
            // Gson returns null for an empty file, which leaves the list empty.
            if (beans == null) {
                return;
            }
            for (DownloadTaskBean bean : beans) {
                // Only beans of type 0 become tasks. The others are dropped here, and the next
                // save leaves them out of the store.
                if (bean.type != 0) {
                    continue;
                }
                RemoteVideoDownloadTask task = new RemoteVideoDownloadTask();
                task.restore(bean);
                attach(task);
                tasks.add(task);
                nextId = Math.max(nextId, bean.id + 1);
            }
        } catch (IOException | RuntimeException e) {
            // A broken or unreadable file is logged and skipped. Any tasks read before the error
            // stay in the list.
            LogUtil.e(TAG, "kept downloads not read: " + e);
        }
    }

    private void save() {
        List<DownloadTaskBean> beans = new ArrayList<>();
        for (BaseDownloadTask task : tasks) {
            beans.add(task.getDataBean());
        }
        try (Writer writer = new FileWriter(new File(QvBaseApp.getInstance().getFilesDir(), STORE))) {
            new Gson().toJson(beans, writer);
        } catch (IOException e) {
            // A failed write is only logged, and the in-memory list stays as it is.
            LogUtil.e(TAG, "downloads not kept: " + e);
        }
    }
}
