package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of texts kept in one setting, comma separated. */
public final class ListUtils {
    private static final String SEPARATOR = ",";

    private ListUtils() {
    }

    /** The texts a stored value holds, in a list that may be changed; empty for none. */
    public static List<String> getStringToListData(String data) {
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(data.split(SEPARATOR)));
    }

    /** The value that stores these texts. */
    public static String getListToStringData(List<String> list) {
        return TextUtils.join(SEPARATOR, list);
    }
}
