/*
 * Request body for network access control: an enabled flag, a mode string and a list of addresses.
 * All three are filled through setters and serialized by Simple XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Network access control sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetNetWorkAccessControlInfoContent {
    private boolean enabled;
    private String mode;
    /**
     * Each string becomes its own address node directly under the root, with no wrapping list
     * element, in list order.
     */
    @ElementList(inline = true, entry = "address", required = false)
    private List<String> address;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }
}
