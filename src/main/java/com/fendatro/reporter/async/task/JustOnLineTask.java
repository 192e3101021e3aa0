/*
 * Runnable that, when executed, sends a just-online notification to the observer returned by
 * Reporter.getBusObserver().
 */
package com.fendatro.reporter.async.task;

import com.fendatro.reporter.Reporter;

public class JustOnLineTask implements Runnable {
    @Override
    public void run() {

        Reporter.getBusObserver().onJustOnline();
    }
}
