package com.aiming.mdt.sdk.shell;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network and file work off the main thread.
 */
public class LoadExecutor {
    /**
     * A cached pool starts a thread whenever none is idle, so tasks never wait behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
