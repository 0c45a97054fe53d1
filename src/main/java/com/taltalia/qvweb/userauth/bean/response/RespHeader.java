package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The header of every user-auth answer: error code 0 is success. */
@Root(name = "header", strict = false)
public class RespHeader {
    @Element(name = "error-code", required = false)
    @SerializedName("error-code")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
