package push;

import java.util.UUID;

/**
 * Stands in for the push service's client SDK on the phone (the FCM client): registering the app
 * answers this install's client id, the token the alarm server sends pushes to; it stays the same
 * for the install.
 */
public final class PushClient {
    /** Answers the client id a registration got. */
    public interface Registration {
        void onClientId(String clientId);
    }

    private static String clientId;

    private PushClient() {
    }

    /** Registers the app (its version goes with it) and answers the install's client id. */
    public static synchronized void register(String appVersion, Registration registration) {
        if (clientId == null) clientId = "fcm-" + UUID.randomUUID();
        registration.onClientId(clientId);
    }
}
