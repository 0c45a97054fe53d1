package com.taltalia.eye.publico.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Per-channel flags as strings of binary digits: character i is bit i of the value, so it belongs to
 * channel number i + 1. Also a file's bytes.
 */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** The low {@code length} bits of value, lowest bit first. */
    public static String int2Binary(int value, int length) {
        StringBuilder binary = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            binary.append((value >> i & 1) == 1 ? '1' : '0');
        }
        return binary.toString();
    }

    /** The default flags: all channels off. */
    public static String default2Binary(int length) {
        return int2Binary(0, length);
    }

    /**
     * Compares binary with base position by position: a position is '1' where the two differ. The
     * result has base's length; positions binary lacks count as '0'.
     */
    public static String compare2Binary(String binary, String base) {
        StringBuilder result = new StringBuilder(base.length());
        for (int i = 0; i < base.length(); i++) {
            char c = i < binary.length() ? binary.charAt(i) : '0';
            result.append(c == base.charAt(i) ? '0' : '1');
        }
        return result.toString();
    }

    /** The bytes of the file at path; null when it cannot be read. */
    public static byte[] fileToByteArray(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(android.content.Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A ring time in seconds ("60", or already shown as "1min") as shown: "30s", "1min". */
    public static String numDelayToString(String delay) {
        int seconds = stringToNumDelay(delay);
        if (seconds >= 60 && seconds % 60 == 0) {
            return seconds / 60 + "min";
        }
        return seconds + "s";
    }

    /** A ring time as shown ("30s", "1min") or as a number of seconds, in seconds; 0 if unreadable. */
    public static int stringToNumDelay(String delay) {
        if (delay == null) {
            return 0;
        }
        String text = delay.trim().toLowerCase(java.util.Locale.ROOT);
        try {
            if (text.endsWith("min")) {
                return Integer.parseInt(text.substring(0, text.length() - 3).trim()) * 60;
            }
            if (text.endsWith("s")) {
                return Integer.parseInt(text.substring(0, text.length() - 1).trim());
            }
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
