package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for Flutter's Dart executor. There is no Dart VM on this host, so the entrypoint is not
 * run; the executor's messenger carries the engine's channels.
 */
public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public static class DartEntrypoint {
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main.dart", "main");
        }
    }
}
