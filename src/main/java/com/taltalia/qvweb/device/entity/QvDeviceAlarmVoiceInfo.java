/*
 * Binds a device's alarm voice settings and voice files from XML: a link setting, numeric limits
 * and counts for the file store, and one File per repeated fileList element. Every field has a
 * setter except in File, whose name, readonly flag and size are fixed by its constructor, leaving
 * only its select flag changeable. Missing elements leave 0, false or null.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm voice settings and the voice files on the device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceAlarmVoiceInfo {
    private int id;
    private String alarmlink;
    /**
     * These numbers are only stored; nothing here compares filenum with filemax or a file size
     * with freespace.
     */
    private int filemax;
    private int freespace;
    private int maxspace;
    private int namemax;
    private int filenum;
    private int uploadmax;
    /**
     * Inline entries sit directly under the root; if none are present the list is null, not empty.
     */
    @ElementList(inline = true, entry = "fileList", required = false)
    private List<File> fileList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarmlink() {
        return alarmlink;
    }

    public void setAlarmlink(String alarmlink) {
        this.alarmlink = alarmlink;
    }

    public int getFilemax() {
        return filemax;
    }

    public void setFilemax(int filemax) {
        this.filemax = filemax;
    }

    public int getFreespace() {
        return freespace;
    }

    public void setFreespace(int freespace) {
        this.freespace = freespace;
    }

    public int getMaxspace() {
        return maxspace;
    }

    public void setMaxspace(int maxspace) {
        this.maxspace = maxspace;
    }

    public int getNamemax() {
        return namemax;
    }

    public void setNamemax(int namemax) {
        this.namemax = namemax;
    }

    public int getFilenum() {
        return filenum;
    }

    public void setFilenum(int filenum) {
        this.filenum = filenum;
    }

    public int getUploadmax() {
        return uploadmax;
    }

    public void setUploadmax(int uploadmax) {
        this.uploadmax = uploadmax;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class File {
        private String name;
        private boolean readonly;
        private int size;
        /**
         * Not set by the constructor, so it starts false; setSelect marks a file, and the field is
         * also mapped from XML by its name if the reply has it.
         */
        private boolean select;

        public File(String name, boolean readonly, int size) {
            this.name = name;
            this.readonly = readonly;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public boolean isReadonly() {
            return readonly;
        }

        public int getSize() {
            return size;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
