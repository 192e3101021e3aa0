/*
 * Receiver for tagged debug and info messages, registered through RuntimeContext.
 */
package com.fendatro.advert.common.util;

/**
 * 调试器，用来记录普通信息和DEUBG信息
 */
public interface DebuggerAble {

    void writeDebugMsg(String tag, String msg);

    void writeInfoMsg(String tag, String msg);
}
