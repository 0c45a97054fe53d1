/*
 * Describes one scanned network as an id, an SSID, a signal strength and an encryption flag, each
 * mapped to an XML element by its field name.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A Wi-Fi network a device sees. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceWifiInfo {
    private int id;
    private String ssid;
    /**
     * The signal strength is a plain int with no range check; if the element is absent it reads 0.
     */
    private int rssi;
    /**
     * If the element is absent from the reply, this reads false.
     */
    private boolean encrypt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
