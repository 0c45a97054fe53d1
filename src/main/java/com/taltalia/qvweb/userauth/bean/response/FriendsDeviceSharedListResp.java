/*
 * Simple XML model for a response envelope that lists friends with their share settings. Parsing
 * goes from envelope to content, to a single friends element, then to count plus the item entries
 * placed directly inside friends. The header field is inherited from UserAuthComResp, and the
 * overridden getHeader and setHeader just read and write it.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp {

    /**
     * Null when the envelope carries no content element, since the no-arg constructor leaves it
     * unset.
     */
    @Element(name = "content", required = false)
    private FriendsRespContent content;

    /**
     * Stores both references as passed, with nothing copied.
     */
    public FriendsDeviceSharedListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }

    public FriendsDeviceSharedListResp() {
    }

    public FriendsRespContent getContent() {
        return content;
    }

    @Override
    public RespHeader getHeader() {
        return header;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    @Override
    public void setHeader(RespHeader header) {
        this.header = header;
    }

    @Root(name = "content", strict = false)
    public static class FriendsRespContent {
        /**
         * required is left at its default of true, unlike every other element in this file, so a
         * content element without friends fails the parse instead of leaving the field null.
         */
        @Element(name = "friends")
        private Friends friends;

        public FriendsRespContent() {
        }

        public FriendsRespContent(Friends friends) {
            this.friends = friends;
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends {
        /**
         * Taken as sent: nothing ties it to friendsList.size(), and an absent count element leaves
         * the default of 0.
         */
        @Element(name = "count", required = false)
        private int count;

        /**
         * inline = true, so entries sit directly inside friends next to count, with no wrapping
         * list element.
         */
        @ElementList(inline = true, name = "item", required = false)
        private List<Item> friendsList;

        /**
         * Stores the given list as it is, null included; only the no-arg constructor ensures a
         * non-null list.
         */
        public Friends(int count, List<Item> friendsList) {
            this.count = count;
            this.friendsList = friendsList;
        }

        /**
         * Starts with an empty list so that getFriendsList can be iterated or added to on an
         * object built without entries.
         */
        public Friends() {
            friendsList = new ArrayList<>();
        }

        public int getCount() {
            return count;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    @Root(strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memo-name", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Integer, so a missing share-state element leaves null; unboxing it to int needs a null
         * check first.
         */
        @Element(name = "share-state", required = false)
        private Integer shareState;
        @Element(name = "avatar", required = false)
        private String avatar;

        /**
         * accountId comes before account and both are Strings, so swapping the arguments still
         * compiles; the weekDays parameter fills the weekdays field.
         */
        public Item(String accountId, String account, String memoName, String powers, String weekDays,
                    String periods, Integer shareState, String avatar) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekDays;
            this.periods = periods;
            this.shareState = shareState;
            this.avatar = avatar;
        }

        /**
         * Leaves every field null until a setter or the parser fills it.
         */
        public Item() {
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

        /**
         * May return null, as noted on the field, so compare with equals or check for null before
         * unboxing.
         */
        public Integer getShareState() {
            return shareState;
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

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }
    }
}
