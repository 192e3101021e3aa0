/*
 * Callback contract with two events: arrival of wrapped data and a just-online signal.
 */
package com.fendatro.reporter.observer;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

public interface IReportObserver {
    void onDataArrived(HeartCallbackWraper data);

    void onJustOnline();
}
