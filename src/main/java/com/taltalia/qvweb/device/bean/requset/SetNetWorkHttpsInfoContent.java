/*
 * Request body with the HTTPS service's enabled flag and port, set through setters and serialized
 * field by field.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** HTTPS service state sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetNetWorkHttpsInfoContent {
    private boolean enabled;
    /**
     * An unset port goes out as 0, because an int field is never null and so is never left out.
     */
    private int port;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
