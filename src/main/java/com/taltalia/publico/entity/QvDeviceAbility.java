package com.taltalia.publico.entity;

/** Abilities of a device that decide how the SDK talks to it. */
public class QvDeviceAbility {
    private boolean supportDeviceHttpAuth;

    public boolean isSupportDeviceHttpAuth() {
        return supportDeviceHttpAuth;
    }
}
