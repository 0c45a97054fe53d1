/*
 * Request body naming the device user to remove. The single name field is serialized as is, and a
 * null name leaves the body empty.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A user removed from a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetUserDeleteInfoContent {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
