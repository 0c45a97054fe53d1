/*
 * Describes a new device user by name, password and group; Simple XML writes each as an element
 * named after its field.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A user added to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetAddUserInfoContent {
    private String name;
    /**
     * Held and written as the plain string given; nothing in this class encodes it.
     */
    private String password;
    private String group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
