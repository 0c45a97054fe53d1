package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The account's devices: its own and those shared with it, each with its address and state. */
public class DeviceListResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Item> devices;

        public List<Item> getDevices() {
            return devices;
        }
    }

    public static class Item {
        private String uid;
        private String name;
        private String ip;
        private int port;
        private boolean online;
        private String type;
        private int channels;
        private int disarm;
        @SerializedName("alarm-push")
        private boolean alarmPush;
        private boolean share;
        private String permission;
        @SerializedName("valid-until")
        private long validUntil;
        /** 0 while a share offered to the account waits for it to take it up, else 1. */
        @SerializedName("share-status")
        private int shareStatus = 1;
        /** What the device can do, comma-separated (see QvDeviceAbility). */
        private String ability;
        /** The uids of the devices an IPS device is linked to. */
        private List<String> links;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public boolean isOnline() {
            return online;
        }

        public String getType() {
            return type;
        }

        public int getChannels() {
            return channels;
        }

        public int getDisarm() {
            return disarm;
        }

        public boolean isAlarmPush() {
            return alarmPush;
        }

        public boolean isShare() {
            return share;
        }

        public String getPermission() {
            return permission;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public String getAbility() {
            return ability;
        }

        public List<String> getLinks() {
            return links;
        }

        public long getValidUntil() {
            return validUntil;
        }
    }
}
