package com.taltalia.qvweb.Alarm.bean.json.request;

import com.google.gson.annotations.SerializedName;

/** The header of an alarm-service request: flag, version, command, sequence, session, signature and the client. */
public class JsonHeader {
    private final String flag;
    private final String version;
    private final String command;
    private final int seq;
    private final String session;
    private final String sign;
    private final Client client;

    public JsonHeader(String flag, String version, String command, int seq, String session, String sign, Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.seq = seq;
        this.session = session;
        this.sign = sign;
        this.client = client;
    }

    public String getCommand() {
        return command;
    }

    /** The app asking: its alarm client id, client type, OEM and app id. */
    public static class Client {
        @SerializedName("client-id")
        private final String clientId;
        @SerializedName("client-type")
        private final String clientType;
        @SerializedName("oem-id")
        private final String oemId;
        @SerializedName("app-id")
        private final String appId;

        public Client(String clientId, String clientType, String oemId, String appId) {
            this.clientId = clientId;
            this.clientType = clientType;
            this.oemId = oemId;
            this.appId = appId;
        }
    }
}
