package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel (Flutter's embedding is not on Maven Central). A named
 * channel over an engine's messenger: the platform's handler gets the calls Dart makes on the
 * channel, and invokeMethod calls Dart. How the two sides meet without a Dart VM is told in
 * {@link BinaryMessenger}.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Replaces the channel's handler of calls from Dart; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    /** Calls method on the Dart side; callback, if not null, gets Dart's answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    /** The answer to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
