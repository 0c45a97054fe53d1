/*
 * Simple XML mapping of a visitor-account reply, whose content element holds the account name;
 * strict = false skips unknown elements, and required = false leaves content null when it is
 * missing.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The visitor account the service made: its account name. */
@Root(name = "envelope", strict = false)
public class ApplyVisitorAccountResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account", required = false)
        private String account = "";

        public String getAccount() {
            return account;
        }
    }
}
