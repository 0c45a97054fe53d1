package com.hm.iou.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the AppLifecycle library's annotation (not served on Maven Central). It marks a
 * module's {@code IApplicationLifecycleCallbacks}; {@code ApplicationLifecycleManager.init} lists
 * the marked classes.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AppLifecycle {
}
