/*
 * Keeps picture-playback state per window position in sparse maps keyed by that position. Reads
 * give defaults when nothing is stored: false, index 0, count 0, no picture, task id 0. Each
 * setter writes one entry; resetParamValue drops every entry for one window, and
 * clearAllParamValue empties every map. Download state goes one level deeper, by window and then
 * by picture index, and its inner map is created on the first write.
 */
package com.taltalia.eye.play.entity;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.taltalia.eye.sdk.qv.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * State of picture playback, per window: the pictures found, which one is shown, whether it plays,
 * is paused, stepped by hand or dragged on the ruler, the download state of each picture and the
 * id of the current run. Written on the main thread and read by the presenter's worker thread, so
 * the per-window accessors are synchronized.
 */
public class PicturePlayer {
    /**
     * A window with no entry reads as not playing, the same as one set to false.
     */
    private final SparseBooleanArray picIsPlaybackingArray = new SparseBooleanArray();
    private final SparseBooleanArray picIsPauseArray = new SparseBooleanArray();
    private final SparseIntArray currShowPicIndexArray = new SparseIntArray();
    private final SparseIntArray picCountArray = new SparseIntArray();
    /**
     * getPictures returns null for a window that has no Picture stored.
     */
    private final SparseArray<Picture> picturesArray = new SparseArray<>();
    private final SparseBooleanArray isDraggingTimeShaftArray = new SparseBooleanArray();
    private final SparseBooleanArray isManualSinglePlayArray = new SparseBooleanArray();
    /** Per window, per picture index: 0 not yet, 1 downloaded, 2 failed or skipped. */
    private final SparseArray<SparseIntArray> downloadStateArray = new SparseArray<>();
    /**
     * Lists are created on first request by getDownloadRunnableList and dropped with the window's
     * other state in resetParamValue and clearAllParamValue.
     */
    private final SparseArray<List<Runnable>> downloadRunnableArray = new SparseArray<>();
    /**
     * Boxed Long, since SparseArray holds objects; getPlayTaskId turns an absent entry into 0.
     */
    private final SparseArray<Long> playTaskIdArray = new SparseArray<>();
    /**
     * No per-window setter exists here; entries can only be written through the map that
     * getStartPicIndexArray returns.
     */
    private final SparseIntArray startPicIndexArray = new SparseIntArray();

    public synchronized boolean getPicIsPlaybacking(int pos) {
        return picIsPlaybackingArray.get(pos, false);
    }

    public synchronized void setPicIsPlaybacking(int pos, boolean playbacking) {
        picIsPlaybackingArray.put(pos, playbacking);
    }

    public SparseBooleanArray getPicIsPlaybackingArray() {
        return picIsPlaybackingArray;
    }

    public synchronized boolean getPicIsPause(int pos) {
        return picIsPauseArray.get(pos, false);
    }

    public synchronized void setPicIsPause(int pos, boolean pause) {
        picIsPauseArray.put(pos, pause);
    }

    public synchronized int getCurrShowPicIndex(int pos) {
        // Defaults to 0, so a window never written starts at the first picture.
        return currShowPicIndexArray.get(pos, 0);
    }

    public synchronized void setCurrShowPicIndex(int pos, int index) {
        currShowPicIndexArray.put(pos, index);
    }

    public synchronized int getPicCount(int pos) {
        return picCountArray.get(pos, 0);
    }

    public synchronized void setPicCount(int pos, int count) {
        picCountArray.put(pos, count);
    }

    public synchronized Picture getPictures(int pos) {
        return picturesArray.get(pos);
    }

    public synchronized void setPictures(int pos, Picture picture) {
        picturesArray.put(pos, picture);
    }

    public SparseArray<Picture> getPicturesArray() {
        return picturesArray;
    }

    public synchronized boolean getIsDraggingTimeShaft(int pos) {
        return isDraggingTimeShaftArray.get(pos, false);
    }

    public synchronized void setIsDraggingTimeShaft(int pos, boolean dragging) {
        isDraggingTimeShaftArray.put(pos, dragging);
    }

    public SparseBooleanArray getIsDraggingTimeShaftArray() {
        return isDraggingTimeShaftArray;
    }

    public synchronized boolean getIsManualSinglePlay(int pos) {
        return isManualSinglePlayArray.get(pos, false);
    }

    public synchronized void setIsManualSinglePlay(int pos, boolean manual) {
        isManualSinglePlayArray.put(pos, manual);
    }

    public synchronized int getDownloadState(int pos, int picIndex) {
        SparseIntArray states = downloadStateArray.get(pos);
        // Example: window 5 never written reads 0 for any index; after setDownloadState(5, 2, 1),
        // getDownloadState(5, 2) is 1 while getDownloadState(5, 3) is still 0.
        return states == null ? 0 : states.get(picIndex, 0);
    }

    public synchronized void setDownloadState(int pos, int picIndex, int state) {
        SparseIntArray states = downloadStateArray.get(pos);
        // The inner map for a window is made on the first write, so windows with no downloads keep
        // no map.
        if (states == null) {
            states = new SparseIntArray();
            downloadStateArray.put(pos, states);
        }
        states.put(picIndex, state);
    }

    public synchronized void removeDownloadStateArray(int pos) {
        // Drops every picture state of one window; reads then give 0 until written again.
        downloadStateArray.remove(pos);
    }

    /** The queued downloads of a window; created empty on first use. */
    public synchronized List<Runnable> getDownloadRunnableList(int pos) {
        // Returns the stored list itself, so anything the caller adds stays queued under this
        // window until the window's state is reset or cleared.
        List<Runnable> list = downloadRunnableArray.get(pos);
        if (list == null) {
            list = new ArrayList<>();
            downloadRunnableArray.put(pos, list);
        }
        return list;
    }

    public synchronized long getPlayTaskId(int pos) {
        Long id = playTaskIdArray.get(pos);
        // The null check is needed because unboxing an absent entry would throw
        // NullPointerException; 0 stands for no id.
        return id == null ? 0L : id;
    }

    public synchronized void setPlayTaskId(int pos, long playTaskId) {
        playTaskIdArray.put(pos, playTaskId);
    }

    /** No run of this window is current any more, so its queued downloads do nothing. */
    public synchronized void resetPlayTaskId(int pos) {
        playTaskIdArray.remove(pos);
    }

    public synchronized void clearPlayTaskIdArray() {
        // Every window's task id is dropped at once, so getPlayTaskId then returns 0 for all of
        // them.
        playTaskIdArray.clear();
    }

    public synchronized int getStartPicIndex(int pos) {
        return startPicIndexArray.get(pos, 0);
    }

    public SparseIntArray getStartPicIndexArray() {
        return startPicIndexArray;
    }

    /** Forgets everything about one window's picture playback. */
    public synchronized void resetParamValue(int pos) {
        // Covers every map declared above; a map added later must be added here and in
        // clearAllParamValue, or its entries will outlive a reset.
        picIsPlaybackingArray.delete(pos);
        picIsPauseArray.delete(pos);
        currShowPicIndexArray.delete(pos);
        picCountArray.delete(pos);
        picturesArray.remove(pos);
        isDraggingTimeShaftArray.delete(pos);
        isManualSinglePlayArray.delete(pos);
        downloadStateArray.remove(pos);
        downloadRunnableArray.remove(pos);
        playTaskIdArray.remove(pos);
        startPicIndexArray.delete(pos);
    }

    public synchronized void clearAllParamValue() {
        // Empties every map, leaving each window at the read defaults, just as if it had never
        // been written.
        picIsPlaybackingArray.clear();
        picIsPauseArray.clear();
        currShowPicIndexArray.clear();
        picCountArray.clear();
        picturesArray.clear();
        isDraggingTimeShaftArray.clear();
        isManualSinglePlayArray.clear();
        downloadStateArray.clear();
        downloadRunnableArray.clear();
        playTaskIdArray.clear();
        startPicIndexArray.clear();
    }
}
