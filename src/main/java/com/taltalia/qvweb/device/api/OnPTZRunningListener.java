package com.taltalia.qvweb.device.api;

/** Told the outcome of each PTZ command sent: 0, or the device's error code. */
public interface OnPTZRunningListener {
    void onResult(int code);
}
