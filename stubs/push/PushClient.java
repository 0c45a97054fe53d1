package push;

import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the push service's client SDK on the phone (the FCM client): registering the app
 * answers this install's client id, the token the alarm server sends pushes to; it stays the same
 * for the install. The app names the receiver of its messages; {@link #deliver} hands it a message's data
 * map as the push service does when one comes in.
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
    /** The app's receiver of the messages pushed to it. */
    public interface MessageReceiver {
        void onMessageReceived(Map<String, String> data);
    }

    private static MessageReceiver receiver;

    /** The app names the receiver its messages go to. */
    public static synchronized void setMessageReceiver(MessageReceiver messageReceiver) {
        receiver = messageReceiver;
    }

    /** A message comes in: its data map goes to the app's receiver (dropped while the app named none). */
    public static void deliver(Map<String, String> data) {
        MessageReceiver current;
        synchronized (PushClient.class) {
            current = receiver;
        }
        if (current != null) current.onMessageReceived(data);
    }
}
