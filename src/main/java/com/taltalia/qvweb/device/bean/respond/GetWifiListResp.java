/*
 * Maps the device's Wi-Fi scan reply, read by Simple XML, from body and content to a list of wifi
 * entries. Each entry has an id, an ssid, signal strength text and encryption text. Unknown
 * elements are skipped, and a missing error reads as 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Wi-Fi networks the device sees. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetWifiListResp {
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
        /**
         * Inline: wifi elements appear directly under content. If none are sent, getWifiList
         * returns null, not an empty list.
         */
        @ElementList(inline = true, entry = "wifi", required = false)
        private List<Wifi> wifi;

        public List<Wifi> getWifiList() {
            return wifi;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Wifi {
        private int id;
        private String ssid;
        /**
         * rssi and encrypt stay strings as sent; callers parse them.
         */
        private String rssi;
        private String encrypt;

        public int getId() {
            return id;
        }

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }

        public String getEncrypt() {
            return encrypt;
        }
    }
}
