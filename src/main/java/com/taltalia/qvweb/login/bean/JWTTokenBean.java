package com.taltalia.qvweb.login.bean;

/** The claims of a sign-in service's token that the app reads: its expiry (seconds) and the account. */
public class JWTTokenBean {
    public long exp;
    public String email;
}
