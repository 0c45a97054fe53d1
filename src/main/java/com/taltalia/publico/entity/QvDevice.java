/*
 * Holds one device's connection details, identity, credentials and network settings as plain
 * mutable fields with no checks. Every String field starts as "" rather than null, numbers at 0
 * and flags false. localMode, hsDevice, iotDevice, vdpDevice, ipcDevice, shareAccessIpDevice,
 * supportTls and qvDeviceAbility have getters but no setters here.
 * QvDeviceBean_Table.updateIpAddId reads getUmid as the key of the stored row, and
 * QvVariates.getDirectDevice hands out instances kept by the SDK.
 */
package com.taltalia.publico.entity;

/**
 * A device as the device SDK talks to it: where it is reached (ip and port), how (cgi type, TLS,
 * LAN), who it is (umid) and the account and secrets used with it. Network fields are also used to
 * carry a device's network settings when they are read or sent.
 */
public class QvDevice {
    /**
     * Empty by default; QvDeviceBean_Table.updateIpAddId matches it against stored uids, and an
     * empty umid matches a row whose uid was left at its default "", so set it before saving.
     */
    private String umid = "";
    private String name = "";
    /**
     * ip and port are separate from ipAddress and the netWork ports below; no method keeps them in
     * step, so changing one leaves the others as they were.
     */
    private String ip = "";
    private int port;
    /**
     * These network fields parallel QvNetworkConfigInfo's, but names differ (submask against
     * subMask) and that class has no mac or ports, so values move between the two field by field.
     */
    private String ipAddress = "";
    private boolean dhcp;
    private String submask = "";
    private String gateway = "";
    private String dns = "";
    private String secondarydns = "";
    private String mac = "";
    private String dualNetworkCardStr = "";
    /**
     * Zero until set; nothing here checks that a value lies in the 0 to 65535 range of a TCP port.
     */
    private int netWorkRTSPPort;
    private int netWorkHttpPort;
    private int netWorkHttpsPort;
    private String username = "";
    private String password = "";
    private String authCode = "";
    private String dataEncodeKey = "";
    private String pwdExpiredTime = "";
    private int isDefaultOutAuthcode;
    /**
     * Setting this cache changes none of password, dataEncodeKey, authCode or pwdExpiredTime; each
     * must be copied over with its own setter for the getters to return the new values.
     */
    private ModifyDevicePasswordCache modifyDevicePasswordCache;
    private int cgiType;
    private int ipcVideoCount;
    private boolean lanConnect;
    /**
     * These flags have no setters; an object built here reports false for each unless the field is
     * filled some other way.
     */
    private boolean localMode;
    private boolean ipAddDevice;
    private boolean hsDevice;
    private boolean iotDevice;
    private boolean vdpDevice;
    private boolean ipcDevice;
    private boolean shareAccessIpDevice;
    private boolean supportTls;
    /**
     * Null by default with no setter, so calling an ability getter on getQvDeviceAbility() throws
     * NullPointerException for a device whose abilities were never filled; check for null first.
     */
    private QvDeviceAbility qvDeviceAbility;
    /** A device added by address that asks for HTTP authentication. */
    public boolean isIpDeviceSupportAuth;

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDualNetworkCardStr() {
        return dualNetworkCardStr;
    }

    public void setDualNetworkCardStr(String dualNetworkCardStr) {
        this.dualNetworkCardStr = dualNetworkCardStr;
    }

    public int getNetWorkRTSPPort() {
        return netWorkRTSPPort;
    }

    public void setNetWorkRTSPPort(int netWorkRTSPPort) {
        this.netWorkRTSPPort = netWorkRTSPPort;
    }

    public int getNetWorkHttpPort() {
        return netWorkHttpPort;
    }

    public void setNetWorkHttpPort(int netWorkHttpPort) {
        this.netWorkHttpPort = netWorkHttpPort;
    }

    public int getNetWorkHttpsPort() {
        return netWorkHttpsPort;
    }

    public void setNetWorkHttpsPort(int netWorkHttpsPort) {
        this.netWorkHttpsPort = netWorkHttpsPort;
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

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public ModifyDevicePasswordCache getModifyDevicePasswordCache() {
        return modifyDevicePasswordCache;
    }

    public void setModifyDevicePasswordCache(ModifyDevicePasswordCache modifyDevicePasswordCache) {
        this.modifyDevicePasswordCache = modifyDevicePasswordCache;
    }

    public int getCgiType() {
        return cgiType;
    }

    public void setCgiType(int cgiType) {
        this.cgiType = cgiType;
    }

    public int getIpcVideoCount() {
        return ipcVideoCount;
    }

    public void setIpcVideoCount(int ipcVideoCount) {
        this.ipcVideoCount = ipcVideoCount;
    }

    public boolean isLanConnect() {
        return lanConnect;
    }

    public void setLanConnect(boolean lanConnect) {
        this.lanConnect = lanConnect;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public boolean isIpAddDevice() {
        return ipAddDevice;
    }

    public void setIpAddDevice(boolean ipAddDevice) {
        this.ipAddDevice = ipAddDevice;
    }

    public boolean isHsDevice() {
        return hsDevice;
    }

    public boolean isIotDevice() {
        return iotDevice;
    }

    public boolean isVdpDevice() {
        return vdpDevice;
    }

    public boolean isIpcDevice() {
        return ipcDevice;
    }

    public boolean isShareAccessIpDevice() {
        return shareAccessIpDevice;
    }

    public boolean isSupportTls() {
        return supportTls;
    }

    public QvDeviceAbility getQvDeviceAbility() {
        return qvDeviceAbility;
    }
}
