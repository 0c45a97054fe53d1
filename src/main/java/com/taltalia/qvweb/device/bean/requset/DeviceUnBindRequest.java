/*
 * Names the device uid and the account for an unbind call; Simple XML writes each as an element
 * named after its field and omits it while null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Unbinds a device from an account. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUnBindRequest {
    private String uid;
    private String account;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
