/*
 * Holds editable network settings with no checks; unlike QvDevice, every String field here starts
 * null, so getters return null until set.
 */
package com.taltalia.publico.entity;

/** Network settings of a device as the screens edit them. */
public class QvNetworkConfigInfo {
    private boolean dhcp;
    private String ip;
    /**
     * ip and ipaddress are two independent fields; setting one does not fill the other.
     */
    private String ipaddress;
    private String gateway;
    private String subMask;
    private String dns;
    private String secondarydns;
     /**
      * Writes the same dhcp field as setDhcp; whichever of the two runs last decides the value.
      */
     public void setDHCPMode(boolean dhcp) {
         this.dhcp = dhcp;
     }
    
     /**
      * Writes the same gateway field as setGateway, so either name sets what getGateway returns.
      */
     public void setGatWay(String gateway) {
         this.gateway = gateway;
     }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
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
