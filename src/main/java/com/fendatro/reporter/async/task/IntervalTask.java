package com.fendatro.reporter.async.task;

import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.async.ThreadWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按时间间隔上报：事件先进内存缓存，缓存满(overloadNumbers)立即推送，否则最多缓存 memoryCacheTime 后推送。
 * 配置 skipMemoryCache 时直接上报。
 */
public class IntervalTask implements Runnable {

    /** 待推送的事件，由 MultiplePushTask 取出 */
    static final ConcurrentLinkedQueue<Map<String, String>> CACHE = new ConcurrentLinkedQueue<>();

    private Map<String, String> event;
    private AtomicInteger overLoadNumber;

    public IntervalTask(Map<String, String> event, AtomicInteger overLoadNumber) {
        //先复制调用方传入的参数表
        this.event = new HashMap<>(event);
        this.overLoadNumber = overLoadNumber;
    }

    @Override
    public void run() {
        ReportAssemble assemble = TaskMaker.getInstance().getReportAssemble();
        // Skipping the cache sends this one event on the current thread and leaves the counter
        // untouched.
        if (assemble.skipMemoryCache()) {
            new SinglePushTask(event, overLoadNumber).run();
            return;
        }
        CACHE.add(event);
        int count = overLoadNumber.incrementAndGet();
        ThreadWorker worker = TaskMaker.getInstance().getThreadWork();
        // Reaching the overload number triggers a push at once. Only the first cached event
        // schedules a delayed push, so later events don't stack up timers.
        if (count >= assemble.getOverloadNumbers()) {
            worker.deliverMessage(ThreadWorker.RenderHorn.MSG_PUSH, null);
        } else if (count == 1) {
            //缓存里的第一条：memoryCacheTime 之后推送
            worker.deliverMessageDelay(ThreadWorker.RenderHorn.MSG_PUSH, null, assemble.getMemoryCacheTime());
        }
    }
}
