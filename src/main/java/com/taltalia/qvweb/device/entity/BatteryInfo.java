package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Battery of a battery-powered camera: charge in percent and charging state. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class BatteryInfo {
    public int power;
    public int state;
}
