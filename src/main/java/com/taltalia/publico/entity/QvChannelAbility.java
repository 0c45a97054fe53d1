package com.taltalia.publico.entity;

/**
 * What a channel can do, as its device reports it: one flag per stream (main, sub, third), kept as
 * the text "1,1,0" so it can be stored with the channel and read back.
 */
public class QvChannelAbility {
    private final boolean[] streams = new boolean[3];

    /** From the flags' text ("1,1,0"); a missing or unreadable flag is off. */
    public QvChannelAbility(String data) {
        String[] flags = data == null ? new String[0] : data.split(",");
        for (int i = 0; i < streams.length && i < flags.length; i++) {
            streams[i] = flags[i].trim().equals("1");
        }
    }

    /** Whether stream index (0 main, 1 sub, 2 third) is there; false outside them. */
    public boolean getSupportStatus(int index) {
        return index >= 0 && index < streams.length && streams[index];
    }

    public String getStringData() {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < streams.length; i++) {
            data.append(i == 0 ? "" : ",").append(streams[i] ? '1' : '0');
        }
        return data.toString();
    }
}
