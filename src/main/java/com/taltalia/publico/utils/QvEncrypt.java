package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of what the SDK sends: passwords travel as their SHA-256, in lower-case hex. */
public final class QvEncrypt {
    private QvEncrypt() {
    }

    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device password (or auth code) as it travels: its SHA-256; "" for none. */
    public static String EncodeDevicePassword(String password) {
        return password == null ? "" : sha256(password);
    }
}
