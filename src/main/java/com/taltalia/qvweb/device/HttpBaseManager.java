package com.taltalia.qvweb.device;

/**
 * Conversions shared by the device HTTP managers. Devices write flags as text ("true", "1",
 * "false") and sizes as decimal text.
 */
public abstract class HttpBaseManager {

    /** "true" (any case) or "1" is true; anything else, null included, is false. */
    protected static boolean isCgiTrue(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    /** A decimal size; 0 when the device sent none or not a number. */
    protected static long getLongValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A capability flag of the all-info reply. */
    protected boolean getBooleanValue(String value) {
        return isCgiTrue(value);
    }

    /** A flag as the device writes it. */
    protected String toCgiBoolean(boolean value) {
        return value ? "true" : "false";
    }
}
