package com.taltalia.qvweb.userauth;

/**
 * State of the channel the auth server pushes down: when a request to it last succeeded and how
 * long the server lets its answers be cached (seconds).
 */
public final class DownChannelManager {
    private static final DownChannelManager INSTANCE = new DownChannelManager();

    public long lastRequestSucceedTime;
    public int maxAge;

    private DownChannelManager() {
    }

    public static DownChannelManager getInstance() {
        return INSTANCE;
    }
}
