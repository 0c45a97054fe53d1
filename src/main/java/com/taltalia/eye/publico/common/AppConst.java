package com.taltalia.eye.publico.common;

/** Fixed limits of the app. */
public final class AppConst {
    private AppConst() {
    }

    /** The longest password a device or attachment takes. */
    public static final int PASSWORD_MAX_LENGTH = 32;
}
