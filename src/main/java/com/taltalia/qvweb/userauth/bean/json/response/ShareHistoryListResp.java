/*
 * Gson model for a share-history response: content carries a type string and a list of ShareInfo
 * entries, each holding an id, an avatar and a friend's account and uuid.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.List;

public class ShareHistoryListResp extends UserAuthComResp {

    public ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        public String type;
        public List<ShareInfo> list;

        public static class ShareInfo {
            public int id;
            @SerializedName("avatar")
            public String avatar;
            /**
             * Hyphenated JSON keys can't be Java identifiers, so SerializedName maps them; id,
             * type and list are matched by their field names.
             */
            @SerializedName("friend-account")
            public String friendAccount;
            @SerializedName("friend-uuid")
            public String friendUuid;
        }
    }
}
