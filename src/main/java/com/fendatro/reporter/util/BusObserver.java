/*
 * Fans each incoming wrapper out to the registered observers in the order they were added, all
 * under this object's lock, so add, remove and delivery never overlap. onJustOnline is not
 * forwarded.
 */
package com.fendatro.reporter.util;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.observer.IReportObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 将收到的数据分发给已注册的Observer
 */
public final class BusObserver implements IReportObserver{

    /**
     * Initial capacity 2 is only a sizing hint; the list grows past it.
     */
    private ArrayList<IReportObserver> obs = new ArrayList<>(2);

    @Override
	public synchronized void onDataArrived(HeartCallbackWraper wraper) {
        Iterator<IReportObserver> iterator = obs.iterator();
        while (iterator.hasNext()) {
            IReportObserver observer = iterator.next();
            // Null entries are pruned here rather than delivered to.
            if (observer == null) {
                iterator.remove();
                continue;
            }
            observer.onDataArrived(wraper);
        }
    }

    @Override
    public void onJustOnline() {

    }

    public synchronized void add(IReportObserver observer) {
        // Null is silently ignored.
        if(observer != null)
            obs.add(observer);
    }

    public synchronized void remove(IReportObserver observer) {
        Iterator<IReportObserver> iterator = obs.iterator();
        while (iterator.hasNext()) {
            IReportObserver o = iterator.next();
            if (o == null) {
                iterator.remove();
                continue;
            }
            // Removes every equal entry, so a duplicate registration is dropped entirely.
            if (o.equals(observer)){
                iterator.remove();
            }
        }
    }
}
