package com.taltalia.eye.publico.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads: one pool for general work, one thread that stops and starts the preview's players in turn. */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService defaultExecutor = Executors.newCachedThreadPool();
    private final ExecutorService previewExecutor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public Executor getDefaultExecutor() {
        return defaultExecutor;
    }

    public Executor getPreviewExecutor() {
        return previewExecutor;
    }
}
