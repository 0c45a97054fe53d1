/*
 * Simple XML model for a response envelope that lists devices and, for each device, the friends it
 * is shared with. Parsing fills a tree: envelope content, then devices, then each device's
 * friends, then each friend's per-sub-device share items. strict = false on each root lets unknown
 * elements pass without failing the parse, and required = false lets any listed element be absent.
 * The header comes from UserAuthComResp, and the two-argument constructor fills it alongside
 * content for building a response in code.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    /**
     * Stays null when the envelope has no content element, because the no-arg constructor never
     * sets it, so callers check getContent before walking devices.
     */
    @Element(name = "content", required = false)
    private Content content;

    public AllDeviceShareToResp() {
    }

    /**
     * Stores both references as passed, so later changes to the given header or content objects
     * show through this response.
     */
    public AllDeviceShareToResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Not inline, so device entries are read from inside a wrapping devices element; when that
         * element is absent the field keeps whatever the constructor set.
         */
        @ElementList(name = "devices", required = false)
        private List<Device> devices;

        /**
         * Starts with an empty list so that a Content built by hand can take devices through
         * getDevices().add without a null check.
         */
        public Content() {
            devices = new ArrayList<>();
        }

        /**
         * Keeps the caller's list reference, which may be null; unlike the no-arg constructor it
         * puts no empty list in its place.
         */
        public Content(List<Device> devices) {
            this.devices = devices;
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "device-id", required = false)
        private String deviceId;
        @ElementList(name = "friends", required = false)
        private List<Friend> friends;
        /**
         * Integer rather than int, so a device without an is-hs-device element holds null;
         * unboxing it to int without a check throws NullPointerException.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        public Device() {
            friends = new ArrayList<>();
        }

        public Device(String deviceId, Integer isHsDevice, List<Friend> friends) {
            this.deviceId = deviceId;
            this.isHsDevice = isHsDevice;
            this.friends = friends;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Returns the stored list itself, so a caller's edits change this Device; unlike
         * Friend.getShareSubDevs it does not replace a null list.
         */
        public List<Friend> getFriends() {
            return friends;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }
    }

    @Root(name = "friend", strict = false)
    public static class Friend {
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "memo-name", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Primitive int, so a friend without a share-state element reads as 0 and can't be told
         * apart from an explicit 0; FriendsDeviceSharedListResp.Item uses Integer instead.
         */
        @Element(name = "share-state", required = false)
        private int shareState;
        @Element(name = "avatar", required = false)
        private String avatar;
        @Element(name = "share-mode", required = false)
        private String shareMode;
        /**
         * Per-sub-device settings; each ShareSubDev carries its own powers, weekdays and periods
         * next to the friend-level fields above.
         */
        @ElementList(name = "share-subs", required = false)
        private List<ShareSubDev> shareSubDevs;


        public Friend() {
            shareSubDevs = new ArrayList<>();
        }

        /**
         * Form for friends without sub-device shares: shareMode stays null and shareSubDevs starts
         * as an empty list.
         */
        public Friend(String account, String accountId, String memoName, String powers, String weekdays, String periods, int shareState, String avatar) {
            shareSubDevs = new ArrayList<>();
            this.account = account;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
            this.avatar = avatar;
        }

        /**
         * Full form; the given shareSubDevs list is stored as it is, null included, and
         * getShareSubDevs later swaps a null for an empty list.
         */
        public Friend(String account, String accountId, String memoName, String powers, String weekdays, String periods, int shareState, String shareMode, List<ShareSubDev> shareSubDevs, String avatar) {
            this.account = account;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
            this.shareMode = shareMode;
            this.shareSubDevs = shareSubDevs;
            this.avatar = avatar;
        }


        public String getAccount() {
            return account;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getPeriods() {
            return periods;
        }

        public String getPowers() {
            return powers;
        }

        public String getShareMode() {
            return shareMode;
        }

        public int getShareState() {
            return shareState;
        }

        public List<ShareSubDev> getShareSubDevs() {
            // A null list is replaced by a new empty one and stored back, so callers can iterate
            // or add without a null check and later calls return that same list.
            if (shareSubDevs == null) {
                shareSubDevs = new ArrayList<>();
            }
            return shareSubDevs;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setShareMode(String shareMode) {
            this.shareMode = shareMode;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }

        public void setShareSubDevs(List<ShareSubDev> shareSubDevs) {
            this.shareSubDevs = shareSubDevs;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }

    /**
     * Every String getter below turns a null field into an empty string and writes it back, so
     * reading changes state: after getPowers, for example, powers is no longer null.
     */
    @Root(name = "item", strict = false)
    public static class ShareSubDev {
        /**
         * The only field whose getter has no null guard, so getChannel can return null.
         */
        @Element(name = "channel", required = false)
        private Integer channel;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "subcode", required = false)
        private String subcode;
        @Element(name = "weekdays", required = false)
        private String weekdays;

        public Integer getChannel() {
            return channel;
        }

        public String getDynamicPassword() {
            // The assignment sits inside the conditional: when dynamicPassword is null it is set
            // to an empty string and that value is returned, otherwise the stored value comes back
            // unchanged.
            return dynamicPassword == null ? dynamicPassword = "" : dynamicPassword;
        }

        public String getPeriods() {
            return periods == null ? periods = "" : periods;
        }

        public String getPowers() {
            return powers == null ? powers = "" : powers;
        }

        public String getSubcode() {
            return subcode == null ? subcode = "" : subcode;
        }

        public String getWeekdays() {
            return weekdays == null ? weekdays = "" : weekdays;
        }

        public void setChannel(Integer channel) {
            this.channel = channel;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }
}
