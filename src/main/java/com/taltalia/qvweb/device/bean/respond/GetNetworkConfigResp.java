/*
 * Maps the network settings reply into body, content and network. Network holds the main address,
 * DHCP flag, mask, gateway and DNS servers, plus a base element that has DNS servers again, the
 * RTSP, HTTP and HTTPS ports, and a lanlist of per-card entries. Network and base both carry dns
 * and secondarydns, each parsed from its own element, so callers pick the level they need. Missing
 * elements leave strings and objects null, so each level needs a null check.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Network settings: the main address and, for recorders, every network card. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetNetworkConfigResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        private Network network;

        public Network getNetwork() {
            return network;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Network {
        private String address;
        /**
         * Primitive boolean, so an absent idhcp element reads as false, unlike the nullable dhcp
         * in Lan.
         */
        private boolean idhcp;
        private String submask;
        private String gateway;
        private String dns;
        private String secondarydns;
        private Base base;

        public String getAddress() {
            return address;
        }

        public boolean isIdhcp() {
            return idhcp;
        }

        public String getSubmask() {
            return submask;
        }

        public String getGateway() {
            return gateway;
        }

        public String getDns() {
            return dns;
        }

        public String getSecondarydns() {
            return secondarydns;
        }

        public Base getBase() {
            return base;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Base {
        private String dns;
        private String secondarydns;
        /**
         * Port numbers are parsed as int; 0 means either that the element was not sent or that the
         * device sent 0.
         */
        private int rtspport;
        private int httpport;
        private int httpsport;
        private Lanlist lanlist;

        public String getDns() {
            return dns;
        }

        public String getSecondarydns() {
            return secondarydns;
        }

        public int getRtspport() {
            return rtspport;
        }

        public int getHttpport() {
            return httpport;
        }

        public int getHttpsport() {
            return httpsport;
        }

        public Lanlist getLanlist() {
            return lanlist;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Lanlist {
        /**
         * Repeated "lan" elements sit directly inside the lanlist element; with none the list is
         * null, not empty.
         */
        @ElementList(inline = true, entry = "lan", required = false)
        private List<Lan> lan;

        public List<Lan> getLan() {
            return lan;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Lan {
        private String name;
        /**
         * Boolean wrapper: null when the lan entry has no dhcp element, so unboxing it without a
         * check throws NullPointerException.
         */
        private Boolean dhcp;
        private String ipaddress;
        private String mac;
        private String subnetmask;
        private String gateway;

        public String getName() {
            return name;
        }

        public Boolean getDhcp() {
            return dhcp;
        }

        public String getIpaddress() {
            return ipaddress;
        }

        public String getMac() {
            return mac;
        }

        public String getSubnetmask() {
            return subnetmask;
        }

        public String getGateway() {
            return gateway;
        }
    }
}
