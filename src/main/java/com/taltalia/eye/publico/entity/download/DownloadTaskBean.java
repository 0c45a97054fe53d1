package com.taltalia.eye.publico.entity.download;

/**
 * What is kept of a download task, also across app starts: which device and channel (uid, subCode),
 * the file (directory, name, shown name, time), its state, and the task type's own arguments (a
 * remote recording keeps its search there: media, record type, stream and channel as int arguments,
 * start and end as string arguments).
 */
public class DownloadTaskBean {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_STOPPED = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILED = 4;

    /** Tells tasks apart; given when the task is added. */
    public long id;
    /** 0: a recording downloaded from a device. */
    public int type;
    public String uid;
    public String subCode;
    /** The shown name: channel and time. */
    public String name;
    /** The directory the file ends up in, ending with a separator. */
    public String path;
    public String fileName;
    /** When the recording starts, epoch milliseconds. */
    public long fileTime;
    public int downloadStatus = STATUS_WAITING;
    public int intArg1;
    public int intArg2;
    public int intArg3;
    public int intArg4;
    public String stringArg1;
    public String stringArg2;
}
