package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** The device's 4G module: firmware version, SIM and operator codes, signal in percent. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class CellularNetworkInfo {
    public String version;
    public String ICCID;
    public String MCC;
    public String MNC;
    public String IMEI;
    public String Signal;
}
