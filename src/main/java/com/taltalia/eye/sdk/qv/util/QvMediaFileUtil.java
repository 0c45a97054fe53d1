package com.taltalia.eye.sdk.qv.util;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;

/** Reads recordings and pictures found on a device. */
public final class QvMediaFileUtil {
    private QvMediaFileUtil() {
    }

    /** When the file begins, or null for no file. */
    public static Calendar getFileBeginTime(QvMediaFile file) {
        return file == null ? null : QvDateTimeUtil.convertCalendar(file.getStartTime());
    }
}
