package com.fendatro.reporter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.fendatro.reporter.async.ThreadWorker;
import com.fendatro.reporter.util.Logger;

/**
 * 上报任务的持有者：保存 Application 与配置，启动工作线程 ThreadWorker。
 */
public class TaskMaker {

    private static volatile TaskMaker instance;

    private Application application;
    private ReportAssemble reportAssemble;
    private ThreadWorker threadWorker;
    private volatile boolean initEd;

    public static TaskMaker getInstance() {
        if (instance == null) {
            synchronized (TaskMaker.class) {
                if (instance == null) {
                    instance = new TaskMaker();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化（只生效一次）。工作线程的 Handler 建好之后才置为已初始化并回调 onSuccess（在工作线程上）。
     */
    public synchronized void check(Context context, ReportAssemble configure, final InitCallback callback) {
        if (application != null) {
            Logger.i("Reporter has already been initialized");
            return;
        }
        application = (Application) context.getApplicationContext();
        reportAssemble = configure;
        threadWorker = new ThreadWorker(configure);
        threadWorker.start();
        // 这条消息在 onLooperPrepared 之后才执行，此时 ThreadWorker.handler 已创建
        new Handler(threadWorker.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                initEd = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    /**
     * 初始化之前返回一个未启动的 worker，它的 deliverMessage 因未初始化而直接返回。
     */
    public synchronized ThreadWorker getThreadWork() {
        if (threadWorker == null) {
            threadWorker = new ThreadWorker(reportAssemble);
        }
        return threadWorker;
    }

    public boolean isInitEd() {
        return initEd;
    }

    public Application getApplication() {
        return application;
    }

    public interface InitCallback {
        void onSuccess();
    }
}
