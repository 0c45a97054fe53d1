package com.taltalia.eye.publico.entity.download;

/**
 * The state every download task shares: its kept data and where it stands (waiting, downloading,
 * stopped, done or failed). A task reports each change through update to whoever keeps the tasks.
 */
public abstract class BaseDownloadTask implements IDownloadTask {

    /** Told when a task's state or data changed. */
    public interface OnUpdateListener {
        void onUpdate(BaseDownloadTask task);
    }

    protected DownloadTaskBean dataBean = new DownloadTaskBean();
    private OnUpdateListener updateListener;

    public DownloadTaskBean getDataBean() {
        return dataBean;
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public boolean isDownloadSuccess() {
        return dataBean.downloadStatus == DownloadTaskBean.STATUS_SUCCESS;
    }

    @Override
    public void init() {
        dataBean.downloadStatus = DownloadTaskBean.STATUS_WAITING;
    }

    /** In the queue, about to start. */
    @Override
    public void prepare() {
        dataBean.downloadStatus = DownloadTaskBean.STATUS_WAITING;
        update();
    }

    @Override
    public void start() {
        dataBean.downloadStatus = DownloadTaskBean.STATUS_DOWNLOADING;
        update();
    }

    @Override
    public void stop() {
        if (!isDownloadSuccess()) {
            dataBean.downloadStatus = DownloadTaskBean.STATUS_STOPPED;
            update();
        }
    }

    @Override
    public void delete() {
        if (dataBean.downloadStatus == DownloadTaskBean.STATUS_DOWNLOADING
                || dataBean.downloadStatus == DownloadTaskBean.STATUS_WAITING) {
            stop();
        }
    }

    /** Takes the kept data back; a task cut off while downloading comes back stopped. */
    @Override
    public void restore(DownloadTaskBean bean) {
        dataBean = bean;
        if (bean.downloadStatus == DownloadTaskBean.STATUS_DOWNLOADING || bean.downloadStatus == DownloadTaskBean.STATUS_WAITING) {
            bean.downloadStatus = DownloadTaskBean.STATUS_STOPPED;
        }
    }

    protected void update() {
        OnUpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdate(this);
        }
    }
}
