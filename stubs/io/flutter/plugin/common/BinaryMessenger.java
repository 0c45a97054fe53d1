package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flutter's BinaryMessenger (Flutter's embedding is not on Maven Central and its
 * engine is native). The real messenger carries encoded messages between the platform and the
 * Dart code of one engine. No Dart runs here, so method calls cross within the process as
 * {@link MethodCall}s, on the caller's thread, and the host (a test or the launcher) takes the
 * Dart side:
 * <ul>
 * <li>{@link #invokeFromDart} calls a method on a channel as Dart's invokeMethod does: the
 * platform's handler of that channel answers the reply given. A channel with no handler answers
 * notImplemented (Dart's MissingPluginException); a handler that throws answers
 * error("error", message, stack trace), as the engine does.</li>
 * <li>Calls the platform makes to Dart are kept ({@link #callsToDart}). A Dart-side handler set
 * with {@link #setDartHandler} answers them; without one they are answered notImplemented, as
 * Dart answers a method it has no handler for.</li>
 * </ul>
 * Each call is answered once: a second reply on the same Result throws
 * IllegalStateException("Reply already submitted"), as the engine does.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> callsToDart = new HashMap<>();

    /** Platform side: the handler of the calls Dart makes on channel; null removes it. */
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Platform side: a call to Dart on channel; callback, if not null, gets Dart's answer. */
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        callsToDart.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
        deliver(dartHandlers.get(channel), call, callback);
    }

    /** The host as Dart: calls method on channel; reply gets the platform's answer. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        deliver(platformHandlers.get(channel), new MethodCall(method, arguments), reply);
    }

    /** The host as Dart: the handler of the calls the platform makes on channel; null removes it. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** The calls the platform has made to Dart on channel, oldest first. */
    public List<MethodCall> callsToDart(String channel) {
        List<MethodCall> calls = callsToDart.get(channel);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.Result once = new ReplyOnce(reply);
        if (handler == null) {
            once.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, once);
        } catch (RuntimeException e) {
            Log.e("MethodChannel", "Failed to handle method call " + call.method, e);
            once.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /** Passes on the first answer only; the reply may be null when nobody waits for it. */
    private static final class ReplyOnce implements MethodChannel.Result {
        private final MethodChannel.Result reply;
        private boolean done;

        ReplyOnce(MethodChannel.Result reply) {
            this.reply = reply;
        }

        private boolean first() {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
            return reply != null;
        }

        @Override
        public void success(Object result) {
            if (first()) {
                reply.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (first()) {
                reply.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            if (first()) {
                reply.notImplemented();
            }
        }
    }
}
