package com.taltalia.publico.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Encodings the device SDK applies to secrets before they leave the phone. */
public final class QvEncrypt {
    private QvEncrypt() {
    }

    /** A device password (or auth code) as its SHA-256 digest in Base64; "" for null. */
    public static String EncodeDevicePassword(String password) {
        if (password == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
