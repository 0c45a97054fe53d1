/*
 * Holds the result of a media file search: the parameters used, a count, separate main- and
 * sub-stream file lists and a current file list that callers read. setCurrentStream points the
 * current list at one of the stream lists, so getFileList reflects whichever stream was last
 * selected. It also carries a uid and query diagnostics (request count and elapsed time), and is
 * Serializable so it can be passed whole.
 */
package com.taltalia.qvplayer.publico.entity;

import com.taltalia.publico.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private QvSearchParam searchParam;
    /**
     * Set independently; nothing here keeps it equal to any list's size.
     */
    private int count;
    private List<QvMediaFile> fileList;
    private List<QvMediaFile> mainStreamFileList;
    private List<QvMediaFile> subStreamFileList;
    private String uid;
    private int recordMessageRequestCount;
    /**
     * -1 marks an elapsed time that was never recorded.
     */
    private long recordQueryElapsedMs = -1L;

    public int getCount() {
        return count;
    }

    public List<QvMediaFile> getFileList() {
        // The lazily created list is stored back, so getFileList never returns null and items
        // added to it persist.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public int getMainStreamCount() {
        return mainStreamFileList != null ? mainStreamFileList.size() : 0;
    }

    /**
     * May return null, unlike getFileList; getMainStreamCount gives a null-safe size.
     */
    public List<QvMediaFile> getMainStreamFileList() {
        return mainStreamFileList;
    }

    public int getRecordMessageRequestCount() {
        return recordMessageRequestCount;
    }

    public long getRecordQueryElapsedMs() {
        return recordQueryElapsedMs;
    }

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public int getSubStreamCount() {
        return subStreamFileList != null ? subStreamFileList.size() : 0;
    }

    public List<QvMediaFile> getSubStreamFileList() {
        return subStreamFileList;
    }

    public String getUid() {
        return uid;
    }

    /**
     * True only when both lists are non-null and non-empty, e.g. 3 main files and 0 sub files
     * gives false.
     */
    public boolean isHaveMultipleStreams() {
        return (getMainStreamCount() > 0) && (getSubStreamCount() > 0);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentStream(int streamType) {
        LogUtil.i("setCurrentStream: " + streamType);
        // 2 selects the sub stream, anything else the main stream
        if (streamType == 2) {
            // The stream list object itself becomes the current list, so edits through getFileList
            // also change it; a null stream list is replaced by a new empty list that is not
            // stored back into the stream field.
            setFileList(
                getSubStreamFileList() != null ? getSubStreamFileList() : new ArrayList<>());
        } else {
            setFileList(
                getMainStreamFileList() != null ? getMainStreamFileList() : new ArrayList<>());
        }
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public void setMainStreamFileList(List<QvMediaFile> mainStreamFileList) {
        this.mainStreamFileList = mainStreamFileList;
    }

    public void setRecordMessageRequestCount(int recordMessageRequestCount) {
        this.recordMessageRequestCount = recordMessageRequestCount;
    }

    public void setRecordQueryElapsedMs(long recordQueryElapsedMs) {
        this.recordQueryElapsedMs = recordQueryElapsedMs;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public void setSubStreamFileList(List<QvMediaFile> subStreamFileList) {
        this.subStreamFileList = subStreamFileList;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
