/*
 * Holds a device's network settings as text fields plus a DHCP flag, each mapped to the XML
 * element of the same name and missing ones left at null or false.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Network settings sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvNetworkConfigurationInfo {
    private String address;
    /**
     * If the element is absent, this reads false.
     */
    private boolean idhcp;
    /**
     * The address, mask, gateway and both DNS fields are all unparsed strings, so any text passes
     * through to the device unchanged.
     */
    private String submask;
    private String gateway;
    private String dns;
    private String secondarydns;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIdhcp() {
        return idhcp;
    }

    public void setIdhcp(boolean idhcp) {
        this.idhcp = idhcp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getSecondarydns() {
        return secondarydns;
    }

    public void setSecondarydns(String secondarydns) {
        this.secondarydns = secondarydns;
    }
}
