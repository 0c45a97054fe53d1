/*
 * Request body that pairs a device user's name with an auth string. Both are plain strings passed
 * through unchanged, and either one left null is omitted from the XML.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Rights of a device user. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetUserAuthInfoContent {
    private String name;
    private String auth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
