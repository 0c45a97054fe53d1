/*
 * Mutable request body for a device's DDNS settings. A caller fills the enabled flag, server,
 * username and password through setters before Simple XML serializes the object field by field.
 * Nodes take the field names, and string fields left null are optional and stay out of the output.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** DDNS settings sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetDDNSInfoContent {
    private boolean enabled;
    private String server;
    private String username;
    private String password;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
