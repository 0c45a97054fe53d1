package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/** The language of the texts the app ships in its assets. */
public final class LanguageUtil {
    private static final String DEFAULT_LANGUAGE = "en";

    private LanguageUtil() {
    }

    /** The phone's language when the agreement texts exist in it (assets text/<language>/), else English. */
    public static String getAssetsProtocolSupportLanguage() {
        String language = Locale.getDefault().getLanguage();
        try {
            String[] shipped = QvBaseApp.getInstance().getAssets().list("text");
            return shipped != null && Arrays.asList(shipped).contains(language) ? language : DEFAULT_LANGUAGE;
        } catch (IOException e) {
            return DEFAULT_LANGUAGE;
        }
    }

    /** The phone's language code ("en", "fa" ...). */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
