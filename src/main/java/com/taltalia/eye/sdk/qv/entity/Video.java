package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recordings one playback window plays: the search that found them, the files found (of the
 * stream in use), where playback stands and a pending seek (the time to go back to once the player
 * plays again, and whether the seek command is still to be sent).
 */
public class Video {
    private final SearchParam searchParam;
    private volatile QvSearchMedia qvData;
    private volatile Calendar currentPlayCalendar;
    private volatile Calendar seekCalendar;
    private volatile boolean needSeekToStart;
    private volatile boolean needSendSeekCmd;

    public Video(SearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }

    public QvSearchMedia getQvData() {
        return qvData;
    }

    public void setQvData(QvSearchMedia qvData) {
        this.qvData = qvData;
    }

    /** The files as ruler spans, alarm recordings marked; empty when nothing was found. */
    public List<TimeShaftRegionItemUi2> getTimeShaftData() {
        List<TimeShaftRegionItemUi2> spans = new ArrayList<>();
        if (qvData == null) {
            return spans;
        }
        for (QvMediaFile file : qvData.getFileList()) {
            spans.add(new TimeShaftRegionItemUi2(file.getStartTime().parseTime(), file.getEndTime().parseTime(),
                    "alarm".equals(file.getRecordType())));
        }
        return spans;
    }

    public Calendar getCurrentPlayCalendar() {
        return currentPlayCalendar;
    }

    public void setCurrentPlayCalendar(Calendar currentPlayCalendar) {
        this.currentPlayCalendar = currentPlayCalendar;
    }

    public Calendar getSeekCalendar() {
        return seekCalendar;
    }

    public void setSeekCalendar(Calendar seekCalendar) {
        this.seekCalendar = seekCalendar;
    }

    public boolean isNeedSeekToStart() {
        return needSeekToStart;
    }

    public void setNeedSeekToStart(boolean needSeekToStart) {
        this.needSeekToStart = needSeekToStart;
    }

    public boolean isNeedSendSeekCmd() {
        return needSendSeekCmd;
    }

    public void setNeedSendSeekCmd(boolean needSendSeekCmd) {
        this.needSendSeekCmd = needSendSeekCmd;
    }

    /** The start of the first file, or null when nothing was found. */
    public Calendar getPlayBeginCalendar() {
        List<QvMediaFile> files = qvData == null ? null : qvData.getFileList();
        if (files == null || files.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(files.get(0).getStartTime().parseTime());
        return calendar;
    }

    /** The end of the last file, or null when nothing was found. */
    public Calendar getPlayEndCalendar() {
        List<QvMediaFile> files = qvData == null ? null : qvData.getFileList();
        if (files == null || files.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(files.get(files.size() - 1).getEndTime().parseTime());
        return calendar;
    }

    public int getRecordType() {
        return searchParam.getRecordType();
    }

    /** The stream of the files found (1 main, 2 sub), else the stream searched for. */
    public int getStream() {
        List<QvMediaFile> files = qvData == null ? null : qvData.getFileList();
        if (files != null && !files.isEmpty()) {
            return files.get(0).getStreamType();
        }
        return searchParam.getStream();
    }

    /**
     * The device's login changed. The files found carry no login of their own: the player takes
     * the device's login from the device list each time it connects, so the restart that follows
     * this call plays them with the new one.
     */
    public void updateQvSearchMedia(String devUserName, String devPassword) {
    }
}
