package com.fendatro.reporter.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报任务（网络请求）的执行线程池。
 */
public class NosExecutor {

    private static ExecutorService executor;

    public static synchronized ExecutorService getNOSExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
