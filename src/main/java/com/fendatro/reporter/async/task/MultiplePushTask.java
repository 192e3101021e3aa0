package com.fendatro.reporter.async.task;

import android.text.TextUtils;

import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.async.ThreadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推送内存缓存中的事件，每次最多 uploadNumbers 条，推送失败的放回缓存；还有剩余时 internalTime 后再推。
 */
public class MultiplePushTask implements Runnable {

    private AtomicInteger overLoadNumber;

    public MultiplePushTask(AtomicInteger overLoadNumber) {
        this.overLoadNumber = overLoadNumber;
    }

    @Override
    public void run() {
        ReportAssemble assemble = TaskMaker.getInstance().getReportAssemble();
        List<Map<String, String>> events = new ArrayList<>();
        Map<String, String> event;
        // This takes at most uploadNumbers events, lowering the counter once for each event
        // removed.
        while (events.size() < assemble.getUploadNumbers() && (event = IntervalTask.CACHE.poll()) != null) {
            events.add(event);
            overLoadNumber.decrementAndGet();
        }
        if (events.isEmpty()) {
            return;
        }
        // If the report URL is empty, nothing could ever be sent, so those events are dropped
        // instead of being put back.
        if (SinglePushTask.push(events) == null && !TextUtils.isEmpty(assemble.getUrlConfig().getReportUrl())) {
            //推送失败：事件放回缓存，随下一次推送再发
            IntervalTask.CACHE.addAll(events);
            overLoadNumber.addAndGet(events.size());
        }
        // Anything left, including events put back after a failure, is pushed again after
        // internalTime.
        if (!IntervalTask.CACHE.isEmpty()) {
            TaskMaker.getInstance().getThreadWork()
                    .deliverMessageDelay(ThreadWorker.RenderHorn.MSG_PUSH, null, assemble.getInternalTime());
        }
    }
}
