package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.List;

/** The pictures one playback window shows: the search that found them and the pictures found. */
public class Picture {
    private final SearchParam searchParam;
    private volatile QvSearchMedia qvData;

    public Picture(SearchParam searchParam) {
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

    /** The picture at an index, or null when there is none. */
    public QvMediaFile getQvMediaFile(int index) {
        if (qvData == null || index < 0 || index >= qvData.getFileList().size()) {
            return null;
        }
        return qvData.getFileList().get(index);
    }

    /** Each picture as a mark on the ruler at the time it was taken. */
    public List<TimeShaftRegionItemUi2> getTimeShaftData() {
        List<TimeShaftRegionItemUi2> marks = new ArrayList<>();
        if (qvData == null) {
            return marks;
        }
        for (QvMediaFile file : qvData.getFileList()) {
            long taken = file.getStartTime().parseTime();
            marks.add(new TimeShaftRegionItemUi2(taken, taken, "alarm".equals(file.getRecordType())));
        }
        return marks;
    }

    /**
     * The device's login changed. Pictures carry no login of their own: each download asks the
     * device with the login the device list has then.
     */
    public void updateQvSearchMedia(String devUserName, String devPassword) {
    }
}
