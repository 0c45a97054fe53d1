package com.hm.lifecycle.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLifecycle library's manager (not served on Maven Central). The library's
 * build plugin writes the body of {@link #init()} with one registration per {@code @AppLifecycle}
 * class; here that list is written out by hand. {@link #onCreate} runs the callbacks highest
 * priority first; equal priorities keep their registration order.
 */
public final class ApplicationLifecycleManager {
    private static final String[] APP_LIFECYCLE_CLASSES = {
            "com.taltalia.core.init.CoreApplication",
            "com.taltalia.eye.device.manage.init.DeviceManageApplication",
            "com.taltalia.eye.device.config.iot.init.DeviceConfigIotApplication",
    };

    private static final List<IApplicationLifecycleCallbacks> CALLBACKS = new ArrayList<>();

    private ApplicationLifecycleManager() {
    }

    public static void init() {
        CALLBACKS.clear();
        for (String name : APP_LIFECYCLE_CLASSES) {
            try {
                registerApplicationLifecycleCallbacks(
                        (IApplicationLifecycleCallbacks) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
    }

    public static void registerApplicationLifecycleCallbacks(IApplicationLifecycleCallbacks callbacks) {
        CALLBACKS.add(callbacks);
    }

    public static void onCreate(Context context) {
        CALLBACKS.sort((c1, c2) -> c2.getPriority() - c1.getPriority());
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onCreate(context);
        }
    }

    public static void onTerminate() {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onTerminate();
        }
    }

    public static void onLowMemory() {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onLowMemory();
        }
    }

    public static void onTrimMemory(int level) {
        for (IApplicationLifecycleCallbacks callbacks : CALLBACKS) {
            callbacks.onTrimMemory(level);
        }
    }
}
