package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

/** The code of a new device share, which the other account takes up. */
public class DeviceShareResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        @SerializedName("share-code")
        private String shareCode;

        public String getShareCode() {
            return shareCode;
        }
    }
}
