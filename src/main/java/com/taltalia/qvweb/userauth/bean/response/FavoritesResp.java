package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

/** The account's favorite groups, each a name and its channels. */
public class FavoritesResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Group> favorites;

        public List<Group> getFavorites() {
            return favorites;
        }
    }

    public static class Group {
        private String name;
        private List<Channel> channels;

        public String getName() {
            return name;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }

    /** A channel of a device, by the device's uid and the channel's number. */
    public static class Channel {
        private final String uid;
        private final int channel;

        public Channel(String uid, int channel) {
            this.uid = uid;
            this.channel = channel;
        }

        public String getUid() {
            return uid;
        }

        public int getChannel() {
            return channel;
        }
    }
}
