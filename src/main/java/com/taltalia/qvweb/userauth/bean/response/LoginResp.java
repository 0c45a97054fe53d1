package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a log-in: the session token, or, for an account with two-step verification, the kind
 * of second step it asks for.
 */
public class LoginResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String token;
        private String account;
        @SerializedName("auth-type")
        private int authType;

        public String getToken() {
            return token;
        }

        public String getAccount() {
            return account;
        }

        public int getAuthType() {
            return authType;
        }
    }
}
