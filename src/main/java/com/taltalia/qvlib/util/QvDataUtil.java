package com.taltalia.qvlib.util;

/** States kept as the bits of an int: bit n is state n. */
public final class QvDataUtil {
    private QvDataUtil() {
    }

    public static int setIntState(int value, int bit, boolean on) {
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }

    public static boolean getIntState(int value, int bit) {
        return (value >> bit & 1) == 1;
    }
}
