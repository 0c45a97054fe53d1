package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in service: it needs Facebook's servers and an app id, which
 * this host has neither of). Only what the app calls is here.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
