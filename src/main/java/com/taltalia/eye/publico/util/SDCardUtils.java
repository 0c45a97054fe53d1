package com.taltalia.eye.publico.util;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.utils.QvEncrypt;

/** Where the app keeps its files on the phone. */
public final class SDCardUtils {
    private SDCardUtils() {
    }

    /** The last picture of a channel, named "uid_channel": the thumbnail folder + sha256(name) + ".jpg". */
    public static String getSdCardThumbnailPath(String name) {
        return QvOpenSDK.getInstance().getAddressThumbnailDir() + QvEncrypt.sha256(name) + ".jpg";
    }
}
