package com.taltalia.eye.publico.entity;

/** The abilities of the device shown in a play window, kept per window and moved with it. */
public class DeviceAbility {
}
