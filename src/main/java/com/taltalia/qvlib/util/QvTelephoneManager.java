package com.taltalia.qvlib.util;

/** The phone's telephony state, as the app's libraries see it. */
public class QvTelephoneManager {
}
