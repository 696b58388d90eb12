/*
 * A lazily created, process-wide singleton around a cached thread pool. Each task runs on an idle
 * pooled thread or on a new one, with no upper bound on threads.
 */
package com.jalririo.yingyudiandu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public class ThreadPoolWrap {
    private static ThreadPoolWrap instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
