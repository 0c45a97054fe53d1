/*
 * Carries the fill light mode string for Simple XML as a mode element, which is left out while it
 * is null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Fill light mode sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceFillLightModeRequest {
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
