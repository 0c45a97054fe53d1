package com.taltalia.eye.publico.util;

/** Rules of what users type. */
public final class InputCheckUtil {
    private InputCheckUtil() {
    }

    /** A password of printable ASCII without spaces, with at least one letter and one digit. */
    public static boolean checkPassword(String password) {
        boolean letter = false;
        boolean digit = false;
        for (char c : password.toCharArray()) {
            if (c <= ' ' || c > '~') {
                return false;
            }
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
