package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;

/** An answer of the user-auth service: its header, and a content in each subclass. */
public class UserAuthComResp {
    @Element(name = "header", required = false)
    protected RespHeader header;

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    /** The header's error code; an answer without a header is a failed one. */
    public int errorCode() {
        return header == null ? -1 : header.getErrorCode();
    }
}
